package com.ralnoro.analytics.crm.custdata.datapattern;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements a map of DataPattern references that appears to work in the same
 * manner as a regular <code>Map</code>, in addition we maintain a backing
 * <code>List</code> which by getters can return the values.
 */
class DataPatternMap extends HashMap
{
    private static final long serialVersionUID = 1L;

    public DataPatternMap()
    {
    }

    /**
     * @see java.util.HashMap#put(java.lang.Object, java.lang.Object)
     */
    @Override
    public Object put(Object name, Object obj)
    {
        // The value goes into the list before the map. The list throws on a non-DataPattern,
        // leaving the map unchanged. Putting an existing key again adds a second list entry while
        // the old value stays in the list.
        _dpList.add(obj);
        return super.put(name, obj);
    }


    /**
     * @see java.util.AbstractMap#putAll(java.util.Map)
     */
    @Override
    public void putAll(Map map)
    {
        // Each entry is checked and listed before anything enters the map. A bad entry partway
        // through leaves the earlier ones in the list but not in the map.
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext())
        {
            Object name = keys.next();
            Object obj = map.get(name);
            if (name instanceof String && obj instanceof DataPattern)
            {
                _dpList.add(obj);
            } else
            {
                throw new IllegalArgumentException();
            }
        }
        super.putAll(map);
    }


    /**
     * Releases all data patterns and clears the map and the backing list.
     */
    public void releaseAll()
    {
        // A bad entry throws after earlier patterns were already released, leaving both the list
        // and the map uncleared.
        Iterator keys = keySet().iterator();
        while (keys.hasNext())
        {
            Object name = keys.next();
            Object obj = get(name);
            if (name instanceof String && obj instanceof DataPattern)
            {
                ((DataPattern) obj).release();
            } else 
            {
                throw new IllegalArgumentException();
            }
        }
        _dpList.clear();
        super.clear();
    }

    /**
     * @return the backing list
     */
    public List getList()
    {
        // Returns the live backing list, not a copy.
        return _dpList;
    }
    /**
     * Backing list
     */
    private DataPatternList _dpList = new DataPatternList();


}
