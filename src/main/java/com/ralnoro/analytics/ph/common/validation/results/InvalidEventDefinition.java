package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * An event whose definition is wrong (a variable name given twice in one message).
 */
public class InvalidEventDefinition extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _eventName;

	public InvalidEventDefinition(String eventName, String reason)
	{
		super("Event \"" + eventName + "\": " + reason);
		_eventName = eventName;
	}

	public String getEventName()
	{
		return _eventName;
	}
}
