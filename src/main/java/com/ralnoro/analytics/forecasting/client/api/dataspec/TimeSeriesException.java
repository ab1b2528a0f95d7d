/*
 * Exception for series errors, built from any Throwable or from another ForecastingException
 * passed to the superclass.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class TimeSeriesException extends ForecastingException {
	
	public TimeSeriesException (Throwable t){
		super (t);
	}
	
	public TimeSeriesException (ForecastingException e){
		super (e);
	}

	private static final long serialVersionUID = 1L;

}
