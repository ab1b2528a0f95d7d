/*
 * Reports a parser failure at a given line and column as a semantic error carrying the expression
 * text and the message of the underlying failure.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ANTLRSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public ANTLRSemanticException(int line, int col, String exp, Throwable cause) {
		super(line, col, cause);
		// Reads cause.getMessage(), so cause must not be null. The message arguments are, in
		// order, the expression and that message.
		setMessageArguments(new Object[] { exp, cause.getMessage() });
	}
}
