package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * This is to transfer strings for interational character localization
 * Contains method for fetching valid language strings from PropertyBundle
 *
 */
class RB
{
    /**
     * Loaded once when the class is first used, with the locale current at that moment. A missing
     * key throws MissingResourceException.
     */
    private final static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.rulesbuilder.PropertyBundle", Main.clientLocale);

    public static String getString(String propertytag)
    {
        return RB.getString(propertytag);
    }
}
