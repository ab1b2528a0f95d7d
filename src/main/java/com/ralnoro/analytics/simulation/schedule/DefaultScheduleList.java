/*
 * Keeps scheduled items ordered by time, then by tie-breaking value, in a TreeMap whose keys
 * compare only on those two numbers. Items equal on both share one entry. A lone item is stored as
 * its own key and value, while several are held in a LinkedList keyed by its head, so within a tie
 * the list order decides which comes first. Removing a list's head re-keys the list.
 */
package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

class DefaultScheduleList
    implements SchedulableList
{
	/**
	 * Earlier times come first. At equal times the larger tie value comes first, so tie values 2
	 * and 1 at time 5 order as 2, then 1. Since this comparator is the map's only equality test,
	 * an item's time and tie value must not change while it is stored.
	 */
	private class MyComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			Schedulable s1 = (Schedulable)o1;
			Schedulable s2 = (Schedulable)o2;
	          
			double t1 = s1.getTime();
			double t2 = s2.getTime();

			if (t1 > t2)
			{
			  return 1;
			}
			else if (t1 < t2)
			{
			  return -1;
			}
			else
			{
			  t1 = s1.getTieBreakingContext().getTieBreakingValue();
			  t2 = s2.getTieBreakingContext().getTieBreakingValue();

			  if (t1 == t2)
			  {
			    return 0;
			  }
			  else if (t1 > t2)
			  {
			    return -1;
			  }
			  else
			  {
			    return +1;
			  }
			}
		}
	}
	
	private TreeMap _tree = new TreeMap(new MyComparator());

	public boolean isEmpty()
	{
		return _tree.isEmpty();
	}

	public void add(Schedulable s)
	{
		if (s == null)
		{
			throw new IllegalArgumentException("the schedulable is null");
		}

    // A hit means an item with the same time and tie value is already stored. A lone item is first
    // wrapped in a list under the existing key, then the new item is appended.
    Object value = _tree.get(s);
   
    if (value == null)
    {
      _tree.put(s, s);
    }
    else
    {
      LinkedList list = null;
      if (value.getClass() != LinkedList.class)
      {
        list = new LinkedList();
        list.add(value);
        _tree.put(value, list);
      }
      else
      {
        list = (LinkedList)value;
      }

      list.add(s);
    }
	}

	public void addFirst(Schedulable s)
	{
    if (s == null)
    {
      throw new IllegalArgumentException("the schedulable is null");
    }

    Object value = _tree.get(s);
    
    if (value == null)
    {
      _tree.put(s, s);
    }
    else
    {
      LinkedList list = null;
      if (value.getClass() != LinkedList.class)
      {
        list = new LinkedList();
        list.add(value);
        _tree.put(value, list);
      }
      else
      {
        list = (LinkedList)value;
      }

      // Unlike add(), this puts the new item at the front of its tie group.
      list.addFirst(s);
    }
	}

	public void addLast(Schedulable s)
	{
    add(s);
	}

	public void addBefore(Schedulable sNew, Schedulable sOld)
	{
    throw new UnsupportedOperationException("yet to implement");
	}

	public void addAfter(Schedulable sNew, Schedulable sOld)
	{
    throw new UnsupportedOperationException("yet to implement");
	}

	/**
	 * Items are matched by identity: when a different item with equal time and tie value is stored
	 * alone, nothing is removed and null is returned.
	 */
	public Schedulable remove(Schedulable s)
	{
    Object value = _tree.get(s);
    
    if (value == null) return null;

    if (value.getClass() != LinkedList.class)
    {
      if (value != s) return null;
      _tree.remove(s);
    }
    else
    {
      LinkedList list = (LinkedList)value;
      if (s != list.getFirst())
      {
        list.remove(s);
      }
      else
      {
        // Removing the head drops the map entry and stores the list again under its new head.
        list.remove(s);
        _tree.remove(s);
        if (!list.isEmpty())
        {
          _tree.put(list.getFirst(), list);
        }
      }
    }

		return s;
	}

	public void removeAll()
	{
	  _tree.clear();
	}

	/**
	 * Returns null when no item carries the tag.
	 */
	public ArrayList<Schedulable> removeAllWithTag(Object tag)
	{
	  Iterator iterator = _tree.values().iterator();
	  Schedulable s = null;
	  ArrayList<Schedulable> removed = null;
    
	  while (iterator.hasNext())
	  {
	    Object value = iterator.next();
	    if (value.getClass() == LinkedList.class)
	    {
	      LinkedList list = (LinkedList)value;
	      boolean isChanged = false;

	      for (int i=list.size()-1; i>=0; i--)
	      {
	        s = (Schedulable)list.get(i);
	        if (tag.equals(s.getTag()))
	        {
	          if (removed == null) removed = new ArrayList<Schedulable>();
	          // the actual removal is left to remove(), which also re-keys the list
	          removed.add(s);
	          isChanged = true;
	        }
	      }
	    }
	    else
	    {
	      s = (Schedulable)value;
	      if (tag.equals(s.getTag()))
	      {
	        if (removed == null) removed = new ArrayList<Schedulable>();
	        removed.add(s);
	      }
	    }
	  }
	  
	  if (removed != null)
	  {
	    for (int i=removed.size()-1; i>=0; i--)
	    {
	      this.remove(removed.get(i));
	    }
	  }
	  
	  return removed;
	}

	public Schedulable getFirst()
	{
		if (isEmpty()) return null;
		Object key = _tree.firstKey();
		Object value = _tree.get(key);
		// A key identical to its value is a lone item; otherwise the value is a tie-group list and
		// its head is returned.
		if (key == value)
		{
		  return (Schedulable)value;
		}
		else
		{
		  return (Schedulable)((LinkedList)value).getFirst();
		}
	}

	public Schedulable removeFirst()
	{
		if (isEmpty()) return null;
		
		Object key = _tree.firstKey();
    Object value = _tree.remove(key);
    Schedulable result;
    
    if (key == value)
    {
      result = (Schedulable)value;
    }
    else
    {
      LinkedList list = (LinkedList)value;
      result = (Schedulable)list.removeFirst();
      if (!list.isEmpty())
      {
        _tree.put(list.getFirst(), list);
      }
    }
		
    return result;
	}

}
