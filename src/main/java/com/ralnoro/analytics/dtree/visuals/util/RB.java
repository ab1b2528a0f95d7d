package com.ralnoro.analytics.dtree.visuals.util;

import java.util.ResourceBundle;

/**
 * Common class to retrieve environment dependent information from property bundle.
 */

class RB
{
    /** String bundle  */
    public static final ResourceBundle RB =
        ResourceBundle.getBundle("com.ralnoro.analytics.dtree.visuals.util.PropertyBundle");

    /**
     * Static method to get a string value from the property bundle.
     *
     * @param key of the String to search
     * @return String found behind the key
     */
    public static String getString(String key) {
        // Throws MissingResourceException when the key is absent; the bundle is loaded once, when
        // the class initializes.
        return RB.getString(key);
    }
}
