package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * The default value of a process variable of a flow that is no valid expression of its type.
 */
public class InvalidDefaultValueForProcessVariableDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public InvalidDefaultValueForProcessVariableDefinition(String flowName, String processVariableName,
			String expression, SemanticException e)
	{
		super("Flow \"" + flowName + "\", process variable \"" + processVariableName + "\": invalid default value "
				+ expression + ": " + e.getMessage());
	}
}
