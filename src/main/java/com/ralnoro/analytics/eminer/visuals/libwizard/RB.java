/*
 * Looks up the library wizard's localized strings in one resource bundle, loaded when the class
 * initializes.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import java.util.ResourceBundle;

class RB {
	 private static final ResourceBundle RB =
			 ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.libwizard.PropertyBundle");

    public static String getString(String key) {
        // Throws MissingResourceException if the key is absent.
        return RB.getString(key);
    }    
}
