/*
 * MapStruct mapper that converts between FileTable, FileDomain and the protobuf File and FileBatch
 * messages. Because of RETURN_DEFAULT, a null source object or list yields an empty target rather
 * than null. dto2FileBatch ties the parts together: it maps each FileDomain to a File through the
 * overload that skips data, then packs the results into one batch.
 */
package com.cyvolia.file.domain.assembly;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjUtil;

import com.google.protobuf.ByteString;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.proto.File;
import com.cyvolia.proto.FileBatch;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.mapstruct.Condition;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.factory.Mappers;

/**
 * 文件 mapstruct映射工具类
 */
@Mapper(
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.SET_TO_DEFAULT,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT)
public interface FileInfoConvert {

  /**
   * Singleton obtained from MapStruct's factory.
   */
  FileInfoConvert INSTANCE = Mappers.getMapper(FileInfoConvert.class);

  /**
   * 映射规则-空值不填充
   */
  @Condition
  default boolean isNotEmpty(Object value) {
    return ObjUtil.isNotEmpty(value);
  }

  /**
   * A null input list maps to an empty list rather than null.
   */
  List<FileDomain> table2dto(List<FileTable> fileTables);

  FileDomain table2dto(FileTable fileTable);

  List<FileDomain> vo2dto(List<File> files);

  @Mappings({
    @Mapping(
            target = "data",
            expression =
                    "java(java.util.Optional.ofNullable(param).map(File::getData).map(com.google"
                            + ".protobuf.ByteString::toByteArray).orElse(null))"),
    @Mapping(
            target = "previewData",
            expression =
                    "java(java.util.Optional.ofNullable(param).map(File::getPreviewData).map(com.google"
                            + ".protobuf.ByteString::toByteArray).orElse(null))"),
  })
  FileDomain vo2dto(File file);

  /**
   * Takes byte[] directly; ByteString.copyFrom copies it, and null stays null.
   */
  default ByteString byteArrayToByteString(byte[] byteArray) {
    if (byteArray == null) {
      return null;
    } else {
      return ByteString.copyFrom(byteArray);
    }
  }

  /**
   * 据文件do映射文件vo
   */
  List<File> do2vo(Collection<FileDomain> fileDomains);

  /**
   * 批量将 FileDomain 列表转换为 FileBatch protobuf 消息。
   *
   * @param param 要转换的 FileDomain 列表
   * @return 包含转换后的文件的 FileBatch protobuf 消息
   */
  default FileBatch dto2FileBatch(List<FileDomain> param) {
    // A null or empty list returns null rather than an empty batch, so callers must check for
    // null.
    if (CollUtil.isEmpty(param)) {
      return null; // 如果 param 为空则返回 null
    }

    FileBatch.Builder builder = FileBatch.newBuilder(); // 创建 FileBatch protobuf 消息的构建器
    // this::table2dto resolves by parameter type to the FileDomain-to-File overload, so batch
    // entries carry no data bytes. The input order is kept.
    builder.addAllFiles(
        param.stream()
            .map(this::table2dto)
            .collect(Collectors.toList())); // 转换并添加所有 FileDomain 对象到构建器

    return builder.build(); // 构建 FileBatch protobuf 消息对象
  }

  /**
   * Maps a domain object to the protobuf message without its content bytes.
   */
  @Mapping(target = "data", ignore = true)
  File table2dto(FileDomain fileDomain);
}
