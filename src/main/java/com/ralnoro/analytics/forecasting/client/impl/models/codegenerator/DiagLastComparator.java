/*
 * Orders names so that any name starting with "DIAG", in any case, sorts after all others. Names
 * in the same group keep ordinary case-sensitive String order. It accepts two Strings, or two
 * MappedModels compared by name(). Any other pair, including a mixed String and MappedModel pair,
 * ends in InvalidComparisonException.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;

import java.util.Comparator;

public class DiagLastComparator implements Comparator {

	public int compare(Object o1, Object o2) {

		int ans = 0;
		try {
			String name1 = (String) o1;
			String name2 = (String) o2;
			ans = compareStrings(name1, name2);

		} catch (ClassCastException e) {
			try {
				MappedModel mm1 = (MappedModel) o1;
				MappedModel mm2 = (MappedModel) o2;
				ans = compareStrings(mm1.name(), mm2.name());
			} catch (ClassCastException ee) {
				throw new InvalidComparisonException(this, o1, o2);
			}

		}

		return ans;
	}

	private int compareStrings(String name1, String name2) {
		int ans;
		// The XOR is true only when exactly one name is a DIAG name. For example, "diagX" against
		// "Arima" gives 1, while "DiagA" against "DiagB" falls through to compareTo.
		if (startsWithDiag(name1) ^ startsWithDiag(name2)) {
			if (startsWithDiag(name1)) {
				ans = 1;
			} else {
				ans = -1;
			}
		} else {
			ans = name1.compareTo(name2);
		}
		return ans;
	}

	private boolean startsWithDiag(String s) {
		String upperCasedName = s.toUpperCase();
		return upperCasedName.startsWith("DIAG");
	}

}
