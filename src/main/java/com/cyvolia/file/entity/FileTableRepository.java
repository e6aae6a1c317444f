/*
 * Spring repository bean exposing the inherited base repository operations over FileTableMapper.
 */
package com.cyvolia.file.entity;

import com.tangzc.mpe.base.repository.BaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public class FileTableRepository extends BaseRepository<FileTableMapper, FileTable> {
}
