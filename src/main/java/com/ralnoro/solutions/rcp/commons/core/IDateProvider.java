package com.ralnoro.solutions.rcp.commons.core;

import java.util.Date;

/**
 * An interface for getting the current date used by components in 
 * this framework.  For all components, unless specified by the
 * component, the current date will be the current system date.
 * However, if this default date needs to be something else, 
 * it can be overwritten here.
 */
public interface IDateProvider {
	/**
	 * Returns the current date used by components in this 
	 * framework.
	 * @return Date the current date.
	 */
	public Date getCurrentDate();
}
