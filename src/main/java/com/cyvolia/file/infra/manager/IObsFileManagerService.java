package com.cyvolia.file.infra.manager;

import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Object-storage access for file contents.
 */
public interface IObsFileManagerService {

    /**
     * 从OBS获取文件内容
     *
     * @param uploadName 文件地址
     * @return 文件的字节流
     */
    byte[] get(String uploadName);

    /**
     * Returns the storage service's result for deleting the described file.
     */
    boolean delete(FileInfoDomain info);

    // region Obs Core

    /**
     * 上传文件到OBS
     *
     * @param file 文件信息
     * @return 上传结果
     */
    boolean upload(FileDomain file, AtomicBoolean uploadStatus);

    // endregion
}
