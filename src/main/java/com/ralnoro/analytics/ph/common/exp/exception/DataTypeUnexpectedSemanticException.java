/*
 * Signals at analysis time that a parse node has a type other than the one expected.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

public class DataTypeUnexpectedSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public DataTypeUnexpectedSemanticException(ParseTree parseNode, ParseTreeType expectedType,
			ParseTreeType actualType) {
		// Forwards with a null nested exception.
		this(parseNode, expectedType, actualType, null);
	}

	public DataTypeUnexpectedSemanticException(ParseTree parseNode, ParseTreeType expectedType,
			ParseTreeType actualType, Throwable nestedException) {
		super(parseNode, nestedException);
		// The order is expected first, then actual. This is the reverse of
		// DataTypeConversionUnexpectedEvaluationException, which lists the actual type first.
		setMessageArguments(new Object[] { getDataTypeString(expectedType), getDataTypeString(actualType) });
	}
}
