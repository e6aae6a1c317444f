/*
 * Implements FileRelationInfoConvert field by field. It converts in both directions between row
 * and DTO and between DTO and Annex; the Annex paths also call the interface's fullTask hooks to
 * carry the nested file. Null lists become empty lists and null items become empty objects, in
 * line with the mapper's RETURN_DEFAULT setting. The relation id changes type on the way: the row
 * holds a number, while the DTO and Annex hold text.
 */
package com.cyvolia.file.domain.assembly;

import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.entity.FileRelationTable;
import com.cyvolia.proto.Annex;

import java.util.ArrayList;
import java.util.List;

public class FileRelationInfoConvertImpl implements FileRelationInfoConvert {

    @Override
    public List<FileRelationDTO> table2dto(List<FileRelationTable> fileRelationTables) {
        // A null list yields a new empty list. Each element goes through the single-item overload,
        // so a null row becomes an empty DTO at the same position.
        if (fileRelationTables == null) {
            return new ArrayList<>();
        }
        List<FileRelationDTO> list = new ArrayList<>(fileRelationTables.size());
        for (FileRelationTable fileRelationTable : fileRelationTables) {
            list.add(table2dto(fileRelationTable));
        }
        return list;
    }

    @Override
    public FileRelationDTO table2dto(FileRelationTable fileRelationTable) {
        FileRelationDTO fileRelationDTO = new FileRelationDTO();
        if (fileRelationTable != null) {
            if (isNotEmpty(fileRelationTable.getId())) {
                fileRelationDTO.setId(fileRelationTable.getId());
            }
            if (isNotEmpty(fileRelationTable.getUid())) {
                fileRelationDTO.setUid(fileRelationTable.getUid());
            }
            if (isNotEmpty(fileRelationTable.getRelationType())) {
                fileRelationDTO.setRelationType(fileRelationTable.getRelationType());
            }
            if (isNotEmpty(fileRelationTable.getRelationId())) {
                // The row's numeric relation id becomes text, so 1001 becomes "1001"; dto2table
                // parses it back to a number.
                fileRelationDTO.setRelationId(String.valueOf(fileRelationTable.getRelationId()));
            }
            if (isNotEmpty(fileRelationTable.getApplicableType())) {
                fileRelationDTO.setApplicableType(fileRelationTable.getApplicableType());
            }
            if (isNotEmpty(fileRelationTable.getLocalFilePath())) {
                fileRelationDTO.setLocalFilePath(fileRelationTable.getLocalFilePath());
            }
            if (isNotEmpty(fileRelationTable.getDescription())) {
                fileRelationDTO.setDescription(fileRelationTable.getDescription());
            }
        }
        return fileRelationDTO;
    }

    @Override
    public List<Annex> dto2vo(List<FileRelationDTO> fileRelationDTOS) {
        if (fileRelationDTOS == null) {
            return new ArrayList<>();
        }
        List<Annex> list = new ArrayList<>(fileRelationDTOS.size());
        for (FileRelationDTO fileRelationDTO : fileRelationDTOS) {
            list.add(dto2vo(fileRelationDTO));
        }
        return list;
    }

    @Override
    public Annex dto2vo(FileRelationDTO fileRelationDTO) {
        Annex.Builder annex = Annex.newBuilder();
        if (fileRelationDTO != null) {
            if (isNotEmpty(fileRelationDTO.getId())) {
                // The Annex id is an int, so intValue keeps only the low 32 bits: 4294967297
                // becomes 1, and 2147483648 becomes -2147483648.
                annex.setId(fileRelationDTO.getId().intValue());
            }
            if (isNotEmpty(fileRelationDTO.getUid())) {
                annex.setUid(fileRelationDTO.getUid());
            }
            if (isNotEmpty(fileRelationDTO.getRelationType())) {
                annex.setRelationType(fileRelationDTO.getRelationType());
            }
            if (isNotEmpty(fileRelationDTO.getRelationId())) {
                annex.setRelationId(fileRelationDTO.getRelationId());
            }
            if (isNotEmpty(fileRelationDTO.getApplicableType())) {
                annex.setApplicableType(fileRelationDTO.getApplicableType());
            }

            // The nested file is attached only for a non-null DTO. A null DTO yields a default
            // Annex with no file set.
            fullTask(annex, fileRelationDTO);
        }
        return annex.build();
    }

    @Override
    public List<FileRelationDTO> vo2dto(List<Annex> annexes) {
        if (annexes == null) {
            return new ArrayList<>();
        }
        List<FileRelationDTO> list = new ArrayList<>(annexes.size());
        for (Annex annex : annexes) {
            list.add(vo2dto(annex));
        }
        return list;
    }

    @Override
    public FileRelationDTO vo2dto(Annex annex) {
        FileRelationDTO fileRelationDTO = new FileRelationDTO();
        if (annex != null) {
            if (isNotEmpty(annex.getId())) {
                // Protobuf returns 0 for an unset id, and 0 passes the emptiness check, so an
                // Annex without an id gives a DTO id of 0 rather than leaving it unset.
                fileRelationDTO.setId((long) annex.getId());
            }
            if (isNotEmpty(annex.getUid())) {
                fileRelationDTO.setUid(annex.getUid());
            }
            if (isNotEmpty(annex.getRelationType())) {
                fileRelationDTO.setRelationType(annex.getRelationType());
            }
            if (isNotEmpty(annex.getRelationId())) {
                // An unset protobuf string reads as empty and is skipped, so the DTO keeps its
                // default for that field.
                fileRelationDTO.setRelationId(annex.getRelationId());
            }
            if (isNotEmpty(annex.getApplicableType())) {
                fileRelationDTO.setApplicableType(annex.getApplicableType());
            }
            // Fills the DTO's data from the Annex's file message once the scalar fields are
            // copied.
            fullTask(fileRelationDTO, annex);
        }
        return fileRelationDTO;
    }

    @Override
    public List<FileRelationTable> dto2table(List<FileRelationDTO> fileInfos) {
        if (fileInfos == null) {
            return new ArrayList<>();
        }
        List<FileRelationTable> list = new ArrayList<>(fileInfos.size());
        for (FileRelationDTO fileRelationDTO : fileInfos) {
            list.add(dto2table(fileRelationDTO));
        }
        return list;
    }

    @Override
    public FileRelationTable dto2table(FileRelationDTO fileInfos) {
        FileRelationTable fileRelationTable = new FileRelationTable();
        if (fileInfos != null) {
            if (isNotEmpty(fileInfos.getId())) {
                fileRelationTable.setId(fileInfos.getId());
            }
            if (isNotEmpty(fileInfos.getUid())) {
                fileRelationTable.setUid(fileInfos.getUid());
            }
            if (isNotEmpty(fileInfos.getRelationType())) {
                fileRelationTable.setRelationType(fileInfos.getRelationType());
            }
            if (isNotEmpty(fileInfos.getRelationId())) {
                // The relation id must be decimal text: "1001" becomes 1001L, while a value like
                // "abc" throws NumberFormatException and stops the whole list conversion.
                fileRelationTable.setRelationId(Long.parseLong(fileInfos.getRelationId()));
            }
            if (isNotEmpty(fileInfos.getApplicableType())) {
                fileRelationTable.setApplicableType(fileInfos.getApplicableType());
            }
            if (isNotEmpty(fileInfos.getLocalFilePath())) {
                fileRelationTable.setLocalFilePath(fileInfos.getLocalFilePath());
            }
            if (isNotEmpty(fileInfos.getDescription())) {
                fileRelationTable.setDescription(fileInfos.getDescription());
            }
        }
        return fileRelationTable;
    }
}
