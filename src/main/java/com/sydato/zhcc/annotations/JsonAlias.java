/*
 * Marks a field with one alias string; CLASS retention keeps it in class files but makes it
 * unreadable by reflection at runtime.
 */
package com.sydato.zhcc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface JsonAlias {

    /**
     * 别名
     */
    String value();
}
