package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * Static accessors for the strings in the bundle named by BUNDLE_NAME. When a lookup fails, the
 * key text is returned instead, so callers still get something printable.
 */
public class MARestIntegrationResources {
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.webservices.integration.client.MARestIntegrationResources"; //$NON-NLS-1$

	private static final ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	/**
	 * Returns the resource bundle for this application code.
	 * 
	 * @return A resource bundle object.
	 */
	public static ResourceBundle getResourceBundle() {
		return _helper.getResourceBundle();
	}

	/**
	 * Retrieves the resource bound to the specified key.
	 * 
	 * @param key
	 *            Key for the desired resource.
	 * @return String containing the requested resource.
	 */
	public static String getResource(String key) {
		// A missing key returns the key text itself, e.g. "foo.bar" comes back as "foo.bar".
		if (keyExists(key)) {
			return _helper.getResource(key);
		}
		else {
			return getKeyValue(key);
		}
	}

	/**
	 * Retrieves the resource bound to the specified key and returns the
	 * string, including the value of the supplied argument, which replaces
	 * any marker character ({0}) within the resource string.
	 * 
	 * @param key
	 *            The key for a resource string.
	 * @param s
	 *            An argument string.
	 * @return String containing the requested resource with replacement.
	 */
	public static String getResource(String key, String s) {

		String text = null;

		// A null key returns null without any lookup.
		if (key != null) {

			if (s != null) {
				Object[] args = {s};
				text = getResource(key,args);
			}
			else {
				text = getResource(key);
			}
		}

		return text;
	}

	/**
	 * Retrieves the resource assigned to the specified key, and substitutes
	 * values from an array of object for any replaceable parameters in the
	 * resource string.
	 * 
	 * @param key
	 *            The key value used to retrieve the resource.
	 * @param args
	 *            The array of objects that fill in replacement parameters.
	 * @return String containing the requested resource.
	 */
	public static String getResource(String key, Object[] args) {
		// Any exception from the helper is caught here. The fallback is the key text followed by
		// the supplied arguments, and null arguments add nothing.
		try {
			return _helper.getResource(key, args);
		}
		catch (Exception e) {
			StringBuffer buf = new StringBuffer(getKeyValue(key));

			boolean isFirst = true;

			// Append any arguments that were supplied
			if (args != null) {
				for (Object arg : args) {
						if (isFirst || arg != null) {
							buf.append(", ");
						}
					
						if (arg!=null) {
					        buf.append(arg);
						}
						isFirst = false;
				}
			}
			return buf.toString();
		}
	}

	/**
	 * Returns the existence of the specified key.
	 * 
	 * @param key
	 *            Key to check for.
	 * @return boolean Existence of the resource key.
	 */
	public static boolean keyExists(String key) {
		return _helper.keyExists(key);
	}

	/**
	 * Gives the fallback paths a non-null text even for a null key.
	 */
	private static String getKeyValue(String key) {
		if (key != null) {
			return key;
		}
		else {
			return "null key value"; //$NON-NLS-1$
		}

	}
}
