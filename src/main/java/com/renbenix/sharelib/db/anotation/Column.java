/*
 * Field annotation kept at runtime; its required columnName supplies a column name that
 * reflection-based code can read.
 */
package com.renbenix.sharelib.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段名注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
    String columnName();

}
