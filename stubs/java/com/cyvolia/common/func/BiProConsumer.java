package com.cyvolia.common.func;

/**
 * Stand-in for the maker's common library (not the real one): a consumer of three values.
 */
@FunctionalInterface
public interface BiProConsumer<T, U, V> {

    void accept(T t, U u, V v);
}
