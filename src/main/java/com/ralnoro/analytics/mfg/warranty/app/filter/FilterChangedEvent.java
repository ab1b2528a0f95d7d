package com.ralnoro.analytics.mfg.warranty.app.filter;

import java.util.EventObject;

/**
 * event fired when a filter changes
 * 
 * 
 */
public class FilterChangedEvent extends EventObject
{

	/**
	 * Carries nothing but the source, and EventObject rejects a null source.
	 */
	public FilterChangedEvent(Object source)
	{
		super(source);
	}

}
