/*
 * Callback after a table refresh; the filter panel recounts its item label.
 */
package com.ralnoro.analytics.mfg.warranty.app.table;

public interface ITableRefreshedListener {

	public void tableRefreshed();
	
}
