package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A global variable whose definition is wrong.
 */
public class InvalidGlobalVariableDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _globalVariableName;

	public InvalidGlobalVariableDefinition(String globalVariableName, String reason)
	{
		super("Global variable \"" + globalVariableName + "\": " + reason);
		_globalVariableName = globalVariableName;
	}

	public String getGlobalVariableName()
	{
		return _globalVariableName;
	}
}
