/*
 * Spring repository bean exposing the inherited base repository operations for FilePartDetail
 * through FilePartDetailMapper.
 */
package com.cyvolia.file.entity;

import com.tangzc.mpe.base.repository.BaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public class FilePartDetailRepository extends BaseRepository<FilePartDetailMapper, FilePartDetail> {
}
