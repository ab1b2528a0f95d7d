/*
 * Signals at analysis time that an argument was invalid, tied to the parse node where it was
 * found.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class ArgumentInvalidSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public ArgumentInvalidSemanticException(ParseTree parseNode, int argPosition, String argValue) {
		// The one-argument form passes a null cause through to the full constructor.
		this(parseNode, argPosition, argValue, null);
	}

	public ArgumentInvalidSemanticException(ParseTree parseNode, int argPosition, String argValue, Throwable cause) {
		super(parseNode, cause);
		// Only the position and value are recorded; unlike the evaluation variant, no function
		// name is included. For example, position 3 with value "abc" gives {3, "abc"}.
		setMessageArguments(new Object[] { new Integer(argPosition), argValue });
	}
}
