/*
 * Loads PropertyBundle once at class load; missing keys throw MissingResourceException, which
 * callers catch to fall back.
 */
package com.ralnoro.analytics.tminer.visuals.textparsing;

import java.util.ResourceBundle;

class RB {
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.textparsing.PropertyBundle");

	public static String getString(String key) {
		return RB.getString(key);
	}
}
