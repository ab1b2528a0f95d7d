package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseField;

import java.util.Comparator;
import java.util.Locale;

/**
 *
 * The comparator for BaseField objects.
 */
public class BaseFieldComparator implements Comparator {

	/**
	 * Fixed at construction with the given locale and case rule.
	 */
	Comparator comparator = null;
	/**
	 * Creates the comparator for BaseField objects.
	 * @param locale
	 * @param ignoreCase
	 */
	public BaseFieldComparator(Locale locale, boolean ignoreCase) {
		this.comparator = MiscUtil.getComparator(locale, ignoreCase);
	}

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
		// Non-BaseField or null arguments end up as RuntimeException with the cause kept.
		try {
			BaseField bf1 = (BaseField)o1;
			BaseField bf2 = (BaseField)o2;
			// Orders by field name only, so equal names compare as 0.
			return this.comparator.compare(bf1.getName(), bf2.getName());
		}
		catch (Exception e) {
			throw new RuntimeException("Failed to run Warranty comparator", e);
		}
	}
}
