package com.ralnoro.analytics.simulation.schedule;

import java.util.EventObject;

/**
 * 
 * <code>SchedulerStateEvent</code> is a class for event-handling on object-state change.
 * 
 * @see Scheduler
 */
public class SchedulerStateEvent extends EventObject {
	/**
	 * Argument order is old state, then new, the reverse of SchedulableStateEvent.
	 * Scheduler.setState creates this event only when the state actually changes.
	 */
	private Scheduler.State _oldState;
	private Scheduler.State _newState;
	
	/**
	 * Constructs a new SchedulerStateEvent from the given information.
	 * @param source the involved Scheduler.
	 * @param oldState the previous State.
	 * @param newState the new State of Scheduler.
	 */
	public SchedulerStateEvent( Object source, Scheduler.State oldState, Scheduler.State newState ) {
		super( source );
		
		_oldState = oldState;
		_newState = newState;
	}
	
	/**
	 * Gets the updated state of Scheduler.
	 * @return the new state.
	 */
	public Scheduler.State getNewState() {
		return _newState;
	}
	
	/**
	 * Gets the old state of Scheduler.
	 * @return the old state.
	 */
	public Scheduler.State getOldState() {
		return _oldState;
	}
}
