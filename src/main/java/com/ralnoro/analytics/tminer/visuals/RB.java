/*
 * Loads the PropertyBundle resource bundle once at class initialization and returns its localized
 * strings by key.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.util.ResourceBundle;

class RB {
	private static final ResourceBundle RB;

	static {
		RB = ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle");
	}

	public static String getString(String key) {
		return RB.getString(key);
	}
}
