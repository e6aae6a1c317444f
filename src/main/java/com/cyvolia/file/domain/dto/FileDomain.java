/*
 * Carries one file through storage: the caller plugs in upload and delete predicates, and upload()
 * runs the first on this object. Once the storage result sits in uploadFileInfo, delete() passes
 * it to the second predicate and fullFileInfo copies it onward.
 */
package com.cyvolia.file.domain.dto;

import cn.hutool.core.util.IdUtil;

import java.util.function.Predicate;

import lombok.Data;

/**
 * 文件领域对象
 */
@Data
public class FileDomain {

    private String id;

    private String uid;

    private String name;

    private String type;

    private String contentType;

    private String size;

    private String url;

    private String previewUrl;

    private String storeRootPath;

    private String bucketName;

    /**
     * 文件内容: MultipartFile 或 byte[]
     */
    private Object data;

    private byte[] previewData;

    private Long lastModified;

    private String other;

    /**
     * 上传之后的文件信息
     */
    private FileInfoDomain uploadFileInfo;

    private Predicate<FileDomain> customerUploadStrategy;

    private Predicate<FileInfoDomain> customerDeleteStrategy;

    /**
     * Requires customerUploadStrategy to be set; the result is simply what the predicate answers.
     */
    public boolean upload() {
        return customerUploadStrategy.test(this);
    }

    public boolean delete() {
        return customerDeleteStrategy.test(uploadFileInfo);
    }

    /**
     * 根据上传结果填充文件信息
     */
    public void fullFileInfo(FileDomain target) {
        // Writes into target rather than this object, and each call draws a new uid for it.
        target.setUid(IdUtil.fastSimpleUUID());
        target.setUrl(uploadFileInfo.getUrl());
        target.setSize(String.valueOf(uploadFileInfo.getSize()));
        target.setPreviewUrl(uploadFileInfo.getThUrl());
    }
}
