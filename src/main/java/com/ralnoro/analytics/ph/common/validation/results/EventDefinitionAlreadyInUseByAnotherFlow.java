package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * An event that more than one flow of a working set handles; one finding names each of those flows.
 */
public class EventDefinitionAlreadyInUseByAnotherFlow extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _eventName;

	private final String _flowName;

	public EventDefinitionAlreadyInUseByAnotherFlow(String eventName, String flowName)
	{
		super("Event \"" + eventName + "\" is handled by more than one flow: flow \"" + flowName + "\"");
		_eventName = eventName;
		_flowName = flowName;
	}

	public String getEventName()
	{
		return _eventName;
	}

	public String getFlowName()
	{
		return _flowName;
	}
}
