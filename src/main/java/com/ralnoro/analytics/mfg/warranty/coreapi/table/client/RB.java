package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Convenience class for retrieving values from the Resources bundle
 *
 */
public final class RB extends RBBase {
	/**
	 * A single shared instance, created when the class loads, serves every static method.
	 */
	private static RB rb = new RB();

	/**
	 * Default constructor
	 */
	public RB() {
		// Looks up the bundle named "Resources".
		super("Resources");
	}

	/**
	 * @param classKey The key used to lookup the property file for the specific class
	 * @param subKey The property to retrieve from the property file.
	 * @return the String associated with the specified property; 
	 *         If the property is not found, the key is returned
	 */
	public static String getStringResource(String classKey, String subKey) {
		// The keys are joined with no separator: classKey "Table." and subKey "title" give
		// "Table.title". The class key must therefore carry any separator itself.
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * @param classKey The key used to lookup the property file for the specific class
	 * @param subKey The property to retrieve from the property file.
	 * @param locale The locale to use to retrieve the property
	 * @return the String associated with the specified property; 
	 *         If the property is not found, the key is returned
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale) {
		// Joins the keys the same way, and the locale selects the bundle variant.
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
	 * @param key The key used to retrieve the property
	 * @return the String associated with the specified property; 
	 *         If the property is not found, the key is returned
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
	 * @param key The key used to retrieve the property
	 * @param locale The locale used to retrieve the property
	 * @return the String associated with the specified property; 
	 *         If the property is not found, the key is returned
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * @return the default ResourceBundle
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
