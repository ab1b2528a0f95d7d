package com.ralnoro.analytics.forecasting.client.api.logon;

import com.ralnoro.services.security.login.PFSCredential;

/**
 * Delegate interface responsible for interactions with the user
 */
public interface LoginChallengeHandler 
{
	/** 
	 * Perform the initial mid-tier challenge to the user.  If the user cancels the
	 * login process this should return null, otherwise a valid, active, login token or
	 * credential should be returned (never null)
	 * @param serverPath the remote server name/url
	 * @return an active login credential, or null if there is no valid login
	 */
	public PFSCredential challenge(String serverPath, String[] domains);
}
