/*
 * Uploads files in two steps: a converter picked from FileOperationFactory by pattern name turns
 * the input into a FileDomain, then FileUploadDomain processes it and its JSON form is wrapped in
 * a Result. The two overloads differ only in the pattern they choose.
 */
package com.cyvolia.file.service.impl;

import cn.hutool.json.JSONUtil;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.domain.dto.ByteFileDomain;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.fileUpload.FileOperationFactory;
import com.cyvolia.file.domain.fileUpload.FileUploadDomain;
import com.cyvolia.file.service.FileOperationService;

import java.util.Optional;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * FileOperationServiceImpl
 */
@Component
public class FileOperationServiceImpl implements FileOperationService {

    private final FileOperationFactory fileOperationFactory;

    /**
     * Applied as a mapping function to the converted FileDomain. A null return leaves the Optional
     * empty, so no JSON is produced.
     */
    private final FileUploadDomain fileUploadHelper;

    public FileOperationServiceImpl(final FileOperationFactory fileOperationFactory, final FileUploadDomain fileUploadHelper) {
        this.fileOperationFactory = fileOperationFactory;
        this.fileUploadHelper = fileUploadHelper;
    }

    @Override
    public Result upload(final MultipartFile file) {
        final FileDomain fileDomain = this.fileOperationFactory
                .getFileOperation(FileOperationFactory.Pattern.MultipartFile.getName())
                .toDomain(file);

        return Result.optional2Result(Optional.ofNullable(fileDomain).map(fileUploadHelper).map(JSONUtil::toJsonStr));
    }

    @Override
    public Result upload(final ByteFileDomain byteFile) {
        final FileDomain fileDomain = this.fileOperationFactory
                .getFileOperation(FileOperationFactory.Pattern.Byte.getName())
                .toDomain(byteFile);

        return Result.optional2Result(Optional.ofNullable(fileDomain).map(fileUploadHelper).map(JSONUtil::toJsonStr));
    }

}
