package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * The value of a global variable that is no valid expression of its type.
 */
public class InvalidValueForGlobalVariableDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public InvalidValueForGlobalVariableDefinition(String globalVariableName, String expression, SemanticException e)
	{
		super("Global variable \"" + globalVariableName + "\": invalid value " + expression + ": " + e.getMessage());
	}
}
