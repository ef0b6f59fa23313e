/*
 * Runtime-retained annotation allowed only on methods, holding one required string value that
 * reflection can read while the program runs.
 */
package com.sydato.zhcc.network.apiv2.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  接口API的二级地址
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Method {
    String value();
}
