/*
 * Runtime-retained annotation for methods and types that carries one required string value, so
 * code can read it through reflection while the program runs.
 */
package com.sydato.zhcc.network.apiv2.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  接口API的host域名地址
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Host {
    String value();
}
