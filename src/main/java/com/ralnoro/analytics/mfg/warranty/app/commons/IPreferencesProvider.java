package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * Implementers save and load their state under the key from setPreferencesKey; both save and load
 * may throw any Exception.
 */
public interface IPreferencesProvider {

	/**
	 * Set the Preferences Key used on loading and saving a class
	 */
	public void setPreferencesKey(String key);

	/**
	 * Gets the key that is used to load and save to preferences
	 *
	 */
	public String getPreferencesKey();


	/**
	 * Default method for saving preferences to the local machine.
	 */
	public void savePreferences() throws Exception;


	/**
	 * Default method for loading  preferences from the local machine.
	 */
	public void loadPreferences() throws Exception;

}
