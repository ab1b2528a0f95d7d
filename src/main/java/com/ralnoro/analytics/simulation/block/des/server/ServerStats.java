package com.ralnoro.analytics.simulation.block.des.server;

import com.ralnoro.analytics.simulation.block.BlockStats;

/**
 * Provides a standard interface to access to Server simulation data.
 * Other layers can obtain Server-specific simulation data in a generic way.
 */
public interface ServerStats extends BlockStats{

	/**
	 * Returns the total number of objects that flowed into the block
	 */
	public int getInCount();
	
	/**
	 * Returns the total number of objects that exited the block
	 */
	public int getOutCount();
	
	/**
	 * Returns the total number of objects that were balked
	 */
	public int getBalkCount();

	/**
	 * Returns the utilization over the last closed period
	 */
	public double getUtilization();
	
	/**
	 * Returns the average utilization for the period over which 
	 * simulation stats were gathered
	 */
	public double getAvgUtilization();
	
	/**
	 * Returns the max utilization for the period over which 
	 * simulation stats were gathered
	 */
	public double getMaxUtilization();
}
