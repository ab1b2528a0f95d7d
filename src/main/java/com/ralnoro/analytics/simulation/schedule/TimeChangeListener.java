package com.ralnoro.analytics.simulation.schedule;

/**
 * 
 * <code>TimeChangeListener</code> is the interface of a listener for time changes of a Scheduler.
 * 
 * @see Scheduler#addTimeChangeListener(TimeChangeListener)
 */
public interface TimeChangeListener {
	/**
	 * Called after the clock moves, and only when the time actually changes.
	 */
	public void timeChanged( TimeChangeEvent e );
}
