package com.ralnoro.analytics.factoryminer.services.mapper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Centralized access to our own ResourceBundle
 */
public class RB {

	private static Logger logger = Logger.getLogger(RB.class);
	private static final boolean debugEnabled = logger.isDebugEnabled();
	private static final boolean traceEnabled = logger.isTraceEnabled();
	private static final String ResourcePackage = "com.ralnoro.analytics.factoryminer.services.mapper.Resources";
	public static final ResourceBundle DEFAULT_RB = ResourceBundle.getBundle(
			ResourcePackage, Locale.getDefault());

	/**
	 * Gets the string from the default resource bundle.
	 * 
	 * @param key
	 * @return the key if no value can be found.
	 */
	public static String getString(String key) {
		try {
			String rtnVal = DEFAULT_RB.getString(key);
			if (traceEnabled) {
				logger.trace("getString(" + key + ") returns: '" + rtnVal
						+ "' from '" + DEFAULT_RB.getLocale() + "'");
			}
			return rtnVal;
		} catch (MissingResourceException e) {
			if (debugEnabled) {
				logger.debug("getString(" + key + ") returns: '" + key + "'");
			}
		}
		return key;

	}

	/**
	 * Get the string from the bundle based on the given locale.
	 * 
	 * @param key
	 * @param locale
	 * @return the key if no value can be found or the ResourceBundle cannot
	 *         be loaded.
	 */
	public static String getString(String key, Locale locale) {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(ResourcePackage,
					locale);
			String rtnVal = rb.getString(key);
			if (traceEnabled) {
				logger.trace("getString(" + key + ", " + locale.toString()
						+ ") returns: '" + rtnVal + "' from '"
						+ rb.getLocale() + "'");
			}
			return rtnVal;
		} catch (MissingResourceException e) {
			if (debugEnabled) {
				logger.debug("getString(" + key + ", " + locale.toString()
						+ ") returns: '" + key + "'");
			}
		}
		return key;
	}
	
	

}
