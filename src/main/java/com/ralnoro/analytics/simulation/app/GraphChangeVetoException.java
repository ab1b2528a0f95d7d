package com.ralnoro.analytics.simulation.app;

/**
 * This class is thrown to force the veto of
 * a type of graph change in a listener.
 * 
 */
public class GraphChangeVetoException extends Exception {
	protected GraphChangeEvent m_event;

	/**
	 * Carries no message. The vetoed event is kept in m_event.
	 */
	public GraphChangeVetoException (GraphChangeEvent event) {
		this(event, null);
	}

	public GraphChangeVetoException (GraphChangeEvent event, String message) {
		super(message);
		m_event = event;
	}
}
