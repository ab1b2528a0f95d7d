package com.ralnoro.analytics.cmp.sasconnect;

import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;

/**
 * Defines a basic SAS session.
 *      
 */
public interface SASSession2 extends SASSession {
	
	
    /**
	 * Allow current Connection to be used by others.
	 */
	public void releaseJDBCConnection();
	
	/**
	 * Returns a ConnectionProfile
	 * @return the ConnectionProfile
	 */
	public ConnectionProfile getConnectionProfile();
	
	/**
	 * Gets User account name of the logged in user. 
	 * 
	 * @return User name.
	 * 
	 */
	public String getUser();
}
