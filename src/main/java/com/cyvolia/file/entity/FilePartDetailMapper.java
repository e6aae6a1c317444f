/*
 * MyBatis-Plus mapper giving generic CRUD SQL for FilePartDetail rows, registered through @Mapper.
 */
package com.cyvolia.file.entity;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface FilePartDetailMapper extends BaseMapper<FilePartDetail> {
}
