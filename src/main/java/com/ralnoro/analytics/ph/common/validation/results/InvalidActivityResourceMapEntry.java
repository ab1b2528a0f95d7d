package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * An activity mapped to a resource that the working set does not hold.
 */
public class InvalidActivityResourceMapEntry extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _systemResourceName;

	public InvalidActivityResourceMapEntry(String activityName, String systemResourceName)
	{
		super("Activity \"" + activityName + "\" is mapped to resource \"" + systemResourceName + "\", which is not found");
		_systemResourceName = systemResourceName;
	}

	public String getSystemResourceName()
	{
		return _systemResourceName;
	}
}
