package com.ralnoro.analytics.crm.ma.launcher.log;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class LogFormatter {

	/**
	 * Looks up keys ending in ".txt" in the resource bundle; any other value, or a
	 * key that cannot be found, is returned unchanged.
	 */
	public static String getResource(final String key) {
		try {
			if (null == key || !key.endsWith(".txt")) {
				return key;
			}

			// Any failure, including a missing bundle or key, falls back to returning key.
			final ResourceBundle RB = ResourceBundle.getBundle(LogFormatter.class.getName(), getLocale());
			if (RB == null) {
				return key;
			}
			return RB.getString(key);

		} catch (final Throwable t) {
			return key;
		}
	}

	public static String getResource(final String key, final Object... args) {
		String message = getResource(key);
		// getResource hands back key itself when the lookup is skipped or fails, and this
		// reference test detects that; args are then ignored.
		if (message != key/*it is a key and we found it*/) {
			return MessageFormat.format(message, args);
		} else {
			//not found in the bundle, so no formatting is applied
			return key;
		}
	}

	private static Locale getLocale() {
		Locale rv = LocaleHolder.getLocale();
		if (null == rv) {
			return Locale.getDefault();
		}
		return rv;
	}

}
