package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import java.util.ResourceBundle;

/**
 * Convenience class for accessing the property bundle.
 * 
 */
class RB
{
    /**
     * Loaded once for the default locale. A missing bundle makes the class fail to initialize.
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.plugins.emsmcpi.PropertyBundle");
    
    /**
     * Simply lookup the string in the bundle.
     * 
     * @param key
     *            The key to access the locale dependent value.
     * @return The string for the given key.
     */
    public static String getString(String key)
    {
        // An unknown key throws MissingResourceException instead of returning null.
        return RB.getString(key);
    }
}
