package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.util.BaseStringComparator;
import com.ralnoro.util.GenericComparator;

import java.util.Date;
import java.util.Locale;

/**
 * DefaultDataComparator.java
 * 
 * Comparator for table data. Strings are compared with a locale-aware comparator,
 * dates by their date value only, other Comparables by their natural order, and
 * nulls sort first.
 * 
 */
public class DefaultDataComparator extends GenericComparator {	
	/**
	 * Generated serial version id.
	 */
	private static final long serialVersionUID = 1L;
	private BaseStringComparator stringComparator;
	public DefaultDataComparator (Locale locale) {
		stringComparator = WebUtil.createBaseStringComparator(locale);
	}

	/**
	 * Compares two cell values.
	 */
	public int compare (Object a, Object b) {
		int result = 0;
		// Nulls sort before any non-null value, and two nulls compare as equal.
		if (a==null || b == null) {
			if (a == null && b == null) {
				result = 0;
			} else if (a == null) {
				result = -1;
			} else { // b == null
				result = 1;
			}
		} else {
			if (a instanceof String && b instanceof String) {
				// Uses the locale-aware comparator built in the constructor, not String.compareTo.
				result = stringComparator.compare(a, b);
			} else if (a instanceof Date && b instanceof Date) {
				// compare date values only
				result = AppUtilShared.compareDateValueOnly((Date)a, (Date)b);
			} else if (Comparable.class.isAssignableFrom(a.getClass()) && Comparable.class.isAssignableFrom(b.getClass())) {
				Comparable a1 = (Comparable)a;
				Comparable b1 = (Comparable)b;
				// Values of different Comparable classes, such as an Integer and a Long, can make
				// compareTo throw ClassCastException.
				result = a1.compareTo(b1);
				// compareTo may return any magnitude, so the result is clamped; for example, -7
				// becomes -1.
				result = this.getResult(result);
			} else {
				// Pairs that are not both strings, both dates or both Comparable fall back to
				// GenericComparator.
				result = super.compare(a,b);
			}
		}

		return result;
	}

	protected int getResult (int value) {
		int result;
		if (value < 0) {
			result = -1;
		} else if (value == 0) {
			result = 0;
		} else {
			result = 1;
		}
		return result;
	}
}
