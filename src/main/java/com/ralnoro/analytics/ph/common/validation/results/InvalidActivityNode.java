package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * An activity node of a flow that calls an activity or a method that the working set does not hold.
 */
public class InvalidActivityNode extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	private final String _activityName;

	public InvalidActivityNode(String flowName, String nodeName, String activityName, String reason)
	{
		super("Flow \"" + flowName + "\", node \"" + nodeName + "\", activity \"" + activityName + "\": " + reason);
		_activityName = activityName;
	}

	public String getActivityName()
	{
		return _activityName;
	}
}
