/*
 * Implements FileOperationApi by checking each argument with Assert.notNull and then delegating
 * the work. Uploads go to FileOperationService, and uid lookups go straight to FileStoreGateway. A
 * byte upload first passes the incoming FileDomain through FileInfoDomainConvert to build the
 * ByteFileDomain that the service expects.
 */
package com.cyvolia.file.web;

import com.cyvolia.common.tool.Assert;
import com.cyvolia.common.web.Result;
import com.cyvolia.file.api.FileOperationApi;
import com.cyvolia.file.domain.assembly.FileInfoDomainConvert;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.gateway.FileStoreGateway;
import com.cyvolia.file.service.FileOperationService;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * FileOperationController  提供文件相关操作 API
 */
@Component
public class FileOperationController implements FileOperationApi {

    private final FileOperationService fileOperationService;

    /**
     * Used only by queryOfUID, since the upload methods in this class never touch the store
     * gateway.
     */
    private final FileStoreGateway fileStoreGateway;

    public FileOperationController(final FileOperationService fileOperationService
            , final FileStoreGateway fileStoreGateway) {
        this.fileOperationService = fileOperationService;
        this.fileStoreGateway = fileStoreGateway;
    }

    /**
     * fileMultipart upload.
     *
     * @param file the file to upload
     */
    @Override
    public Result uploadMultipart(final MultipartFile file) {
        Assert.notNull(file, "file not found");

        return this.fileOperationService.upload(file);
    }

    /**
     * byte array form upload.
     *
     * @param file byte file
     */
    @Override
    public Result uploadOfByte(final FileDomain file) {

        Assert.notNull(file, "file not found");
        // The conversion runs after the null check, so on this path the mapper never receives a
        // null FileDomain.
        return this.fileOperationService.upload(FileInfoDomainConvert.INSTANCE.dto2ByteFileDomain(file));
    }

    /**
     * multi query file of uid
     *
     * @param uids uid list
     */
    @Override
    public Result queryOfUID(final List<String> uids) {

        Assert.notNull(uids, "file not found");
        // The gateway returns the Result directly, with no service layer in between.
        return fileStoreGateway.queryFileInfoOfUids(uids);
    }

}
