/*
 * Maintains rows that bind files, by uid, to a relation id, relation type and applicable type. For
 * a rebinding, findCurBindFileRelation reads the uids already bound to a relation,
 * saveNewBindFileRelation inserts rows only for uids not in a given bound list, and
 * removeOldBindFileRelation deletes rows for a relation whose uid is not in the new list. Single
 * rows are saved through storeFileInfo and looked up by options through AbundantQueryDomainHelper.
 */
package com.cyvolia.file.infra.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.cyvolia.domain.manager.query.helper.AbundantQueryDomainHelper;
import com.cyvolia.file.entity.FileRelationTable;
import com.cyvolia.file.entity.FileRelationTableRepository;
import com.cyvolia.file.infra.options.Source;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@RequiredArgsConstructor
public class IRdsFileRelationManagerImpl implements IRdsFileRelationManager<FileRelationTable> {

    private final FileRelationTableRepository repository;

    @Override
    @Transactional
    public void removeOldBindFileRelation(Map<String, Object> options) {

        Object relationId = options.get(Source.DB_OPTION_FILE_RELATION_RELATION_ID);
        Object relationType = options.get(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE);

        // Unchecked casts: the uid and applicable-type values must be collections or absent,
        // otherwise a ClassCastException is thrown.
        Collection<String> bindList = (Collection<String>) options.get(Source.DB_OPTION_FILE_RELATION_UID);
        Collection<String> applicableType = (Collection<String>) options.get(Source.DB_OPTION_FILE_RELATION_APPLICABLE_TYPE);

        // Each condition is added only when its value is non-empty; if all four values are empty,
        // the wrapper carries no condition.
        LambdaUpdateWrapper<FileRelationTable> queryWrapper = new LambdaUpdateWrapper<FileRelationTable>()
                // 适用类型
                .in(ObjectUtil.isNotEmpty(applicableType), FileRelationTable::getApplicableType, applicableType)
                // 不删除本次绑定的文件列表
                .notIn(CollUtil.isNotEmpty(bindList), FileRelationTable::getUid, bindList);

        // Relation id and relation type may each be a single value or a collection, which picks eq
        // or in. Example: relationId R1, relationType order, applicable types {img} and uids [u1,
        // u2] remove rows of R1 and order with applicable type img whose uid is neither u1 nor u2.
        if (relationId instanceof Collection) {
            queryWrapper.in(ObjectUtil.isNotEmpty(relationId), FileRelationTable::getRelationId, (Collection<?>) relationId);
        } else {
            queryWrapper.eq(ObjectUtil.isNotEmpty(relationId), FileRelationTable::getRelationId, relationId);
        }

        if (relationType instanceof Collection) {
            queryWrapper.in(ObjectUtil.isNotEmpty(relationType), FileRelationTable::getRelationType, (Collection<?>) relationType);
        } else {
            queryWrapper.eq(ObjectUtil.isNotEmpty(relationType), FileRelationTable::getRelationType, relationType);
        }

        // 移除
        repository.remove(queryWrapper);
    }

    @Override
    public Optional<FileRelationTable> storeFileInfo(FileRelationTable upload) {
        boolean save = repository.save(upload);
        // Returns the passed row itself on success and empty when save reports false.
        if (!save) {
            return Optional.empty();
        }
        return Optional.of(upload);
    }

    @Override
    public Optional<List<FileRelationTable>> queryOptions(Map<String, Object> options) {
        // Filters on the relation uid, relation id, relation type and applicable-type keys through
        // the helper's contains condition.
        return new AbundantQueryDomainHelper<>(options, repository)
                .autoFill()
                .contains(Source.DB_OPTION_FILE_RELATION_UID)
                .contains(Source.DB_OPTION_FILE_RELATION_RELATION_ID)
                .contains(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE)
                .contains(Source.DB_OPTION_FILE_RELATION_APPLICABLE_TYPE)
                .listOptional();
    }

    @Override
    public List<String> findCurBindFileRelation(Map<String, Object> options) {

        // Relation id and type must be strings and applicable type a Set here, otherwise a
        // ClassCastException is thrown. The id and type filters are always added; the
        // applicable-type filter is added only when non-empty.
        String relationId = (String) options.get(Source.DB_OPTION_FILE_RELATION_RELATION_ID);
        String relationType = (String) options.get(Source.DB_OPTION_FILE_RELATION_RELATION_TYPE);
        Set<String> applicableType = (Set<String>) options.get(Source.DB_OPTION_FILE_RELATION_APPLICABLE_TYPE);

        return repository.lambdaQuery()

                .eq(FileRelationTable::getRelationId, relationId)
                .eq(FileRelationTable::getRelationType, relationType)
                .in(ObjUtil.isNotEmpty(applicableType), FileRelationTable::getApplicableType, applicableType)
                .list()
                .stream().map(FileRelationTable::getUid)
                .filter(ObjectUtil::isNotEmpty).collect(Collectors.toList());
    }


    @Override
    public void saveNewBindFileRelation(List<String> bindUidList, List<FileRelationTable> fileRelationTables) {

        // Keeps only rows whose uid is not already bound. Example: bound [u1] with rows for u1 and
        // u2 saves only u2; bindUidList must not be null.
        List<FileRelationTable> uploadRelation = fileRelationTables.stream().filter(e -> !bindUidList.contains(e.getUid())).collect(Collectors.toList());

        // An empty batch skips the save call.
        if (CollUtil.isNotEmpty(uploadRelation)) {
            repository.saveBatch(uploadRelation);
        }
    }
}
