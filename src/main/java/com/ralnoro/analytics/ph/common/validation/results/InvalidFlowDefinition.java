package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A flow whose definition is wrong (a code node that does not compile, a transition to a node that the flow does not hold).
 */
public class InvalidFlowDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _flowName;

	public InvalidFlowDefinition(String flowName, String reason)
	{
		super("Flow \"" + flowName + "\": " + reason);
		_flowName = flowName;
	}

	public String getFlowName()
	{
		return _flowName;
	}
}
