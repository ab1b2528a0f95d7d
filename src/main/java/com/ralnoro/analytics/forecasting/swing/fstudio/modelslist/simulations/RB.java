/*
 * Gives static access to this package's string resources through one shared RB instance built on
 * the base name "resources".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Finds and used the resources for simulations in modelslist.simulations package
 */

final public class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("resources");
	}

	// Uses class prefix string
	static public String getStringResource(String classKey, String subKey) {
		// The key is classKey and subKey joined with no separator, so "MainSimulationView." plus
		// "SimLabel.label.txt" looks up "MainSimulationView.SimLabel.label.txt".
		return rb._getStringResource(classKey + subKey);
	}

	static public String getStringResource(String classKey, String subKey,
			Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	static public String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	static public String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	static public ResourceBundle getResources() {
		return rb._getResources();
	}		

}
