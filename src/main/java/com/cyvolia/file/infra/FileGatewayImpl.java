/*
 * Uploads files through a remote file API and binds them to a business record, identified by a
 * relation id and a relation type, by writing relation rows through the relation manager; it also
 * reads bound files back. Byte annexes, single multipart files and multipart arrays each go
 * through an uploadFile variant, and the remote JSON result is parsed into FileDomain objects.
 * Each doBound variant uploads, checks the uids already bound, removes old relation rows through a
 * filter map and then saves the new rows via updateBound. The read methods load relation rows,
 * collect their uids, load the matching file rows and group the files by relation type.
 */
package com.cyvolia.file.infra;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapBuilder;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.cyvolia.common.exception.ServiceException;
import com.cyvolia.common.func.BiProConsumer;
import com.cyvolia.common.tool.Assert;
import com.cyvolia.common.web.Result;
import com.cyvolia.domain.manager.query.condition.QueryConditionOptions;
import com.cyvolia.file.adapter.req.FileUploadReq;
import com.cyvolia.file.api.FileOperationApi;
import com.cyvolia.file.domain.assembly.FileDomainConvert;
import com.cyvolia.file.domain.assembly.FileRelationInfoConvert;
import com.cyvolia.file.domain.dto.FileDomain;
import com.cyvolia.file.domain.dto.FileRelationDTO;
import com.cyvolia.file.domain.gateway.FileGateway;
import com.cyvolia.file.entity.FileRelationTable;
import com.cyvolia.file.entity.FileTable;
import com.cyvolia.file.infra.manager.IRdsFileManager;
import com.cyvolia.file.infra.manager.IRdsFileRelationManager;
import com.cyvolia.file.infra.options.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring component whose three final manager and API fields are filled through the constructor
 * that Lombok generates.
 */
@Component
@RequiredArgsConstructor
public class FileGatewayImpl implements FileGateway {

    private final static Logger             log                       = LoggerFactory.getLogger(FileGatewayImpl.class);
    /**
     * Reads, removes and saves the rows linking a file uid to a relation id and relation type.
     */
    private final IRdsFileRelationManager<FileRelationTable> fileRelationManager;
    /**
     * Queries file rows by uid, used by the read paths and as the fallback in mapperFileInfo.
     */
    private final IRdsFileManager<FileTable>                 fileManager;
    /**
     * Remote file service used for byte and multipart uploads and for uid lookups; its Result
     * carries a status flag and the data as JSON.
     */
    private final FileOperationApi                           remoteFunction;
    /**
     * Accepts a relation type that is either one capital letter followed by digits, such as "A12",
     * or a capital letter, more capitals or underscores, a hyphen and digits, such as
     * "DOC_TYPE-3".
     */
    private static final Pattern            pattern                   = Pattern.compile("^(?:[A-Z][0-9]+|[A-Z][A-Z_]*-[0-9]+)$");
    /**
     * Used with matches(), so the whole type must be a capital letter followed only by capitals or
     * underscores, such as "CONTRACT_FILE"; "file" or "A-1x" fail both patterns.
     */
    private static final Pattern            fileRelationStartPattern  = Pattern.compile("^[A-Z][A-Z_]*");

