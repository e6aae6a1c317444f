package com.cyvolia.common.tool;

import cn.hutool.core.util.StrUtil;

import com.cyvolia.common.exception.ServiceException;

/**
 * Stand-in for the maker's common library (not the real one): each failed check throws a
 * ServiceException.
 */
public final class Assert {

    private Assert() {
    }

    public static void notNull(Object obj, String message) {
        state(obj != null, message);
    }

    /**
     * The message is a template with {} placeholders, filled by args in order.
     */
    public static void state(boolean condition, String template, Object... args) {
        if (!condition) {
            error(StrUtil.format(template, args));
        }
    }

    public static void error(String message) {
        throw new ServiceException(null, "500", message);
    }
}
