/*
 * Raised when a save would reuse an event name the repository already holds, unless overwriting.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class DuplicateEventNameException extends ForecastingException {

	public DuplicateEventNameException(String message) {
		super(message, 0, null);
	}
}
