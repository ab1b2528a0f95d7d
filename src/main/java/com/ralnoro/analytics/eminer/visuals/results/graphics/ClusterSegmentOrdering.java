/*
 * Supplies three shared comparators for ClusterSegment lists, which
 * ClusterProfileModel.setSegmentOrder passes to Collections.sort before it refreshes the table
 * structure. Only the three constants exist, because the constructor is private.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import java.text.Collator;
import java.util.Comparator;

/**
 * A class that supports ordering/sorting for ClusterSegments
 *
 */
class ClusterSegmentOrdering implements Comparator {
	int _type;

	private static final int DEFAULT = 0;
	private static final int COUNT   = 1;
	private static final int NAME    = 2;

	public static final ClusterSegmentOrdering DEFAULT_ORDER = new ClusterSegmentOrdering(DEFAULT);
	public static final ClusterSegmentOrdering COUNT_ORDER   = new ClusterSegmentOrdering(COUNT);
	public static final ClusterSegmentOrdering NAME_ORDER    = new ClusterSegmentOrdering(NAME);

	private ClusterSegmentOrdering(int type) {
		_type = type;
	}

	public int compare(Object o1, Object o2) {
		ClusterSegment s1 = (ClusterSegment)o1;
		ClusterSegment s2 = (ClusterSegment)o2;
		int key1=0, key2=0;
		// The keys are swapped so that larger counts sort first: counts 5 and 9 give key1=9 and
		// key2=5, so compare returns 1 and the segment with 9 comes first.
		if (_type == COUNT) {
			key2 = s1.getCount();
			key1 = s2.getCount();
		} else if (_type == DEFAULT) {
			key1 = s1.getDataOrder();
			key2 = s2.getDataOrder();
		} else if (_type == NAME) 
			return Collator.getInstance().compare(s1.getName(), s2.getName());
		
		if (key1 < key2) return -1;
		if (key1 > key2) return 1;
		return 0;
	}

	public boolean equals(Object o) {
		if (o instanceof ClusterSegmentOrdering)
			return ((ClusterSegmentOrdering)o)._type == _type;
		return false;
	}
}
