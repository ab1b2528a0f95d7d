package com.ralnoro.analytics.forecasting.midtier.impl.reports.samples;

import com.ralnoro.analytics.timeseries.commons.ResourceUtility;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility methods for obtaining properly localized strings for the sample reports.
 */
public abstract class SamplesHelper {

	/**
	 * Task locale.
	 */
	public static final Locale LOCALE = Locale.getDefault();

	// localization support
	public static ResourceBundle RB = ResourceUtility.getPackageBundle(SamplesHelper.class.getPackage());
	/**
	 * The key set is captured once at class initialization. getLocalizedString checks it before
	 * calling getString, so an absent key falls back instead of throwing MissingResourceException.
	 */
	private static final Collection<String> RB_KEYS = ResourceUtility
			.getKeyCollection(SamplesHelper.RB, new HashSet<String>());
	public static final String KEY_COMMON = "Common";

	/**
	 * Retrieves the localized string for the argument key if one exists, otherwise the localized
	 * default (obtained using the key 'Common') if one exists, otherwise returns null.
	 * 
	 * @param key
	 *          nullable
	 * @param ext
	 *          appended to the key to form the full resource key
	 */
	public static String getLocalizedString(String key, String ext) {

		// start with key
		String value = null;
		// A null key goes straight to the fallback. For example, key "Foo" with ext ".label.txt"
		// tries "Foo.label.txt", then "Common.label.txt", then returns null.
		if (key != null) {
			String fullKey = key + ext;
			if (SamplesHelper.RB_KEYS.contains(fullKey)) {
				value = SamplesHelper.RB.getString(fullKey);
			}
		}

		// fallback on default
		if (value == null) {
			String fullKey = SamplesHelper.KEY_COMMON + ext;
			if (SamplesHelper.RB_KEYS.contains(fullKey)) {
				value = SamplesHelper.RB.getString(SamplesHelper.KEY_COMMON + ext);
			}
		}
		return value;
	}
}
