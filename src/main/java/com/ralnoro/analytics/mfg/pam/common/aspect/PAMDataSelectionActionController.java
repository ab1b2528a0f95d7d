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
@Target(value = { ElementType.METHOD })
public @interface PAMDataSelectionActionController {

	PAMRestrictiveAction actionName();

	// This is one-based, since the aspect reads args[position - 1]. It must be at least 1 for
	// FilterSetCreateUpdateDeleteAction, because the default 0 would index -1.
	int dataSelectionIdParameterPosition() default 0;

}
