/*
 * Persists the storage library's upload records to two tables through repositories: whole-file
 * records go to file_detail and manual multipart parts to file_part_detail. Map and object fields
 * are written as JSON text by toDetail and parsed back by fromJson in getByUrl, and every other
 * field is copied by matching property names. Records are looked up and removed by url, parts by
 * upload id.
 */
package com.cyvolia.file.infra.manager;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Dict;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.json.JSONUtil;

import com.cyvolia.file.entity.FileDetail;
import com.cyvolia.file.entity.FileDetailRepository;
import com.cyvolia.file.entity.FilePartDetail;
import com.cyvolia.file.entity.FilePartDetailRepository;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.dromara.x.file.storage.core.FileInfo;
import org.dromara.x.file.storage.core.hash.HashInfo;
import org.dromara.x.file.storage.core.recorder.FileRecorder;
import org.dromara.x.file.storage.core.upload.FilePartInfo;
import org.springframework.stereotype.Component;

/**
 * 文件上传记录: FileInfo 存于 file_detail, 分片存于 file_part_detail; map 与对象字段存为 JSON 文本
 */
@Component
@RequiredArgsConstructor
public class FileDetailRecorder implements FileRecorder {

    /**
     * Fields skipped by the bean copy in both directions, because FileInfo types them as maps or
     * objects while the row stores strings; each one is then set by hand.
     */
    private static final String[] JSON_FIELDS = {"metadata", "userMetadata", "thMetadata", "thUserMetadata", "attr", "fileAcl", "thFileAcl", "hashInfo"};

    private static final TypeReference<Map<String, String>> STRING_MAP = new TypeReference<>() {};

    private final FileDetailRepository fileDetailRepository;

    private final FilePartDetailRepository filePartDetailRepository;

    @Override
    public boolean save(FileInfo info) {
        FileDetail detail = toDetail(info);
        boolean saved = fileDetailRepository.save(detail);
        // Read after save so that the id the repository filled in on the row reaches the caller's
        // FileInfo.
        info.setId(detail.getId());
        return saved;
    }

    @Override
    public void update(FileInfo info) {
        fileDetailRepository.updateById(toDetail(info));
    }

    @Override
    public FileInfo getByUrl(String url) {
        // one() treats url as unique; when no row matches, null goes back to the caller.
        FileDetail detail = fileDetailRepository.lambdaQuery().eq(FileDetail::getUrl, url).one();
        if (detail == null) {
            return null;
        }
        FileInfo info = BeanUtil.copyProperties(detail, FileInfo.class, JSON_FIELDS);
        info.setMetadata(fromJson(detail.getMetadata(), STRING_MAP));
        info.setUserMetadata(fromJson(detail.getUserMetadata(), STRING_MAP));
        info.setThMetadata(fromJson(detail.getThMetadata(), STRING_MAP));
        info.setThUserMetadata(fromJson(detail.getThUserMetadata(), STRING_MAP));
        info.setAttr(fromJson(detail.getAttr(), new TypeReference<Dict>() {}));
        info.setFileAcl(detail.getFileAcl());
        info.setThFileAcl(detail.getThFileAcl());
        Map<String, String> hashInfo = fromJson(detail.getHashInfo(), STRING_MAP);
        // HashInfo is rebuilt from the parsed map; a null column stays null rather than becoming
        // an empty HashInfo.
        info.setHashInfo(hashInfo == null ? null : new HashInfo(hashInfo));
        return info;
    }

    @Override
    public boolean delete(String url) {
        // True only if a row with this url was removed.
        return fileDetailRepository.lambdaUpdate().eq(FileDetail::getUrl, url).remove();
    }

    @Override
    public void saveFilePart(FilePartInfo filePartInfo) {
        // hashInfo is left out of the copy and written as JSON because the row column is a string;
        // the chained setter works because FilePartDetail has fluent accessors.
        FilePartDetail detail = BeanUtil.copyProperties(filePartInfo, FilePartDetail.class, "hashInfo")
                .setHashInfo(JSONUtil.toJsonStr(filePartInfo.getHashInfo()));
        filePartDetailRepository.save(detail);
        // The UUID assigned during save is copied back so the library can refer to this part by
        // id.
        filePartInfo.setId(detail.getId());
    }

    @Override
    public void deleteFilePartByUploadId(String uploadId) {
        filePartDetailRepository.lambdaUpdate().eq(FilePartDetail::getUploadId, uploadId).remove();
    }

    private static FileDetail toDetail(FileInfo info) {
        return BeanUtil.copyProperties(info, FileDetail.class, JSON_FIELDS)
                .setMetadata(JSONUtil.toJsonStr(info.getMetadata()))
                .setUserMetadata(JSONUtil.toJsonStr(info.getUserMetadata()))
                .setThMetadata(JSONUtil.toJsonStr(info.getThMetadata()))
                .setThUserMetadata(JSONUtil.toJsonStr(info.getThUserMetadata()))
                .setAttr(JSONUtil.toJsonStr(info.getAttr()))
                .setFileAcl(JSONUtil.toJsonStr(info.getFileAcl()))
                .setThFileAcl(JSONUtil.toJsonStr(info.getThFileAcl()))
                .setHashInfo(JSONUtil.toJsonStr(info.getHashInfo()));
    }

    private static <T> T fromJson(String json, TypeReference<T> type) {
        // A null column maps to null; passing false asks Hutool not to ignore conversion errors,
        // so malformed JSON raises rather than being skipped.
        return json == null ? null : JSONUtil.toBean(json, type, false);
    }
}
