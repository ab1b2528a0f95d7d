/*
 * Event that carries only its source object and adds no data.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import java.util.EventObject;

public class PagedTableSearchEvent extends EventObject
{
	public PagedTableSearchEvent(Object source)
	{
		super(source);
	}
	
}
