/*
 * Base type for failures during evaluation, as opposed to the semantic exceptions raised against
 * parse nodes.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class EvaluationException extends ParserException {
	private static final long serialVersionUID = -536804884;

	/**
	 * Protected, so only subclasses can build an instance without a cause, as
	 * ContinueEvaluationException and one DataTypeConversion constructor do.
	 */
	protected EvaluationException() {
		super();
	}

	public EvaluationException(Throwable cause) {
		super(cause);
	}
}
