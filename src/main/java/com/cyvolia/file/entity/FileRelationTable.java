/*
 * Row entity binding a file uid to an owner given by relationType and relationId, together with
 * the file's applicable type, local path and description; the database assigns the id.
 */
package com.cyvolia.file.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.tangzc.autotable.annotation.TableName;
import com.tangzc.mpe.autotable.annotation.Column;
import com.tangzc.mpe.autotable.annotation.ColumnId;
import lombok.Data;

/**
 * 文件关联关系表
 */
@Data
@TableName("file_relation_table")
public class FileRelationTable {

    @ColumnId(comment = "id")
    @TableId(type = IdType.AUTO)
    private Long id;

    @Column(comment = "文件uid")
    private String uid;

    @Column(comment = "关系类型")
    private String relationType;

    /**
     * Stored as a number, while FileRelationDTO carries it as text.
     */
    @Column(comment = "关系id")
    private Long relationId;

    @Column(comment = "文件适用类型")
    private String applicableType;

    @Column(comment = "本地文件路径")
    private String localFilePath;

    @Column(comment = "文件描述")
    private String description;
}
