/*
 * Upload contract that takes either a multipart file or a byte-based file and returns a Result.
 */
package com.cyvolia.file.service;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.domain.dto.ByteFileDomain;

import org.springframework.web.multipart.MultipartFile;

/**
 * FileOperationService
 */
public interface FileOperationService {

    Result upload(MultipartFile file);

    Result upload(ByteFileDomain byteFile);

}
