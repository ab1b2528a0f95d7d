/*
 * Signals at evaluation time the negative-argument case for harmean, with no message arguments.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class HarmeanNegativeArgEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public HarmeanNegativeArgEvaluationException() {
		// Resolves to the Throwable constructor, so no cause is recorded.
		this(null);
	}

	public HarmeanNegativeArgEvaluationException(Throwable nestedException) {
		super(nestedException);
	}
}
