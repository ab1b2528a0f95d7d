/*
 * Loads the rules builder property bundle once when the class loads and returns its strings by
 * key.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import java.util.ResourceBundle;

class RB
{
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.rulesbuilder.PropertyBundle");

	public static String getString(String key)
	{
		return RB.getString(key);
	}
}