    /**
     * <p>
     *     upload the byte data of the annexes that have no uid yet
     * @param annexes annexes
     * @return List<FileRelationDTO>
     */
    @Override
    public List<FileRelationDTO> uploadFile(List<FileRelationDTO> annexes) {

        // Empty input returns null rather than an empty list; doBound tests the result with
        // CollUtil.isEmpty, which covers both.
        if (CollUtil.isEmpty(annexes)) {
            return null;
        }

        return annexes.stream().map(e -> {

            // Because && binds tighter than ||, an annex is passed through unchanged when it has
            // neither bytes nor a name, or when it already has a uid. For example, an annex with
            // uid "u1" is returned as is and still counts as bound later. getData() is read before
            // the uid check, so each annex needs a data object.
            if (ObjectUtil.isEmpty(e.getData().getData()) && ObjectUtil.isEmpty(e.getData().getName()) || ObjectUtil.isNotEmpty(e.getUid())) {
                return e;
            }

            // A failed remote upload maps to null, and the final filter drops it, so the returned
            // list can be shorter than the input.
            Result result = remoteFunction.uploadOfByte(e.getData());
            if (!result.getStatus()) {
                return null;
            }
            // The result data is turned into a string and parsed as JSON into the file record that
            // the remote service returned.
            FileDomain bean = JSONUtil.toBean(String.valueOf(result.getData()), FileDomain.class);
            // Only the applicable type and relation type are carried over from the input annex;
            // the uid and data come from the upload result.
            FileRelationDTO fri = new FileRelationDTO();

            fri.setApplicableType(e.getApplicableType());
            fri.setRelationType(e.getRelationType());
            fri.setUid(bean.getUid());
            fri.setData(bean);
            return fri;
        }).filter(ObjectUtil::isNotEmpty).collect(Collectors.toList());
    }

    /**
     * Single-file upload that tags the result with the given relation type only; no applicable
     * type is set.
     */
    @Override
    public FileRelationDTO uploadFile(MultipartFile file, String relationType) {

        // Delegates to the function-based variant, so a failed upload returns null here too.
        return uploadFile(file, dto -> {
            FileRelationDTO fri = new FileRelationDTO();
            fri.setRelationType(relationType);
            fri.setUid(dto.getUid());
            fri.setData(dto);
            return fri;
        });
    }

    /**
     * <p>
     *     upload multipart file
     * @param multipartFile multipartFile
     * @param fullInfo      builds the relation info from the uploaded file
     * @return FileRelationDTO
     */
    @Override
    public FileRelationDTO uploadFile(MultipartFile multipartFile,Function<FileDomain,FileRelationDTO> fullInfo) {
        // Both a false status and an empty data payload give null, which the callers treat as an
        // upload failure.
        Result result = remoteFunction.uploadMultipart(multipartFile);
        if (!result.getStatus()) {
            return null;
        }
        if (ObjUtil.isEmpty(result.getData())) {
            return null;
        }

        FileDomain bean = JSONUtil.toBean(String.valueOf(result.getData()), FileDomain.class);

        // The caller's function decides which relation fields to fill from the uploaded file
        // record.
        return fullInfo.apply(bean);

    }

    /**
     * <p>
     *     upload multipart files
     * @param multipartFileArray multipartFileArray
     * @return List<FileRelationDTO>
     */
    @Override
    public List<FileRelationDTO> uploadFile(MultipartFile[] multipartFileArray,String relationType) {

        // A failed upload yields null, which the filter drops, so the list is shorter than the
        // array when any upload fails.
        return Arrays.stream(multipartFileArray).map(e -> uploadFile(e,relationType)).filter(ObjectUtil::isNotEmpty).collect(Collectors.toList());
    }


