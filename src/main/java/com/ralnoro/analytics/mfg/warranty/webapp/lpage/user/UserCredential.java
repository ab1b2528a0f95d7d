package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

/**
 * Stores the user id and password
 *
 */
final class UserCredential implements UserCredentialInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once by the constructor and never changed.
	 */
	private String _userId;
	private String _password;
	private String _domain;

	/**
	 * Constructor
	 * 
	 * @param userId
	 *            User id of the user.
	 * @param password
	 *            Password of the user.
	 * @param domain
	 *            Domain which user belongs to.
	 */
	public UserCredential(String userId, String password, String domain) {
		super();

		_userId = userId;
		// Stored as given. UserFactory passes the base64 form produced by SasPasswordString, so
		// getUserPassword returns that encoded string rather than clear text.
		_password = password;
		_domain = domain;
	}
	/**
	 * Gets the user Id.
	 * 
	 * @return the user Id.
	 */
	public String getUserId() {
		return _userId;
	}

	/**
	 * Gets the encoded password.
	 * 
	 * @return the encoded password.
	 */
	public String getUserPassword() {
		return _password;
	}

	/**
	 * Gets the domain.
	 * 
	 * @return the domain.
	 */
	public String getDomain() {
		return _domain;
	}
	
}
