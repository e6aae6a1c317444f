package com.cyvolia.file.domain.fileUpload;

import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;

import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.web.multipart.MultipartFile;

public class MultipartFileOperation extends FileOperationDomainManager<MultipartFile> {

    private static MultipartFileOperation INSTANCE = new MultipartFileOperation();

    public static MultipartFileOperation instance() {
        return INSTANCE;
    }

    @Override
    public FileDomain toDomain(MultipartFile t) {
        FileDomain domain = new FileDomain();
        domain.setName(t.getOriginalFilename());
        domain.setData(t);
        domain.setContentType(t.getContentType());
        // Size in bytes stored as text, e.g. 2048 becomes "2048".
        domain.setSize(String.valueOf(t.getSize()));
        domain.setCustomerUploadStrategy(this::fileUpload);
        domain.setCustomerDeleteStrategy(this::fileDelete);
        // Runs last because it needs the name already set.
        this.resetName(domain);
        return domain;
    }

    @Override
    public boolean fileDelete(FileInfoDomain param) {
        return this.fileStoreGateway.deleteObsFile(param);
    }

    @Override
    public boolean fileUpload(FileDomain domain) {
        return fileStoreGateway.uploadObsFile(domain, null);
    }

    @Override
    public boolean fileUpload(FileDomain domain, AtomicBoolean uploadStatus) {
        return fileStoreGateway.uploadObsFile(domain, uploadStatus);
    }
}
