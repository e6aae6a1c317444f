/*
 * MapStruct mapper definitions that convert file data between the protobuf File message, the
 * FileDomain DTO and the FileTable entity. Null source properties leave the target unset, and
 * isNotEmpty serves as the presence check guarding each property copy. Protobuf byte fields become
 * arrays through explicit expressions, and byteArrayToByteString handles the reverse direction.
 */
package com.cyvolia.file.domain.assembly;

import cn.hutool.core.util.ObjUtil;

import com.google.protobuf.ByteString;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.proto.File;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Condition;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.factory.Mappers;

/**
 * 文件 mapstruct映射工具类
 */
@Mapper(nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
public interface FileDomainConvert {

  /**
   * Obtained from MapStruct's factory, so callers need no Spring injection.
   */
  FileDomainConvert INSTANCE = Mappers.getMapper(FileDomainConvert.class);

  /**
   * 映射规则-空值不填充
   */
  @Condition
  default boolean isNotEmpty(Object value) {
    return ObjUtil.isNotEmpty(value);
  }

  /**
   * data 与 previewData 由 ByteString 转为 byte[]
   */
  @Mappings({
          // An unset protobuf bytes field reads as an empty ByteString, so the result is a
          // zero-length array rather than null.
          @Mapping(
                  target =
                          "data",
                  expression =
                          "java(java.util.Optional.ofNullable(param).map(File::getData).map(com.google"
                                  + ".protobuf.ByteString::toByteArray).orElse(null))"),
          @Mapping(
                  target =
                          "previewData",
                  expression =
                          "java(java.util.Optional.ofNullable(param).map(File::getPreviewData).map(com.google"
                                  + ".protobuf.ByteString::toByteArray).orElse(null))"),
  })
  FileDomain vo2dto(File param);

  List<FileDomain> vo2dto(List<File> param);

  @Mappings({
          // Raw file content is never copied into the entity; only the preview bytes may be
          // stored.
          @Mapping(target = "data", ignore = true),
          @Mapping(target = "bucketName", expression = "java(param.getBucketName())"),
  })
  FileTable dto2table(FileDomain param);

  /**
   * Loaded records carry metadata and preview bytes only, with no file content.
   */
  @Mapping(target = "data", ignore = true)
  FileDomain table2dto(FileTable param);

  List<FileDomain> table2dto(List<FileTable> param);

  File dto2vo(FileDomain param);

  List<File> dto2vo(Collection<FileDomain> param);

  /**
   * Takes Object so any value can be passed. ByteString.copyFrom copies the array, and a null or
   * non-byte[] argument yields null.
   */
  default ByteString byteArrayToByteString(Object byteArray) {
    if (byteArray == null) {
      return null;
    } else if (byteArray instanceof byte[]) {
      return ByteString.copyFrom((byte[]) byteArray);
    } else {
      return null;
    }
  }
}
