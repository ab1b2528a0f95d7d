/*
 * Binds a response name to a no-argument getter on an owner and reads the current value by
 * reflection. Any failure becomes a SimException built only from the caught exception's message.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import com.ralnoro.analytics.simulation.SimException;

import java.lang.reflect.Method;

public class ResponseAnchor extends ValueAnchor
{
	public ResponseAnchor(String responseName, Object owner, Method getter)
	{
		super(responseName, owner, getter);
	}

	public Method getGetter()
	{
		return getMethod();
	}

	public Object pullResponseValue()
	{
		try {
			return getMethod().invoke(getOwner(), (Object[]) null);
		} catch (Exception e) {
			throw new SimException(e.getMessage());
		}
	}
}
