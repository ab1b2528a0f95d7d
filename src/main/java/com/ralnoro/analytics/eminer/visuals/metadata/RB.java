package com.ralnoro.analytics.eminer.visuals.metadata;

import java.util.ResourceBundle;

/** Access to a ResourceBundle for localized strings */
public class RB
{
	/**
	 * Loaded when the class initializes. A missing bundle makes every use of RB fail.
	 */
	public final static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.metadata.PropertyBundle");
	public static String getString(String key)
	{
		// A missing key throws MissingResourceException; callers catch it to fall back to raw
		// text.
		return RB.getString(key);
	}
}
