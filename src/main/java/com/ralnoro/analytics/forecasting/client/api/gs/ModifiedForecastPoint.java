package com.ralnoro.analytics.forecasting.client.api.gs;

import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;

/**
 * A forecast point that keeps a requested target next to the final prediction; reset returns the
 * prediction to the original model forecast value.
 */
public interface ModifiedForecastPoint extends ForecastPoint {
	
	/**
	 * Set a given value as the requested forecast to reject the  
	 * estimate from default model forecast at this point
	 * @param target
	 */
	public void setRequestedPrediction(double target);
	
	/**
	 * Get the requested forecast, i.e. the target set by 
	 * {@link #setRequestedPrediction(double)}
	 * 
	 * @return requested forecast
	 */
	public double getRequestedPrediction();

	/**
	 * Get the final forecast result, which might be the 
	 * similar to the requested forecast by confirming to 
	 * the current validation conditions.
	 * 
	 * @return final forecast result
	 */
	public double getFinalPrediction();
	
	/**
	 * Detects if having a modified prediction which is different 
	 * from the original one.
	 * 
	 * @return boolen status indicating prediction has been modified or not
	 */
	public boolean isPredictionModified();

	/**
	 * Reset a modified prediction to its original model forecast value
	 * 
	 * @throws GoalSeekingAnalysisException
	 */
	public void reset() throws GoalSeekingAnalysisException;

}
