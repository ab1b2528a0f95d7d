package com.ralnoro.bidata.datasource;

import java.util.Date;

/**
 * When a data source last changed: the last update of its data on the server and the last update
 * of its table in the metadata.
 */
public class DataTimeInformation
{
	private Date _lastDataSourceUpdatedTime;
	private Date _lastMetadataUpdate;

	public void setLastDataSourceUpdatedTime(Date lastDataSourceUpdatedTime)
	{
		_lastDataSourceUpdatedTime = lastDataSourceUpdatedTime;
	}

	public Date getLastDataSourceUpdatedTime()
	{
		return _lastDataSourceUpdatedTime;
	}

	public void setLastMetadataUpdate(Date lastMetadataUpdate)
	{
		_lastMetadataUpdate = lastMetadataUpdate;
	}

	public Date getLastMetadataUpdate()
	{
		return _lastMetadataUpdate;
	}
}
