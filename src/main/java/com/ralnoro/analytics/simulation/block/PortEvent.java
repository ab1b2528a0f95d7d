/*
 * Event carrying a source object and a consumed flag that consume sets and nothing here clears.
 */
package com.ralnoro.analytics.simulation.block;

import java.util.EventObject;

public class PortEvent extends EventObject
{
	private boolean _isConsumed;
	
	public PortEvent(Object source)
	{
		super(source);
	}

	public void consume()
	{
		_isConsumed = true;
	}
	
	public boolean isConsumed()
	{
		return _isConsumed;
	}
}
