package com.ralnoro.analytics.forecasting.client.api.simulations;

/**
 * RollingSimulationStatistics interface is used to get access to rolling simulation statistics by horizon.
 * 
 *
 */
public interface RollingSimulationStatistics {
	
	/**
	 * Get horizon for which RollingSimulationStatistics was calculated
	 * 
	 * @return horizon
	 */
	public int getN();
	
	/**
	 * Get sum of the actuals at given horizon for all simulated origin points.
	 */
    public double getMean();
    
    /**
     * Get average of absolute errors at given horizon for all simulated origin points.
     */
    public double getMeanAbsoluteError();
    
    /**
     * Calculates Mean Absolute Percentage Error (MAPE). 
     */
    public double getMAPE();
    
    /**
     * Calculates Mean Absolute Deviation (MAD). 
     */
    public double getMAD();
}
