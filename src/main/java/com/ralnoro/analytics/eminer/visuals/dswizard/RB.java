/*
 * Loads the package's property bundle once and exposes a static lookup by key.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import java.util.ResourceBundle;

class RB {	
	private final static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.dswizard.PropertyBundle");
	
	public static String getString(String key) {
		return RB.getString(key);
	}

}
