/*
 * Signals at analysis time that a function call is invalid, recording the argument list as given.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class CalledFunctionInvalidSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public CalledFunctionInvalidSemanticException(ParseTree parseNode, String actualArgs) {
		// Forwards with a null cause.
		this(parseNode, actualArgs, null);
	}

	public CalledFunctionInvalidSemanticException(ParseTree parseNode, String actualArgs, Throwable cause) {
		super(parseNode, cause);
		// actualArgs is stored as a single preformatted string, so its formatting is up to the
		// caller.
		setMessageArguments(new Object[] { actualArgs });
	}
}
