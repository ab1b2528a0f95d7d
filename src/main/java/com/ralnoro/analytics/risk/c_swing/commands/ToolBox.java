package com.ralnoro.analytics.risk.c_swing.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * Class <code>ToolBox</code> maintains an association between the sources that
 * initiated tool commands and the contexts they use.
 */
public final class ToolBox implements java.util.Map
{
	/** 
	 * Method getContext returns the context associated with the indicated source.
	 */
	public static Object getContext(Object source)
	{
		// Returns null for an unknown source.
		return _toolbox.get(source);
	}
	
	/** 
	 * Method getSources returns the set of command source objects currently known by
	 * the toolbox that use the indicated context object
	 * @return Object[] of sources, or null if there are none.
	 */
	public static Object[] getSources(Object context)
	{
		List list = new ArrayList();
		Iterator iterator = _toolbox.keySet().iterator();
		while (iterator.hasNext())
		{
			Object source = iterator.next();
			// Contexts are compared with equals, so an equal but distinct context object also
			// matches.
			if (getContext(source).equals(context))
			{
				list.add(source);
			}
		}
		// An empty result is returned as null, not as an empty array, so callers must check for
		// null.
		return (list.size()>0)?list.toArray():null;
	}

	/** 
	 * Method addSource associates the source for one initiating a tool command 
	 * with a context.
	 * @param source
	 * @param context
	 */
	public static Object addSource(Object source, Object context)
	{
		// A source maps to one context; adding it again replaces the old context, which is
		// returned.
		Object ret = _toolbox.put(source, context);
		return ret;
	}

	/** 
	 * Method removeSource disassociates the source for one initiating a tool command 
	 * from its context.
	 * @param source
	 * @return context
	 */
	public static Object removeSource(Object source)
	{
		return _toolbox.remove(source);
	}
	
	/** 
	 * Method get returns the value associated with the indicated key.
	 * @param key
	 * @return the associated value
	 */
	public Object get(Object key)
	{
		return _values.get(key);
	}
	/**
	 * Implemented the Map interface method
	 */
	public boolean isEmpty()
	{
		return _values.isEmpty();
	}
	/**
	 * Implemented the Map interface method
	 */
	public void clear()
	{
		_values.clear();
	}
	/**
	 * Implemented the Map interface method
	 */
	public boolean containsKey(Object key)
	{
		return _values.containsKey(key);
	}
	/**
	 * Implemented the Map interface method
	 */
	public boolean containsValue(Object value)
	{
		// Each stored value is compared directly; a stored List is also searched for the value.
		Iterator iterator = _values.keySet().iterator();
		while (iterator.hasNext())
		{
			Object stored = _values.get(iterator.next());
			if ((value==null ? stored==null : value.equals(stored))
				|| (stored instanceof List && ((List)stored).contains(value)))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Implemented the Map interface method
	 */
	public java.util.Set entrySet()
	{
		// The entry, key and value views are those of the backing map.
		return _values.entrySet();
	}
	/**
	 * Implemented the Map interface method
	 */
	public java.util.Set keySet()
	{
		return _values.keySet();
	}
	/**
	 * Implemented the Map interface method
	 */
	public Object put(Object key, Object value)
	{
		return _values.put(key,value);
	}
	/**
	 * Implemented the Map interface method
	 */
	public void putAll(Map t)
	{
		// Passing this map to putAll is rejected with IllegalArgumentException.
		if (t==this)
			throw new IllegalArgumentException();
		
		Iterator iterator = t.keySet().iterator();
		while (iterator.hasNext())
		{
			Object key = iterator.next();
			_values.put(key, t.get(key));
		}
	}
	/**
	 * Implemented the Map interface method
	 */
	public Object remove(Object key)
	{
		return _values.remove(key);
	}
	/**
	 * Implemented the Map interface method
	 */
	public int size()
	{
		return _values.size();
	}
	/**
	 * Implemented the Map interface method
	 */
	public java.util.Collection values()
	{
		return _values.values();
	}
	
	/**
	 * Private constructor; only the singleton instance is created.
	 */
	private ToolBox(){}

	/**
	 * Singleton instance of the ToolBox
	 */
	private static final ToolBox _toolbox = new ToolBox();
	
	/**
	 * Map backing the ToolBox, keyed by source object.
	 */
	private static final Map _values = new HashMap();
}
