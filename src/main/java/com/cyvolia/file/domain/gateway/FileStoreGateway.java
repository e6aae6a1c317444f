/*
 * Store-side operations: object-storage upload and delete of file content, plus recording and
 * querying file metadata and relations, with most results wrapped in Result.
 */
package com.cyvolia.file.domain.gateway;

import com.cyvolia.common.web.Result;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("UnusedReturnValue")
public interface FileStoreGateway {


    /**
     * uploadStatus may be null; both manager classes pass null from their single-argument upload.
     */
    boolean uploadObsFile(FileDomain fileDomain, AtomicBoolean uploadStatus);

    boolean deleteObsFile(FileInfoDomain fileInfo);

    /**
     * Records a metadata-only FileDomain; the upload domain checks the Result status and calls
     * delete on failure.
     */
    Result upload(FileDomain uploadData);


    /**
     * 根据文件id获取文件信息
     *
     * @param fileIds 文件id
     * @return 文件相关信息
     */
    Result queryFileInfoOfUids(List<String> fileIds);

    /**
     * 根据文件信息id获取对应的附件类型关联信息
     *
     * @param attachmentIds 附件类型信息id
     */
    Result queryFileRelationInfoOfUids(List<String> attachmentIds);

    Result storeFileInfo(FileRelationDTO fileRelationDTO);

    Result getFileInfo(List<String> uids);
}
