/*
 * Presents two backing maps, either of which may be null, as one live map whose reads and writes
 * go straight to them. Lookups try _a first, so its entries shadow same-keyed entries in _b.
 * putAll does not copy; it chains the given map in through join(). The views from keySet(),
 * values() and entrySet() are fresh collections filled from the backing maps at call time.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JoinedMap implements Map
{
    private Map _a;
    private Map _b;

    public JoinedMap()
    {
        this(null, null);
    }

    public JoinedMap(Map a)
    {
        this(a, null);
    }

    public JoinedMap(Map a, Map b)
    {
        _a = a;
        _b = b;
    }
    public Map left()
    {
        return _a;
    }

    public Map right()
    {
        return _b;
    }
    /**
     * Fills the first empty slot, then nests. Starting empty, putAll(m1), putAll(m2) and
     * putAll(m3) give _a=m1 and _b=JoinedMap(m2, m3), so earlier maps take precedence.
     */
    protected Map join(Map c)
    {
        if (_a == null)
        {
            _a = c;
        }
        else
        if (_b == null)
        {
            _b = c;
        }
        else
        {
            _b = new JoinedMap(_b, c);
        }

        return this;
    }

    /**
     * A key held in both maps is counted twice here, though keySet() lists it once.
     */
    public int size()
    {
        int size = _a != null ? _a.size() : 0;
        size += _b!= null ? _b.size() : 0;
        return size;
    }

    public boolean isEmpty()
    {
        if (_a != null && !_a.isEmpty())
        {
            return false;
        }
        if (_b != null && !_b.isEmpty())
        {
            return false;
        }

        return true;
    }

    public boolean containsKey(Object key)
    {
        if (_a != null && _a.containsKey(key))
        {
            return true;
        }
        if (_b != null && _b.containsKey(key))
        {
            return true;
        }

        return false;
    }

    public boolean containsValue(Object value)
    {
        if (_a != null && _a.containsValue(value))
        {
            return true;
        }
        if (_b != null && _b.containsValue(value))
        {
            return true;
        }

        return false;
    }

    /**
     * The test uses containsKey rather than a non-null get, so a null value stored in _a still
     * shadows _b.
     */
    public Object get(Object key)
    {
        if (_a != null && _a.containsKey(key))
        {
            return _a.get(key);
        }
        else
        {
            return _b != null ? _b.get(key) : null;
        }
    }

    /**
     * A key already in _a is updated there; any other key is handed to _b.
     */
    public Object put(Object key, Object value)
    {
        if (_a != null && _a.containsKey(key))
        {
            return _a.put(key, value);
        }
        else
        {
            return _b != null ? _b.put(key, value) : null;
        }
    }

    /**
     * Only the first map holding the key loses it, so a shadowed entry in _b then becomes visible
     * to get().
     */
    public Object remove(Object key)
    {
        if (_a != null && _a.containsKey(key))
        {
            return _a.remove(key);
        }
        else
        {
            return _b != null ? _b.remove(key) : null;
        }
    }

    public void putAll(Map t)
    {
        join(t);
    }

    /**
     * Empties the caller's own backing maps, not copies.
     */
    public void clear()
    {
        if (_a != null)
        {
            _a.clear();
        }
        if (_b != null)
        {
            _b.clear();
        }
    }

    public Set keySet()
    {
        Set<Object> set = new HashSet<Object>();
        if (_a != null)
        {
            set.addAll(_a.keySet());
        }
        if (_b != null)
        {
            set.addAll(_b.keySet());
        }

        return set;
    }

    /**
     * Unlike keySet(), this keeps the values of shadowed _b entries as well.
     */
    public Collection values()
    {
        List list = new ArrayList();
        if (_a != null)
        {
            list.addAll(_a.values());
        }
        if (_b != null)
        {
            list.addAll(_b.values());
        }

        return list;
    }

    /**
     * _b entries whose key is also in _a are skipped, matching what get() returns for that key.
     */
    public Set entrySet()
    {
        Set<Object> set = new HashSet<Object>();
        if (_a != null)
        {
            set.addAll(_a.entrySet());
        }
        if (_b != null)
        {
            for (Object o : _b.entrySet())
            {
                if (_a == null || !_a.containsKey(((Map.Entry) o).getKey()))
                {
                    set.add(o);
                }
            }
        }

        return set;
    }
}
