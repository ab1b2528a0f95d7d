/*
 * Keeps a static registry that maps each registered key to its own insertion-ordered map;
 * getFactorMap returns that live map, or null for an unknown key.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a separate, insertion-ordered map for each registered key.
 */
public class EntityTypeManager {
    private static HashMap<Object, HashMap<String, Object>> _entityTypeMaps = new HashMap<Object, HashMap<String, Object>>();

    public static void register(Object key) {
        // Registering a key again keeps its existing map and entries.
        if (!_entityTypeMaps.containsKey(key)) {
            _entityTypeMaps.put(key, new LinkedHashMap<String, Object>());
        }
    }

    public static void unregister(Object key) {
        _entityTypeMaps.remove(key);
    }

    public static Map<String, Object> getFactorMap(Object key) {
        return _entityTypeMaps.get(key);
    }
}
