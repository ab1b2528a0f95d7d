package com.ralnoro.analytics.forecasting.modelspecs;

/**
 * This class represents the model specification for a combined model.
 * 
 */
public class CombinedModelSpecification extends ModelSpecificationImpl {

	
}
