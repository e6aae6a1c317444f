/*
 * After the default upload, wrapper makes a metadata-only copy of the domain and records it
 * through the store gateway inside a Spring transaction. If the gateway reports failure, the
 * original is deleted and apply ends with null. Otherwise the copy, not the input, is returned.
 */
package com.cyvolia.file.domain.fileUpload;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.gateway.FileStoreGateway;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
@Transactional
public class FileUploadDomainImpl implements FileUploadDomain {

    @Override
    public FileDomain wrapper(FileDomain param) {
        FileDomain uploadData = builderDto(param);

        return this.store(param, uploadData) ? uploadData : null;
    }

    public boolean store(FileDomain param, FileDomain uploadData) {
        Result upload = this.fileStoreGateway.upload(uploadData);

        // Calls delete on the original domain before reporting false.
        if (!upload.getStatus()) {
            param.delete();
            return false;
        }
        return true;
    }

    private FileDomain builderDto(FileDomain fileDomain) {
        FileDomain after = new FileDomain();
        // Copies only non-null fields, so absent values keep the new object's defaults.
        Optional.ofNullable(fileDomain.getName()).ifPresent(after::setName);
        Optional.ofNullable(fileDomain.getType()).ifPresent(after::setType);
        Optional.ofNullable(fileDomain.getContentType()).ifPresent(after::setContentType);
        Optional.ofNullable(fileDomain.getLastModified()).ifPresent(after::setLastModified);
        Optional.ofNullable(fileDomain.getStoreRootPath()).ifPresent(after::setStoreRootPath);
        fileDomain.fullFileInfo(after);
        // Cleared after fullFileInfo so no payload travels with the metadata record.
        after.setData(null);

        return after;
    }

    private final FileStoreGateway fileStoreGateway;

    public FileUploadDomainImpl(final FileStoreGateway fileStoreGateway) {
        this.fileStoreGateway = fileStoreGateway;
    }
}
