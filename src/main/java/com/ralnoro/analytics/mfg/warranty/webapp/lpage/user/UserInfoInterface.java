package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

import com.ralnoro.preferences.ConfigurationPropertiesException;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * This is the UserInfo interface
* 
 */
public interface UserInfoInterface extends Serializable {

	/**
	 * Gets the SessionContext.
	 * 
	 * @return the SessionContext.
	 */
	public SessionContextInterface getSessionContext();

	/**
	 * Gets the UserCredential.
	 * 
	 * @return the UserCredential.
	 */
	public UserCredentialInterface getUserCredential();

	/**
	 * Gets the profile.
	 * 
	 * @return the profile.
	 */
	public SASProfileInterface getProfile();

	/**
	 * Get the locale of reporting elements rendered within the application
	 * (such as PDF typesetting).
	 * 
	 * @return The locale of reporting elements rendered within the application.
	 */
	public Locale getApplicationLocale() throws RemoteException, ConfigurationPropertiesException;

	/**
	 * Retrieves the name of the current theme.
	 * 
	 * @return The theme name to use.
	 */
	public String getThemeName() throws RemoteException, ConfigurationPropertiesException;
}
