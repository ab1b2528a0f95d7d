package com.ralnoro.analytics.crm.util.client;

import java.util.Map;
import java.util.TreeMap;

/**
 * A sorted map whose String keys are kept in upper case, so that table names that differ only in
 * case are one key.
 */
public class UppercaseTreeMap extends TreeMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    private static Object upper(Object key) {
        return key instanceof String ? ((String) key).toUpperCase() : key;
    }

    public Object put(Object key, Object value) { return super.put(upper(key), value); }
    public Object get(Object key) { return super.get(upper(key)); }
    public boolean containsKey(Object key) { return super.containsKey(upper(key)); }
    public Object remove(Object key) { return super.remove(upper(key)); }
    public void putAll(Map<?, ?> map) { for (Map.Entry<?, ?> e : map.entrySet()) put(e.getKey(), e.getValue()); }
}
