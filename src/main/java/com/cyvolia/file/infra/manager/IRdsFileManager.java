/*
 * Generic storage contract for file rows: save one row, and look rows up by options, sample row or
 * uid lists, wrapped in Optional.
 */
package com.cyvolia.file.infra.manager;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface IRdsFileManager<Table> {

    Optional<List<Table>> queryOfOptions(Map<String, Object> options);

    Optional<Table> upload(Table store);

    Optional<Table> query(Table param);

    Optional<List<Table>> query(List<String> uids);

    Optional<List<Table>> queryOfUID(List<String> uids);
}
