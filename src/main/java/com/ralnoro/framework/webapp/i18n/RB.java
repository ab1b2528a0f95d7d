package com.ralnoro.framework.webapp.i18n;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * The resource bundle of the web framework's tags (Resources beside this class).
 */
public final class RB extends RBBase {

	private static final RB rb = new RB();

	private RB() {
		super();
	}

	/** The text of the key in the user's locale (the default locale where none is given). */
	public static String getString(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}
}
