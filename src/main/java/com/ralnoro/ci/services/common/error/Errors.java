package com.ralnoro.ci.services.common.error;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The errors of the CI services: each names its message in the bundle beside its class
 * (Errors.properties) and is worded in the locale that toString(Locale) is given.
 */
public class Errors {

	private final String key;
	private final Object[] args;

	protected Errors(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	/** The error of a failure that tells nothing more. */
	public static Errors generalError() {
		return new Errors("generalError");
	}

	/** The error of a failure, with the failure's message. */
	public static Errors generalError(Throwable cause) {
		return new Errors("generalErrorCause", String.valueOf(cause.getMessage()));
	}

	/** The error of an object whose values do not pass their checks. */
	public static Errors validationError(String name) {
		return new Errors("validationError", name);
	}

	/** The error of an attachment that could not be created. */
	public static Errors attachmentServiceCreateFailure(Throwable cause) {
		return new Errors("attachmentServiceCreateFailure", String.valueOf(cause.getMessage()));
	}

	public String getKey() {
		return key;
	}

	/** The message in the locale (the default one when null). */
	public String toString(Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle(getClass().getName(), locale == null ? Locale.getDefault() : locale);
		return MessageFormat.format(bundle.getString(key), args);
	}

	@Override
	public String toString() {
		return toString(null);
	}
}
