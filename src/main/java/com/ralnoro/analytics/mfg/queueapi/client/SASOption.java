package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * One system option of the SAS server as PROC OPTIONS reports it: its name, its value and the
 * text that describes it.
 */
public class SASOption implements Serializable
{
	private static final long serialVersionUID = 16448L;

	private final String _name;

	private final String _value;

	private final String _label;

	public SASOption(String name, String value, String label)
	{
		_name = name;
		_value = value;
		_label = label;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}

	public String getLabel()
	{
		return _label;
	}
}
