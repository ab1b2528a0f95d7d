package com.ralnoro.analytics.forecasting.swing.fstudio.common.sort;

/**
 * Callback the header listener invokes on a header press to re-sort the table and keep the user's
 * selection.
 */
public interface Sortable {
	
	/**
	 * Sort the table, and restore selection.
	 */
	public void sortAndRestoreSelection();
}
