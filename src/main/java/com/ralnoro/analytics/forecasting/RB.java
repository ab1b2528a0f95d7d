package com.ralnoro.analytics.forecasting;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The resource bundle for the forecasting API components.
 */ 
public final class RB extends RBBase
{
	/**
     * @exclude
	 */
	private static RB rb = new RB();

	
	/**
	 * @exclude
	 * This is for internal use only.
	 */
	public RB() {
		// The bundle name is fixed, and every static getter uses the one shared instance.
		super("logging");
	}

	/**
	 * @exclude
	 * This is for internal use only.
	 */
	public static String getStringResource(String classKey, String subKey) {
		// The two keys are joined with no separator, so ("A", "B") and ("AB", "") read the same
		// entry.
		return rb._getStringResource(classKey + subKey);
	}
	
	/**
	 * @exclude
	 * This is for internal use only.
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}
	
	/**
	 * @exclude
	 * This is for internal use only.
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	
	/**
	 * @exclude
	 * This is for internal use only.
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}
	
	/**
	 * @exclude
	 * This is for internal use only.
	 */
	public static ResourceBundle getResources() {
	    return rb._getResources();
	}
}
