/*
 * Comparator over cluster segments with three shared instances: data order ascending, count
 * descending, and name by the default locale's collator. ClusterProfileModel.setSegmentOrder
 * passes one of them to Collections.sort.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import java.text.Collator;
import java.util.Comparator;

class ClusterSegmentOrdering implements Comparator{
	
	int _type;
	
	private static final int DEFAULT = 0;
	
	private static final int COUNT= 1;
	
	private static final int NAME= 2;
	
	public static final ClusterSegmentOrdering DEFAULT_ORDER =
		new ClusterSegmentOrdering(DEFAULT);
	
	public static final ClusterSegmentOrdering COUNT_ORDER =
		new ClusterSegmentOrdering(COUNT);
	
	public static final ClusterSegmentOrdering NAME_ORDER =
		new ClusterSegmentOrdering(NAME);
	
	private  ClusterSegmentOrdering(int type){
		_type = type;
	}
	

	public int compare(Object first, Object second) {
		ClusterSegment s1 = (ClusterSegment) first;
		ClusterSegment s2 = (ClusterSegment) second;
		
		int key1 = 0;
		int key2 = 0;
		if(_type == COUNT){
			// The keys are swapped to sort by descending count. Example: counts 10 and 5 give
			// key1=5 and key2=10, so the result is -1 and the larger segment comes first.
			key2 = s1.getCount();
			key1 = s2.getCount();
		}
		else if(_type == DEFAULT){
			key1 = s1.getDataOrder();
			key2 = s2.getDataOrder();
		}
		else if(_type == NAME){
			// The collator for the default locale orders names by language rules, not raw
			// character codes.
			return Collator.getInstance().compare(s1.getName(), s2.getName());
		}
		
		
		
		if(key1 < key2)
			return -1;
		else if(key1 > key2)
			return 1;
		else
			return 0;
		
	}
	
	/**
	 * Two orderings are equal when they have the same type.
	 */
	public boolean equals(Object o){
		if(o instanceof ClusterSegmentOrdering){
			return ((ClusterSegmentOrdering) o)._type == this._type;
		}
		else
			return false;
	}
	
	

}
