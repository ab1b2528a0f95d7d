package com.ralnoro.analytics.mfg.warranty.queue.infoserv;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;

import java.util.Comparator;
import java.util.Locale;

/**
 * MetadataComparator<br />
 *
 * Orders metadata name references by name using a locale-aware comparator.
 *
 */
public class MetadataComparator implements Comparator {

	/*
	 * Member fields
	 */

	private Comparator comparator = null;

	/**
	 * Constructor
	 */
	public MetadataComparator(Locale loc) {
		// Names are compared by the locale comparator from WebUtil, not by String.compareTo.
		comparator = WebUtil.getComparator(loc, true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {

		int value = 0;

		try {

			// Both elements must be NameRefPOJO. A wrong type or a comparator failure is rethrown
			// unchecked, which aborts the whole sort.
			String name1 = ((NameRefPOJO) o1).getName();
			String name2 = ((NameRefPOJO) o2).getName();

			value = comparator.compare(name1, name2);
			return value;

		}
		catch (Exception ex) {
			throw new RuntimeException("Failed to sort metadata objects", ex);
		}
	}

}
