/*
 * Serves strings by key from one resource bundle loaded at class initialization.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import java.util.ResourceBundle;

class RB {
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.util.PropertyBundle");

	public static String  getString(String key) {
		// Unknown keys throw MissingResourceException rather than returning null.
		return RB.getString(key);
	}
}
