package com.ralnoro.analytics.forecasting.client.api.sa;

import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;

/**
 * The <code>InputForecastPoint</code> interface encapsulates a high level interface to the input forecast of a particular
 * instant.  {@link #setUserPrediction(double)} alters the user predicted values of the {@link ForecastPoint} 
 * @see InputForecast
 */
public interface InputForecastPoint extends ForecastPoint{
	/**
	 * This method marks the beginning of altering the user prediction for this particular forecast point
	 * @param u new prediction expected to be a finite number
	 */
	public void setUserPrediction(double u); 
	
	/**
	 * @return the predicted forecasts 
	 * @see Series#getPredictedValues()
	 */
	public double getUserPrediction();
	
	/**
	 * @return true when user prediction is modified
	 */
	public boolean isPredictionModified();
	
	/**
	 * Discards the user prediction alterations
	 * @throws ScenarioAnalysisException 
	 */
	public void reset() throws ScenarioAnalysisException;
	

}
