/*
 * Signals at evaluation time that a token could not be converted to an expected data type.
 * Constructors take the types either as ParseTreeType, which is rendered through
 * getDataTypeString, or as ready-made strings.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

public class DataTypeConversionUnexpectedEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public DataTypeConversionUnexpectedEvaluationException(String token, ParseTreeType expectedType,
			ParseTreeType actualType) {
		// Forwards with a null nested exception.
		this(token, expectedType, actualType, null);
	}

	/**
	 * No super call is made, so the implicit no-argument EvaluationException constructor runs and
	 * no cause is kept. The arguments are stored as token, actual, expected, which reverses the
	 * order of the parameters.
	 */
	public DataTypeConversionUnexpectedEvaluationException(String token, String expectedType, ParseTreeType actualType) {
		setMessageArguments(new Object[] { token, getDataTypeString(actualType), expectedType });
	}

	public DataTypeConversionUnexpectedEvaluationException(String token, String expectedType, String actualType) {
		// Same order as the other constructors, token, actual, expected, with both types already
		// given as text.
		setMessageArguments(new Object[] { token, actualType, expectedType });
	}

	public DataTypeConversionUnexpectedEvaluationException(String token, ParseTreeType expectedType,
			ParseTreeType actualType, Throwable nestedException) {
		super(nestedException);
		// For example, token "x" converted to a numeric type from a character type gives {"x",
		// char-string, numeric-string}, with the actual type listed before the expected one.
		setMessageArguments(new Object[] { token, getDataTypeString(actualType), getDataTypeString(expectedType) });
	}
}
