/*
 * Static facade over one shared RBBase instance built with the base name "resources". The two-part
 * lookups join their keys with no separator, so "Wizard." plus "title.txt" becomes
 * "Wizard.title.txt", and callers must include the dot themselves.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("resources");
	}

	public static String getStringResource(String classKey, String subKey) {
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
