package com.ralnoro.analytics.eminer.visuals.transformation;

/**
 * Checked failure of a check on what the user entered for a transformation (a name, a format, a type
 * or an expression); the message says what is wrong.
 */
public class ValidationException extends Exception {
	public ValidationException(String msg) {
		super(msg);
	}
}