    /**
     * <p>
     * upload file
     *
     * @param req      req
     * @param annexes annexes
     */
    @Override
    public void doBound(FileUploadReq req, List<FileRelationDTO> annexes) {

        // empty
        if (CollUtil.isEmpty(annexes)) {
            // Nothing is uploaded, removed or saved when there are no annexes.
            return;
        }
        String relationId = req.getRelationId();
        String relationType = req.getRelationType();

        // upload file
        List<FileRelationDTO> fileInfos = uploadFile(annexes);

        // This branch runs only when no annex produced a result; annexes that already carry a uid
        // pass through, so the list is non-empty whenever any of them exists.
        if (CollUtil.isEmpty(fileInfos)) {
            // Builds a JSON array of the annex names for the log and the exception message;
            // annexes is non-empty at this point, so the filter never empties the Optional.
            String fileName = Optional.of(annexes)
                    .filter(CollUtil::isNotEmpty)
                    .map(e -> e.stream()
                            .map(FileRelationDTO::getData)
                            .map(FileDomain::getName)
                            .filter(ObjectUtil::isNotEmpty)
                            .collect(Collectors.toList()))
                    .map(JSONUtil::toJsonStr)
                    .orElse("");

            log.error("[FileGateway] file upload fail, relationId:{{}}, relationType:{{}}, relationData:{{}}", relationId, relationType, fileName);
            // The message reads "File upload failed!" followed by the collected names, with code
            // "500".
            throw new ServiceException(null, "500", String.format("文件上传失败!%s", fileName));
        }

        // The target set holds the new uids and the uids of annexes that were already uploaded.
        Set<String> needBindUid = fileInfos.stream()
                .map(FileRelationDTO::getUid)
                .filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toSet());

