/*
 * Signals at analysis time that a parse node was expected to denote an array.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class ArrayExpectedSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public ArrayExpectedSemanticException(ParseTree parseNode) {
		// Forwards with a null cause.
		this(parseNode, null);
	}

	public ArrayExpectedSemanticException(ParseTree parseNode, Throwable cause) {
		// Sets no message arguments; any detail comes only from the parse node handed to the
		// superclass.
		super(parseNode, cause);
	}
}
