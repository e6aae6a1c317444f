package com.cyvolia.domain.manager.query.helper;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for the maker's common library (not the real one): a query on the repository's table,
 * built from an options map whose keys are column names.
 */
public class AbundantQueryDomainHelper<T> {

    private final Map<String, Object> options;

    private final IService<T> repository;

    private QueryWrapper<T> wrapper;

    public AbundantQueryDomainHelper(Map<String, Object> options, IService<T> repository) {
        this.options = options;
        this.repository = repository;
    }

    public AbundantQueryDomainHelper<T> autoFill() {
        this.wrapper = new QueryWrapper<>();
        return this;
    }

    /**
     * column IN (...) with the option's value; nothing when the option is missing or empty.
     */
    public AbundantQueryDomainHelper<T> in(String key) {
        Object value = options.get(key);
        wrapper.in(ObjectUtil.isNotEmpty(value), key, (Collection<?>) value);
        return this;
    }

    public AbundantQueryDomainHelper<T> eq(String key) {
        Object value = options.get(key);
        wrapper.eq(ObjectUtil.isNotEmpty(value), key, value);
        return this;
    }

    /**
     * IN for a collection, = for a single value.
     */
    public AbundantQueryDomainHelper<T> contains(String key) {
        return options.get(key) instanceof Collection ? in(key) : eq(key);
    }

    public Optional<List<T>> listOptional() {
        return Optional.ofNullable(repository.list(wrapper));
    }

    public Optional<T> once() {
        return Optional.ofNullable(repository.getOne(wrapper, false));
    }
}
