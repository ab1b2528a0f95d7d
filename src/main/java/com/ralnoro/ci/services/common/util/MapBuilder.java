/*
 * Collects key-value pairs into one HashMap through chained put calls; getMap returns that same
 * map, cast unchecked to the caller's types.
 */
package com.ralnoro.ci.services.common.util;

import java.util.HashMap;
import java.util.Map;

/** 
 * Convenience class for building maps.
 * 
 *
 */
public class MapBuilder {
    private Map map = new HashMap();
    
    public MapBuilder() {}
    
    public MapBuilder put(Object key, Object val) {
        map.put(key,val);
        return this;
    }

    public <K,V> Map<K,V> getMap() {
        return map;
    }
}
