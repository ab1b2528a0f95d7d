/*
 * Signals at evaluation time that a function argument fell outside an allowed range, with the
 * bounds carried as text.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ArgumentOutOfRangeEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public ArgumentOutOfRangeEvaluationException(String fnName, int argPosition, String token, String minValue,
			String maxValue) {
		// Passes a null cause to the full constructor.
		this(fnName, argPosition, token, minValue, maxValue, null);
	}

	public ArgumentOutOfRangeEvaluationException(String fnName, int argPosition, String token, String minValue,
			String maxValue, Throwable cause) {
		super(cause);
		// Five arguments in fixed order: name, boxed position, token, min, max. Because the bounds
		// are strings, limits of any type fit. For example, ("MOD", 1, "50", "0", "10") gives
		// {"MOD", 1, "50", "0", "10"}.
		setMessageArguments(new Object[] { fnName, new Integer(argPosition), token, minValue, maxValue });
	}
}
