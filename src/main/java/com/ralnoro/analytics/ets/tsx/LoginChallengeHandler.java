package com.ralnoro.analytics.ets.tsx;

import com.ralnoro.services.security.login.PFSCredential;

/**
 * Provides the ability for a login challenge handler to intercede in the
 * launch of a SAS connection.
 */
public interface LoginChallengeHandler
{
	/**
	 * Login challenge
	 * 
	 * @param id The identifier of the challenge
	 * @param args Optional arguments
	 * @return new credentials
	 */
	public PFSCredential challenge (String id, String[] args);
}
