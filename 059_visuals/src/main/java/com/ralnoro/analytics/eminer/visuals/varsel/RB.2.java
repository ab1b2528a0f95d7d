package com.ralnoro.analytics.eminer.visuals.varsel;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

class RB {
	/**
	 * Loaded once, on first use, in the client locale that Main holds.
	 */
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.varsel.PropertyBundle", com.ralnoro.analytics.eminer.visuals.Main.clientLocale);
	public static String getString(String key) {return RB.getString(key);}
}
