package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * The rule of a transition out of a node of a flow that does not compile as a condition.
 */
public class InvalidTransitionExpression extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public InvalidTransitionExpression(String flowName, String nodeName, String transitionName,
			String expression, SemanticException e)
	{
		super("Flow \"" + flowName + "\", node \"" + nodeName + "\", transition \"" + transitionName
				+ "\": invalid rule " + expression + ": " + e.getMessage());
	}
}
