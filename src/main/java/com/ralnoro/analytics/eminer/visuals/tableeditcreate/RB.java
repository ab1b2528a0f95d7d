/*
 * Loads this package's property bundle once at class initialization and returns its strings by
 * key; unknown keys throw MissingResourceException.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import java.util.ResourceBundle;

class RB {
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.tableeditcreate.PropertyBundle");
	public static String getString(String key)
	{
		return RB.getString(key);
	}
}
