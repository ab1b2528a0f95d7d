package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPopupMenuModel;

/** A class that is used to populate combo box with filter criteria.
 * Note that the longNames and shortNames arrays must be in the same order.
 */
public class FilterCriteriaComboModel implements ComboPopupMenuModel {
	private String[] longNames;
	private String[] shortNames;
	/**
	 * Both arrays are kept by reference. Index i of shortNames must describe the same criterion as
	 * index i of longNames.
	 */
	public FilterCriteriaComboModel(String[] longNames, String[] shortNames) {
		this.longNames = longNames;
		this.shortNames = shortNames;
	}

	
	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPopupMenuModel#getShortName(int)
	 */
	public String getShortName(int index) {
		return shortNames[index];
	}


	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPopupMenuModel#getLongName(java.lang.String)
	 */
	public String getLongName(String shortName) {
		String longName = "";	
		try {
			longName = SelectionCriteriaNamesDescriptionMap.getLongSelectionCriteriaName(shortName);
			} catch (StatisticsOfFitException e) {
				// An unknown short name is shown as itself rather than failing.
				longName = shortName;
			}
		return longName;
	}


	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPopupMenuModel#getPopupMenuOptions()
	 */
	public String[] getPopupMenuOptions() {
		// The menu shows long names; getShortName maps a chosen index back through the parallel
		// array.
		return longNames;
	}
	
}
