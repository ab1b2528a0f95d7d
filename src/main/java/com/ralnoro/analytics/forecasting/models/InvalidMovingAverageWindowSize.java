package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * Error thrown when an attempt is made to construct a MovingAverage model
 * with an invalide window size. 
 *
 */
public class InvalidMovingAverageWindowSize extends ForecastingException {

	/**
	 * The window size is passed as the only message argument, in text form.
	 */
	public InvalidMovingAverageWindowSize(int windowSize) {
		super("Invalid moving average window size",
      32770,
      new String[]{""+windowSize});
	}

}
