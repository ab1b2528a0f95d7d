package com.ralnoro.analytics.forecasting.overrides;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds conflict roots grouped first by depth (the number of BY variables) and then by the root's
 * string form at that depth. Both maps are TreeMaps, so levels iterate shallowest first.
 */
public class OverrideConflicts implements Serializable
{
	// this is a sorted map indexed by:
	//  Integer with # of BY vars of the conflict root
	//  String with the root's representation at that level
	protected SortedMap conflictsByLevel;
	/**
	 * Counts distinct keys added across all levels, so size() needn't walk the nested maps.
	 */
	protected int size;	
	
	public OverrideConflicts()
	{
		conflictsByLevel = new TreeMap();
		size = 0;
	}
	
	//returns true if added successfully; false if this was a duplicate
	public boolean addConflictRoot(OverrideConflictRoot conflict)
		throws OverrideException
	{
		// A root with 2 BY variable names goes into level 2.
		Integer levelKey = new Integer(conflict.getByVarNames().length);
		
		SortedMap levelRoots;
		Object obj = conflictsByLevel.get(levelKey);
		if (obj == null)
		{
			levelRoots = new TreeMap();
			conflictsByLevel.put(levelKey,levelRoots);
		}
		else levelRoots = (SortedMap)obj;
		
		// put returns the previous value, so null means a new key. A duplicate key still replaces
		// the stored root but leaves size unchanged.
		if (levelRoots.put(conflict.toString(levelKey.intValue()),conflict) == null)
		{
			size++;
			return true;
		}
		else return false;
	}

	//returns Set of OverrideConflictRoot objects
	public Set getConflictRoots()
	{
		// TreeSet orders roots by their natural ordering, not by level, so roots must be mutually
		// comparable or addAll throws ClassCastException.
		SortedSet conflicts = new TreeSet();
		
		Iterator iter = conflictsByLevel.keySet().iterator();
		while (iter.hasNext())
		{
			Integer levelKey = (Integer)iter.next();
			SortedMap levelRoots = (SortedMap)conflictsByLevel.get(levelKey);					
			conflicts.addAll(levelRoots.values());
		}
		
		// Callers get a read-only view; trying to modify it throws UnsupportedOperationException.
		return Collections.unmodifiableSortedSet(conflicts);
	}

	//returns true if added successfully (i.e. where we have a match); false if no match was found
	public boolean addDescendent(OverrideConflictPoint d)
		throws OverrideException
	{
		//in these data structures we count the # of by vars to determine where to start looking
		int lastLevel = d.getByVarNames().length;
		
		Iterator iter = conflictsByLevel.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry kv = (Map.Entry)iter.next();
			Integer levelKey = (Integer)kv.getKey();
			//as soon as the conflict level is the same/deeper, we finish
			if (levelKey.intValue() >= lastLevel) break; 
			
			SortedMap levelRoots = (SortedMap)kv.getValue();
			// The point's key is taken at the ancestor's depth; for example, a point with 3 BY
			// variables is looked up in level 1 with d.toString(1).
			OverrideConflictRoot r = (OverrideConflictRoot)levelRoots.get(d.toString(levelKey.intValue()));
			if (r != null)
			{
				// If this root declines the point, the search goes on to deeper levels.
				if (r.addDescendent(d)) return true;
			}
		}
		
		return false;
	}
	
	public OverrideConflictRoot getFirstRoot()
	{
		// Returns null when no root was ever added.
		if (conflictsByLevel.size() == 0) return null;
		
		//first element in the first sorted-map is what we want (top of the tree)
		Integer key = (Integer)conflictsByLevel.firstKey();
		SortedMap levelRoots = (SortedMap)conflictsByLevel.get(key);
		return (OverrideConflictRoot)levelRoots.get(levelRoots.firstKey());
	}
	
	public String getTopmostConflictLevel()
	{
		OverrideConflictRoot ocr = getFirstRoot();
		// Returns an empty string rather than null when there are no roots.
		if (ocr != null) return ocr.getLibName();
		else return new String("");
	}
	
	public int size()
	{
		return size;	
	}
	
	public boolean equals(java.lang.Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof OverrideConflicts)) return false;
		OverrideConflicts conflicts = (OverrideConflicts)obj;
		
		//confirm the globally-per-object variables which should match
		if (conflicts.size() != size()) return false;
		
		// Both iterators advance in lockstep, which relies on the size check above.
		Iterator iter1 = conflicts.getConflictRoots().iterator();
		Iterator iter2 = getConflictRoots().iterator();

		//both root sets are sorted, so the iteration order should match
		while (iter1.hasNext())
		{
			OverrideConflictRoot ocr1 = (OverrideConflictRoot)iter1.next();
			OverrideConflictRoot ocr2 = (OverrideConflictRoot)iter2.next();
			
			if (!ocr1.equals(ocr2)) return false;
			
			Set desc1 = ocr1.getConflictingDescendents();
			Set desc2 = ocr2.getConflictingDescendents();
			
			if (desc1.size() != desc2.size()) return false;
			
			// Descendants are compared pairwise in iteration order, so a match needs both sets to
			// iterate in the same order.
			Iterator diter1 = desc1.iterator();
			Iterator diter2 = desc2.iterator();

			while (diter1.hasNext())
			{
				OverrideConflictPoint ocp1 = (OverrideConflictPoint)diter1.next();
				OverrideConflictPoint ocp2 = (OverrideConflictPoint)diter2.next();
				
				if (!ocp1.equals(ocp2)) return false;
			}
		}
		
		//can only get here if everything matched
		return true;
		
	}

}
