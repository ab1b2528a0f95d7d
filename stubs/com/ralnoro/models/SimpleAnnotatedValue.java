/*
 * Stand-in for the platform's com.ralnoro.models.SimpleAnnotatedValue (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.models;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SimpleAnnotatedValue implements AnnotatedValueInterface, java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private Object value;
    private final Map<String, Object> annotations = new LinkedHashMap<String, Object>();

    public SimpleAnnotatedValue() { }
    public SimpleAnnotatedValue(Object value) { this.value = value; }
    public Object getValue() { return value; }
    public void setValue(Object value, Locale locale) { this.value = value; }
    public void setAnnotationValue(String key, Object value, Locale locale) { annotations.put(key, value); }
    public boolean isAnnotationValueAvailable(String key) { return annotations.containsKey(key); }
    public Object getAnnotationValue(String key) { return annotations.get(key); }
    public Collection<String> getAnnotationKeys() { return annotations.keySet(); }
}
