package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A sub-flow node of a flow that calls an event that the working set does not hold.
 */
public class InvalidSubFlowNode extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _eventName;

	public InvalidSubFlowNode(String flowName, String nodeName, String eventName)
	{
		super("Flow \"" + flowName + "\", node \"" + nodeName + "\" calls event \"" + eventName + "\", which is not found");
		_eventName = eventName;
	}

	public String getEventName()
	{
		return _eventName;
	}
}
