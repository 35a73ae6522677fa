/*
 * Runtime annotation placed on a class; tableName must always be given, while persistence defaults
 * to false.
 */
package com.renbenix.sharelib.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
    String tableName();
    boolean persistence() default false;
}
