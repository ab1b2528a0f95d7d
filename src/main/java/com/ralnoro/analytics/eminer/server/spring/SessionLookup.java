package com.ralnoro.analytics.eminer.server.spring;

/**
 * Finds the sessions of the server by their ids.
 */
public interface SessionLookup {

	/**
	 * @return the session of that id, or null
	 */
	public Session findSession(String sessionId);
}
