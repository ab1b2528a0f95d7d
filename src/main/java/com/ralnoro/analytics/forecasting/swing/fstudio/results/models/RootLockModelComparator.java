package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import java.util.Comparator;

/**
 * Comparator for the Override Root Lock Tables models
 */
class RootLockModelComparator implements Comparator {

	/**
	 * Compares two objects by time id, then by root path
	 * @param obj1
	 * @param obj2
	 * @return negative, zero or positive value
	 */
	public int compare(final Object obj1, final Object obj2) {

		final StatisticalOverrideRootLockTableModel model1 = (StatisticalOverrideRootLockTableModel) obj1;
		final StatisticalOverrideRootLockTableModel model2 = (StatisticalOverrideRootLockTableModel) obj2;

		// Double.compareTo orders NaN after every other value, so the ordering stays consistent
		// for sorted collections.
		int comparison = (new Double(model1.getTimeId())).compareTo(new Double(model2.getTimeId()));

		if (comparison != 0) {
			return comparison;
		}

		// Ties are broken by root path. Models with equal time and path compare as 0, so a sorted
		// set keeps only one of them.
		return model1.getRootValues().getPath().compareTo(model2.getRootValues().getPath());
	}
}
