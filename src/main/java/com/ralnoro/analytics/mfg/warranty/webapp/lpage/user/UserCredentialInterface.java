package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

import java.io.Serializable;

/**
 * Stores credential information about a user. In this context, credential
 * information refers to the login credentials that can be used to access remote
 * services.
 * 
 */
public interface UserCredentialInterface extends Serializable {

	/**
	 * Gets the user Id.
	 * 
	 * @return the user Id.
	 */
	public String getUserId();

	/**
	 * Gets the encoded password. This can be represented as clear text, a
	 * given encoded set of characters as well as an encrypted string of
	 * characters. It is the user's responsibility to know how to properly use 
	 * the user proxy for communication with the AP. 
	 * 
	 * @return the password.
	 */
	public String getUserPassword();

	/**
	 * Gets the domain.
	 * 
	 * @return the domain.
	 */
	public String getDomain();
}
