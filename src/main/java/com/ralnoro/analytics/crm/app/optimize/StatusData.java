/*
 * Wraps a status code string, treating two instances as equal when their codes match, and shows it
 * as a localized label looked up by that code.
 */
package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * A class for holding status data of an object.
 */
class StatusData
{
	private String _status;
	
	public StatusData(String status)
	{
		_status = status;
	}
	
	public String getStatus()
	{
		return _status;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof StatusData)
		{
			return getStatus().equals(((StatusData)obj).getStatus());
		}
		return false;
	}
	
	public String toString()
	{
		// A status of "Done" builds the resource key "OptimizeStatus.Done.txt".
		return AppResources.getResource("OptimizeStatus." + _status + ".txt");
	}
}
