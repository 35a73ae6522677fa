/*
 * Field annotation kept at runtime; its value flag defaults to true when the annotation is written
 * bare.
 */
package com.renbenix.sharelib.db.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 唯一约束
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Unique {
    boolean value() default true;
}
