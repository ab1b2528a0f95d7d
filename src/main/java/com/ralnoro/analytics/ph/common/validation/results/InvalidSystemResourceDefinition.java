package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A resource whose definition is wrong.
 */
public class InvalidSystemResourceDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _systemResourceName;

	public InvalidSystemResourceDefinition(String systemResourceName, String reason)
	{
		super("Resource \"" + systemResourceName + "\": " + reason);
		_systemResourceName = systemResourceName;
	}

	public String getSystemResourceName()
	{
		return _systemResourceName;
	}
}
