package com.cyvolia.domain.util;

import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import org.apache.ibatis.reflection.property.PropertyNamer;

/**
 * Stand-in for the maker's common library (not the real one): column names from getter
 * references.
 */
public final class RdsUtil {

    private RdsUtil() {
    }

    /**
     * The snake_case column of the getter's property: FileDomain::getContentType gives
     * content_type.
     */
    public static <T> String getColumnName(SFunction<T, ?> getter) {
        String property = PropertyNamer.methodToProperty(LambdaUtils.extract(getter).getImplMethodName());
        return StringUtils.camelToUnderline(property);
    }
}
