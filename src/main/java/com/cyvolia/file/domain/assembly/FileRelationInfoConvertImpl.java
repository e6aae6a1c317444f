package com.cyvolia.file.domain.assembly;

import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.entity.FileRelationTable;
import com.cyvolia.proto.Annex;

import java.util.ArrayList;
import java.util.List;

/**
 * Values that fail isNotEmpty are left unset. Numbers are only null-checked, so an Annex id of 0
 * (the protobuf default) becomes 0L in the DTO, while an unset string "" stays null.
 */
public class FileRelationInfoConvertImpl implements FileRelationInfoConvert {

    @Override
    public List<FileRelationDTO> table2dto(List<FileRelationTable> fileRelationTables) {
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
    public FileRelationDTO table2dto(FileRelationTable fileRelationTables) {
        FileRelationDTO fileRelationDTO = new FileRelationDTO();
        if (fileRelationTables != null) {
            if (isNotEmpty(fileRelationTables.getId())) {
                fileRelationDTO.setId(fileRelationTables.getId());
            }
            if (isNotEmpty(fileRelationTables.getUid())) {
                fileRelationDTO.setUid(fileRelationTables.getUid());
            }
            if (isNotEmpty(fileRelationTables.getRelationType())) {
                fileRelationDTO.setRelationType(fileRelationTables.getRelationType());
            }
            // relationId is a number in the table but text in the DTO and the Annex, e.g. 42
            // becomes "42".
            if (isNotEmpty(fileRelationTables.getRelationId())) {
                fileRelationDTO.setRelationId(String.valueOf(fileRelationTables.getRelationId()));
            }
            if (isNotEmpty(fileRelationTables.getApplicableType())) {
                fileRelationDTO.setApplicableType(fileRelationTables.getApplicableType());
            }
            if (isNotEmpty(fileRelationTables.getLocalFilePath())) {
                fileRelationDTO.setLocalFilePath(fileRelationTables.getLocalFilePath());
            }
            if (isNotEmpty(fileRelationTables.getDescription())) {
                fileRelationDTO.setDescription(fileRelationTables.getDescription());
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
    public Annex dto2vo(FileRelationDTO fileRelationDTOS) {
        Annex.Builder annex = Annex.newBuilder();
        if (fileRelationDTOS != null) {
            if (isNotEmpty(fileRelationDTOS.getId())) {
                // The message holds the id as an int, and intValue keeps only the low 32 bits. An
                // id must stay within int range to round-trip, e.g. 2147483648 becomes
                // -2147483648.
                annex.setId(fileRelationDTOS.getId().intValue());
            }
            if (isNotEmpty(fileRelationDTOS.getUid())) {
                annex.setUid(fileRelationDTOS.getUid());
            }
            if (isNotEmpty(fileRelationDTOS.getRelationType())) {
                annex.setRelationType(fileRelationDTOS.getRelationType());
            }
            if (isNotEmpty(fileRelationDTOS.getRelationId())) {
                annex.setRelationId(fileRelationDTOS.getRelationId());
            }
            if (isNotEmpty(fileRelationDTOS.getApplicableType())) {
                annex.setApplicableType(fileRelationDTOS.getApplicableType());
            }

            // The nested File is filled after the scalar fields are set.
            fullTask(annex, fileRelationDTOS);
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
    public FileRelationDTO vo2dto(Annex annexes) {
        FileRelationDTO fileRelationDTO = new FileRelationDTO();
        if (annexes != null) {
            if (isNotEmpty(annexes.getId())) {
                fileRelationDTO.setId((long) annexes.getId());
            }
            if (isNotEmpty(annexes.getUid())) {
                fileRelationDTO.setUid(annexes.getUid());
            }
            if (isNotEmpty(annexes.getRelationType())) {
                fileRelationDTO.setRelationType(annexes.getRelationType());
            }
            if (isNotEmpty(annexes.getRelationId())) {
                fileRelationDTO.setRelationId(annexes.getRelationId());
            }
            if (isNotEmpty(annexes.getApplicableType())) {
                fileRelationDTO.setApplicableType(annexes.getApplicableType());
            }
            // data is set last, from the nested File message.
            fullTask(fileRelationDTO, annexes);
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
                // relationId must be decimal text that fits in a long, such as "42". Anything else
                // makes Long.parseLong throw NumberFormatException.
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
