/*
 * Implements each mapping declared in FileDomainConvert. Each single-object method returns null
 * for null input and builds a fresh target. It copies a property only when isNotEmpty accepts it,
 * so null values, empty strings and empty arrays leave the target's default. List methods keep
 * order and size by delegating each element to the single-object method. Type changes happen here:
 * id moves between String and Long, lastModified between Long and String, and bytes between byte[]
 * and ByteString.
 */
package com.cyvolia.file.domain.assembly;

import com.google.protobuf.ByteString;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.proto.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Calls the interface's default isNotEmpty and byteArrayToByteString.
 */
public class FileDomainConvertImpl implements FileDomainConvert {

    @Override
    public FileDomain vo2dto(File param) {
        if (param == null) {
            return null;
        }

        FileDomain fileDomain = new FileDomain();

        // id, storeRootPath and bucketName are not set from the message.
        if (isNotEmpty(param.getName())) {
            fileDomain.setName(param.getName());
        }
        if (isNotEmpty(param.getUid())) {
            fileDomain.setUid(param.getUid());
        }
        if (isNotEmpty(param.getType())) {
            fileDomain.setType(param.getType());
        }
        if (isNotEmpty(param.getContentType())) {
            fileDomain.setContentType(param.getContentType());
        }
        // Hutool treats any non-null number as not empty, so a size of 0 is still copied.
        if (isNotEmpty(param.getSize())) {
            fileDomain.setSize(param.getSize());
        }
        if (isNotEmpty(param.getUrl())) {
            fileDomain.setUrl(param.getUrl());
        }
        if (isNotEmpty(param.getPreviewUrl())) {
            fileDomain.setPreviewUrl(param.getPreviewUrl());
        }
        if (isNotEmpty(param.getLastModified())) {
            fileDomain.setLastModified(param.getLastModified());
        }
        if (isNotEmpty(param.getOther())) {
            fileDomain.setOther(param.getOther());
        }
        // Data and preview bytes are set without the emptiness check. param is already non-null
        // here, and an unset protobuf field yields a zero-length array.
        fileDomain.setData(
                Optional.ofNullable(param)
                        .map(File::getData)
                        .map(ByteString::toByteArray)
                        .orElse(null));
        fileDomain.setPreviewData(
                Optional.ofNullable(param)
                        .map(File::getPreviewData)
                        .map(ByteString::toByteArray)
                        .orElse(null));

        return fileDomain;
    }

    @Override
    public List<FileDomain> vo2dto(List<File> param) {
        if (param == null) {
            return null;
        }

        // Pre-sized to the input; a null element maps to a null element in the output.
        List<FileDomain> list = new ArrayList<FileDomain>(param.size());
        for (File file : param) {
            list.add(vo2dto(file));
        }

        return list;
    }

    @Override
    public FileTable dto2table(FileDomain param) {
        if (param == null) {
            return null;
        }

        FileTable fileTable = new FileTable();

        if (isNotEmpty(param.getId())) {
            // Example: "12" becomes 12L. A non-numeric id such as "abc" makes parseLong throw
            // NumberFormatException, so that DTO cannot be mapped.
            fileTable.setId(Long.parseLong(param.getId()));
        }
        if (isNotEmpty(param.getName())) {
            fileTable.setName(param.getName());
        }
        if (isNotEmpty(param.getUid())) {
            fileTable.setUid(param.getUid());
        }
        if (isNotEmpty(param.getType())) {
            fileTable.setType(param.getType());
        }
        if (isNotEmpty(param.getContentType())) {
            fileTable.setContentType(param.getContentType());
        }
        if (isNotEmpty(param.getSize())) {
            fileTable.setSize(param.getSize());
        }
        if (isNotEmpty(param.getStoreRootPath())) {
            fileTable.setStoreRootPath(param.getStoreRootPath());
        }
        if (isNotEmpty(param.getUrl())) {
            fileTable.setUrl(param.getUrl());
        }
        if (isNotEmpty(param.getPreviewUrl())) {
            fileTable.setPreviewUrl(param.getPreviewUrl());
        }
        // Copied into a new array so the entity does not share the DTO's buffer. A zero-length
        // array counts as empty and is skipped.
        byte[] previewData = param.getPreviewData();
        if (isNotEmpty(previewData)) {
            fileTable.setPreviewData(Arrays.copyOf(previewData, previewData.length));
        }
        if (isNotEmpty(param.getLastModified())) {
            // Stored as text; for example, 42L becomes "42". The DTO's data and other fields are
            // never copied into the entity.
            fileTable.setLastModified(String.valueOf(param.getLastModified()));
        }
        // Set without the emptiness check, unlike the guarded fields.
        fileTable.setBucketName(param.getBucketName());
        return fileTable;
    }

