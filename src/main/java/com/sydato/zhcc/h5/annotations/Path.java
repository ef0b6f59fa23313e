/*
 * Marks a method or type with a link path. RUNTIME retention keeps it readable through reflection
 * while the app runs.
 */
package com.sydato.zhcc.h5.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 链接路径：H5 接口方法的页面路径，或拦截器匹配的链接路径结尾
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Path {
    String value();
}
