package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The RB class represents a utility class for dealing with Application java resource bundles. 
 * 
 * <p>
 * The Application use this class to locate and access Application resources defined in the "Resources" bundle.
 *
 */
public final class RB extends RBBase {
	/**
	 * RB singleton object
	 */
	private static RB	rb = new RB();

	/**
	 * Load the resources from the "Resources" bundle
	 */
	public RB() {
		// All static lookups go through the single shared instance built over the "Resources"
		// bundle.
		super("Resources");
	}

	/**
	 * Returns the string that has the specified key inside of the resource bundle, where the key is formed by appending the given key to the 
	 * given class's name.
	 */
	public static String getStringResource(String classKey, String subKey) {
		// The two parts are joined with no separator, so "Foo" and ".bar.txt" look up
		// "Foo.bar.txt".
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * Returns the string that has the specified key inside of the resource bundle, where the key is formed by appending the given key to the 
	 * given class's name.
	 */
	public static String getStringResource(String classKey, String subKey, Locale curLocale) {
		return rb._getStringResource(classKey + subKey, curLocale);
	}

	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale curLocale) {
		return rb._getStringResource(key, curLocale);
	}

	/**
	 * Returns a ResourceBundle object
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
