package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * Package-private accessor for the PropertyBundle strings, loaded once for Main.clientLocale.
 */
class RB {
	private static final ResourceBundle RB = ResourceBundle
			.getBundle(
					"com.ralnoro.analytics.eminer.visuals.projectwizard.PropertyBundle",
					Main.clientLocale);

	/**
	 * Retrieves a string object for the key from the resource bundle.
	 */
	public static String getString(String key) {
		return RB.getString(key);
	}
}
