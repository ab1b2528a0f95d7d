package com.ralnoro.analytics.eminer.visuals.configwizard;

import java.util.ResourceBundle;

/**
 * Retrieve a string associated with a key in this package's property bundle.
 */
class RB
{
    /**
     * The bundle is loaded once, when the class initializes. If it is missing, class
     * initialization fails.
     */
    private static final ResourceBundle RB =
        ResourceBundle.getBundle(
            "com.ralnoro.analytics.eminer.visuals.configwizard.PropertyBundle");

    /**
     * Return the text associated with a key in this package's property bundle.
     * @param key The key of the desired property bundle entry.
     * @return The text associated with key.
     */
    public static String getString( String key )
    {
        // A key not in the bundle throws MissingResourceException.
        return RB.getString( key );
    }

}
