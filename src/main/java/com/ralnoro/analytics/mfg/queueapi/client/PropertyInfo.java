package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * A configuration property of the queue: its name and the value that stands when the
 * configuration gives none.
 */
public class PropertyInfo implements Serializable
{
	private static final long serialVersionUID = 16448L;

	private final String _name;

	private final String _defaultValue;

	/** A property that has no default value. */
	public PropertyInfo(String name)
	{
		this(name, null);
	}

	public PropertyInfo(String name, String defaultValue)
	{
		_name = name;
		_defaultValue = defaultValue;
	}

	public String getName()
	{
		return _name;
	}

	/** The key that names the property to whoever configures it: its name in the configuration. */
	public String getLabelKey()
	{
		return _name;
	}

	public String getDefaultValue()
	{
		return _defaultValue;
	}

	public String toString()
	{
		return _name;
	}
}
