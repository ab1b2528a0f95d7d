/*
 * Reports an invalid date-time interval with a free-text detail. It extends ParserException
 * directly rather than the evaluation or semantic branch.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class DateTimeIntervalFormatException extends ParserException {
	static final long serialVersionUID = -1L;

	/**
	 * Assigned only in the constructor, and passed as the sole message argument.
	 */
	private String m_detailMsg;

	public DateTimeIntervalFormatException(String detailMsg) {
		this(detailMsg, null);
	}

	public DateTimeIntervalFormatException(String detailMsg, Throwable cause) {
		// The cause may be null when the one-argument constructor is used.
		super(cause);
		m_detailMsg = detailMsg;
		setMessageArguments(new Object[] { m_detailMsg });
	}
}
