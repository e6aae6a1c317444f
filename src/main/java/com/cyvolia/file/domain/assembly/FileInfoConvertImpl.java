/*
 * Converts file records between three shapes in both directions: the row FileTable, the domain
 * object FileDomain and the protobuf File message, each as a single item or a list. Each
 * single-item method starts from a fresh target and copies a field only when it passes the
 * isNotEmpty check, so skipped fields keep the target's defaults. List methods hand each element
 * to the matching single-item overload, which keeps order and size. The class holds no fields, so
 * calls share no state.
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

public class FileInfoConvertImpl implements FileInfoConvert {

    @Override
    public List<FileDomain> table2dto(List<FileTable> fileTables) {
        if (fileTables == null) {
            return new ArrayList<>();
        }
        List<FileDomain> list = new ArrayList<FileDomain>(fileTables.size());
        for (FileTable fileTable : fileTables) {
            list.add(table2dto(fileTable));
        }
        return list;
    }

    @Override
    public FileDomain table2dto(FileTable fileTable) {
        // The target is created before the null check, so a null row still maps to a non-null
        // FileDomain with every field at its default.
        FileDomain fileDomain = new FileDomain();
        if (fileTable != null) {
            if (isNotEmpty(fileTable.getId())) {
                // The domain carries the id as text, so a row id of 42 becomes "42".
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
            if (isNotEmpty(fileTable.getData())) {
                // The byte array is copied, so later writes to the row's buffer do not reach the
                // domain object, and writes to the domain's array do not reach the row.
                fileDomain.setData(Arrays.copyOf(fileTable.getData(), fileTable.getData().length));
            }
            if (isNotEmpty(fileTable.getPreviewUrl())) {
                fileDomain.setPreviewUrl(fileTable.getPreviewUrl());
            }
            if (isNotEmpty(fileTable.getStoreRootPath())) {
                fileDomain.setStoreRootPath(fileTable.getStoreRootPath());
            }
            // Preview bytes get the same separate copy, and the getter is read only once for the
            // check, the length and the copy.
            byte[] previewData = fileTable.getPreviewData();
            if(isNotEmpty(previewData)){
                fileDomain.setPreviewData(Arrays.copyOf(previewData,previewData.length));
            }
            if (isNotEmpty(fileTable.getLastModified())) {
                // The row holds the timestamp as a string, and it must be a plain decimal long:
                // "1700000000000" parses to 1700000000000L, while "abc" throws
                // NumberFormatException and aborts the whole conversion, including any list call
                // in progress.
                fileDomain.setLastModified(Long.parseLong(fileTable.getLastModified()));
            }
        }
        return fileDomain;
    }

    @Override
    public List<FileDomain> vo2dto(List<File> files) {
        if (files == null) {
            return new ArrayList<>();
        }
        List<FileDomain> list = new ArrayList<FileDomain>(files.size());
        for (File file : files) {
            list.add(vo2dto(file));
        }
        return list;
    }

    @Override
    public FileDomain vo2dto(File param) {
        FileDomain fileDomain = new FileDomain();
        if (param != null) {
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
        }
        // The bytes are set outside the null check and go through Optional, so a null message
        // gives null data. For a non-null message, protobuf returns an empty ByteString when the
        // field is unset, so data becomes a zero-length array rather than null, and toByteArray
        // hands back a fresh copy.
        fileDomain.setData(Optional.ofNullable(param)
                .map(File::getData)
                .map(ByteString::toByteArray)
                .orElse(null));
        // Preview bytes follow the same rule: null for a null message, otherwise a copied array
        // that may have zero length.
        fileDomain.setPreviewData(Optional.ofNullable(param)
                .map(File::getPreviewData)
                .map(ByteString::toByteArray)
                .orElse(null));
        return fileDomain;
    }

    @Override
    public List<File> do2vo(Collection<FileDomain> fileDomains) {
        if (fileDomains == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<File>(fileDomains.size());
        for (FileDomain fileDomain : fileDomains) {
            list.add(table2dto(fileDomain));
        }
        return list;
    }

    @Override
    public File table2dto(FileDomain param) {
        // Fields that the isNotEmpty check skips stay at the protobuf defaults in the built
        // message. A null param yields a File with no fields set.
        File.Builder file = File.newBuilder();

        if (param != null) {
            if (isNotEmpty(param.getName())) {
                file.setName(param.getName());
            }
            if (isNotEmpty(param.getUid())) {
                file.setUid(param.getUid());
            }
            if (isNotEmpty(param.getType())) {
                file.setType(param.getType());
            }
            if (isNotEmpty(param.getContentType())) {
                file.setContentType(param.getContentType());
            }
            if (isNotEmpty(param.getSize())) {
                file.setSize(param.getSize());
            }
            if (isNotEmpty(param.getUrl())) {
                file.setUrl(param.getUrl());
            }
            if (isNotEmpty(param.getPreviewUrl())) {
                file.setPreviewUrl(param.getPreviewUrl());
            }
            if (isNotEmpty(param.getPreviewData())) {
                file.setPreviewData(byteArrayToByteString(param.getPreviewData()));
            }
            if (isNotEmpty(param.getLastModified())) {
                file.setLastModified(param.getLastModified());
            }
            if (isNotEmpty(param.getOther())) {
                file.setOther(param.getOther());
            }
        }

        return file.build();
    }

}
