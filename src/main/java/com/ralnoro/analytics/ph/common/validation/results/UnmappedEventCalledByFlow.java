package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A warning: a sub-flow node calls an event that no flow of the working set handles.
 */
public class UnmappedEventCalledByFlow extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public UnmappedEventCalledByFlow(String flowName, String nodeName, String eventName)
	{
		super("Flow \"" + flowName + "\", node \"" + nodeName + "\" calls event \"" + eventName + "\", which no flow handles");
	}
}
