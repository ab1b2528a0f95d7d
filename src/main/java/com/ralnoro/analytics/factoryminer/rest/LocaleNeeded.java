package com.ralnoro.analytics.factoryminer.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation in REST controllers to indicate that a controller method accesses locale specific
 * resources like resource bundles.  An example is the RB.getString() method that looks up
 * language specific messages.<p>
 * 
 * Annotation use is done by placing the '@LocaleNeeded' annotation before a controller REST method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocaleNeeded
{
    
}
