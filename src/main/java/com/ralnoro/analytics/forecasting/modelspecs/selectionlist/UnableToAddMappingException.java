/*
 * Unchecked Error whose message names the model, event and predictor symbol of a mapping that
 * could not be added.
 */
package com.ralnoro.analytics.forecasting.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;

public class UnableToAddMappingException extends Error {

	public UnableToAddMappingException(ModelSpecification modelSpec,
			ForecastingEvent event, Predictor predictor) {
		// The message calls a method on each argument, so a null argument throws
		// NullPointerException instead.
		super("Could not add mapping for model: " + modelSpec.getSASName()
				+ " Event: " + event.getSASName() + " predictor "
				+ predictor.getSymbol());

	}

}
