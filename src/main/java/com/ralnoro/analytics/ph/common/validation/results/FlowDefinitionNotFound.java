package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A flow asked for by name that the working set does not hold.
 */
public class FlowDefinitionNotFound extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public FlowDefinitionNotFound(String workingSetName, String flowName)
	{
		super("Flow \"" + flowName + "\" not found" + (workingSetName == null || workingSetName.length() == 0 ? "" : " in \"" + workingSetName + "\""));
	}
}
