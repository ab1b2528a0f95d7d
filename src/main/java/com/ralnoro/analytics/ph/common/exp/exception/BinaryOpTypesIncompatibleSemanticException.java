/*
 * Signals at analysis time that the operand types of a binary operator do not fit together, naming
 * both types.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

public class BinaryOpTypesIncompatibleSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public BinaryOpTypesIncompatibleSemanticException(ParseTree parseNode, ParseTreeType lType, ParseTreeType rType) {
		// Forwards with a null cause.
		this(parseNode, lType, rType, null);
	}

	public BinaryOpTypesIncompatibleSemanticException(ParseTree parseNode, ParseTreeType lType, ParseTreeType rType,
			Throwable cause) {
		super(parseNode, cause);
		// Both types go through the inherited getDataTypeString, so the message holds display
		// strings rather than type objects, left operand first and right second.
		setMessageArguments(new Object[] { getDataTypeString(lType), getDataTypeString(rType) });
	}
}
