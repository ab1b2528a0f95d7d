package com.ralnoro.analytics.dtree.visuals;

import java.util.ResourceBundle;

/**
 * Wraps the resource bundle of this package.
 */
class RB
{
	/**
	 * Loaded once during class initialization. Unknown keys throw MissingResourceException from
	 * getString.
	 */
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.dtree.visuals.PropertyBundle");

	public static String getString(String key)
	{
		return RB.getString(key);
	}
}
