/*
 * Links a stored file, by uid, to a relation type and id; data holds the file itself once loaded.
 */
package com.cyvolia.file.domain.dto;

import lombok.Data;

/**
 * 文件关联信息
 */
@Data
public class FileRelationDTO {

    private Long id;

    private String uid;

    private String relationType;

    private String relationId;

    private String applicableType;

    private String localFilePath;

    private String description;

    private FileDomain data;
}