    @Override
    public FileDomain table2dto(FileTable fileTable) {
        if (fileTable == null) {
            return null;
        }

        // bucketName and data are not read back from the entity.
        FileDomain fileDomain = new FileDomain();

        // The numeric id becomes a string; for example, 12L becomes "12".
        if (isNotEmpty(fileTable.getId())) {
            fileDomain.setId(String.valueOf(fileTable.getId()));
        }
        if (isNotEmpty(fileTable.getName())) {
            fileDomain.setName(fileTable.getName());
        }
        if (isNotEmpty(fileTable.getUid())) {
            fileDomain.setUid(fileTable.getUid());
        }
        if (isNotEmpty(fileTable.getType())) {
            fileDomain.setType(fileTable.getType());
        }
        if (isNotEmpty(fileTable.getContentType())) {
            fileDomain.setContentType(fileTable.getContentType());
        }
        if (isNotEmpty(fileTable.getSize())) {
            fileDomain.setSize(fileTable.getSize());
        }
        if (isNotEmpty(fileTable.getUrl())) {
            fileDomain.setUrl(fileTable.getUrl());
        }
        if (isNotEmpty(fileTable.getPreviewUrl())) {
            fileDomain.setPreviewUrl(fileTable.getPreviewUrl());
        }
        if (isNotEmpty(fileTable.getStoreRootPath())) {
            fileDomain.setStoreRootPath(fileTable.getStoreRootPath());
        }
        byte[] previewData = fileTable.getPreviewData();
        if (isNotEmpty(previewData)) {
            fileDomain.setPreviewData(Arrays.copyOf(previewData, previewData.length));
        }
        if (isNotEmpty(fileTable.getLastModified())) {
            // Reverses dto2table's conversion. A stored value that is not a decimal long makes
            // parseLong throw.
            fileDomain.setLastModified(Long.parseLong(fileTable.getLastModified()));
        }

        return fileDomain;
    }

    @Override
    public List<FileDomain> table2dto(List<FileTable> fileTables) {
        if (fileTables == null) {
            return null;
        }

        List<FileDomain> list = new ArrayList<FileDomain>(fileTables.size());
        for (FileTable fileTable : fileTables) {
            list.add(table2dto(fileTable));
        }

        return list;
    }

    @Override
    public File dto2vo(FileDomain fileDomain) {
        if (fileDomain == null) {
            return null;
        }

        // The guards matter here because protobuf builder setters throw NullPointerException when
        // given null.
        File.Builder file = File.newBuilder();

        if (isNotEmpty(fileDomain.getName())) {
            file.setName(fileDomain.getName());
        }
        if (isNotEmpty(fileDomain.getUid())) {
            file.setUid(fileDomain.getUid());
        }
        if (isNotEmpty(fileDomain.getType())) {
            file.setType(fileDomain.getType());
        }
        if (isNotEmpty(fileDomain.getContentType())) {
            file.setContentType(fileDomain.getContentType());
        }
        if (isNotEmpty(fileDomain.getSize())) {
            file.setSize(fileDomain.getSize());
        }
        if (isNotEmpty(fileDomain.getUrl())) {
            file.setUrl(fileDomain.getUrl());
        }
        if (isNotEmpty(fileDomain.getData())) {
            // The bytes are copied into an immutable ByteString, so later changes to the DTO's
            // array do not reach the message.
            file.setData(byteArrayToByteString(fileDomain.getData()));
        }
        if (isNotEmpty(fileDomain.getPreviewUrl())) {
            file.setPreviewUrl(fileDomain.getPreviewUrl());
        }
        if (isNotEmpty(fileDomain.getPreviewData())) {
            file.setPreviewData(byteArrayToByteString(fileDomain.getPreviewData()));
        }
        if (isNotEmpty(fileDomain.getLastModified())) {
            file.setLastModified(fileDomain.getLastModified());
        }
        if (isNotEmpty(fileDomain.getOther())) {
            file.setOther(fileDomain.getOther());
        }

        // id, storeRootPath and bucketName are not carried into the message.
        return file.build();
    }

    @Override
    public List<File> dto2vo(Collection<FileDomain> fileDomains) {
        if (fileDomains == null) {
            return null;
        }

        // Accepts any Collection and keeps its iteration order in the returned list.
        List<File> list = new ArrayList<File>(fileDomains.size());
        for (FileDomain fileDomain : fileDomains) {
            list.add(dto2vo(fileDomain));
        }

        return list;
    }
}
