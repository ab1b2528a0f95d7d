package com.ralnoro.analytics.ph.common.validation.results;

import com.ralnoro.analytics.ph.common.validation.ValidationResult;

/**
 * A working set that is wrong as a whole (two objects of one kind with one name).
 */
public class InvalidWorkingSet extends ValidationResult
{
	private static final long serialVersionUID = 1L;

	public InvalidWorkingSet(String workingSetName, String reason)
	{
		super("Working set \"" + workingSetName + "\": " + reason);
	}
}
