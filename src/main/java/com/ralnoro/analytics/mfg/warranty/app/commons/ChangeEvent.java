package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.EventObject;

/**
 * Base class for a change event, used to communicate to listeners of
 * this broadcaster that a change has occured.
 * 
 *
 */
public class ChangeEvent extends EventObject {
	
	/**
	 * This stays null when the event is built with the one-argument constructor.
	 */
	private Object _state;

	/**
	 * @param source
	 */
	public ChangeEvent(Object source) {
		super(source);
	}

	
	/**
	 * Creates the event with a state object the broadcaster passes on to the receiver.
	 * 
	 * @param source
	 * @param state
	 */
	public ChangeEvent(Object source, Object state) {
		super(source);
		_state = state;
	}

	/**
	 * @return the _state
	 */
	public Object getState() {
		return _state;
	}

}
