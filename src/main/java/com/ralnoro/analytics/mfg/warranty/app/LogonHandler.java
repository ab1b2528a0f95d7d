package com.ralnoro.analytics.mfg.warranty.app;

/**
 * Interface used for logon handling.
 */
public interface LogonHandler {

	/**
	 * Attempts to authorize the user.
	 * Implementers should return <code>true</code> if a logon attempt is
	 * successful.
	 * 
	 * @return boolean
	 */
	public abstract boolean attemptLogon(String user, String password, String server);

}
