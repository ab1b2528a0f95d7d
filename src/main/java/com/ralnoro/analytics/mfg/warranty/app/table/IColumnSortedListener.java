package com.ralnoro.analytics.mfg.warranty.app.table;

/**
 * The listener interface for receiving columnSorted events.
 */
public interface IColumnSortedListener {

	/**
	 * Post column sort.
	 * 
	 * @param evt the column sorted event
	 */
	public void columnSorted(ColumnSortedEvent evt);

}
