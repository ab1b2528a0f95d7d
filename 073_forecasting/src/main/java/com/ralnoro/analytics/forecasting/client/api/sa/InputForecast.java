package com.ralnoro.analytics.forecasting.client.api.sa;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;

/**
 * The <code>InputForecast</code> interface encapsulates the mutable input forecast of the<code>Project</code>.
 * Input forecast can be altered by implementing the point level forecast modification as implemented by
 * {@link #modifyInputForecastPoint(double,double)}
 * @see InputForecastPoint
 *
 */
public interface InputForecast extends Forecast{
	/**
	 * Modifies the input forecast such that the input forecast point at <code>timingValue</code> is modified to predict
	 * <code>userPrediction</code>
	 * @param timingValue target point to be modified 
	 * @param userPrediction new prediction
	 * @throws ScenarioAnalysisException 
	 */
	public void modifyInputForecastPoint(double timingValue, double userPrediction) throws ScenarioAnalysisException;
	
	/**
	 * @param index
	 * @return input forecast point at index <code>index</code>
	 * @throws ForecastPointException 
	 */
	public InputForecastPoint getForecastPointAt(int index) throws ForecastPointException;
	
	/**
	 * @param timingValue target forecast point to be obtained
	 * @return {@link InputForecastPoint} at <code>timingValue</code> or null when there is no forecast point at  
	 * <code>timingValue</code>
	 */
	public InputForecastPoint getForecastPointAt(double timingValue);
	
	/**
	 * Resets the input forecast to the last item
	 * Please be aware that after the reset is called, this instance of InputForecast does not automatically update with the server.
	 * So to keep updated with the server, this instance has to be obtained from ScenarioAnalysisSpecification again
	 * @throws ScenarioAnalysisException
	 */
	public void reset() throws ScenarioAnalysisException;
	
}
