/*
 * Loads the replacement package's property bundle once and looks up its UI strings by key.
 */
package com.ralnoro.analytics.eminer.visuals.replacement;

import java.util.ResourceBundle;

class RB {
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.replacement.PropertyBundle");
	
	public static String getString(String key) {
		return RB.getString(key);
	}
}
