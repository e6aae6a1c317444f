/*
 * Spring repository bean exposing the inherited base repository operations over FileDetailMapper.
 */
package com.cyvolia.file.entity;

import com.tangzc.mpe.base.repository.BaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public class FileDetailRepository extends BaseRepository<FileDetailMapper, FileDetail> {
}
