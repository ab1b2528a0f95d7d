/*
 * Method annotation kept at runtime, holding an array of port names that is empty unless set.
 */
package com.ralnoro.analytics.simulation.block;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface PortMessageHandler
{
	String[] portNames() default {};
}
