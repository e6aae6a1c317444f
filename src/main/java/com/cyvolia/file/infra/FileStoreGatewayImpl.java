/*
 * Bridges the file domain to storage. Database calls go to the file and file-relation managers:
 * domain objects are converted to table rows on the way in, and rows come back through the
 * converters on the way out. Object-storage upload and delete pass straight to the OBS service.
 * getFileInfo combines two of the database queries, loading files and their relation rows for the
 * same uids and joining them by uid in memory.
 */
package com.cyvolia.file.infra;

import cn.hutool.core.collection.CollUtil;

import com.google.common.collect.ImmutableMap;
import com.cyvolia.common.web.Result;
import com.cyvolia.file.domain.assembly.FileDomainConvert;
import com.cyvolia.file.domain.assembly.FileRelationInfoConvert;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileInfoDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.domain.gateway.FileStoreGateway;
import com.cyvolia.file.entity.FileRelationTable;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.file.infra.manager.IObsFileManagerService;
import com.cyvolia.file.infra.manager.IRdsFileManager;
import com.cyvolia.file.infra.manager.IRdsFileRelationManager;
import com.cyvolia.file.infra.options.Source;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class FileStoreGatewayImpl implements FileStoreGateway {

    private final IRdsFileManager<FileTable> rdsFileManager;

    private final IRdsFileRelationManager<FileRelationTable> rdsFileRelationManager;

    private final IObsFileManagerService obsFileManagerService;

    @Override
    public Result upload(FileDomain fileDomain) {
        // Converts the domain object to a table row, saves it, and hands the Optional row plus the
        // table-to-domain converter to Result.optional2Result.
        return Result.optional2Result(rdsFileManager.upload(FileDomainConvert.INSTANCE.dto2table(fileDomain)), FileDomainConvert.INSTANCE::table2dto);
    }

    @Override
    public Result queryFileInfoOfUids(List<String> uid) {
        return Result.optional2Result(rdsFileManager.queryOfUID(uid), FileDomainConvert.INSTANCE::table2dto);
    }

    @Override
    public Result queryFileRelationInfoOfUids(List<String> uid) {
        // The uid list is the only option value, keyed by the relation uid key; ImmutableMap.of
        // throws NullPointerException if uid is null.
        return Result.optional2Result(rdsFileRelationManager.queryOptions(ImmutableMap.of(Source.DB_OPTION_FILE_RELATION_UID, uid)),
                FileRelationInfoConvert.INSTANCE::table2dto);
    }

    @Override
    public Result storeFileInfo(FileRelationDTO relationDTO) {
        return Result.optional2Result(rdsFileRelationManager.storeFileInfo(FileRelationInfoConvert.INSTANCE.dto2table(relationDTO)),
                FileRelationInfoConvert.INSTANCE::table2dto);
    }

    @Override
    public boolean deleteObsFile(FileInfoDomain param) {
        return obsFileManagerService.delete(param);
    }

    @Override
    public boolean uploadObsFile(FileDomain fileDomain, AtomicBoolean uploadStatus) {
        // uploadStatus may be null; the OBS service then sets no progress monitor and reports
        // true.
        return obsFileManagerService.upload(fileDomain, uploadStatus);
    }

    @Override
    public Result getFileInfo(List<String> uids) {

        // Loads file rows for the uids; when none are found, Result.success() is returned with no
        // argument rather than an empty list.
        List<FileDomain> fileDomainList = queryFileInfoOfUids(uids).convertList();
        if (CollUtil.isEmpty(fileDomainList)) {
            return Result.success();
        }
        // Indexes files by uid for the join; Collectors.toMap throws IllegalStateException if two
        // file rows share a uid.
        Map<String, FileDomain> filesByUid = fileDomainList.stream().collect(Collectors.toMap(FileDomain::getUid, e -> e));
        List<FileRelationDTO> fileRelationDTOList = queryFileRelationInfoOfUids(uids).convertList();
        // Without relation rows, each file is returned wrapped in a fresh FileRelationDTO whose
        // only field set is data.
        if (CollUtil.isEmpty(fileRelationDTOList)) {
            return Result.success(filesByUid.values().stream().map(e -> {
                FileRelationDTO fileRelationDTO = new FileRelationDTO();
                fileRelationDTO.setData(e);
                return fileRelationDTO;
            }).toList());
        }
        // Attaches the matching file to each relation by uid; a relation with no matching file
        // keeps its data as loaded, and files without a relation are left out. Example: files u1
        // and u2 with two relations for u1 give two DTOs both carrying u1, and u2 is not returned.
        for (FileRelationDTO fileRelationDTO : fileRelationDTOList) {
            if (filesByUid.containsKey(fileRelationDTO.getUid())) {
                fileRelationDTO.setData(filesByUid.get(fileRelationDTO.getUid()));
            }
        }
        return Result.success(fileRelationDTOList);
    }
}
