/*
 * Orders objects by their text using a collator for the session user's locale or a given locale,
 * fixed when the comparer is built. Null objects reach the collator as null strings. Subclasses
 * can override toString(Object) to change which text is compared.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.nls.collator.SASStringComparator;

import java.util.Comparator;
import java.util.Locale;

/**
 * Comparator for comparing objects using the String rep that adheres to the
 * locale of the session user.
 */
@SuppressWarnings("unchecked")
public class StringComparer implements Comparator {
	private SASStringComparator _sasComparator;

	public StringComparer() {
		_sasComparator = UserUtil.getComparator();
	}

	public StringComparer(Locale locale) {
		_sasComparator = UserUtil.getComparator(locale);
	}

	public int compare(Object obj1, Object obj2) {
		return _sasComparator.compare(doToString(obj1), doToString(obj2));
	}

	public boolean equals(Object obj1, Object obj2) {
		return _sasComparator.equals(doToString(obj1), doToString(obj2));
	}

	private String doToString(Object obj) {
		return (obj != null ? toString(obj) : null);
	}

	protected String toString(Object obj) {
		return obj.toString();
	}
}
