/*
 * Runtime field annotation with three settings: value defaults to true, autoincrement defaults to
 * false, and sort defaults to the string DESC.
 */
package com.renbenix.sharelib.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PrimaryKey {
    boolean value() default true;
    boolean autoincrement() default false;
    String sort() default "DESC";
}
