/*
 * Orders LinkedIdentityInfo entries by name using a locale-aware comparator from WebUtil,
 * optionally placing persons ahead of groups. Names are compared only when both entries are in the
 * same category or the person-first flag is off.
 */
package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;
import com.ralnoro.analytics.mfg.warranty.queue.LinkedIdentityInfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * Simple comparator class for LinkedIdentityInfo objects -- sorting by name
 *
 *
 */
public class LinkedIdentityInfoComparator implements Comparator {

	private Comparator comparator = null;
	private boolean isPersonsFirst;

	/**
	 * Shared by both public constructors to set the flag; it leaves the name comparator unset, so
	 * it is not used alone.
	 */
	private LinkedIdentityInfoComparator(final boolean isPersonsFirst) {
		this.isPersonsFirst = isPersonsFirst;
	}

	public LinkedIdentityInfoComparator(final String locale, 
			final boolean isPersonsFirst) {
		this(isPersonsFirst);
		comparator = WebUtil.getComparator(locale, true);
	}

	public LinkedIdentityInfoComparator(final Locale locale, 
			final boolean isPersonsFirst) {
		this(isPersonsFirst);
		comparator = WebUtil.getComparator(locale, true);
	}

	public int compare(final Object o1, final Object o2) {
		try {
			LinkedIdentityInfo info1 = (LinkedIdentityInfo)o1;
			LinkedIdentityInfo info2 = (LinkedIdentityInfo)o2;

			// if persons are to be listed before groups
			// and they are in different categories, do the special sort.
			if (isPersonsFirst && info1.getIsGroup() != info2.getIsGroup()) {
				// For example, with persons first, a group compared with a person gives 1, so the
				// group sorts after it; a person compared with a group gives -1.
				int compareValue = -1;
				if (info1.getIsGroup()) {
					compareValue = 1;
				}
				return compareValue;
			}

			return comparator.compare(info1.getName(), info2.getName());
		} catch (Exception e) {
			// Any failure, such as an argument that is not a LinkedIdentityInfo failing the cast,
			// is rethrown as a RuntimeException that keeps the original as its cause.
			throw new RuntimeException("Failed to sort metadata objects", e);
		}
	}

}
