package com.ralnoro.analytics.mfg.warranty.core.export;

/**
 * Holds a value (such as the analysis type) that one export task finds and the tasks after it read.
 */
public class StringHolder
{
	private String value;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
