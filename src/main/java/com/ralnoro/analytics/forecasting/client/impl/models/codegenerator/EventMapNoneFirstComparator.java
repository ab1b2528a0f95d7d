/*
 * Sorts so that "_NONE_", in any case, comes before every other value, with the rest in
 * case-sensitive String order. Two Strings are compared directly. Two EventEntry objects are
 * compared by the symbol that the mapped model gives each one, so comparing entries needs the
 * constructor that takes a MappedModel; without it, an Error is thrown. Any other pair of types
 * ends in InvalidComparisonException.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;

import java.util.Comparator;

public class EventMapNoneFirstComparator implements Comparator {

	private MappedModel _mappedModel = null;
	/**
	 * Keeps the mapped model used to turn each EventEntry into its symbol name.
	 */
	public EventMapNoneFirstComparator(MappedModel mappedModel) {
		this();
		_mappedModel = mappedModel;
	}
	
	public EventMapNoneFirstComparator() {
	}

	public int compare(Object o1, Object o2) {

		int ans = 0;
		try {
			String name1 = (String) o1;
			String name2 = (String) o2;
			ans = compareStrings(name1, name2);

		} catch (ClassCastException e) {
			if ( null == _mappedModel ){//FIXME: Make this simpler to 
				//use. Error is not the right thing to throw. 
				throw new Error("Wrong constructor used for EventEntry comparison. Comparator ned the mapped model");
			}
			try {
				EventEntry ee1 = (EventEntry) o1;
				EventEntry ee2 = (EventEntry) o2;
				String symbol1 = _mappedModel.getSymbolNameFor(ee1);
				String symbol2 = _mappedModel.getSymbolNameFor(ee2);
				ans = compareStrings(symbol1, symbol2);
			} catch (ClassCastException ee) {
				throw new InvalidComparisonException(this, o1, o2);
			}
		}

		return ans;
	}

	/**
	 * For example, "_none_" against "A" gives -1 and "A" against "_NONE_" gives 1. "_NONE_"
	 * against "_none_" falls through to compareTo.
	 */
	private int compareStrings(String name1, String name2) {
		int ans;
		if (isNONE(name1) ^ isNONE(name2)) {
			if (isNONE(name1)) {
				ans = -1;
			} else {
				ans = 1;
			}
		} else {
			ans = name1.compareTo(name2);
		}
		return ans;
	}

	private boolean isNONE(String s) {
		return "_NONE_".equalsIgnoreCase(s);
	}

}
