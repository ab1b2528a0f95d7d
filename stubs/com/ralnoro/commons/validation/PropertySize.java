/* Stand-in for the platform's com.ralnoro.commons.validation (outside code, not available): called members only. */
package com.ralnoro.commons.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A size limit checked by the platform's validation. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface PropertySize {
    int keyMax() default Integer.MAX_VALUE;

    int valueMax() default Integer.MAX_VALUE;
}
