/*
 * Orders DataSourceGroup objects by label, handing each pair of labels to the string comparator
 * that MiscUtil returns for the constructor's locale and ignoreCase flag.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;

import java.util.Comparator;
import java.util.Locale;

/**
 * 
 * Compares DataSourceGroups based on their labels.
 */
public class DataSourceGroupComparator implements Comparator {

	Comparator comparator = null;
	/**
	 * @param locale
	 * @param ignoreCase
	 */
	public DataSourceGroupComparator(Locale locale, boolean ignoreCase) {
		// Built once per instance and reused by every compare call.
		this.comparator = MiscUtil.getComparator(locale, ignoreCase);
	}

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object obj1, Object obj2) {
		try {
			DataSourceGroup dsg1 = (DataSourceGroup)obj1;
			DataSourceGroup dsg2 = (DataSourceGroup)obj2;
			// A cast failure from an argument that is not a DataSourceGroup, or any error in the
			// label comparison, is caught below and rethrown as an unchecked RuntimeException that
			// keeps the cause.
			return this.comparator.compare(dsg1.getLabel(), dsg2.getLabel());
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to run Warranty comparator", e);
		}
	}

}
