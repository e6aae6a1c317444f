package com.cyvolia.file.domain.gateway;

import com.cyvolia.common.func.BiProConsumer;
import com.cyvolia.file.adapter.req.FileUploadReq;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件操作接口
 */
public interface FileGateway {
    /**
     * 上传文件信息描述集合对应的文件
     *
     * @param fileRelation 待上传文件信息描述集合
     * @return 上传后的文件关联信息集合
     */
    List<FileRelationDTO> uploadFile(List<FileRelationDTO> fileRelation);

    /**
     * Single-file upload that returns the relation describing the stored file.
     */
    FileRelationDTO uploadFile(MultipartFile file, String relationType);

    /**
     * Same as above, but the caller's function builds the returned relation from the uploaded
     * file's domain object.
     */
    FileRelationDTO uploadFile(MultipartFile file, Function<FileDomain, FileRelationDTO> fileDomainConsumer);

    /**
     * Batch form of the single-file upload, with all files passed under one relation type.
     */
    List<FileRelationDTO> uploadFile(MultipartFile[] files, String relationType);

    /**
     * The doBound overloads take either prepared relations or raw files for the given request.
     * reservedUid only comes with a files array.
     */
    void doBound(FileUploadReq annexStoreInfo, List<FileRelationDTO> fileRelations);

    void doBound(FileUploadReq fileInfo, MultipartFile file);

    void doBound(FileUploadReq fileInfo, MultipartFile[] files);

    void doBound(FileUploadReq fileInfo, MultipartFile[] files, List<String> reservedUid);

    /**
     * 查询文件信息
     *
     * @param uid   文件 uuid
     * @param types 附件类型
     */
    Optional<Map<String, List<FileDomain>>> findFileInfos(String uid, Collection<String> types);

    /**
     * 根据附件类型查询文件信息
     *
     * @param types 附件类型
     */
    Optional<Map<String, List<FileDomain>>> findFileInfosByTypes(Collection<String> types);

    <T> void refreshAnnex(Collection<Integer> ids, Collection<String> types, Collection<T> resources, BiConsumer<T, Map<String, Map<String, FileDomain>>> consumer);

    <T> void refreshAnnex(Collection<Integer> ids, Collection<String> types, Collection<T> resources, Function<T, String> getUIdGetter, BiProConsumer<T, Function<T, String>, Map<String, Map<String, FileDomain>>> consumer);
}
