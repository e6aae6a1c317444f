package com.cyvolia.file.domain.fileUpload;

import com.cyvolia.file.domain.dto.ByteFileDomain;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;

import java.util.concurrent.atomic.AtomicBoolean;

public class ByteFileOperation extends FileOperationDomainManager<ByteFileDomain> {
    private static final ByteFileOperation INSTANCE = new ByteFileOperation();

    public static ByteFileOperation instance() {
        return INSTANCE;
    }

    @Override
    public FileDomain toDomain(ByteFileDomain t) {
        t.setCustomerUploadStrategy(this::fileUpload);
        t.setCustomerDeleteStrategy(this::fileDelete);
        this.resetName(t);
        return t;
    }

    @Override
    public boolean fileDelete(FileInfoDomain param) {
        return this.fileStoreGateway.deleteObsFile(param);
    }

    @Override
    public boolean fileUpload(FileDomain domain) {
        // The single-argument form passes a null status holder.
        return this.fileStoreGateway.uploadObsFile(domain, null);
    }

    @Override
    public boolean fileUpload(FileDomain domain, AtomicBoolean uploadStatus) {
        return this.fileStoreGateway.uploadObsFile(domain, uploadStatus);
    }
}
