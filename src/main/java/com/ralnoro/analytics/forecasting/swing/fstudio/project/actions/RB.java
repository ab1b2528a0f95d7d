package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ResourceBundle for project action classes
 * 
 */
public final class RB extends RBBase {
	/**
	 * Instance of resource bundle class.
	 */
	private static RB rb = new RB();

	/**
	 * Constructor for resource bundle class.
	 */
	public RB() {
		super("resources");
	}

	/**
	 * Get string resource.
	 * 
	 * @param classKey
	 *            Class key.
	 * @param subKey
	 *            Sub key.
	 * @return string resource
	 */
	public static String getStringResource(String classKey, String subKey) {
		// The two keys are joined with no separator, so classKey must carry any separator the
		// bundle key needs, e.g. "OpenProject." + "title".
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * Get string resource.
	 * 
	 * @param classKey
	 *            Class key.
	 * @param subKey
	 *            Sub key.
	 * @param locale
	 *            Locale.
	 * @return string resource
	 */
	public static String getStringResource(String classKey, String subKey,
			Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
	 * Get string key.
	 * 
	 * @param key
	 *            String key.
	 * @return string resource
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
	 * Get string key.
	 * 
	 * @param key
	 *            String key.
	 * @param locale
	 *            Locale.
	 * @return string resource
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * Get resource bundle.
	 * 
	 * @return resource bundle.
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
