package com.ralnoro.ci.services.common.error;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The errors of the CI services: each names its message in the bundle beside this class
 * (Errors.properties) and is worded in the locale that toString(Locale) is given.
 */
public class Errors {

	private final String key;
	private final Object[] args;

	private Errors(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	/** The error of a failure that tells nothing more. */
	public static Errors generalError() {
		return new Errors("generalError");
	}

	/** The message in the locale (the default one when null). */
	public String toString(Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(Errors.class.getName(), locale == null ? Locale.getDefault() : locale);
		return MessageFormat.format(bundle.getString(key), args);
	}

	@Override
	public String toString() {
		return toString(null);
	}
}
