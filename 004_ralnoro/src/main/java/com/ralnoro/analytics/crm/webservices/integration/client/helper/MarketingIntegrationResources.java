package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.util.ResourceBundle;

public class MarketingIntegrationResources {
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationResources";// $NON-NLS-1$
	
	/**
	 * One helper, created when the class loads, serves every static method for the single bundle
	 * named above.
	 */
	private static final ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	/**
	 * Returns the resource bundle held by this class.
	 * 
	 * @return the resource bundle held by this class.
	 */
	public static ResourceBundle getResourceBundle() {
		return _helper.getResourceBundle();
	}

	/**
	 * Gets the resource for the specified key.
	 * 
	 * @param key
	 *            the key
	 * @return the resource
	 */
	public static String getResource(String key) {
		// A missing key returns the key text itself instead of failing.
		if (keyExists(key)) {
			return _helper.getResource(key);
		}
		return getKeyValue(key);
	}

	public static String getResource(String key, String string) {
		String text = null;
		// A null key returns null; a null argument returns the unformatted message.
		if (key != null) {
			if (string != null) {
				Object[] args = { string };
				text = getResource(key, args);
			} else {
				text = getResource(key);
			}
		}
		return text;
	}

	/**
	 * Gets the resource for the specified key using specified arguments, for
	 * example
	 * 
	 * <pre>
	 * 	String key = &quot;A&quot;;
	 * 	String formatText = &quot;this is example {0} key&quot;;
	 * 	String arg1 = &quot;one&quot;;
	 * 	.. map key to formatText in resource bundle..
	 * 	String result = getResource(key, new string[]{arg1});
	 * </pre>
	 * 
	 * Will be return "this is example one key".
	 * 
	 * @param key
	 *            the key
	 * @param args
	 *            the array of arguments for resource
	 * @return the resource
	 */
	public static String getResource(String key, Object[] args) {
		try {
			String[] sArgs = args == null ? null : new String[args.length];
			for (int i = 0; args != null && i < args.length; i++) {
				// Each argument is turned to text with String.valueOf, so a null element becomes
				// "null".
				sArgs[i] = String.valueOf(args[i]);
			}
			return _helper.getResource(key, sArgs);
		} catch (Exception e) {
			/*
			 * if the parameterization fails then the key was missing or
			 * there's a mismatched set of parameters in the message and the
			 * array. Return a string with the key and the arguments
			 */
			StringBuffer buf = new StringBuffer(getKeyValue(key));
			boolean isFirst = true;
			if (args != null) {
				for (Object arg : args) {
					if (isFirst || arg != null) {
						buf.append(", "); //$NON-NLS-1$
					}
					// Null arguments are left out of the fallback text.
					if (arg != null) {
						buf.append(arg);
					}
					isFirst = false;
				}
			}
			return buf.toString();
		}
	}

	public static boolean keyExists(String key) {
		return _helper.keyExists(key);
	}

	private static String getKeyValue(String key) {
		// A null key gives placeholder text, since StringBuffer rejects a null initial string.
		if (key != null) {
			return key;
		}
		return "null key value";
	}


}
