/*
 * Supplies two shared comparators for VariableDistribution objects. NAME compares variable names
 * with the default-locale Collator, and any other type sorts ascending by data order. Only the
 * constants exist, because the constructor is private.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import java.text.Collator;
import java.util.Comparator;

/**
 * A class that supports ordering/sorting for 
 * VariableDistributions, to be used as columns
 *
 */
class ColumnOrdering implements Comparator {
	int _type;

	private static final int DEFAULT = 0;
	private static final int NAME    = 1;

	public static final ColumnOrdering DEFAULT_ORDER = new ColumnOrdering(DEFAULT);
	public static final ColumnOrdering NAME_ORDER    = new ColumnOrdering(NAME);

	private ColumnOrdering(int type) {
		_type = type;
	}

	public int compare(Object o1, Object o2) {
		VariableDistribution d1 = (VariableDistribution)o1;
		VariableDistribution d2 = (VariableDistribution)o2;

		if (_type == NAME) 
			return Collator.getInstance().compare(d1.getVariableName(), d2.getVariableName());
		
		int key1 = d1.getDataOrder();
		int key2 = d2.getDataOrder();
		if (key1 < key2) return -1;
		if (key1 > key2) return 1;
		return 0;
	}

	/**
	 * Equality depends only on the type code, not on object identity.
	 */
	public boolean equals(Object o) {
		if (o instanceof ColumnOrdering)
			return ((ColumnOrdering)o)._type == _type;
		return false;
	}
}
