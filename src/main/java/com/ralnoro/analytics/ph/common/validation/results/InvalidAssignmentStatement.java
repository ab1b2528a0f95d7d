/*
 * Reports an assignment of an assignment node that does not compile. The message names the flow
 * and node and shows the assignment as "variable = expression", followed by the compiler's
 * message.
 */
package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * An assignment of an assignment node of a flow that does not compile.
 */
public class InvalidAssignmentStatement extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public InvalidAssignmentStatement(String flowName, String assignmentNodeName, String processVariableName,
			String assignmentExpression, SemanticException e)
	{
		super("Flow \"" + flowName + "\", assignment node \"" + assignmentNodeName + "\": invalid assignment "
				+ processVariableName + " = " + assignmentExpression + ": " + e.getMessage());
	}
}
