/*
 * Marks a parameter whose argument Router stores as an intent extra under value instead of in the
 * uri.
 */
package com.valriro.business.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Map param path
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface MapParam {
    String value();
}
