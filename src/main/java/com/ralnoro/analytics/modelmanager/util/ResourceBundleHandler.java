package com.ralnoro.analytics.modelmanager.util;

import java.util.ResourceBundle;

public class ResourceBundleHandler {

	/**
	 * Gets a localized string based on the resource {@code key} and resource bundle file name or package
	 * 
	 * @param key
	 *            - The resource key
	 * @param resourceBundleName
	 *            - The resource package or file name
	 * @return The localized string associated with the provided resource key
	 */
	public static String getRBString(String key, String resourceBundleName) {
		try {
			ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceBundleName);
			return getRBString(key, resourceBundle);
		} catch (Throwable t) {
			// The cast is needed because a bare null would match both overloads; a null bundle
			// then falls through to the default bundle.
			return getRBString(key, (ResourceBundle) null);
		}
	}

	/**
	 * Gets a localized string based on the resource {@code key} and resource {@code bundle} instance.
	 * If no localizable version of the {@code key} exists or if the {@code bundle} instance cannot be found then use 
	 * the default {@code com.ralnoro.analytics.modelmanager.Resources} resource bundle.
	 * 
	 * @param key
	 *            - The resource key
	 * @param resourceBundle
	 *            - The resource bundle instance
	 * @return The localized string associated with the provided resource key
	 */
	public static String getRBString(String key, ResourceBundle resourceBundle) {
		try {                    
			// A null bundle or a missing key throws here, and either case moves on to the default
			// bundle.
			return resourceBundle.getString(key);
		} catch (Throwable t) {
			// Use default resource bundle if resource not contained in other resource bundle
		}

		String defaultResourceName = "com.ralnoro.analytics.modelmanager.Resources";	
		try {
			ResourceBundle defaultRB = ResourceBundle.getBundle(defaultResourceName);
			return defaultRB.getString(key);
		} catch (Throwable t) {
			// If unable to retrieve the default bundle return the key
		}
		// If the default bundle or the key is missing, the key itself is returned as the text.
		return key;
	}
}
