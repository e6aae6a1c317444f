package com.cyvolia.common.exception;

import lombok.Getter;

/**
 * Stand-in for the maker's common library (not the real one): a failed service call.
 */
@Getter
public class ServiceException extends RuntimeException {

    private final transient Object data;

    private final String code;

    public ServiceException(Object data, String code, String message) {
        super(message);
        this.data = data;
        this.code = code;
    }
}
