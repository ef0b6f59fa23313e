/*
 * Runtime-retained annotation for methods and types that carries one string value, which
 * reflection can read while the app runs.
 */
package com.sydato.zhcc.h5.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路径
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Address {
    String value();
}
