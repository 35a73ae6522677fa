/*
 * Marks a field for JsonUtil.toJson to skip. It is kept at runtime so reflection can read it;
 * value false keeps the field.
 */
package com.renbenix.toolslib.http.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：转换json过程中，忽略某些字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreValue {
	boolean value() default true;
}
