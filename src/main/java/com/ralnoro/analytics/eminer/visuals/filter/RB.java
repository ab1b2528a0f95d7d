package com.ralnoro.analytics.eminer.visuals.filter;

import java.util.ResourceBundle;

/**
 * RB is the resource bundle for the Interactive Filter framework.
 * The properties are specified in PropertyBundle.properties and are loaded by 
 * the property resourceBundle to create a text message that corresponds to the 
 * key value that was set. 
 */
public class RB {
	/**
	 * Loaded once when the class initializes. A missing bundle fails that initialization.
	 */
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.filter.PropertyBundle");
	
	/**
	 * Throws MissingResourceException for an unknown key.
	 */
	public static String getString(String key) {
		return RB.getString(key);
	}
}
