package com.ralnoro.iquery.metadata.business.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform query engine's attribute reader (outside code): it hands out the attributes of
 * an element being read, each one once.
 */
public class AttributesProvider {

    private final Map<String, String> _attrs = new HashMap<String, String>();

    public AttributesProvider(Map<String, String> attrs) {
        if (attrs != null) _attrs.putAll(attrs);
    }

    /** Returns the attribute's value and takes it out, or null where the element has none. */
    public String consumeAttr(String name) {
        return _attrs.remove(name);
    }

    // ---- members used by the query engine's model objects: typed attributes, each with the value given
    // where the element has none

    /** The attribute's value, or "" where the element has none. */
    public String consumeAttrEmptyDefault(String name) {
        String value = consumeAttr(name);
        return value == null ? "" : value;
    }

    /** The attribute's value as the one interned copy of that string (null where the element has none). */
    public String consumeAttrAndInternResult(String name) {
        String value = consumeAttr(name);
        return value == null ? null : value.intern();
    }

    public boolean consumeBooleanAttr(String name, boolean defaultValue) {
        String value = consumeAttr(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int consumeIntAttr(String name, int defaultValue) {
        String value = consumeAttr(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public Double consumeDoubleAttr(String name, Double defaultValue) {
        String value = consumeAttr(name);
        return value == null ? defaultValue : Double.valueOf(value.trim());
    }

    /** The attribute's one character (the first of its value). */
    public Character consumeCharAttr(String name, Character defaultValue) {
        String value = consumeAttr(name);
        return value == null || value.length() == 0 ? defaultValue : Character.valueOf(value.charAt(0));
    }

    /** The engine's expression type number (0 where the element has none). */
    public int consumeExpressionTypeAttr(String name) {
        return consumeIntAttr(name, 0);
    }

    /** The comma-separated values of the attribute, each trimmed (null where the element has none). */
    public String[] consumeCommaSeparatedString(String name) {
        String value = consumeAttr(name);
        if (value == null) return null;
        if (value.trim().length() == 0) return new String[0];
        String[] parts = value.split(",");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    // ---- members used by the cycle's callers
    /**
     * The attribute's time, written in the XML form to the millisecond (as the writing context writes it), or the
     * default value where the element has none.
     */
    public java.util.Date consumeTimestampAttr(String name, java.util.Date defaultValue) {
        String value = consumeAttr(name);
        if (value == null) return defaultValue;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value.trim());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not a timestamp: " + value, e);
        }
    }

    /** The integer of the attribute's persisted string, or the default value where the element has none. */
    public int consumeIntWrittenAsString(String name, MonotonicIntegerToStringMapping mapping, int defaultValue) {
        return mapping.intValue(consumeAttr(name), defaultValue);
    }
}
