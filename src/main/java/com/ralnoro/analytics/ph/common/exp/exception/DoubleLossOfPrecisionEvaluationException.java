/*
 * Signals at evaluation time that an expression would lose precision as a double, recording the
 * expression text.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class DoubleLossOfPrecisionEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public DoubleLossOfPrecisionEvaluationException(String expression) {
		// Forwards with a null nested exception.
		this(expression, null);
	}

	public DoubleLossOfPrecisionEvaluationException(String expression, Throwable nestedException) {
		super(nestedException);
		// The expression text is the only message argument.
		setMessageArguments(new Object[] { expression });
	}
}
