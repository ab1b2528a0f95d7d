package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * Resource Bundle for the TargetProfile Editor
 */
class RB {
	/**
	 * Loaded once with the client locale when the class is first used.
	 */
	public static final ResourceBundle RB = ResourceBundle
			.getBundle(
					"com.ralnoro.analytics.eminer.visuals.targetprofile.PropertyBundle",
					Main.clientLocale);

	/**
	 * Throws MissingResourceException for an unknown key.
	 */
	public static String getString(String key) {
		return RB.getString(key);
	}
}
