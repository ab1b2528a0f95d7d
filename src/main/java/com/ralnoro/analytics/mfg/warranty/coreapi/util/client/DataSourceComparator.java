package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;

import java.util.Comparator;
import java.util.Locale;

/**
 * Compares Data Type viewable names based on a locale and POSSIBLE case sensitivity
 */
public class DataSourceComparator implements Comparator {

	/**
	 * Fixed at construction, so the locale and case sensitivity cannot change between comparisons.
	 */
	Comparator comparator = null;
	/**
	 * Constructs the DataSourceComparator that will sort Data Types based on a 
	 * locale and POSSIBLE case sensitivity.
	 * @param locale for string comparison
	 * @param ignoreCase use case insensitive sorting
	 */
	public DataSourceComparator(Locale locale, 
								boolean ignoreCase) {
		this.comparator = MiscUtil.getComparator(locale, ignoreCase);
	}
	
	/**
	 * compare two DataTypes
	 * @param obj1 DataType to compare
	 * @param obj2 DataType to compare
	 * @return < 0 if obj1 < obj2, 0 if = and > 0 if obj1 > obj2
	 */
	public int compare(Object obj1, Object obj2) {
		// A ClassCastException for non-DataType arguments, or a NullPointerException for null
		// ones, is rethrown as RuntimeException with the cause.
		try {
			DataType dt1 = (DataType)obj1;
			DataType dt2 = (DataType)obj2;
			// Orders by viewable name.
			return this.comparator.compare(
					dt1.getViewableName(), 
					dt2.getViewableName());
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to run Warranty comparator", e);
		}
	}
}
