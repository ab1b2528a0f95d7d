/*
 * Lifecycle and session-issuing contract: init to prepare, newSession for credential logins,
 * getSession for a default session, isOK for readiness, term to shut down.
 */
package com.ralnoro.analytics.ph.common.session;

import com.ralnoro.analytics.ph.RTDMException;

public interface RTDMSessionFactory {
	public void init() throws RTDMException;

	public RTDMSession newSession(String userName, String password, String domain) throws RTDMException;
	public RTDMSession getSession() throws RTDMException;

	public boolean isOK();

	/**
	 * Terminate the factory.
	 */
	public void term();
}
