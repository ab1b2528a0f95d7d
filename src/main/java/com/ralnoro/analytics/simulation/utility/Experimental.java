package com.ralnoro.analytics.simulation.utility;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Experimental
{
   /** Version of the experimental class or package. */
   String version() default "";
}
