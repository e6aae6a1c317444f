package com.cyvolia.common.web;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import lombok.Data;

/**
 * Stand-in for the maker's common library (not the real one): a call's outcome, with status,
 * message and data.
 */
@Data
public class Result {

    private Boolean status;

    private String message;

    private Object data;

    public static Result success() {
        return success(null);
    }

    public static Result success(Object data) {
        Result result = new Result();
        result.setStatus(true);
        result.setMessage("success");
        result.setData(data);
        return result;
    }

    /**
     * The status tells whether the value is present; the data is the value.
     */
    public static Result optional2Result(Optional<?> optional) {
        Result result = success(optional.orElse(null));
        result.setStatus(optional.isPresent());
        return result;
    }

    public static <T, R> Result optional2Result(Optional<T> optional, Mapper<T, R> mapper) {
        return optional2Result(optional.map(mapper));
    }

    /**
     * The value is a collection of A: each element is mapped.
     */
    @SuppressWarnings("unchecked")
    public static <A, B> Result optional2Result(Optional<?> optional, Function<A, B> mapper) {
        return optional2Result(optional.map(e -> ((Collection<A>) e).stream().map(mapper).toList()));
    }

    /**
     * Maps the whole value; a Function of its own so that the collection form above stays apart.
     */
    @FunctionalInterface
    public interface Mapper<T, R> extends Function<T, R> {
    }

    public <T> List<T> convertList() {
        return convertList(null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> convertList(Class<T> clazz) {
        return data instanceof Collection ? new ArrayList<>((Collection<T>) data) : new ArrayList<>();
    }

    public <T> T convertData(Class<T> clazz) {
        return clazz.cast(data);
    }
}
