/*
 * Signals at analysis time that a chained comparison at a parse node is invalid, with no extra
 * message data.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class ChainedComparisonInvalidSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public ChainedComparisonInvalidSemanticException(ParseTree parseNode) {
		// Forwards with a null cause.
		this(parseNode, null);
	}

	public ChainedComparisonInvalidSemanticException(ParseTree parseNode, Throwable cause) {
		// Only the node and cause are passed on; no message arguments are set.
		super(parseNode, cause);
	}
}