        // Applicable types come from the input annexes, since uploadFile copies them onto its
        // results.
        Set<String> applicableType = annexes.stream()
                .map(FileRelationDTO::getApplicableType)
                .filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toSet());

        Map<String, Object> filterOption = buildFilterOption(relationId, needBindUid, relationType, applicableType);
        // query cur bind file
        List<String> curBindFileRelation = fileRelationManager.findCurBindFileRelation(filterOption);

        // The upload counts as already bound when the current list matches the target set in size
        // and content. For example, target {a, b} with current [b, a] returns early. Target {a, b}
        // with current [a, c] goes on to rebind.
        if (needBindUid.size() == curBindFileRelation.size() && new HashSet<>(curBindFileRelation).containsAll(needBindUid)) {
            log.info("[FileGateway] file not need to upload");
            return;
        }

        // clean old bind file
        fileRelationManager.removeOldBindFileRelation(filterOption);

        // The current uids are passed along so that updateBound leaves already bound entries
        // untouched when it sets relation fields.
        updateBound(relationId, relationType, fileInfos, curBindFileRelation);

    }

    /**
     * Uploads one multipart file and binds it to the request's relation, skipping the rebind when
     * that uid is already the only bound file.
     */
    @Override
    public void doBound(FileUploadReq req, MultipartFile file) {

        // upload file
        FileRelationDTO fileInfo = uploadFile(file,req.getRelationType());

        // A null upload result ends in a ServiceException with the original file name in the
        // message.
        if (ObjUtil.isEmpty(fileInfo)) {
            String fileName = Optional.of(file)
                    .filter(ObjectUtil::isNotEmpty)
                    .map(MultipartFile::getOriginalFilename)
                    .filter(ObjectUtil::isNotEmpty)
                    .map(JSONUtil::toJsonStr)
                    .orElse("");

            log.error("[FileGateway] file upload fail, relationId:{{}}, relationType:{{}}, relationData:{{}}", req.getRelationId(), req.getRelationType(), fileName);
            throw new ServiceException(null, "500", String.format("文件上传失败!%s", fileName));
        }

        // The request's local path and description are copied onto the relation before it is
        // saved.
        fileInfo.setLocalFilePath(req.getLocalFilePath());
        fileInfo.setDescription(req.getDescription());
        CurrentBindingRelationFileAndFilterOptions result = getCurrentBindFileUidAndFilterOptions(req.getRelationId(), req.getRelationType(), fileInfo);

        // A null result from the check means the file is already bound exactly, so nothing is
        // removed or saved.
        if (result == null){
            return;
        }

        // clean old bind file
        fileRelationManager.removeOldBindFileRelation(result.filterOption());

        updateBound(req.getRelationId(), req.getRelationType(), Lists.newArrayList(fileInfo), result.curBindFileRelation());
    }

    /**
     * Works like the list-based check in doBound but for one file: it builds the filter map, loads
     * current bindings and returns null when they already match.
     */
    private CurrentBindingRelationFileAndFilterOptions getCurrentBindFileUidAndFilterOptions(String relationId, String relationType,FileRelationDTO fileInfo){


        // Wraps the single uid in a set and filters out an empty or null uid, so the set has zero
        // or one element.
        Set<String> needBindUid = Sets.newHashSet(fileInfo.getUid()).stream()
                .filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toSet());

        // uploadFile(MultipartFile, String) does not set an applicable type, so on the doBound
        // path this set holds no value unless the DTO supplies one itself.
        Set<String> applicableType = Sets.newHashSet(fileInfo.getApplicableType()).stream()
                .filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toSet());

        Map<String, Object> filterOption = buildFilterOption(relationId, needBindUid, relationType, applicableType);
        // query cur bind file
        List<String> curBindFileRelation = fileRelationManager.findCurBindFileRelation(filterOption);

        // Same equality test as in the list doBound: one current uid equal to the new one means
        // nothing to do.
        if (needBindUid.size() == curBindFileRelation.size() && new HashSet<>(curBindFileRelation).containsAll(needBindUid)) {
            log.info("[FileGateway] file not need to upload");
            return null;
        }

        return new CurrentBindingRelationFileAndFilterOptions(filterOption,curBindFileRelation);
    }

    /**
     * Carries the filter map and the current bindings from the check to the removal and the save.
     */
    private record CurrentBindingRelationFileAndFilterOptions(Map<String, Object> filterOption, List<String> curBindFileRelation) {}


    @Override
    public void doBound(FileUploadReq req, MultipartFile[] annexes) {
        // Passes a null reserved-uid list, so the old-relation removal gets null under the uid
        // key.
        doBound(req, annexes, null);
    }

    /**
     * Updates the file bound based on the provided request and uploaded annexes.
     *
     * @param req          The file upload request containing the relation information.
     * @param annexes      The multipart file array representing the annexes to upload.
     * @param reservedUid  The uids of the old relations to keep, passed to the old relation removal.
     */
    @Override
    public void doBound(FileUploadReq req, MultipartFile[] annexes,List<String> reservedUid) {

        String relationId = req.getRelationId();
        String relationType = req.getRelationType();
        // With neither an id nor a type there is nothing to scope the relation rows by, so the
        // call only logs a warning and returns.
        if (StrUtil.isEmpty(relationId) && StrUtil.isEmpty(relationType)){
            log.warn("relationId and relationType are both required");
            return;
        }

        if (StrUtil.isNotEmpty(relationType)){
            // A type that fails the first pattern must match the second, or Assert.state is given
            // a false condition together with the "not support" message.
            if (!pattern.matcher(relationType).matches()){
                Assert.state(fileRelationStartPattern.matcher(relationType).matches(),"relationType is not support: {}",relationType);
            }
        }

        // clean old bind file
        removeOldRelationOfBatchUploadBefore(relationId, relationType,reservedUid);

        // empty
        if (ObjUtil.isEmpty(annexes)) {
            // With no annexes, only the removal above takes effect.
            return;
        }

        // upload file
        List<FileRelationDTO> fileInfos = uploadFile(annexes,relationType);

        // Every file must upload: with 3 files and 2 results, 3 > 2 triggers Assert.error with
        // "File upload failed!".
        if (CollUtil.isEmpty(fileInfos) || annexes.length > fileInfos.size()) {
            log.error("[FileGateway] file upload fail, relationId:{{}}, relationType:{{}}", relationId, relationType);
            Assert.error("文件上传失败!");
        }

        // An empty current list makes updateBound set the relation id and type on every uploaded
        // entry.
        updateBound(relationId, relationType, Lists.newArrayList(fileInfos),Lists.newArrayList());
    }

    /**
     * With a relationId, old relations are cleared by id, uid list and type. Without one, they are
     * cleared by type only, and only when the type matches either pattern. reservedUid is null
     * when called through the two-argument doBound.
     */
    private void removeOldRelationOfBatchUploadBefore(String relationId, String relationType,List<String> reservedUid){
        // batch upload file
        if (StrUtil.isNotEmpty(relationId)) {

            fileRelationManager.removeOldBindFileRelation(MapBuilder.<String, Object>create()
                    .put(Source.DB_OPTION_FILE_RELATION_RELATION_ID, relationId)
                    .put(Source.DB_OPTION_FILE_RELATION_UID, reservedUid)
                    .put(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE, relationType)
                    .map());

        } else if (StrUtil.isNotEmpty(relationType)) {
            // batch upload file
            if (pattern.matcher(relationType).matches() || fileRelationStartPattern.matcher(relationType).matches()) {
                fileRelationManager.removeOldBindFileRelation(MapBuilder.<String, Object>create()
                        .put(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE, relationType)
                        .put(Source.DB_OPTION_FILE_RELATION_UID, reservedUid)
                        .map());
            }
        }
    }

    /**
     * <p>
     * bind the uploaded files to the relation
     *
     * @param relationId   relationId
     * @param relationType relationType
     * @param fileInfos    fileInfos
     * @param curBindFileRelation curBindFileRelation
     */
    private void updateBound(String relationId, String relationType, List<FileRelationDTO> fileInfos, List<String> curBindFileRelation) {
        // Nothing is saved for an empty list.
        if (CollUtil.isEmpty(fileInfos)) {
            return;
        }

        // Only entries whose uid is not already bound get relation fields. emptyToDefault keeps a
        // relation type the DTO already has and uses the argument only when it is empty. For
        // example, "" becomes "A1", while "B2" stays "B2".
        fileInfos.stream()
                .filter(e -> !curBindFileRelation.contains(e.getUid()))
                .forEach(e -> {
                    e.setRelationType(CharSequenceUtil.emptyToDefault(e.getRelationType(), relationType));
                    e.setRelationId(relationId);
                });

        // All entries are converted to table rows, including already bound ones, and handed to the
        // manager together with the current uid list.
        fileRelationManager.saveNewBindFileRelation(curBindFileRelation, FileRelationInfoConvert.INSTANCE.dto2table(fileInfos));
    }

    /**
     * <p>
     * builder filter Map
     *
     * @param id             id
     * @param bindUidList    bindUidList
     * @param relationType   relationType
     * @param applicableType applicableType
     * @return Map<String, Object>
     */
    private static Map<String, Object> buildFilterOption(String id, Set<String> bindUidList, String relationType, Collection<String> applicableType) {
        // Keys are the relation-table option names from Source; a null id or type is still put in
        // as an entry, and the uid and applicable-type values are collections.
        return MapBuilder.<String, Object>create()
                .put(Source.DB_OPTION_FILE_RELATION_UID, bindUidList)
                .put(Source.DB_OPTION_FILE_RELATION_RELATION_ID, id)
                .put(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE, relationType)
                .put(Source.DB_OPTION_FILE_RELATION_APPLICABLE_TYPE, applicableType)
                .map();
    }


    /**
     * Returns files grouped by relation type for one relation id, or empty when no relation or
     * file rows are found.
     */
    @Override
    public Optional<Map<String, List<FileDomain>>> findFileInfos(String id, Collection<String> fileType) {

        // query file relation info
        List<FileRelationDTO> curBindFileRelation = Result
                .<FileRelationTable, FileRelationDTO>optional2Result(fileRelationManager.queryOptions(ImmutableMap.of(
                                Source.DB_OPTION_FILE_RELATION_RELATION_ID, id,
                                Source.DB_OPTION_FILE_RELATION_RELATION_TYPE, fileType)
                        ),
                        FileRelationInfoConvert.INSTANCE::table2dto)
                .convertList(FileRelationDTO.class);

        // No relation rows means no file query is made.
        if (CollUtil.isEmpty(curBindFileRelation)) {
            return Optional.empty();
        }

        // group type,uuids info
        Map<String, List<FileRelationDTO>> fileRelationMapping = curBindFileRelation.stream().collect(Collectors.groupingBy(FileRelationDTO::getRelationType));

        // All uids across the groups are collected into one set, so the file table is queried
        // once.
        Set<String> uuids = fileRelationMapping.values().stream().flatMap(Collection::stream).map(FileRelationDTO::getUid).collect(Collectors.toSet());


        Result fileTables = Result
                .optional2Result(fileManager.queryOfOptions(ImmutableMap.of(
                                Source.DB_OPTION_FILE_UID, uuids)),
                        FileDomainConvert.INSTANCE::table2dto);
        if (ObjUtil.isEmpty(fileTables)) {
            return Optional.empty();
        }
        // Files are indexed by uid; when several rows share a uid, only the first in query order
        // is kept.
        Map<String, FileDomain> uuidsAndFileMapping = Optional.ofNullable(
                fileTables.convertList(FileDomain.class)
                        .stream()
                        .collect(Collectors.groupingBy(FileDomain::getUid))
        )
                .orElse(new HashMap<>()).entrySet()
                .stream().filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get(0)));

        Map<String, List<FileDomain>> result = new HashMap<>();

        // Each type keeps its relations' order and skips relations whose uid has no file row, so a
        // type can map to an empty list.
        fileRelationMapping.forEach((k, v) -> {
            List<FileDomain> fileTableList = new ArrayList<>();
            for (FileRelationDTO fileRelationTable : v) {
                if (uuidsAndFileMapping.containsKey(fileRelationTable.getUid())){
                    fileTableList.add(uuidsAndFileMapping.get(fileRelationTable.getUid()));
                }
            }
            result.put(k, fileTableList);
        });
        return Optional.of(result);
    }

    @Override
    public Optional<Map<String, List<FileDomain>>> findFileInfosByTypes(Collection<String> fileType) {

        // Passes an empty string rather than null because ImmutableMap.of would reject null; how
        // the manager treats an empty id decides which relations match.
        return findFileInfos("",fileType);
    }

    /**
     * Builds one map of relation type to a map keyed by relation id as a string, with the file as
     * the value, and hands that whole map to the callback once for each data element.
     */
    @Override
    public <T> void refreshAnnex(Collection<Integer> relationIds, Collection<String> relationType, Collection<T> data, BiConsumer<T, Map<String, Map<String, FileDomain>>> c) {

        // Empty data ends the call before any query, since there would be no one to receive the
        // result.
        if (CollUtil.isEmpty(data)){
            return;
        }
        // query file relation info
        List<FileRelationDTO> fileRelation = Result.<FileRelationTable, FileRelationDTO>optional2Result(
                        fileRelationManager.queryOptions(QueryConditionOptions.builder()
                                .append(Source.DB_OPTION_FILE_RELATION_RELATION_ID, relationIds)
                                .append(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE, relationType)
                                .build()),
                        FileRelationInfoConvert.INSTANCE::table2dto)
                .convertList();

        // No relation rows means the callback is never invoked.
        if (fileRelation.isEmpty()){
            return;
        }
        Map<String,Map<String, FileDomain>> result = new HashMap<>();
        // group relationType
        Map<String, List<FileRelationDTO>> fileRelationMapping = fileRelation.stream().collect(Collectors.groupingBy(FileRelationDTO::getRelationType));

        // relationUID
        Set<String> relationUID = fileRelationMapping.values().stream().flatMap(Collection::stream).map(FileRelationDTO::getUid).collect(Collectors.toSet());

        // query file
        List<FileDomain> fileTables = Result.optional2Result(
                        fileManager.queryOfOptions(
                                ImmutableMap.of(Source.DB_OPTION_FILE_UID, relationUID)),
                        FileDomainConvert.INSTANCE::table2dto)
                .convertList(FileDomain.class);
        // No file rows also leaves the callback uninvoked.
        if (fileTables.isEmpty()){
            return;
        }
        // fileUid relation fileInfo
        Map<String, FileDomain> uuidsAndFileMapping = fileTables.stream().collect(Collectors.groupingBy(FileDomain::getUid))
                .entrySet().stream().filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get(0)));


        // The outer key here is the relation type. Within one type, each relation id holds a
        // single file, so a later relation with the same id replaces an earlier one. For example,
        // id 7 with uids a then b under "A1" ends as {"A1": {"7": file b}}.
        fileRelationMapping.forEach((uid,fileDataTables)-> {
            Map<String, FileDomain> fileResult = new HashMap<>();
            for (FileRelationDTO fileRelationTable: fileDataTables) {
                if (uuidsAndFileMapping.containsKey(fileRelationTable.getUid())){
                    fileResult.put(String.valueOf(fileRelationTable.getRelationId()),uuidsAndFileMapping.get(fileRelationTable.getUid()));
                }
            }
            result.put(uid,fileResult);
        });


        // Every element receives the same shared map; the non-empty filter always passes here,
        // since at least one relation type was grouped.
        Optional.of(result)
                .filter(ObjectUtil::isNotEmpty)
                .ifPresent(r -> data.forEach(resource->c.accept(resource, r)));

    }

    /**
     * Same lookup and map shape as the other refreshAnnex, but the callback also receives the
     * caller's key function, so it can pick entries by relation id.
     */
    @Override
    public <T> void refreshAnnex(Collection<Integer> relationIds, Collection<String> relationType, Collection<T> data,Function<T,String> key, BiProConsumer<T,Function<T,String>, Map<String, Map<String, FileDomain>>> c) {
        if (CollUtil.isEmpty(data)) {
            return;
        }

        // 查询文件关系信息
        List<FileRelationDTO> fileRelation = Result.<FileRelationTable, FileRelationDTO>optional2Result(
                        fileRelationManager.queryOptions(QueryConditionOptions.builder()
                                .append(Source.DB_OPTION_FILE_RELATION_RELATION_ID, relationIds)
                                .append(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE, relationType)
                                .build()),
                        FileRelationInfoConvert.INSTANCE::table2dto)
                .convertList();

        // Stops without calling back when the relation query finds nothing.
        if (fileRelation.isEmpty()) {
            return;
        }
        Map<String, Map<String, FileDomain>> result = new HashMap<>();
        // 根据关系类型分组
        Map<String, List<FileRelationDTO>> fileRelationMapping = fileRelation.stream().collect(Collectors.groupingBy(FileRelationDTO::getRelationType));

        // 获取关联的UUID集合
        Set<String> relationUID = fileRelationMapping.values().stream().flatMap(Collection::stream).map(FileRelationDTO::getUid).collect(Collectors.toSet());

        // 查询文件信息
        List<FileDomain> fileTables = Result.optional2Result(
                        fileManager.queryOfOptions(
                                ImmutableMap.of(Source.DB_OPTION_FILE_UID, relationUID)),
                        FileDomainConvert.INSTANCE::table2dto)
                .convertList(FileDomain.class);
        // Stops without calling back when none of the related uids has a file row.
        if (fileTables.isEmpty()) {
            return;
        }
        // UUID和文件信息的映射关系
        Map<String, FileDomain> uuidsAndFileMapping = fileTables.stream().collect(Collectors.groupingBy(FileDomain::getUid))
                .entrySet().stream()
                .filter(ObjectUtil::isNotEmpty)
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().get(0)));


        // Keyed by relation type, then by relation id as a string; a repeated relation id within a
        // type keeps the last file seen.
        fileRelationMapping.forEach((uid, fileDataTables) -> {
            Map<String, FileDomain> fileResult = new HashMap<>();
            for (FileRelationDTO fileRelationTable : fileDataTables) {
                if (uuidsAndFileMapping.containsKey(fileRelationTable.getUid())) {
                    fileResult.put(String.valueOf(fileRelationTable.getRelationId()), uuidsAndFileMapping.get(fileRelationTable.getUid()));
                }
            }
            result.put(uid, fileResult);
        });


        // Each data element is passed with the key function and the same result map.
        Optional.of(result)
                .filter(ObjectUtil::isNotEmpty)
                .ifPresent(r -> data.forEach(resource -> c.accept(resource, key, r)));

    }

    /**
     * Replaces each relation's data with the file record found for its uid, trying the remote
     * service first and the file table second. It changes the list's elements in place.
     */
    public void mapperFileInfo(List<FileRelationDTO> relationInfos){

        if (CollUtil.isEmpty(relationInfos)) {
            return;
        }

        // group
        Map<String,List<FileRelationDTO>> relationsByUid = relationInfos
                .stream()
                .collect(Collectors.groupingBy(e -> {
                    // The relation's own uid is preferred; otherwise the uid inside its data
                    // object is used as the lookup key.
                    if (CharSequenceUtil.isNotEmpty(e.getUid())) {
                        return e.getUid();
                    } else {
                        return e.getData().getUid();
                    }
                }));

        // orElse evaluates its argument first, so the file-table query runs even when the remote
        // lookup returns files; it is used only when the remote result is null or empty.
        Map<String, List<FileDomain>> filesByUid = Optional
                .ofNullable(getFileDataInfoOfRemote(relationsByUid))
                .filter(CollUtil::isNotEmpty)
                .orElse(getFileDataInfoOfRds(relationsByUid));

        if (CollUtil.isEmpty(filesByUid)) {
            return;
        }
        relationInfos.forEach(relationInfo -> {

            // The same uid choice as in the grouping picks the lookup key, so each relation finds
            // the group it was put in.
            List<FileDomain> fileDTOS = filesByUid.get(CharSequenceUtil.isNotEmpty(relationInfo.getUid()) ? relationInfo.getUid() : relationInfo.getData().getUid());
            if (CollUtil.isNotEmpty(fileDTOS)) {
                // Only the first file for a uid is used; a relation with no match keeps its
                // existing data.
                relationInfo.setData(fileDTOS.get(0));
            }
        });
    }

    private Map<String, List<FileDomain>> getFileDataInfoOfRds(Map<String, List<FileRelationDTO>> relationsByUid) {
        // Queries the file table with all grouped uids and groups the converted rows by uid.
        return Result.optional2Result(fileManager.queryOfOptions(ImmutableMap.of(Source.DB_OPTION_FILE_UID, relationsByUid.keySet())), FileDomainConvert.INSTANCE::table2dto)
                .convertList(FileDomain.class)
                .stream()
                .collect(Collectors.groupingBy(FileDomain::getUid));
    }

    private Map<String, List<FileDomain>> getFileDataInfoOfRemote(Map<String, List<FileRelationDTO>> relationsByUid) {
        try {

            // Sends all grouped uids to the remote service in one call and reads the data back as
            // a list.
            List<FileDomain> fileInfos = remoteFunction.queryOfUID(new ArrayList<>(relationsByUid.keySet())).convertData(List.class);
            // Null signals "no remote data", which makes mapperFileInfo fall back to the file
            // table.
            if (CollUtil.isEmpty(fileInfos)) {
                return null;
            }
            return fileInfos.stream().collect(Collectors.groupingBy(FileDomain::getUid));

        } catch (Exception e) {
            // Any failure of the remote lookup is logged with the requested uids and turned into
            // null, so the file-table result is used instead.
            log.error("[FileRelationHelper] error : {},{}", JSONUtil.toJsonStr(relationsByUid.keySet()), e.getMessage());
            return null;
        }
    }
}
