package com.ralnoro.analytics.forecasting.client.api.simulations;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;

/**
 * The RollingSimulation represents the return object for a rolling simulation created for a fitted model.
 * This interface defines the access methods for a created rolling simulation.
 * 
 *
 */
public interface RollingSimulation {
	
	/**
	 * Set back range for the rolling simulation. Back range describe the backward horizon range for the simulation.
	 * 
	 * @param backRange 
	 * 			numeric backward horizon range
	 *            
	 */
	public void setBackRange(int backRange) throws RollingSimulationException;
	
	/**
	 * Get a backward horizon range for the rolling simulation. 
	 * 
	 * @return
	 * 		numeric backward horizon range
	 * 		
	 */
    public int getBackRange() throws RollingSimulationException;
    
    /**
     * Set number of valid forecast values used in the rolling simulation call.
     * 
     * @param rsLead number of valid forecast values
     * @throws RollingSimulationException
     */
    public void setRSLead(int rsLead) throws RollingSimulationException;
    
    /**
     * Get number of valid forecast values for each simulated origin.
     * 
     * @return number of valid forecast values
     * @throws RollingSimulationException
     */
    public int getRSLead() throws RollingSimulationException;

    /**
     * Get forecasts in rolling simulation range. 
     * 
     * @return
     * 		an array of {@link Forecast} objects for the range defined in {@link #setBackRange(int)}
     */
    public Forecast[] getForecastsInRange() throws RollingSimulationException;
    
    /**
     * Get SAS code that can be run manually to generate rolling simulation results.
     * 
     * @return a string representation of SAS code used to execute rolling simulation
     */
    public String getRollingSimulationCode() throws RollingSimulationException;

    /**
     * Get an array of {@link StatisticsOfFit} objects as a result of the rolling simulation analysis.
     * 
     * @return array of {@link StatisticsOfFit} objects
     */
    public StatisticsOfFit[] getPerformanceSOF() throws RollingSimulationException;
    
    /**
     * Get rolling simulation statistics.
     * 
     * @return an array of {@link RollingSimulationStatistics} objects
     */
    public RollingSimulationStatistics[] getRollingSimulationStatistics() throws RollingSimulationException;
}
