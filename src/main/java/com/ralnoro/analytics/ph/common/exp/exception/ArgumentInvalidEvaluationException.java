/*
 * Signals that an argument to a named function was invalid at evaluation time, recording the
 * function name, argument position and offending token.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ArgumentInvalidEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public ArgumentInvalidEvaluationException(String fnName, int argPosition, String token) {
		// Delegates with a null cause, so both constructors produce the same message arguments.
		this(fnName, argPosition, token, null);
	}

	public ArgumentInvalidEvaluationException(String fnName, int argPosition, String token, Throwable cause) {
		super(cause);
		// The order of the arguments (name, boxed position, token) fixes how they fill the
		// message. For example, ("SUBSTR", 2, "x") gives {"SUBSTR", 2, "x"}.
		setMessageArguments(new Object[] { fnName, new Integer(argPosition), token });
	}
}
