/*
 * Signals at analysis time that a date format string at a parse node is invalid.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

import com.ralnoro.analytics.ph.common.exp.ParseTree;

public class DateFormatInvalidSemanticException extends SemanticException {
	static final long serialVersionUID = -1L;

	/**
	 * Set once in the constructor and used only to supply the message argument.
	 */
	private final String m_fmt;

	public DateFormatInvalidSemanticException(ParseTree parseNode, String fmt) {
		this(parseNode, fmt, null);
	}

	public DateFormatInvalidSemanticException(ParseTree parseNode, String fmt, Throwable cause) {
		super(parseNode, cause);
		m_fmt = fmt;
		// The format string is the only message argument.
		setMessageArguments(new Object[] { m_fmt });
	}
}
