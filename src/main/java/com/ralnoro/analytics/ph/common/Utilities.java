package com.ralnoro.analytics.ph.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small helpers that the decision services code shares.
 */
public final class Utilities
{
    private Utilities()
    {
    }

    /** Adds the value to the collection held under the key, making the collection when needed. */
    public static <K, V> void multiValueMapAdd(Map<K, Collection<V>> map, K key, V value)
    {
        Collection<V> values = map.get(key);
        if (values == null)
        {
            values = new ArrayList<V>();
            map.put(key, values);
        }
        values.add(value);
    }

    /** Names of the metadata match without regard to case; two nulls match. */
    public static boolean nameEquals(String name1, String name2)
    {
        if (name1 == null || name2 == null)
        {
            return name1 == name2;
        }
        return name1.equalsIgnoreCase(name2);
    }

    /** The value of the named property (name matched as {@link #nameEquals} does), or null when no property has the name. */
    public static String findOptionalPropertyValue(String name, List<com.ralnoro.analytics.ph.common.jaxb.PropertyType> properties)
    {
        if (properties != null)
        {
            for (com.ralnoro.analytics.ph.common.jaxb.PropertyType property : properties)
            {
                if (nameEquals(name, property.getName()))
                {
                    return property.getValue();
                }
            }
        }
        return null;
    }
}
