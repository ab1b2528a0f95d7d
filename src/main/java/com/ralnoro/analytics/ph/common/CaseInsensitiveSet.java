/*
 * Keeps the strings as keys of a case-insensitive map, each mapped to TRUE, so membership, removal
 * and size come straight from the map.
 */
package com.ralnoro.analytics.ph.common;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A set of Strings that match without regard to case.
 */
public class CaseInsensitiveSet extends AbstractSet<String>
{
    private final CaseInsensitiveMap<Boolean> _map = new CaseInsensitiveMap<Boolean>();

    @Override
    public boolean add(String value)
    {
        // put returns null only for a new key, so adding "ABC" after "abc" returns false.
        return _map.put(value, Boolean.TRUE) == null;
    }

    @Override
    public boolean contains(Object value)
    {
        return _map.containsKey(value);
    }

    @Override
    public boolean remove(Object value)
    {
        return _map.remove(value) != null;
    }

    @Override
    public Iterator<String> iterator()
    {
        return _map.keySet().iterator();
    }

    @Override
    public int size()
    {
        return _map.size();
    }
}
