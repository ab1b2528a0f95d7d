package com.ralnoro.analytics.simulation.schedule;

/**
 * 
 * <code>SchedulableStateListener</code> is a listener for a Schedulable.
 * @see Schedulable
 */
public interface SchedulableStateListener {	
	/**
	 * Called synchronously from SchedulableAgenda.updateState, before the next state is planned.
	 */
	public void stateChanged( SchedulableStateEvent e );
}
