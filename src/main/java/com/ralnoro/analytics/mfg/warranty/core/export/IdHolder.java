package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * Holds an analysis id that one export task finds and the tasks after it read.
 */
public class IdHolder
{
	private ID id;

	public ID getId()
	{
		return id;
	}

	public void setId(ID id)
	{
		this.id = id;
	}
}
