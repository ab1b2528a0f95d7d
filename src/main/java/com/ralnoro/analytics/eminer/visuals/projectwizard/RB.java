package com.ralnoro.analytics.eminer.visuals.projectwizard;

import java.util.ResourceBundle;

class RB {
	
	/**
	 * Loaded once when the class initializes. A missing key makes getString throw
	 * MissingResourceException.
	 */
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.projectwizard.PropertyBundle");
	/**
	 * Get a string from the resource bundle.
	 * @param key a String value that identifies the resource string to return.
	 * @return a String value for the resource string that matches the key.
	 */
	public static String getString(String key)
	{
		return RB.getString(key);
	}

}
