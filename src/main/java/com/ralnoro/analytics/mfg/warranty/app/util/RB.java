package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Include the default locale Resources ResourceBundle class which provides access to message strings translated into the default locale.
**/
public final class RB extends RBBase {

	/**
	 * One shared instance, backed by the "Resources" bundle, serves every static lookup.
	 */
	private static RB rb = new RB();

	public RB()
	{ super("Resources"); }

	/**
	 * Keys are joined with no separator, so "Dialog" and ".title" look up "Dialog.title".
	 */
	public static String getStringResource(String classKey, String subKey)
	{ return rb._getStringResource(classKey + subKey); }

	public static String getStringResource(String classKey, String subKey, Locale locale)
	{ return rb._getStringResource(classKey + subKey, locale); }

	public static String getStringResource(String key)
	{ return rb._getStringResource(key); }

	public static String getStringResource(String key, Locale locale)
	{ return rb._getStringResource(key, locale); }

	public static ResourceBundle getResources()
	{ return rb._getResources(); }
}
