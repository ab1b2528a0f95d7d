package com.ralnoro.analytics.mfg.pam.dc.command;

import com.ralnoro.analytics.mfg.pam.model.dto.PerformanceStats;

import java.util.List;

/**
 * Each list holds one entry per subject type code, with values in milliseconds when filled from
 * the performance table.
 */
public interface ReducedCommandPerformanceDataInterface {
	/**
	 * Array of stats that represent run time per command name
	 * @return array of command name mapped to runtime for command run
	 */
	public List<PerformanceStats> getRunTimeCommandStats();
	
	/**
	 * Array of stats that represent wait time per command name
	 * @return array of command name mapped to wait time for command run 
	 */
	public List<PerformanceStats> getWaitTimeCommandStats();
}
