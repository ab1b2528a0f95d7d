/*
 * Signals a date-time value out of range, extending ParserException directly, with no message
 * arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class DateTimeRangeException extends ParserException {
	static final long serialVersionUID = -1L;

	public DateTimeRangeException() {
		// Resolves to the Throwable constructor, the only one-argument one, so no cause is
		// recorded.
		this(null);
	}

	public DateTimeRangeException(Throwable nestedException) {
		super(nestedException);
	}
}
