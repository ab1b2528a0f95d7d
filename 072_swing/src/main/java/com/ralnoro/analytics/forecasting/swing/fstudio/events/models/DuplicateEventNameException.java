package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * This exception is thrown by the {@link DefaultSimpleEventViewModel} class.
 * It indicates that the event name entered is the same as the name of
 * another event that has already been defined.
 */
@SuppressWarnings("serial")
public class DuplicateEventNameException extends ForecastingException {

	/**
	 * Only the message varies; the other two superclass arguments are always 0 and null.
	 */
	public DuplicateEventNameException(String message) {
		super(message, 0, null);
	}
}
