/*
 * An evaluation exception that carries no cause or arguments; its implicit constructor uses the
 * superclass's protected no-argument constructor.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ContinueEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;
}
