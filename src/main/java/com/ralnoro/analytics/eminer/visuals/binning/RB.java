/*
 * Loads the binning property bundle once, for the client locale held by Main, and returns its
 * strings through a static lookup.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

/**
 * Class for retrieving property bundle
 */
public class RB {

	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.binning.PropertyBundle",Main.clientLocale); 

	public static String getString(final String s) {
		return RB.getString(s);
	}
}
