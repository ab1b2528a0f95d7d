package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * Resource bundle shortcut for java
 */
class RB {
	/**
	 * The bundle is loaded once, using Main.clientLocale as it is at class load. An unknown key
	 * makes getString throw MissingResourceException.
	 */
	private static final ResourceBundle RB = ResourceBundle.getBundle(
			"com.ralnoro.analytics.eminer.visuals.configwizard.PropertyBundle",
			Main.clientLocale);

	/**
	 * Retrieves a string from the bundle
	 */
	public static String getString(String key) {
		return RB.getString(key);
	}
}
