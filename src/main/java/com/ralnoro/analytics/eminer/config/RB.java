package com.ralnoro.analytics.eminer.config;

import com.ralnoro.analytics.eminer.ApplicationInfo;

import java.util.ResourceBundle;

/**
 * This is a simple wrapper class for PropertyBundle.
 */

class RB {

	/**
	 * Resolved once when the class loads, so later changes to clientLocale are ignored.
	 */
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.config.PropertyBundle",ApplicationInfo.clientLocale);

	public static String getString(String key) {
		return RB.getString(key);
	}
}
