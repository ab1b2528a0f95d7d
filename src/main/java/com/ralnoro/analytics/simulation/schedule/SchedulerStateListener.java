package com.ralnoro.analytics.simulation.schedule;

/**
 * 
 * <code>SchedulerStateListener</code> is the interface of a listener of a Scheduler.
 * 
 * @see Scheduler
 */
public interface SchedulerStateListener {
	/**
	 * Called while Scheduler.setState holds the scheduler's lock. On FINISHED, a listener may
	 * schedule more work, and dispatch continues.
	 */
	public void stateChanged( SchedulerStateEvent e );
}
