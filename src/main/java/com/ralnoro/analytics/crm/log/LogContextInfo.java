package com.ralnoro.analytics.crm.log;

/**
 * Supplies user and session details to Log, which calls init with the local session id before
 * reading them.
 */
public interface LogContextInfo 
{
	/**
	 * Gets the name of the current user
	 * @return name of the current user 
	 */
	public String getUserName();
	
	/**
	 * Gets the local session ID
	 * @return local session ID
	 */
	public String getLocalSessionId();
	
	/**
	 * Gets the remote session ID
	 * @return remote session ID
	 */
	public String getRemoteSessionId();
	
	/**
	 * Initialize the object
	 * @param sessId the session ID
	 */
	public void init(String sessId);
}
