package com.ralnoro.analytics.simulation.schedule;

import java.util.EventObject;

/**
 * 
 * <code>TimeChangeEvent</code> is fired by a Scheduler when its current time changes.
 * 
 * @see Scheduler
 */

public class TimeChangeEvent extends EventObject {
	
	/**
	 * Carries only the source, and Scheduler reuses one instance. Read the new time from
	 * getCurrentTime.
	 */
	public TimeChangeEvent( Object source ) {
		super( source );
	}
}
