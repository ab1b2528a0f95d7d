/*
 * Signals at analysis time that an argument does not match an allowed set of values, listing those
 * values.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class EnumArgumentInvalidSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public EnumArgumentInvalidSemanticException(ParseTree parseNode, int argPosition, String argValue,
			String acceptableValues) {
		// Uses the node-only superclass constructor; there is no variant that takes a cause.
		super(parseNode);
		// The order is boxed position, value, acceptable values. For example, (2, "Q", "A|B")
		// gives {2, "Q", "A|B"}.
		setMessageArguments(new Object[] { new Integer(argPosition), argValue, acceptableValues });
	}
}
