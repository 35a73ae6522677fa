/*
 * Field annotation kept at runtime; its value defaults to true, so a bare @MergeTable reads as
 * true through reflection.
 */
package com.renbenix.sharelib.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 合并查询的表时忽略字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface MergeTable {
    boolean value() default true;
}
