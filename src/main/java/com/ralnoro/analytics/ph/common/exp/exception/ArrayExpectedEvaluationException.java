/*
 * Signals at evaluation time that a token used where an array was required was not one.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ArrayExpectedEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public ArrayExpectedEvaluationException(String token) {
		// Passes a null cause, so the single-argument form differs only in carrying no cause.
		this(token, null);
	}

	public ArrayExpectedEvaluationException(String token, Throwable cause) {
		super(cause);
		// The token is the only message argument.
		setMessageArguments(new Object[] { token });
	}
}
