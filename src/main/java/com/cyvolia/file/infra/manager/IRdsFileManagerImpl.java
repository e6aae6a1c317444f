/*
 * Stores and looks up file rows in the database through FileTableRepository. Lookups build a
 * one-key or multi-key options map and let AbundantQueryDomainHelper turn the listed keys into
 * filters, returning one row or a list inside an Optional. Saving returns the row itself when the
 * repository reports success and empty otherwise.
 */
package com.cyvolia.file.infra.manager;

import com.google.common.collect.ImmutableMap;
import com.cyvolia.domain.manager.query.helper.AbundantQueryDomainHelper;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.file.entity.FileTableRepository;
import com.cyvolia.file.infra.options.Source;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class IRdsFileManagerImpl implements IRdsFileManager<FileTable> {

    /**
     * Map key that the uid lookups put their value under and then filter on.
     */
    public static final String DB_OPTIONS_FILE_UID = "uid";

    private final FileTableRepository fileTableRepository;

    /**
     * 根据相关Options 查找要返回的文件信息
     *
     * @param options 查找DO
     * @return 文件信息
     */
    @Override
    public Optional<List<FileTable>> queryOfOptions(Map<String, Object> options) {
        // Filters on Source's file id, name, uid, type and content-type keys, each through the
        // helper's in condition.
        return new AbundantQueryDomainHelper<>(options, fileTableRepository)
                .autoFill()
                .in(Source.DB_OPTION_FILE_ID)
                .in(Source.DB_OPTION_FILE_NAME)
                .in(Source.DB_OPTION_FILE_UID)
                .in(Source.DB_OPTION_FILE_TYPE)
                .in(Source.DB_OPTION_FILE_CONTENT_TYPE)
                .listOptional();
    }

    /**
     * 将文件信息写入数据库
     *
     * @param store 要存储的文件信息
     * @return 存储之后的数据
     */
    @Override
    public Optional<FileTable> upload(FileTable store) {
        boolean saveStatus = fileTableRepository.save(store);
        // Returns the same instance that was passed in, not a reloaded row.
        return saveStatus ? Optional.of(store) : Optional.empty();
    }

    @Override
    public Optional<FileTable> query(FileTable param) {
        // ImmutableMap.of throws NullPointerException when param has a null uid; once() yields a
        // single row.
        return new AbundantQueryDomainHelper<>(ImmutableMap.of(DB_OPTIONS_FILE_UID, param.getUid()), fileTableRepository)
                .autoFill()
                .eq(DB_OPTIONS_FILE_UID)
                .once();
    }

    @Override
    public Optional<List<FileTable>> query(List<String> uids) {
        return new AbundantQueryDomainHelper<>(ImmutableMap.of(DB_OPTIONS_FILE_UID, uids), fileTableRepository)
                .autoFill()
                .in(DB_OPTIONS_FILE_UID)
                .listOptional();
    }

    @Override
    public Optional<List<FileTable>> queryOfUID(List<String> uids) {
        // Builds the same query as query(List), an in condition on uid.
        return new AbundantQueryDomainHelper<>(ImmutableMap.of(DB_OPTIONS_FILE_UID, uids), fileTableRepository)
                .autoFill()
                .in(DB_OPTIONS_FILE_UID)
                .listOptional();
    }
}
