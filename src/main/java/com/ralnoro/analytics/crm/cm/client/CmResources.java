package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * Resource bundle for communication manager.
 *
 */
public class CmResources {
    /**
     * Base name of the resource bundle; the property files on the classpath must use this name.
     */
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.cm.client.CmResources";

    /**
     * All static methods delegate to this one shared helper.
     */
    private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	public static ResourceBundle getResourceBundle() {
		return _helper.getResourceBundle();
	}

    /**
   * Returns the string for the given key
     * from the resource bundle.
     * 
   * @param key the key for the string to use in the resource bundle file.
   * @return a String with the resource's text.
     */
    public static String getResource(String key) {
        return _helper.getResource(key);
    }

    /**
   * Returns the string for the given key and optional array of arguments
     * from the resource bundle.
     * 
   * @param key the key for the string to use in the resource bundle file.
     * @return a formatted String with the resource's text.
     */
    public static String getResource(String key, Object[] args) {
        // The args are passed unchanged to the helper together with the key.
        return _helper.getResource(key, args);
    }

    /**
     * Lets callers test for a key before looking it up.
     */
    public static boolean keyExists(String key) {
        return _helper.keyExists(key);
    }
}
