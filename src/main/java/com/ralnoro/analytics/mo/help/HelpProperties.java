package com.ralnoro.analytics.mo.help;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is to provide the access of contextids.properties in this package. 
 */

public class HelpProperties {
	private static final String BUNDLE_NAME = "com.ralnoro.analytics.mo.help.contextids"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);
   // constructor
	private HelpProperties() {
	}

	/**
	 * Returns the value stored under key, or null when the bundle lacks it, so callers must handle
	 * null.
	 */
	public static String get(String key) {
		try {
		    return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException mre) {
			// when never finds help id, just return null.
			return null;
		}
	}
}
