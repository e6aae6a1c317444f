/*
 * Spring repository bean exposing the inherited base repository operations for FileRelationTable
 * through FileRelationTableMapper.
 */
package com.cyvolia.file.entity;

import com.tangzc.mpe.base.repository.BaseRepository;

import org.springframework.stereotype.Repository;

@Repository
public class FileRelationTableRepository extends BaseRepository<FileRelationTableMapper, FileRelationTable> {
}
