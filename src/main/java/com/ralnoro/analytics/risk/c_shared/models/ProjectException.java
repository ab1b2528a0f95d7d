/*
 * Checked exception for project errors; it adds nothing to RiskException except its two
 * constructors.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public
class ProjectException extends RiskException
{
	/**
	 * Leaves the message unset, as the no-argument superclass constructor does.
	 */
	public ProjectException() { super();	}
	public ProjectException(String msg) { super(msg); }
}
