/*
 * Runtime type annotation listing query parameter names; WebInterceptor runs the annotated action
 * only when all of them are present.
 */
package com.sydato.zhcc.h5.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Arguments {
    String[] value();
}
