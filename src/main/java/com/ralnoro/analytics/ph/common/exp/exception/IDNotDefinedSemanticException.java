/*
 * Signals at analysis time that an identifier at a parse node is not defined.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class IDNotDefinedSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public IDNotDefinedSemanticException(ParseTree parseNode) {
		// Forwards with a null nested exception.
		this(parseNode, null);
	}

	public IDNotDefinedSemanticException(ParseTree parseNode, Throwable nestedException) {
		// No message arguments; the node goes to the superclass.
		super(parseNode, nestedException);
	}
}
