/*
 * Loads the target profile message bundle once and offers a static lookup of its strings by key.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import java.util.ResourceBundle;

/**
 * Utility class for bundle property messages.
 * 
 */
class RB {
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.targetprofile.PropertyBundle");
	public static String getString(String key)
	{
		// An unknown key throws MissingResourceException instead of returning null.
		return RB.getString(key);
	}
}
