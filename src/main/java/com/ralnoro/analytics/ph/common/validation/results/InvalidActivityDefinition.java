package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * An activity whose definition is wrong (a method whose code does not compile).
 */
public class InvalidActivityDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _activityName;

	public InvalidActivityDefinition(String activityName, String reason)
	{
		super("Activity \"" + activityName + "\": " + reason);
		_activityName = activityName;
	}

	public String getActivityName()
	{
		return _activityName;
	}
}
