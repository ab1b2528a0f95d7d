package com.ralnoro.analytics.mfg.warranty.app.filter;

import java.util.EventListener;

/**
 * Interface that listeners must implement if they want to be notified when a different data source(s)
 * is selected from a data source panel.
 */
public interface IDataSourceChangedListener extends EventListener {
	/**
	 * Method to be called when a different data source is selected.
	 *
	 * @param evt the event object describing the data source selected
	 */
	public void dataSourceChanged(DataSourceChangedEvent evt);
}
