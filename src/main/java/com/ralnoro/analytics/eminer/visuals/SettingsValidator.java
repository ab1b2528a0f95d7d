package com.ralnoro.analytics.eminer.visuals;

/**
 * A page of settings that checks them before the user leaves it.
 */
public interface SettingsValidator {

	/**
	 * @return 0 when the settings are fine, 1 for an error (the page may not be left), -1 for a
	 *         warning and -2 for an information (getValidationMessage says it)
	 */
	int validateSettings();

	String getValidationMessage();
}
