/*
 * Signals a failed zero-model creation and passes the underlying ForecastingException to the
 * superclass constructor.
 */
package com.ralnoro.analytics.forecasting.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.ForecastingException;

public class CouldNotCreateZeroModel extends ForecastingException {

	public CouldNotCreateZeroModel(ForecastingException e) {
		super(e);
	}

}
