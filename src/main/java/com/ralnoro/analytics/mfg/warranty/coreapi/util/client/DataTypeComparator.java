/*
 * Orders DataSource objects by label, passing each pair of labels to the string comparator that
 * MiscUtil returns for the locale and ignoreCase flag given to the constructor.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.Comparator;
import java.util.Locale;

/**
 *
 * Compares DataSources based on the labels.
 */
public class DataTypeComparator implements Comparator {

	Comparator comparator = null;
	/**
	 * 
	 * @param locale
	 * @param ignoreCase
	 */
	public DataTypeComparator(Locale locale, boolean ignoreCase) {
		this.comparator = MiscUtil.getComparator(locale, ignoreCase);
	}

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object obj1, Object obj2) {
		try {
			DataSource ds1 = (DataSource)obj1;
			DataSource ds2 = (DataSource)obj2;
			// An argument that is not a DataSource, or any failure comparing labels, ends up
			// wrapped in a RuntimeException that keeps the original cause.
			return this.comparator.compare(ds1.getLabel(), ds2.getLabel());
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to run Warranty comparator", e);
		}
	}

}
