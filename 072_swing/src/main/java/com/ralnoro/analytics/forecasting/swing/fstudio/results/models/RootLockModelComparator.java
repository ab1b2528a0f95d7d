/*
 * Orders StatisticalOverrideRootLockTableModel entries numerically by time ID, then by the root
 * path string when the time IDs are equal, so entries for one period sort by path.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import java.util.Comparator;

class RootLockModelComparator implements Comparator
{
	public int compare(Object obj1 , Object obj2)
	{
		StatisticalOverrideRootLockTableModel model1 = (StatisticalOverrideRootLockTableModel) obj1;
		StatisticalOverrideRootLockTableModel model2 = (StatisticalOverrideRootLockTableModel) obj2;
	
		int comparison = new Double(model1.getTimeId()).compareTo(new Double(model2.getTimeId()));
		if ( comparison != 0 )
			return comparison;
		else
			return model1.getRootValues().getPath().compareTo(model2.getRootValues().getPath());
	}
}
