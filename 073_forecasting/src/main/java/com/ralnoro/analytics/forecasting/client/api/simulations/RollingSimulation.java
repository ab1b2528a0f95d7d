package com.ralnoro.analytics.forecasting.client.api.simulations;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;

/**
 * The interface <code>RollingSimulation</code> provides functionality to get selected forecasts (one-step forecasts) 
 * for a specified range.
 * <br>
 * <br>
 * It is a rolling simulation within the horizon defined in the parameters from backRange to forecastHorizon.<br>
 * <pre>
 * <code>RollingSimulation rs = fittedModel.createRollingSimulation();
 * 
 *  rs.setBackRange(20); // range of rolling simulation
 *  rs.setRSLead(1);
 * 
 *  Forecast[] forecasts = rs.getForecastsInRange();
 * 
 *  // forecasts size will be 20 and the value forecasts[0] will be a one-step forecast (i.e. lead = 1)
 * </code>
 * </pre>
 */
public interface RollingSimulation {
	
	/**
	 * Sets the range of rolling simulation, it's the number of one-step forecasts that will be simulated
	 * inside a project's forecast horizon.
	 * This value should be between 0 and the horizon of the historical data. 
	 * @param backRange range of rolling simulations
	 * @throws RollingSimulationException
	 */
	public void setBackRange(int backRange) throws RollingSimulationException;
	
	/**
	 * Return the current back range value.
	 * @see #setBackRange(int)
	 * @return backRange
	 * @throws RollingSimulationException 
	 */
	public int getBackRange() throws RollingSimulationException;
	
	/**
	 * Sets the forecast lead to be considered for the rolling simulation, it's the value k used in the rolling simulation.
	 * This value should be between 1 and backRange. It must be lower than backRange in order to simulate a good one step forecast.
	 * if k is equal to backRange the first point forecasted will be the point defined by backRange that will anyway take into
	 * account the last point of the time series for the forecasts.
	 * @param lead
	 * @throws RollingSimulationException
	 */
	public void setRSLead(int lead) throws RollingSimulationException;
	
	/**
	 * Return the current lead.
	 * @see #setRSLead(int)
	 * @return lead
	 * @throws RollingSimulationException 
	 */
	public int getRSLead() throws RollingSimulationException;

	
	/**
	 * Returns an array of <code>Forecast</code> from <code>backRange</code> to <code>forecastHorizon</code>.
	 * @return Forecast[]
	 * @throws RollingSimulationException 
	 * @see #getBackRange()
	 */
	public Forecast[] getForecastsInRange() throws RollingSimulationException;
		
	/**
	 * @return an array of <code>StatisticsOfFit</code> recursive order backRange to forecastHorizon.
	 * @throws RollingSimulationException 
	 */
	public StatisticsOfFit[] getPerformanceSOF() throws RollingSimulationException;
		
	/**
	 * @return an array of statistics for rolling simulation performance.
	 * @throws RollingSimulationException 
	 */
	public RollingSimulationStatistics[] getRollingSimulationStatistics() throws RollingSimulationException;
	
}
