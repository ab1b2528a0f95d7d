/*
 * Reports a flow whose event the working set does not hold.
 */
package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A flow whose event the working set does not hold.
 */
public class InvalidEventReferenceInFlowDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only the event name is kept for callers to read; the flow name lives in the message text
	 * alone.
	 */
	private final String _eventName;

	public InvalidEventReferenceInFlowDefinition(String flowName, String eventName)
	{
		super("Flow \"" + flowName + "\" handles event \"" + eventName + "\", which is not found");
		_eventName = eventName;
	}

	public String getEventName()
	{
		return _eventName;
	}
}
