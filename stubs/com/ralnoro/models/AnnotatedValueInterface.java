/*
 * Stand-in for the platform's com.ralnoro.models.AnnotatedValueInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.models;

/** A value with named annotations (such as its formatted text). */
public interface AnnotatedValueInterface
{
    Object getValue();
    boolean isAnnotationValueAvailable(String key);
    Object getAnnotationValue(String key);
    java.util.Collection<String> getAnnotationKeys();
}
