/*
 * Signals at analysis time a problem with a declared name at a parse node, with no extra message
 * data.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class DeclaredNameSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public DeclaredNameSemanticException(ParseTree parseNode) {
		// Forwards with a null nested exception.
		this(parseNode, null);
	}

	public DeclaredNameSemanticException(ParseTree parseNode, Throwable nestedException) {
		// No message arguments are set.
		super(parseNode, nestedException);
	}
}
