/*
 * Runtime-visible method annotation that names a factor and may give its role, value type, levels,
 * default and label. Levels and default are written as strings, and the attribute defaults match
 * FactorCandidate's starting CONTINUOUS, DOUBLE and -1, 1 values.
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
public @interface FactorDescription
{
	public String name();

	public FactorRoleType role() default FactorRoleType.CONTINUOUS;

	public FactorValueType type() default FactorValueType.DOUBLE;

	public String[] valueLevels() default { "-1", "1" };

	public String defaultValue() default "";

	public String label() default "";
}
