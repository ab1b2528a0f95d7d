package com.ralnoro.analytics.mfg.pam.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is mainly used for identifying points for executing
 * aspect. So the purpose of the annotation is to mark the join points in code
 * that needs to invoke the respective advices.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface MonitorMethod {
	// When true on a method, the DAO aspect runs it untimed. Only the method-level annotation's
	// value is read for this.
	boolean exclude() default false;
}
