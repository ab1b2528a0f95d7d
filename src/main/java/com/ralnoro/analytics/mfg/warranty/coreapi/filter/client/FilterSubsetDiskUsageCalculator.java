/*
 * Sums the sizes of distinct filter subsets: add stores each id and version pair as a FilterSubset
 * in a HashSet, which drops repeated pairs, and getTotalSizeInBytes adds up the stored sizes.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FilterSubsetDiskUsageCalculator {

	private Set _filterSubsets;
	
	public FilterSubsetDiskUsageCalculator () {
		_filterSubsets = new HashSet ();
	}
	
	/**
	 * A null id is ignored, and an empty version counts the same as null, so adding A with "" and
	 * then with null keeps only the first size.
	 */
	public void add (ID fsId, String fsVersion, long fsSize) {
		if (null != fsId) {
			FilterSubset fs = new FilterSubset (fsId, fsVersion, fsSize, null, null);
			
			// Set keeps the existing element 
			// if the added element is already in the set.
			_filterSubsets.add (fs);
		}
	}
	
	public long getTotalSizeInBytes () {
		
		double total = 0;
		Iterator itr = _filterSubsets.iterator();
		
		while (itr.hasNext()) {
			FilterSubset fs = (FilterSubset) itr.next();
			total += fs.getSize();
		}
		
		// The sum is kept as a double and cut to a whole number here.
		return (long) total;
	}
	
	public int getFilterSubsetCount () {
		return _filterSubsets.size();
	}
	
	public void reset () {
		_filterSubsets.clear ();
	}
}
