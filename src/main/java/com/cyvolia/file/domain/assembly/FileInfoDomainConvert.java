/*
 * Declares a MapStruct mapper with two conversions: from the storage library's FileInfo to
 * FileInfoDomain, and from FileDomain to ByteFileDomain.
 */
package com.cyvolia.file.domain.assembly;

import cn.hutool.core.util.ObjUtil;

import com.cyvolia.file.domain.dto.ByteFileDomain;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;

import org.dromara.x.file.storage.core.FileInfo;
import org.mapstruct.Condition;
import org.mapstruct.Mapper;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.factory.Mappers;

@Mapper(
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE
)
public interface FileInfoDomainConvert {

    /**
     * Mappers.getMapper finds the implementation by adding Impl to this interface's name in the
     * same package, so it loads FileInfoDomainConvertImpl. Renaming either one breaks the lookup
     * when the interface is initialized.
     */
    FileInfoDomainConvert INSTANCE = Mappers.getMapper(FileInfoDomainConvert.class);

    /**
     * As a MapStruct condition, this decides whether each property is copied, using hutool's
     * ObjUtil.isNotEmpty. Null values, empty strings, empty maps or collections and zero-length
     * arrays are skipped; a non-null number, including 0, passes.
     */
    @Condition
    default boolean isNotEmpty(Object value){
        return ObjUtil.isNotEmpty(value);
    }

    /**
     * 参数转对象
     * @param param param
     * @return FileInfoDomain
     */
    FileInfoDomain info2domain(FileInfo param);

    /**
     * 自定义dto转byteFileDomain
     * @param fileDomain dto
     * @return ByteFileDomain
     */
    ByteFileDomain dto2ByteFileDomain(FileDomain fileDomain);
}
