/*
 * Loads this package's PropertyBundle once, at class initialization, and looks up its localized
 * strings by key.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import java.util.ResourceBundle;

class RB
{
    public static final ResourceBundle RB= ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.tableeditcreate.PropertyBundle");
    public static String getString(String key)
    {
        return RB.getString(key);
    }
}
