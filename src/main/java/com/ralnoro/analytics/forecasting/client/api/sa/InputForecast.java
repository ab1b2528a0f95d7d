package com.ralnoro.analytics.forecasting.client.api.sa;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;

/**
 * Methods for interacting with and modifying a particular input forecast.
 */
public interface InputForecast extends Forecast {

	/**
	 * Sets a new value for a forecast point at a given time.
	 * 
	 * @param time the time of the forecast point
	 * @param newValue the new value for the forecast point
	 * @throws ScenarioAnalysisException if a scenario analysis error occurs
	 */
	void modifyInputForecastPoint(double time, double newValue) throws ScenarioAnalysisException;
	
	/**
	 * Returns the input forecast point at the given forecast point index, where {@code 0 <= index < horizon}.
	 * The forecast point contains the model's calculated predicted value, and the current predicted value.
	 */
	@Override
	public InputForecastPoint getForecastPointAt(int n) throws ForecastPointException;
	
	/**
	 * Returns the forecast point at the given time. The forecast point contains the model's
	 * calculated predicted value, and the current predicted value.
	 */
	@Override
	public InputForecastPoint getForecastPointAt(double timeStamp);
	
	/**
	 * Replaces this forecast with the input forecast that was used 
	 * to generate the model (i.e. the calculated points).
	 * 
	 * @throws ScenarioAnalysisException if an error occurs while resetting the forecast
	 */
	void reset() throws ScenarioAnalysisException;
	
	/**
	 * Does not consider this forecast when generating the overall forecast.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs
	 */
	void disable() throws ScenarioAnalysisException;
	
	/**
	 * Considers this forecast when generating the overall forecast.
	 * 
	 * @throws ScenarioAnalysisException if an error occurs
	 */
	void enable() throws ScenarioAnalysisException;
	
	/**
	 * Returns whether this forecast should be considered when generating the overall forecast.
	 */
	boolean isEnabled();
	
}
