/*
 * Declares the MapStruct mapper for file-relation records. It converts between the row
 * FileRelationTable, FileRelationDTO and the protobuf Annex message, each in list and single-item
 * forms. Two after-mapping hooks attach the nested file through FileInfoConvert.INSTANCE: going
 * from DTO to Annex fills the Annex's file message, and going from Annex to DTO fills the DTO's
 * data.
 */
package com.cyvolia.file.domain.assembly;

import cn.hutool.core.util.ObjUtil;

import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.entity.FileRelationTable;
import com.cyvolia.proto.Annex;

import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.Condition;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.factory.Mappers;

/**
 * RETURN_DEFAULT makes a null source give an empty object or an empty list instead of null, and
 * the implementation follows this rule.
 */
@Mapper(
        nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.SET_TO_DEFAULT,
        nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT

)
public interface FileRelationInfoConvert {

    /**
     * Resolves to FileRelationInfoConvertImpl through MapStruct's Impl naming rule.
     */
    FileRelationInfoConvert INSTANCE = Mappers.getMapper(FileRelationInfoConvert.class);

    /**
     * Uses the same hutool emptiness rule as the other mapper. For Annex sources this matters:
     * unset protobuf strings read as empty and are skipped, while unset numbers read as 0 and
     * pass.
     */
    @Condition
    default boolean isNotEmpty(Object value){
        return ObjUtil.isNotEmpty(value);
    }

    /**
     * 将 FileRelationTable 转 FileRelationDTO
     * @param fileRelationTable fileRelationTable
     * @return FileRelationDTO
     */
    List<FileRelationDTO> table2dto(List<FileRelationTable> fileRelationTable);
    FileRelationDTO table2dto(FileRelationTable fileRelationTable);


    /**
     * 将FileRelationDTO转vo
     * @param fileRelationDTOs fileRelationDTOs
     * @return Annex
     */
    List<Annex> dto2vo(List<FileRelationDTO> fileRelationDTOs);
    Annex dto2vo(FileRelationDTO fileRelationDTO);

    @AfterMapping
    default void fullTask(@MappingTarget Annex.Builder target, FileRelationDTO param){
        target.setFile(FileInfoConvert.INSTANCE.table2dto(param.getData()));
    }



    /**
     * vo转FileRelationDTO
     * @param annexes annexes
     * @return FileRelationDTO
     */
    List<FileRelationDTO> vo2dto(List<Annex> annexes);
    FileRelationDTO vo2dto(Annex annex);

    @AfterMapping
    default void fullTask(@MappingTarget FileRelationDTO target,Annex param){
        target.setData(FileInfoConvert.INSTANCE.vo2dto(param.getFile()));
    }



    /**
     * FileRelationDTO转换为FileRelationTable
     * @param fileInfos fileInfos
     * @return FileRelationTable
     */
    List<FileRelationTable> dto2table(List<FileRelationDTO> fileInfos);
    FileRelationTable dto2table(FileRelationDTO fileInfos);
}
