/*
 * Maps a source-kind key to its converter singleton. Bytes and strings go to the byte manager;
 * multipart files, files and servlet requests go to the multipart manager.
 */
package com.cyvolia.file.domain.fileUpload;

import cn.hutool.core.util.EnumUtil;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.stereotype.Component;

@Component
public class FileOperationFactory {

    @Getter
    @AllArgsConstructor
    public enum Pattern {
        MultipartFile("multipart_file", MultipartFileOperation.instance()),
        Byte("byte", ByteFileOperation.instance()),
        String("String", ByteFileOperation.instance()),
        File("file", MultipartFileOperation.instance()),
        HttpServletRequest("http_servlet_request", MultipartFileOperation.instance()),
        ;


        private final String name;

        private final FileOperationDomainManager<?> manager;
    }

    @SuppressWarnings("unchecked")
    public <T> FileOperationDomainManager<T> getFileOperation(String pattern) {
        // Matches the name field, such as "http_servlet_request", not the constant's name. The
        // unchecked cast relies on the caller's T fitting the chosen manager.
        return (FileOperationDomainManager<T>) EnumUtil.getBy(Pattern::getName, pattern).getManager();
    }
}
