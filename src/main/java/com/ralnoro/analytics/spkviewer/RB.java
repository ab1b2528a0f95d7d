/*
 * Loads the spkviewer resource bundle once when the class initializes; getString looks up keys in
 * it.
 */
package com.ralnoro.analytics.spkviewer;

import java.util.ResourceBundle;

class RB
{
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.PropertyBundle");

	public static String getString(String key)
	{
		return RB.getString(key);
	}
}
