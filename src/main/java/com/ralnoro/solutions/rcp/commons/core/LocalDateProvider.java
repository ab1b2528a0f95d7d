package com.ralnoro.solutions.rcp.commons.core;

import java.util.Date;

/**
 * This is an implementation for the <code>IDateProvider</code>
 * interface.  This is the default implementation for components
 * in this framework.
 */
public class LocalDateProvider implements IDateProvider {

	/**
	 * Returns the current system date.
	 * @return Date the current date.
	 */
	public Date getCurrentDate() {
		// A new Date on each call, holding the system time of day as well as the date.
		return new Date();
	}

}
