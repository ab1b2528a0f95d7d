package com.ralnoro.analytics.ph.common.validation;

import java.io.Serializable;

/**
 * One finding of the validation of a flow, activity, event, global variable or resource: the
 * text that says what is wrong.
 */
public abstract class ValidationResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _message;

	protected ValidationResult(String message)
	{
		_message = message;
	}

	/** @return the text that says what is wrong. */
	public String getMessage()
	{
		return _message;
	}

	/** @return the text in the user's language; the findings carry one text only. */
	public String getLocalizedMessage()
	{
		return getMessage();
	}

	@Override
	public String toString()
	{
		return getMessage();
	}
}
