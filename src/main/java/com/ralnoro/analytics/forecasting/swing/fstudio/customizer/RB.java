/*
 * Gives static access to one shared RBBase instance built on the "resources" base name; each
 * static method forwards to it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB () {
		super("resources");
	}

	/**
	 * Joins the two keys with no separator, so classKey "A." and subKey "b" look up the key "A.b".
	 */
	public static String getStringResource(String classKey, String subKey) {
		return rb._getStringResource(classKey+subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey+subKey, locale);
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
