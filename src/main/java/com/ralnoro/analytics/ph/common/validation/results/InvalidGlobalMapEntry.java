package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A flow that maps a global variable that the working set does not hold.
 */
public class InvalidGlobalMapEntry extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _globalVariableName;

	public InvalidGlobalMapEntry(String flowName, String globalVariableName)
	{
		super("Flow \"" + flowName + "\" maps global variable \"" + globalVariableName + "\", which is not found");
		_globalVariableName = globalVariableName;
	}

	public String getGlobalVariableName()
	{
		return _globalVariableName;
	}
}
