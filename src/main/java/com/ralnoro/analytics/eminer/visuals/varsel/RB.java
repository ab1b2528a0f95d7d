/*
 * Loads the package's PropertyBundle resource bundle once, when the class loads, and returns its
 * strings by key.
 */
package com.ralnoro.analytics.eminer.visuals.varsel;

import java.util.ResourceBundle;

class RB {
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.varsel.PropertyBundle");

	public static String getString(String key) {
		return RB.getString(key);
	}

}
