package com.ralnoro.analytics.dtree.model;

import java.util.ResourceBundle;

/**
 * Gives access to the package's resource bundle.
 */
class RB
{
    /**
     * The bundle loads once, when the class initializes. Looking up an unknown key throws
     * MissingResourceException.
     */
    public static final ResourceBundle RB=ResourceBundle.getBundle("com.ralnoro.analytics.dtree.model.PropertyBundle");

    /**
     * Gets a <code>String</code> from the RB resource bundle.
     * @param key The key for the value.
     */
    public static String getString(String key)
    {
        return RB.getString(key);
    }
}
