/*
 * Column names for the file table and the file relation table, each derived once from a getter
 * reference on FileDomain or FileRelationDTO through RdsUtil, so that queries and updates refer to
 * columns through these constants rather than literal strings.
 */
package com.cyvolia.file.infra.options;

import com.cyvolia.domain.util.RdsUtil;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;

/**
 * Source
 * Source 的主要作用是 进行字段与 数据来源（数据表）的映射，
 * 进行数据来源与字段的关联可以方便进行涉及操作（修改、新增、条件构造等）
 */
public interface Source {

    // region 【options】file options

    String DB_OPTION_FILE_ID = RdsUtil.getColumnName(FileDomain::getId);

    String DB_OPTION_FILE_NAME = RdsUtil.getColumnName(FileDomain::getName);

    String DB_OPTION_FILE_UID = RdsUtil.getColumnName(FileDomain::getUid);

    String DB_OPTION_FILE_TYPE = RdsUtil.getColumnName(FileDomain::getType);

    String DB_OPTION_FILE_CONTENT_TYPE = RdsUtil.getColumnName(FileDomain::getContentType);

    // endregion

    // region 【relation】file relation

    String DB_OPTION_FILE_RELATION_UID = RdsUtil.getColumnName(FileRelationDTO::getUid);

    /**
     * Relation constants come from FileRelationDTO getters, not FileDomain, so they follow that
     * type's fields.
     */
    String DB_OPTION_FILE_RELATION_RELATION_TYPE = RdsUtil.getColumnName(FileRelationDTO::getRelationType);

    String DB_OPTION_FILE_RELATION_RELATION_ID = RdsUtil.getColumnName(FileRelationDTO::getRelationId);

    String DB_OPTION_FILE_RELATION_APPLICABLE_TYPE = RdsUtil.getColumnName(FileRelationDTO::getApplicableType);

    // endregion


}
