/*
 * Storage contract for file relation rows: read bound uids, query by options, batch-save new
 * bindings, remove stale ones, save one row.
 */
package com.cyvolia.file.infra.manager;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface IRdsFileRelationManager<Table> {

    List<String> findCurBindFileRelation(Map<String, Object> options);

    Optional<List<Table>> queryOptions(Map<String, Object> options);

    void saveNewBindFileRelation(List<String> bindUidList, List<Table> fileRelationTables);

    void removeOldBindFileRelation(Map<String, Object> newBindFileRelationRequest);

    Optional<Table> storeFileInfo(Table upload);
}
