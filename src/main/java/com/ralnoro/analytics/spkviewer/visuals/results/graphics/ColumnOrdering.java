/*
 * Comparator over variable distributions. NAME_ORDER compares variable names with the
 * default-locale collator, and DEFAULT_ORDER compares data order ascending. ClusterSegment keys
 * its ordered distribution map with DEFAULT_ORDER.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import java.text.Collator;
import java.util.Comparator;

class ColumnOrdering implements Comparator{
	
	int _type;
	
	private static final int DEFAULT = 0;
	private static final int NAME = 1;
	
	
	public static final ColumnOrdering DEFAULT_ORDER =
		new ColumnOrdering(DEFAULT);
	
	public static final ColumnOrdering NAME_ORDER =
		new ColumnOrdering(NAME);

	private  ColumnOrdering(int type){
		_type = type;
	}

	public int compare(Object first, Object second) {
		VariableDistribution d1 = (VariableDistribution) first;
		VariableDistribution d2 = (VariableDistribution) second;
		
		if(_type == NAME){
			Collator c = Collator.getInstance();
			return c.compare(d1.getVariableName(), d2.getVariableName());
		}
		
		
		// Any type other than NAME reaches this point and compares data order.
		int order1 = d1.getDataOrder();
		int order2 = d2.getDataOrder();
		
		if(order1 < order2)
			return -1;
		else if(order1 > order2)
			return 1;
		else
			return 0;
		
	}
	
	public boolean equals(Object o){
		if(o instanceof ColumnOrdering){
			return ((ColumnOrdering) o)._type == this._type;
		}
		else
			return false;
	}
	

}
