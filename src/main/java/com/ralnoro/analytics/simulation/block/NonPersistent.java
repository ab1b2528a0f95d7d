/*
 * Runtime-visible marker annotation, inherited by subclasses when placed on a class.
 */
package com.ralnoro.analytics.simulation.block;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface NonPersistent
{
}
