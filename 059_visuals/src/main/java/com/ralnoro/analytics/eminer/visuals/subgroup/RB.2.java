package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * A resource bundle with a locale context of Main.clientLocale. This bundle
 * holds fields and text used by this package.
 */
class RB
{
    /**
     * The resource bundle this class uses to provide labels and text.
     */
    public static final ResourceBundle RB =
            ResourceBundle.getBundle(
                    "com.ralnoro.analytics.eminer.visuals.subgroup.PropertyBundle",
                    Main.clientLocale);

    /**
     * Get a specific string from the resource bundle
     * 
     * @param key
     *            Identifies a String within the resource bundle
     * @return The associated String
     */
    public static String getString(String key) {
        // Throws MissingResourceException for a key missing from PropertyBundle. The locale was
        // fixed when the class loaded, so later changes to Main.clientLocale have no effect here.
        return RB.getString(key);
    }

}
