/*
 * Looks up localized strings for this package from its PropertyBundle, which is loaded once when
 * the class initializes.
 */
package com.ralnoro.analytics.tminer.visuals.textcluster;

import java.util.ResourceBundle;

class RB
{
    private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.textcluster.PropertyBundle");

    public static String getString(String key)
    {
        return RB.getString(key);
    }

}
