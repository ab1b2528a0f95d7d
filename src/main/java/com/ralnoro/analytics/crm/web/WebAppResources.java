package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource helper for the web application's resource bundle, optionally
 * looked up by locale.
 */
public class WebAppResources {

	/** The Constant BUNDLE_NAME. */
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.web.webappResources";

	/**
	 * One shared helper serves the default-locale lookups and is created when the class loads. The
	 * locale overloads never use it.
	 */
	private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	/**
	 * Gets the resource bundle where the message keys and values are stored in
	 * {@link #BUNDLE_NAME}
	 * 
	 * @return the resource bundle from
	 * {@link #BUNDLE_NAME}
	 */
	public static ResourceBundle getResourceBundle() {
		return _helper.getResourceBundle();
	}

	/**
	 * Gets the resource value for the input key from the bundle
	 * {@link #BUNDLE_NAME}
	 * 
	 * @return the resource value from
	 * {@link #BUNDLE_NAME} for the input key
	 */
	public static String getResource(String key) {
		// The key is looked up in the default-locale bundle only.
		return _helper.getResource(key);
	}

	/**
	 * Gets the formatted resource value for the input key from the bundle
	 * {@link #BUNDLE_NAME}
	 * 
	 * @return the formatted resource value from
	 * {@link #BUNDLE_NAME} for the input key
	 */
	public static String getResource(String key, Object[] args) {
		return _helper.getResource(key, args);
	}

	/**
	 * Key exists.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return true, if successful
	 */
	public static boolean keyExists(String key) {
		// Checks only the default-locale bundle; use the locale overload to check another locale.
		return _helper.keyExists(key);
	}

	/**
	 * Gets the resource bundle where the message keys and values are stored in
	 * {@link #BUNDLE_NAME}
	 * 
	 * @return the resource bundle from
	 * {@link #BUNDLE_NAME}
	 */
	public static ResourceBundle getResourceBundle(Locale locale) {
		// A new helper is built on every call, even for the same locale. The local name shadows
		// the static field.
		ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME, locale);
		return _helper.getResourceBundle();
	}

	/**
	 * Gets the resource for the input key in the resource bundle where the
	 * message keys and values are stored in
	 * {@link #BUNDLE_NAME} The resource is
	 * specific to the input locale
	 * 
	 * @param key
	 *            resource key for which value is required
	 * @return the resource value from
	 * {@link #BUNDLE_NAME} for the input key
	 */
	public static String getResource(String key, Locale locale) {
		// Builds its own helper for the given locale rather than using the shared default-locale
		// one.
		ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME, locale);
		return _helper.getResource(key);
	}

	/**
	 * Gets the resource for the input key in the resource bundle where the
	 * message keys and values are stored in
	 * {@link #BUNDLE_NAME} The resource is
	 * specific to the input locale. The returned resources are formatted using
	 * the parameter arguments in the input key array
	 * 
	 * @param key
	 *            resource key for which value is required
	 * @param args
	 *            Object array which needs to be applied to the resource value
	 *            pattern
	 * 
	 * @return the formatted resource value from
	 * {@link #BUNDLE_NAME} for the input key
	 */
	public static String getResource(String key, Object[] args, Locale locale) {
		ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME, locale);
		return _helper.getResource(key, args);
	}

	/**
	 * Key exists.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return true, if successful
	 */
	public static boolean keyExists(String key, Locale locale) {
		ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME, locale);
		return _helper.keyExists(key);
	}

}
