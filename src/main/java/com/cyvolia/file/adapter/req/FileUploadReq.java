/*
 * Carries the form fields bound from a multipart upload request. relationType is the only
 * constrained field, and it must be non-blank whenever the request is validated.
 */
package com.cyvolia.file.adapter.req;

import jakarta.validation.constraints.NotBlank;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 绑定附件关系
 */
@Data
public class FileUploadReq implements Serializable {

    private String uid;
    /**
     * 关系类型
     */
    @NotBlank(message = "附件绑定关系类型不能为空")
    private String relationType;

    /**
     * 自动绑定文件关系
     */
    private String relationId;

    /**
     * 文件适用类型
     */
    private String applicableType;

    private String localFilePath;

    /**
     * 文件描述
     */
    private String description;

    /**
     * 批量绑定文件使用预留 uid
     */
    private List<String> reservedUid;

}
