package com.ralnoro.analytics.eminer.visuals.common;

/**
 * A component that holds resources (listeners, sessions, connections) until its owner is done with it.
 */
public interface ComponentLifeCycle {

	/**
	 * Frees what the component holds; it is not used again.
	 */
	public void dispose();
}
