package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.preferences.ConfigurationPropertiesException;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * De-facto implementation of the UserInfoInterface
 *
 */
final class User implements UserInfoInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * All three fields are set only by the constructor and never reassigned, so each getter always
	 * returns the reference passed in at construction.
	 */
	private SessionContextInterface _sessionContext = null;
	private UserCredentialInterface _userCredential = null;
	private SASProfileInterface _profile = null;

	/**
	 * Constructor
	 * 
	 * @param sessionContext
	 *            SessionContext of the user.
	 * @param userCredential
	 *            UserCredential of the user.
	 * @param profile
	 *            The SAS profile of the user.
	 */
	public User(SessionContextInterface sessionContext,
			UserCredentialInterface userCredential, SASProfileInterface profile) {
		super();
		_sessionContext = sessionContext;
		_userCredential = userCredential;
		_profile = profile;

	}

	/**
	 * Gets the SessionContext.
	 * 
	 * @return the SessionContext.
	 */
	public SessionContextInterface getSessionContext() {
		return _sessionContext;
	}

	/**
	 * Gets the UserCredential.
	 * 
	 * @return the UserCredential.
	 */
	public UserCredentialInterface getUserCredential() {
		return _userCredential;
	}

	/**
	 * Gets the profile.
	 * 
	 * @return the profile.
	 */
	public SASProfileInterface getProfile() {
		return _profile;
	}

	/**
	 * Get the locale of reporting elements rendered within the application
	 * (such as PDF typesetting).
	 * 
	 * @return The locale of reporting elements rendered within the application.
	 */
	public Locale getApplicationLocale() throws RemoteException, ConfigurationPropertiesException {
		// Resolved on every call from Config and the profile rather than stored here, so the
		// result follows the profile's current setting.
		Config config = Config.getInstance();
		return config.getApplicationLocale(this._profile);
	}

	/**
	 * Retrieves the name of the current theme.
	 * 
	 * @return The theme name to use.
	 */
	public String getThemeName() throws RemoteException, ConfigurationPropertiesException {
		// Reads the theme through the same profile held by this user. A null return is handled by
		// UserManager, which then falls back to the "default" theme.
		return this.getProfile().getTheme();
	}

}
