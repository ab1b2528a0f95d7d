/*
 * Looks up localized strings through a ChainedResourceBundle built from the shared visuals
 * PropertyBundle and this package's own PropertyBundle, both loaded once when the class
 * initializes.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.util.ResourceBundle;

public class RB
{
    private static final ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
            ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle"),
            ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.textfilter.PropertyBundle") });

    public static String getString(String key)
    {
        return RB.getString(key);
    }

}
