/*
 * Signals at evaluation time that an identifier is already defined.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class IDAlreadyDefinedEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	/**
	 * Final, and set only to feed the message argument.
	 */
	private final String m_id;

	public IDAlreadyDefinedEvaluationException(String id) {
		this(id, null);
	}

	public IDAlreadyDefinedEvaluationException(String id, Throwable nestedException) {
		super(nestedException);
		m_id = id;
		// The id is the only message argument.
		setMessageArguments(new Object[] { m_id });
	}
}
