/*
 * Gives static access to string resources through one shared instance built on the bundle base
 * name "resources"; each method delegates to the RBBase lookup, with or without a locale.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

	private static RB rb = new RB();

	public RB() {
		super("resources");
	}

	public static String getStringResource(String classKey, String subKey) {
		// The two parts are joined with no separator, so classKey must end with any separator the
		// full key needs.
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
