package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.ci.services.common.config.AppConfigHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This helper class is a wrapper to provide access to a ResourceBundle from within the
 * client component.
 */
public class ResourceHelper {

	private final String bundleName;
	private final Locale locale;

	/**
	 * Protected constructor used to determine the resource bundle name automatically:
	 * It is assumed that the class will be sub-classed and this constructor can be called.
	 */
	protected ResourceHelper() {
		// Uses the runtime class name, so a subclass looks up a bundle named after its own fully
		// qualified name.
		this.bundleName = this.getClass().getName();
		this.locale = null;
	}
	
	public ResourceHelper(String bundleName) {
		this.bundleName = bundleName;
		this.locale = null;
	}

	public ResourceHelper(String bundleName, Locale locale) {
		this.bundleName = bundleName;
		this.locale = locale;
	}

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle(bundleName, getLocale());
	}

	public Locale getLocale() {
		// A null locale is resolved on every call, so later changes to the default locale take
		// effect.
		if (null == locale) {
			return LocaleHelper.getDefaultLocale();
		} else {
			return locale;
		}
	}

	/**
	 * Retrieve a resource string from the resource bundle.
	 * 
	 * @param key
	 *            resource key
	 * @return the value for the resource key
	 */
	public String getResource(String key) {

		String appConfig = AppConfigHolder.getAppConfig();

		/*
		 * If an appConfig value is defined, check for an application specific resource bundle. If one is found the app-specific
		 * resouces done supercede the default resources.
		 */
		if (appConfig != null) {
			// Any failure, including a missing bundle or a key absent from it, falls back to the
			// default bundle. That bundle's getString throws MissingResourceException for an
			// unknown key.
			try {
				// Example: bundle "a.Msgs" with app config "xyz" is looked up as "a.Msgs4xyz".
				String appConfigBundleName = getAppConfigBundleName(bundleName, appConfig);
				ResourceBundle bundle = ResourceBundle.getBundle(appConfigBundleName, getLocale());
				String result = bundle.getString(key);
				return result;
			} catch (Throwable t) {
				// fall back to the default bundle
			}
		}

		ResourceBundle bundle = getResourceBundle();
		return bundle.getString(key);
	}

	/**
	 * Retrieve a resource string from the resource bundle.
	 * 
	 * @param key
	 *            resource key
	 * @param args
	 *            The object arguments used in the formatting.
	 * @return the value for the resource key
	 */
	public String getResource(String key, String... args) {
		String value = getResource(key);
		if (args != null) {
			// MessageFormat treats single quotes as escapes and braces as placeholders, so
			// resource texts must follow its syntax.
			return MessageFormat.format(value, args);
		} else {
			return value;
		}
	}

	/**
	 * Indicate whether the specified key exists in the resources.
	 * 
	 * @param key
	 *            String
	 * @return boolean true if the key exists in the resources.
	 */
	public boolean keyExists(String key) {
		boolean rval = false;
		// Only the default bundle and its parents are searched, not the app-specific bundle used
		// by getResource.
		Enumeration<String> keyList = getResourceBundle().getKeys();
		while (keyList.hasMoreElements()) {
			String keyOfResource = (String) keyList.nextElement();
			if (key.equals(keyOfResource.toString())) {
				rval = true;
				break;
			}
		}

		return rval;
	}

	public static String getAppConfigBundleName(String bundleName) {
		return getAppConfigBundleName(bundleName, AppConfigHolder.getAppConfig());
	}

	public static String getAppConfigBundleName(String bundleName, String appConfig) {
		return bundleName + "4" + appConfig;
	}

	/**
	 * Dumps a range of keys of a given base key into a StringBuilder, one value per
	 * line ('\n'). The ResourceHelper must have a resource ending with ".x.txt"
	 * for all x &isin; [1..numKeys], x zero-padded to the number of digits of numKeys.
	 * @param target
	 * @param baseKey
	 * @param numKeys
	 */
	public void dumpRangeKey(@NonNull StringBuilder target, @NonNull String baseKey, int numKeys) {
		if (numKeys <= 0) {
			return;
		}

		StringBuilder keyBuilder = new StringBuilder(baseKey.length() + 16);
		keyBuilder.append(baseKey).append('.');

		// Example: numKeys 120 gives 3 digits and the prefix "base.00". This produces
		// "base.001.txt", then "base.010.txt" from i=10 and "base.100.txt" from i=100, because one
		// zero is dropped at each power of ten.
		int digits = (int)Math.floor(Math.log10(numKeys)) + 1;
		for (int j = digits - 1; j > 0; --j) {
			keyBuilder.append('0');
		}

		int resetLength = keyBuilder.length();
		int powTen = 10;

		for (int i = 1; i <= numKeys; ++i) {
			if (i == powTen) {
				--resetLength;
				powTen *= 10;
			}
			keyBuilder.setLength(resetLength);
			keyBuilder.append(i).append(".txt");

			// Keys go through getResource, so app-specific overrides apply and a missing key
			// throws.
			target.append(this.getResource(keyBuilder.toString())).append('\n');
		}
	}
}
