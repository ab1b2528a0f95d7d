/*
 * Loads the graphics property bundle once, when the class loads, and looks up strings in it by
 * key.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import java.util.ResourceBundle;

/**
* Access to ResourceBundle
*/
class RB {

	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.results.graphics.PropertyBundle");

	public static String getString(String key) {
		return RB.getString(key);
	}
}
