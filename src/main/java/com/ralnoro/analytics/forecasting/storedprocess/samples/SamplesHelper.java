package com.ralnoro.analytics.forecasting.storedprocess.samples;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The helper class for the samples factory and manager utility.
 */
public abstract class SamplesHelper {
	
	public static final Locale LOCALE = Locale.getDefault();
	/**
	 * RB is public and not final, but RB_KEYS is filled only once from the bundle present at class
	 * initialization and is not refreshed if RB is replaced.
	 */
	public static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.storedprocess.samples.resources", Locale.getDefault()); //$NON-NLS-1$
	private static final HashSet<String> RB_KEYS = new HashSet<String>();
	public static final String KEY_COMMON = "Common"; //$NON-NLS-1$
	
	static {
		// getKeys also lists keys inherited from parent bundles, so entries found only in the base
		// bundle count as present.
		Enumeration<String> e = RB.getKeys();
		while(e.hasMoreElements()) {
			RB_KEYS.add(e.nextElement());
		}
	}
	
	/**
	 * Get a localized string for the given key prefix and key suffix.
	 * The prefix and suffix are joined into a resource bundle key; if no such key exists,
	 * the common prefix is used with the same suffix instead.
	 * @param key The key prefix.
	 * @param ext The key suffix.
	 * @return The localized string or <code>null</code>.
	 */
	public static String getLocalizedString(String key, String ext) {
		// Checking RB_KEYS first avoids MissingResourceException. With prefix "Rpt" and suffix
		// ".name.txt" it tries "Rpt.name.txt", then "Common.name.txt", and returns null if both
		// are absent; a null prefix goes straight to the Common key.
		String value = null;
		
		if(key != null) {
			String pkey = key + ext;
			if(RB_KEYS.contains(pkey)) {
				value = RB.getString(pkey);
			}
		}
		
		if(value == null) {
			String pkey = KEY_COMMON + ext;
			if(RB_KEYS.contains(pkey)) {
				value = RB.getString(KEY_COMMON + ext);
			}
		}
		
		return value;
	}
}
