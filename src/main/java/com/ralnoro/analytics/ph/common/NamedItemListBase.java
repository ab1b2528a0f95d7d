/*
 * Holds named items in a case-insensitive map that keeps insertion order, so a lookup with any
 * spelling finds the item and listings come out in the order items were added. Subclasses use the
 * map directly through m_map.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RTDMException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Items held by name, in the order they were added. Names are matched without regard to case.
 */
public abstract class NamedItemListBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected final Map<String, NamedItemInterface> m_map = new CaseInsensitiveMap<NamedItemInterface>();

    protected NamedItemListBase()
    {
    }

    public void add(NamedItemInterface item)
    {
        // Duplicates are rejected regardless of case: after "Total" is added, adding "TOTAL"
        // throws RTDMException.
        if (m_map.containsKey(item.getName()))
        {
            throw new RTDMException("Identifier " + item.getName() + " is already defined");
        }
        m_map.put(item.getName(), item);
    }

    public void addOrReplace(NamedItemInterface item)
    {
        // Unlike add, this replaces an existing item with the same name in any case, with no
        // error.
        m_map.put(item.getName(), item);
    }

    public NamedItemInterface findEntry(String name)
    {
        return m_map.get(name);
    }

    public NamedItemInterface getEntry(String name)
    {
        // Throws where findEntry would return null for an unknown name.
        NamedItemInterface item = m_map.get(name);
        if (item == null)
        {
            throw new RTDMException("Identifier " + name + " is not defined");
        }
        return item;
    }

    public boolean contains(String name)
    {
        return m_map.containsKey(name);
    }

    public NamedItemInterface remove(String name)
    {
        // Returns the removed item, or null when no item had the name.
        return m_map.remove(name);
    }

    /** The items in the order they were added. */
    public List<NamedItemInterface> get()
    {
        // Returns a new list, so changing it leaves this collection alone, unlike values, which
        // gives the map's live view.
        return new ArrayList<NamedItemInterface>(m_map.values());
    }

    public Collection<NamedItemInterface> values()
    {
        return m_map.values();
    }

    /** The names of the items in the order they were added. */
    public Iterator<String> keyIterator()
    {
        return m_map.keySet().iterator();
    }

    public int size()
    {
        return m_map.size();
    }

    @Override
    public String toString()
    {
        return m_map.values().toString();
    }
}
