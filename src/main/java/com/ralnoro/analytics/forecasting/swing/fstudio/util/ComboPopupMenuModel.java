package com.ralnoro.analytics.forecasting.swing.fstudio.util;

/**
 * Perform a String value lookup with the names and descriptions.
 *
 */
public interface ComboPopupMenuModel {

	/**
	 * index is a position in the array from getPopupMenuOptions.
	 */
	public String getShortName(int index);
	public String getLongName(String criteria);
	public String[] getPopupMenuOptions();
	
}
