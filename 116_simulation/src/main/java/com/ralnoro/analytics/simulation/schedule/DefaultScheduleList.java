/*
 * Keeps schedulables in execution order in a TreeMap keyed by time and tie-breaking value. Entries
 * that compare equal share one key and sit in a LinkedList in arrival order. The add methods put
 * an entry at the back or front of its tie group, getFirst and removeFirst use the earliest
 * group's head, and removals re-key the tree to a surviving member when a group's head leaves.
 */
package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

class DefaultScheduleList implements SchedulableList {

    /**
     * Orders by ascending time, then by descending tie-breaking value: at an equal time of 3.0,
     * tie values 5 and 1 put the 5 entry first.
     */
    private class MyComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Schedulable s1 = (Schedulable)o1, s2 = (Schedulable)o2;
            double t1 = s1.getTime(), t2 = s2.getTime();
            if (t1 > t2) return 1;            // for each object, compare with the time,
            else if (t1 < t2) return -1;       // if time is the same, compare with the tie-breaking value.
            else {
            t1 = s1.getTieBreakingContext().getTieBreakingValue();
            t2 = s2.getTieBreakingContext().getTieBreakingValue();
            // Returning 0 makes the TreeMap treat both as one key, which is why add keeps tied
            // entries in a list.
            if (t1 == t2) return 0;
            else if (t1 > t2) return -1;   // At equal times, the higher tie-breaking value
            else return 1;            // comes first on the schedule list.
            }
        }
    }

    /**
     * Each value is either the lone schedulable for its key or a LinkedList of tied ones. Lookups
     * use the current time and tie value, so these must not change while an entry is stored.
     */
    private TreeMap _tree = new TreeMap(new MyComparator());

    public boolean isEmpty() {
	return _tree.isEmpty();
    }

    public void add(Schedulable s) {
	if (s == null) {
	    throw new IllegalArgumentException("the schedulable is null");
	}
	Object value = _tree.get(s);
	if (value == null) {
	    _tree.put(s, s);
	}
	else {
	    LinkedList list;
	    // The second tied entry turns the single value into a list holding the earlier one first;
	    // later tied entries reuse that list.
	    if (value.getClass() != LinkedList.class) {
		list = new LinkedList();
		list.add(value);
		_tree.put(value, list);
	    }
	    else {
		list = (LinkedList) value;
	    }
	    list.add(s);
	}
    }
    public void addFirst(Schedulable s) {
	if (s == null) {
	    throw new IllegalArgumentException("the schedulable is null");
	}
	Object value = _tree.get(s);
	if (value == null) {
	    _tree.put(s, s);
	}
	else {
	    LinkedList list;
	    if (value.getClass() != LinkedList.class) {
		list = new LinkedList();
		list.add(value);
		_tree.put(value, list);
	    }
	    else {
		list = (LinkedList) value;
	    }
	    // Placing it ahead of its tied group makes it the next one returned at that position.
	    list.addFirst(s);
        }
    }
    public void addLast(Schedulable s) {
	add(s);
    }

    public void addBefore(Schedulable sNew, Schedulable sOld) {
       throw new UnsupportedOperationException("yet to implement");
    }
    public void addAfter(Schedulable sNew, Schedulable sOld) {
       throw new UnsupportedOperationException("yet to implement");
    }

    /**
     * Returns null when no entry has an equal time and tie value, or when the lone entry there is
     * another schedulable, otherwise returns s.
     */
    public Schedulable remove(Schedulable s) {
	Object value = _tree.get(s);
	if (value == null) {
	    return null;
	}
	if (value.getClass() != LinkedList.class) {
	    if (value != s) {
		return null;
	    }
	    _tree.remove(s);
	}
	else {
	    LinkedList list = (LinkedList) value;
	    if (s != list.getFirst()) {
		list.remove(s);
	    }
	    else {
		// Removing the head drops the whole tree entry, so any remaining members are put back
		// under the new head as key.
		list.remove(s);
		_tree.remove(s);
		if (!list.isEmpty()) {
		    _tree.put(list.getFirst(), list);
		}
	    }
        }
	return s;
    }

    public void removeAll() {
	_tree.clear();
    }

    public ArrayList<Schedulable> removeAllWithTag(Object tag) {
    	// Matches are gathered first and removed afterwards, since changing the TreeMap while
    	// iterating its values view would break the iterator; tag must be non-null because its
    	// equals is called.
    	Iterator values = _tree.values().iterator();
    	Schedulable s = null;
    	ArrayList removed = null;
    	while (values.hasNext()) {
    		Object value = values.next();
    		if (value.getClass() == LinkedList.class) {
    			LinkedList list = (LinkedList) value;
    			boolean isChanged = false;
    			for (int i = list.size() - 1; i >= 0; i--) {
    				s = (Schedulable)list.get(i);
    				if (tag.equals(s.getTag())) {
    					if (removed == null) {
    						removed = new ArrayList<Schedulable>();
    					}
    					// removal from the list and the tree is left to remove()
    					removed.add(s);
    					isChanged = true;
    				}
    			}
    		} else {
    			s = (Schedulable)value;
    			if (tag.equals(s.getTag())) {
    				if (removed == null) {
    					removed = new ArrayList<Schedulable>();
    				}
    				removed.add(s);
    			}
    		}
    	}
    	if (removed != null) {
    		for (int i = removed.size() - 1; i >= 0; i--) {
    			remove((Schedulable)removed.get(i));
    		}
    	}
    	// Returns null rather than an empty list when nothing carries the tag.
    	return removed;
    }

    public Schedulable getFirst() {
	if (isEmpty()) {
	    return null;
	}
	Object key = _tree.firstKey();
	Object value = _tree.get(key);
	// A list is never used as a key, so identity between key and value marks a lone entry.
	if (key == value) {
	    return (Schedulable) value;
	}
	return (Schedulable) ((LinkedList)value).getFirst();
    }

    public Schedulable removeFirst() {
	if (isEmpty()) {
	    return null;
	}
	Object key = _tree.firstKey();
	// For a tied group [a, b], the tree entry is removed, a is returned and b is put back as the
	// key of the remaining list.
	Object value = _tree.remove(key);
	Schedulable result;
	if (key == value) {
	    result = (Schedulable) value;
	}
	else {
	    LinkedList list = (LinkedList)value;
	    result = (Schedulable) list.removeFirst();
            if (!list.isEmpty()) {
                _tree.put(list.getFirst(), list);
	    }
	}
	return result;
    }
}
