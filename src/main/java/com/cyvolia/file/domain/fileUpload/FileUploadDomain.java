/*
 * Upload pipeline as a Function: apply uploads the domain and returns null on failure. Otherwise
 * it passes the domain through wrapper, which implementers override for post-processing.
 */
package com.cyvolia.file.domain.fileUpload;

import com.cyvolia.file.domain.dto.FileDomain;

import java.util.function.Function;

public interface FileUploadDomain extends Function<FileDomain, FileDomain> {
    @Override
    default FileDomain apply(FileDomain param) {
        if (!this.uploadFile(param)) {
            return null;
        }

        return this.wrapper(param);
    }

    default boolean uploadFile(FileDomain param) {
        return param.upload();
    }

    default FileDomain wrapper(FileDomain param) {
        return param;
    }
}
