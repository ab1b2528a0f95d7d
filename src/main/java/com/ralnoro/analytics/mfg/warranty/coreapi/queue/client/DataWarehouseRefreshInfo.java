package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.util.Date;

/**
 * Plain holder with a public setter for each field. Unlike the other classes in this package it
 * does not implement Serializable. Both fields may be null, and the Date is kept by reference, so
 * later changes by the caller show through.
 */
public class DataWarehouseRefreshInfo
{
	private String _dataSourceId;
	private Date _etlRefreshDateTime;
	
	public DataWarehouseRefreshInfo(String dataSourceId, Date etlRefreshDateTime)
	{
		_dataSourceId = dataSourceId;
		_etlRefreshDateTime = etlRefreshDateTime;
	}
	
	/**
	 * Returns the data source unique identifier.
	 */
	public String getDataSourceId() 
	{
		return _dataSourceId;
	}
	public void setDataSourceId(String sourceId) 
	{
		_dataSourceId = sourceId;
	}
	
	/**
	 * Returns the date/time of the most recent data warehouse ETL refresh.
	 */
	public Date getWarehouseETLRefreshDateTime() 
	{
		return _etlRefreshDateTime;
	}
	public void setWarehouseETLRefreshDateTime(Date etlRefreshDateTime) 
	{
		_etlRefreshDateTime = etlRefreshDateTime;
	}
	
}
