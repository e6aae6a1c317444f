package com.cyvolia.domain.manager.query.condition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's common library (not the real one): builds a query's options map.
 */
public final class QueryConditionOptions {

    private final Map<String, Object> options = new LinkedHashMap<>();

    private QueryConditionOptions() {
    }

    public static QueryConditionOptions builder() {
        return new QueryConditionOptions();
    }

    public QueryConditionOptions append(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return options;
    }
}
