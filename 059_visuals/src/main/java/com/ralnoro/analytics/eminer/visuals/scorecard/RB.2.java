package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

class RB {

	/**
	 * Loaded once at class initialization with the Main.clientLocale of that moment.
	 */
	public static final ResourceBundle RB =
		    ResourceBundle.getBundle(
		        "com.ralnoro.analytics.eminer.visuals.scorecard.PropertyBundle",
		        Main.clientLocale);

	/**
	 * Throws MissingResourceException when the key is absent.
	 */
	public static String getString(String key) {
        return RB.getString(key);
	}

}
