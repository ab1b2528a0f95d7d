/*
 * Runtime-retained field annotation describing one configurable stream parameter: display name,
 * value type, default and constraint strings, and setter and getter method names such as
 * "setAlpha" on Beta.
 */
package com.ralnoro.analytics.simulation.datastream;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention (RetentionPolicy.RUNTIME)
@Target ({ ElementType.FIELD})
@Inherited
public @interface StreamParameter {
    
    static enum UsageHint { NONE, BOOLEAN_VALUE, NUMERIC_VALUE, STRING_VALUE, FILE_LOCATION };

    String  name ();
    
    Class  valueType () default Object.class;
    
    String  defaultValue () default "";
    
    String[]  constraints () default {};

    String label () default "";

    String  setter () default "";
	
	String  getter () default "";
	
	UsageHint   usageHint() default UsageHint.NONE;
}
