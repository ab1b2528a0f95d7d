/*
 * Runtime-visible method annotation naming a response and its goal type, both required. The label
 * and target values are optional, and the targets default to two NaNs.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
public @interface ResponseDescription
{
	public String name();

	public String goalType();

	public double[] targetValues() default { Double.NaN, Double.NaN };

	public String label() default "";
}
