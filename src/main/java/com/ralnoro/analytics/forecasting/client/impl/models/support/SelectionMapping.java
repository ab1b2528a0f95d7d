/*
 * Base for InputMap and EventMap, wrapping a single map created through newMap at construction;
 * subclasses add typed accessors over the protected add and get methods.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.support;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectionMapping implements Serializable {

    private Map _backingMap;

    public SelectionMapping() {
        _backingMap = newMap();
    }

    protected void addMapping(Object key, Object value) {
        _backingMap.put(key, value);
    }

    public void removeMapping(Object key) {
        _backingMap.remove(key);
    }

    protected Object getMapping(Object key) {
        return _backingMap.get(key);
    }

    /**
     * The keys are copied into a fixed-size list, so later map changes don't alter it and callers
     * may remove mappings while iterating.
     */
    public List getKeys() {
        return Arrays.asList(_backingMap.keySet().toArray());
    }

    protected Collection getValues() {
        return _backingMap.values();
    }

    /**
     * Called from the constructor, before subclass fields are set; a HashMap gives no key order.
     */
    protected Map newMap() {
        return new HashMap();
    }

    public void clear() {
        _backingMap.clear();
    }

}
