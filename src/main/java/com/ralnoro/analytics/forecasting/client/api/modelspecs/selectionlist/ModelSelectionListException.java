/*
 * Checked error raised by model selection list operations such as export. It carries a message,
 * numeric message key, message arguments and cause, and each constructor passes its arguments
 * unchanged to the matching parent constructor.
 */
package com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ModelSelectionListException extends ForecastingException
{
	private static final long serialVersionUID = 1L;

	public ModelSelectionListException(String msg, int messageKey, String[] messageArgs, Throwable t) {
		super(msg, messageKey, messageArgs, t);
	}

	/**
	 * @param cause
	 */
	public ModelSelectionListException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param messageKey
	 * @param unresolvedArguments
	 */
	public ModelSelectionListException(String message, int messageKey, String[] unresolvedArguments) {
		super(message, messageKey, unresolvedArguments);
	}

	/**
	 * Leaves the message, key and cause to the parent's defaults.
	 */
	public ModelSelectionListException() { }

	/**
	 * @param fe
	 */
	public ModelSelectionListException(ForecastingException fe) {
		super(fe);
	}

}
