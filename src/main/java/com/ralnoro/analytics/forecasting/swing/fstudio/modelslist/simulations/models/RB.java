/*
 * Static facade over one shared RBBase instance built with the bundle name "resources". The
 * two-part lookups join the class key and the sub key with no separator, so "A" and ".b" look up
 * "A.b".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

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
