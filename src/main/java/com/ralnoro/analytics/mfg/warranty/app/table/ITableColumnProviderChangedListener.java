package com.ralnoro.analytics.mfg.warranty.app.table;

/**
 * Receives the same ColumnsChangedEvent type used by IColumnsChangedListener.
 */
public interface ITableColumnProviderChangedListener {

	/**
	 * The column set has changed
	 */
	public void columnsProviderChanged(ColumnsChangedEvent evt);
}
