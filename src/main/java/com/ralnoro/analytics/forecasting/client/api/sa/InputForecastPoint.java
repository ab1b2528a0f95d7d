package com.ralnoro.analytics.forecasting.client.api.sa;

import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;

/**
 * Encapsulates and interacts with a single forecast point in an {@link InputForecast}.
 */
public interface InputForecastPoint extends ForecastPoint {

	/**
	 * Sets or updates the prediction value for this input forecast point. An input forecast point
	 * contains a model calculated value, but the user may override this value by supplying a different
	 * value with this method.
	 * 
	 * @param value the new value
	 */
	void setUserPrediction(double value);
	
	/**
	 * Returns the value of this forecast point's predicted value. If a prediction value was not
	 * set with {@link #setUserPrediction(double)}, the model calculated value will be returned.
	 */
	double getUserPrediction();
	
	/**
	 * Returns true if the prediction value for this forecast point has been modified by {@link #setUserPrediction(double)}.
	 */
	boolean isPredictionModified();
	
	/**
	 * Sets a minimum threshold for the predicted value of this forecast point. This value
	 * must be greater than the limit derived from implicit controls.
	 * 
	 * @param value the minimum threshold
	 */
	void setMinLimit(double value);
	
	/**
	 * Returns the minimum threshold for the predicted value of this forecast point.
	 */
	double getMinLimit();
	
	/**
	 * Sets a maximum threshold for the predicted value of this forecast point. This value
	 * must be less than the limit derived from implicit controls.
	 * 
	 * @param value the maximum threshold
	 */
	void setMaxLimit(double value);
	
	/**
	 * Returns the maximum threshold for the predicted value of this forecast point.
	 */
	double getMaxLimit();
	
	/**
	 * Removes modifications made to this forecast point. The predicted value is reset to the
	 * calculated prediction value.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs while resetting the forecast point
	 */
	void reset() throws ScenarioAnalysisException;
	
	/**
	 * Does not consider this forecast point when recalculating the overall forecast.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs
	 */
	void disable() throws ScenarioAnalysisException;
	
	/**
	 * Considers this forecast point when generating the overall forecast.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs
	 */
	void enable() throws ScenarioAnalysisException;
	
	/**
	 * Returns whether this forecast point should be considered when recalculating the overall forecast.
	 */
	boolean isEnabled();
	
}
