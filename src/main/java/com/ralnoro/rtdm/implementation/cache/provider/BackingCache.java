/*
 * Keeps named regions of named objects in memory, each region a concurrent map. Every public
 * method goes through region, which creates an empty region on first use, so a get or remove on an
 * unknown region gives nothing rather than failing.
 */
package com.ralnoro.rtdm.implementation.cache.provider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The store under the engine's cache: named regions of named objects. This one keeps the regions
 * in this process.
 */
public class BackingCache
{
    private final Map<String, Map<String, Object>> _regions = new ConcurrentHashMap<String, Map<String, Object>>();

    private Map<String, Object> region(String region)
    {
        Map<String, Object> map = _regions.get(region);
        // Only a missing region takes the lock; the second get inside it stops two threads from
        // each adding a map and one losing its entries.
        if (map == null)
        {
            synchronized (_regions)
            {
                map = _regions.get(region);
                if (map == null)
                {
                    map = new ConcurrentHashMap<String, Object>();
                    _regions.put(region, map);
                }
            }
        }
        return map;
    }

    public void put(String region, String key, Object value)
    {
        region(region).put(key, value);
    }

    public <T> T get(Class<T> type, String region, String key)
    {
        // A missing key gives null; a value of another type makes cast throw ClassCastException.
        return type.cast(region(region).get(key));
    }

    /** A copy of the region's entries, by key. */
    public <T> Map<String, T> get(Class<T> type, String region)
    {
        Map<String, T> result = new HashMap<String, T>();
        for (Map.Entry<String, Object> entry : region(region).entrySet())
        {
            result.put(entry.getKey(), type.cast(entry.getValue()));
        }
        return result;
    }

    public void remove(String region, String key)
    {
        region(region).remove(key);
    }
}
