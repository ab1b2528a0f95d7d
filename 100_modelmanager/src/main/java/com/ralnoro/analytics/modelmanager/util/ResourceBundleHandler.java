package com.ralnoro.analytics.modelmanager.util;

import java.util.ResourceBundle;

public class ResourceBundleHandler {
	private static final String defaultResourceName = "com.ralnoro.analytics.modelmanager.Resources";	
	
	/*
	 * Gets the string for the key. Will attempt multiple resource bundles before returning the key.
	 */
	public static String getRBString(String key, String resourceBundleName ) {
		try {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceBundleName);
			return getRBString(key, resourceBundle);
		} catch (Throwable t) {
			ResourceBundle defaultRB = ResourceBundle.getBundle(defaultResourceName);
			return getRBString(key, defaultRB);
		}

	}

	/*
	 * Gets the string for the key. Will attempt multiple resource bundles before returning the key.
	 */
	public static String getRBString(String key, ResourceBundle resourceBundle ) {
		try {
			return resourceBundle.getString(key);
		} catch (Throwable t) {
			try {
				// Same bundle as defaultResourceName. If the key is also missing there, the key
				// itself is returned.
				ResourceBundle defaultRB = ResourceBundle.getBundle("com.ralnoro.analytics.modelmanager.Resources");
				return defaultRB.getString(key);
			} catch (Throwable t2) {
				return key;
			}
		}

	}
}
