/*
 * A checked exception for override operations, carrying a message and, optionally, a cause.
 */
package com.ralnoro.analytics.forecasting.overrides;

public class OverrideException extends Exception
{
	public OverrideException(String string)
	{
		super(string);
	}
	public OverrideException(String string, java.lang.Exception e)
	{
		super(string,e);
	}
}
