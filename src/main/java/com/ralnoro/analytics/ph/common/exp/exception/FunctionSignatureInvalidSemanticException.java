/*
 * Signals at analysis time that a function's signature does not fit the arguments supplied,
 * recording them as one string.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class FunctionSignatureInvalidSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public FunctionSignatureInvalidSemanticException(ParseTree parseNode, String actualArgs) {
		// Forwards with a null cause.
		this(parseNode, actualArgs, null);
	}

	public FunctionSignatureInvalidSemanticException(ParseTree parseNode, String actualArgs, Throwable cause) {
		super(parseNode, cause);
		// actualArgs is the single message argument, formatted by the caller.
		setMessageArguments(new Object[] { actualArgs });
	}
}
