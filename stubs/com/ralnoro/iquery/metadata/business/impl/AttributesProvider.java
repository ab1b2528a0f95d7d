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
}
