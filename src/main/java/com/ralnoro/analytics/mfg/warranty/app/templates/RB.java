package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Used for exporting a single instance of a resource bundle for a single
 * package
 */
public final class RB extends RBBase {

	// resource bundle for this package
	private static RB rb = new RB();

	/**
	 * Instantiates a new instance
	 */
	public RB() {
		// Bundle base name shared by every lookup in this package.
		super("Resources");
	}

	/**
	 * Returns the string resource for a class with the specified suffix.
	 * 
	 * @param classKey
	 *            the name of the class requesting the resource.
	 * @param subKey
	 *            the name of the appended to the classKey to find the resource.
	 * @return the string resource
	 */
	public static String getStringResource(String classKey, String subKey) {
		// The two parts are joined with no separator, so "SaveAsTemplateDialog" and
		// ".dialogTitle.txt" look up "SaveAsTemplateDialog.dialogTitle.txt".
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * Returns the string resource for a class with the specified suffix.
	 * 
	 * @param classKey
	 *            the name of the class requesting the resource.
	 * @param subKey
	 *            the name of the appended to the classKey to find the resource.
	 * @param locale
	 *            the locale to use
	 * @return the string resource
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
	 * Returns the string resource for a key.
	 * 
	 * @param key
	 *            the key of the resource.
	 * @return the string resource
	 */
	public static String getStringResource(String key) {
		// Callers in this package pass full keys such as "ManageTemplatesDialog.dialogTitle.txt".
		return rb._getStringResource(key);
	}

	/**
	 * Returns the string resource for a key.
	 * 
	 * @param key
	 *            the key of the resource.
	 * @param locale
	 *            the locale to use
	 * @return the string resource
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * Returns the resources for the bundle.
	 * 
	 * @return the resources for the bundle.
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}

}
