package com.ralnoro.analytics.forecasting.client.api.gs;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;

/**
 * A Forecast whose predictions can be given targets; its point lookups return
 * ModifiedForecastPoint, which carries both the requested and the final prediction.
 */
public interface ModifiedForecast extends Forecast {

	/**
	 * Modify a forecasting output specified by a time index, with the given new (target) prediction
	 * @param time index of forecasting output to modify
	 * @param modifiedPrediction modified (target) prediction
	 * @throws GoalSeekingAnalysisException 
	 */
	public void modifyForecastPoint(double time, double modifiedPrediction) throws GoalSeekingAnalysisException;
	
	/**
	 * Get modified forecast point at a specific offset by ordinal index.
	 * @param obs forecast point offset of interest
	 * @return modified forecast point at requested offset
	 */
	public ModifiedForecastPoint getForecastPointAt(int obs) throws ForecastPointException;

	/**
	 * Get modified forecast point at a specific offset by time index.
	 * @param time forecast point time of interest
	 * @return modified forecast point at requested offset
	 */
	public ModifiedForecastPoint getForecastPointAt(double time);

	/**
	 * Reset all changes in a modified forecast to the last saved state of a modified forecast return by Goal Seeking analysis
	 */
	public void reset() throws GoalSeekingAnalysisException;
}
