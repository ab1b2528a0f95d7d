package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

/**
 * The Class LocaleHelper.
 */
public class LocaleHelper {

	/**
	 * Returns the Locale that should be used for operations if none are given
	 * in call. The Locale will first be obtained from the LocaleHolder, and if
	 * that has no value then the default locale as returned by
	 * Locale.getDefault() will be used.
	 * 
	 * @return the default Locale.
	 */
	public static Locale getDefaultLocale() {
		Locale rv = LocaleHolder.getLocale();
		// A null from the holder falls back to the JVM default, so this never returns null.
		if (null == rv) {
			return java.util.Locale.getDefault();
		}
		return rv;
	}
}
