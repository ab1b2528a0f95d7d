package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.EventObject;

/**
 * event fired when the data source changes
 *
 */
public class DataSourceChangedEvent extends EventObject
{
	private static final long serialVersionUID = 0x4040;
	
	// the newly selected data source
	private DataSource _dataSource;

	/**
	 * public constructor
	 */
	public DataSourceChangedEvent(Object source, DataSource dataSource)
	{
		// EventObject rejects a null source. The data source is not checked and may be null.
		super(source);
		_dataSource = dataSource;
	}
	
	/**
	 * return the newly selected data source
	 * @return
	 */
	public DataSource getSelectedDataSource()
	{
		return _dataSource;
	}
}
