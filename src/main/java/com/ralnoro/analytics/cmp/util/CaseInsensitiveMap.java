/*
 * Wraps a Map whose keys put stores as CaseInsensitiveString. get, containsKey and remove turn
 * other keys into a pooled CaseInsensitiveString through String.valueOf, so lookups match the same
 * way stored keys do. The key pool is static, holds at most five keys and is shared under a lock
 * on it. keySet returns a CaseInsensitveSet over the backing keys, while entrySet and values
 * return the backing map's own views. Subclasses choose the backing store through createMap.
 */
package com.ralnoro.analytics.cmp.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class CaseInsensitiveMap implements Map {

    private Map _map;
    private Comparator _comparator;
    // Small shared pool of lookup keys, so lookups don't allocate a new key each time.
    private static Stack _stack = new Stack();

    private CaseInsensitiveString checkOut() {

        synchronized (_stack) {
            return _stack.empty() ? new CaseInsensitiveString(null) : (CaseInsensitiveString) _stack.pop();
        }
    }

    private void checkIn(CaseInsensitiveString string) {

        synchronized (_stack) {

            if (_stack.size() < 5)
                _stack.push(string);

            string.setString(null);
        }
    }

    public CaseInsensitiveMap() {

        this(null, null);
    }

    public CaseInsensitiveMap(Comparator comparator) {

        this(comparator, null);
    }

    public CaseInsensitiveMap(Map map) {

        this(null, map);
    }

    public CaseInsensitiveMap(Comparator comparator, Map map) {

        _comparator = comparator;
        // createMap runs while the constructor is still executing, so an override must not depend
        // on fields of its own subclass.
        _map = map == null ? createMap() : map;
    }

    protected Map createMap() {

        return new HashMap();
    }

    public Comparator getComparator() {

        return _comparator;
    }

    public void setComparator(Comparator comparator) {

        // Every key is cast to CaseInsensitiveString, so a map supplied with plain keys throws
        // ClassCastException here.
        if (_comparator != null && _comparator.equals(comparator))
            return;

        _comparator = comparator;

        Iterator i = _map.keySet().iterator();

        while (i.hasNext()) {

            CaseInsensitiveString key = (CaseInsensitiveString) i.next();

            key.setComparator(comparator);
        }

    }

    public String toString() {

        return _map != null ? _map.toString() : super.toString();
    }

    public void clear() {

        _map.clear();
    }

    public boolean containsKey(Object key) {

        if (key instanceof CaseInsensitiveString)
            return _map.containsKey(key);

        CaseInsensitiveString k = checkOut();
        k.setString(String.valueOf(key));

        boolean contains = _map.containsKey(k);

        checkIn(k);

        return contains;
    }

    public boolean containsValue(Object value) {

        return _map.containsValue(value);
    }

    public Set entrySet() {

        return _map.entrySet();
    }

    public Object get(Object key) {

        if (key instanceof CaseInsensitiveString)
            return _map.get(key);

        CaseInsensitiveString k = checkOut();
        k.setString(String.valueOf(key));

        Object o = _map.get(k);

        checkIn(k);

        return o;
    }

    public boolean isEmpty() {

        return _map.isEmpty();
    }

    public Set keySet() {

        return new CaseInsensitveSet(_map.keySet());
    }

    public Object put(Object key, Object value) {

        // Wrapping here is what lets the lookup methods find the entry through a pooled key.
        key = CaseInsensitiveString.getInstance(key);

        return _map.put(key, value);
    }

    public void putAll(Map t) {

        // Each entry is copied through put, so every key gets wrapped.
        Iterator i = t.keySet().iterator();

        while (i.hasNext()) {

            Object key = i.next();

            put(key, t.get(key));
        }
    }

    public Object remove(Object key) {

        if (key instanceof CaseInsensitiveString)
            return _map.remove(key);

        CaseInsensitiveString k = checkOut();
        k.setString(String.valueOf(key));

        Object o = _map.remove(k);

        checkIn(k);

        return o;
    }

    public int size() {

        return _map.size();
    }

    public Collection values() {

        return _map.values();
    }

    /**
     * Demo: stores four keys and prints each key's class. It then looks the values up with the
     * keys as given, in upper case and in lower case.
     */
    public static void main(String[] args) {

        Map m = new CaseInsensitiveMap(String.CASE_INSENSITIVE_ORDER);

        String[] values = {
                "one",
                "two",
                "three",
                "Four"
        };

        for (int i = 0; i < values.length; i++)

            m.put(values[i], new Integer(i + 1));

        Set set = m.keySet();

        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {

            Object o = iterator.next();

            System.out.println("o.getClass(): " + o.getClass() + " o: " + o);
        }

        for (int i = 0; i < m.size(); i++)

            System.out.println("value of " + values[i] + ": " + m.get(values[i]));

        for (int i = 0; i < values.length; i++)

            values[i] = values[i].toUpperCase();

        for (int i = 0; i < m.size(); i++)

            System.out.println("value of " + values[i] + ": " + m.get(values[i]));

        for (int i = 0; i < values.length; i++)

            values[i] = values[i].toLowerCase();

        for (int i = 0; i < m.size(); i++)

            System.out.println("value of " + values[i] + ": " + m.get(values[i]));

    }

}
