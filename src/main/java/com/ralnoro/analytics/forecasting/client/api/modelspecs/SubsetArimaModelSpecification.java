package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.SubsetArima;

/**
 * An Subset ARIMA Model is an Arima model where a tentative model is selected and some of
 * the coefficient values are then set to zero.
 */
public class SubsetArimaModelSpecification extends ARIMAXModelSpecification {
	/** the version ID required by Java serialization to do "the right thing". */
	private static final long serialVersionUID = 1L;

	/**
     * Create a new subset ARIMA model specification.
     * @param model
     *    Must be non-null.
     * @throws IllegalArgumentException if <i>model</i> is null.
     */
    public SubsetArimaModelSpecification (SubsetArima model){
		// This class adds no state or behavior; everything comes from ARIMAXModelSpecification,
		// which receives the SubsetArima model.
		super ( model );
    }
}
