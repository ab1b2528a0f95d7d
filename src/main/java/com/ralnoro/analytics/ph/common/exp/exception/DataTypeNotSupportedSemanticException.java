/*
 * Signals at analysis time that a data type at a parse node is not supported.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;

public class DataTypeNotSupportedSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	public DataTypeNotSupportedSemanticException(ParseTree parseNode, ParseTreeType actualType) {
		// Forwards with a null nested exception.
		this(parseNode, actualType, null);
	}

	public DataTypeNotSupportedSemanticException(ParseTree parseNode, ParseTreeType actualType,
			Throwable nestedException) {
		super(parseNode, nestedException);
		// The one argument is the display string from getDataTypeString, not the type object
		// itself.
		setMessageArguments(new Object[] { getDataTypeString(actualType) });
	}
}
