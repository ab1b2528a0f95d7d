package com.ralnoro.analytics.simulation.schedule;

import java.util.EventObject;

/**
 * 
 * <code>SchedulableStateEvent</code> is an event for interesting events of objects processed under a Scheduler.
 * @see Schedulable
 */
public class SchedulableStateEvent extends EventObject {
	private Object _state;
	private Object _oldState;

	/**
	 * Argument order is new state, then old. This is the reverse of SchedulerStateEvent.
	 */
	public SchedulableStateEvent( Object source, Object newState, Object oldState ) {
		super( source );
		_state = newState;
		_oldState = oldState;
	}
	
	public Object getState() { return _state; }
	
	public Object getOldState() { return _oldState; }
}
