package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A method of a code activity that does not compile as a user-defined function.
 */
public class InvalidUserDefinedFunction extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public InvalidUserDefinedFunction(String activityName, String reason)
	{
		super("User-defined function of activity \"" + activityName + "\": " + reason);
	}
}
