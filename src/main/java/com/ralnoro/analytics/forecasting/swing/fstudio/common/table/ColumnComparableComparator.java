package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import java.text.Collator;
import java.util.Comparator;

// special comparator for comparing a single column
class ColumnComparableComparator implements Comparator {
	private Collator myCollator = Collator.getInstance();

	// assume holders are ColumnHolders
	public int compare(Object o1, Object o2) {
		// Nulls sort first: two nulls compare as 0, and null against a value gives -1.
		ColumnHolder h1 = (ColumnHolder) o1;
		ColumnHolder h2 = (ColumnHolder) o2;
		if (h1.value == null) {
			if (h2.value == null) {
				return 0;
			}
			return -1;
		}

		if (h2.value == null) {
			return 1;
		}

		// A String and a non-String: non-Strings sort before Strings.
		if ((h1.value instanceof String) != (h2.value instanceof String)) {
			return (h1.value instanceof String) ? 1 : -1;
		}

		if (h1.value instanceof Comparable) {
			// Strings are ordered by the default-locale Collator, not by raw character codes.
			if (h1.value instanceof String) {
				try {
					return myCollator.compare(h1.value.toString(), h2.value
							.toString());
				}
				catch (ClassCastException ex) {
					// values of incompatible types compare as equal
					return 0;
				}
			}
			try {
				return ((Comparable) h1.value).compareTo(h2.value);
			}
			catch (ClassCastException ex) {
				// values of incompatible types compare as equal
				return 0;
			}
		}
		// Values that are not Comparable are ordered by their toString text, ignoring case.
		try {
			return h1.value.toString().compareToIgnoreCase(h2.value.toString());
		}
		catch (ClassCastException ex) {
			// values of incompatible types compare as equal
			return 0;
		}
	}
}
