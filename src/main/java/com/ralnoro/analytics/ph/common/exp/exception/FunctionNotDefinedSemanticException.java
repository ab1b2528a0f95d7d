/*
 * Signals at analysis time that a called function is not defined, tied to its parse node.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class FunctionNotDefinedSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public FunctionNotDefinedSemanticException(ParseTree parseNode) {
		// Forwards with a null nested exception.
		this(parseNode, null);
	}

	public FunctionNotDefinedSemanticException(ParseTree parseNode, Throwable nestedException) {
		// No message arguments are set.
		super(parseNode, nestedException);
	}
}
