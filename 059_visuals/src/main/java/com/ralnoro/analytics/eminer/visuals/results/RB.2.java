package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * Results-package strings come first in the chain and general visuals strings second. Both use
 * Main.clientLocale and load when this class initializes.
 */
class RB {
    public static final ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.results.PropertyBundle", Main.clientLocale),
        ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.PropertyBundle", Main.clientLocale)
    });
    
    public static String getString(String key) {
        return RB.getString(key);
    }
}
