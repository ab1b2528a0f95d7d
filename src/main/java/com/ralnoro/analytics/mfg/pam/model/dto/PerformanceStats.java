/*
 * Immutable summary of timings for one command type: an observation count plus minimum, maximum,
 * mean, median and standard deviation, all whole milliseconds, set once in the constructor and
 * only read afterwards.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class PerformanceStats implements Serializable {
	private static final long serialVersionUID = 16448L;
	
	private String commandType;
	private long numObs;
	private long minMilliseconds;
	private long maxMilliseconds;
	private long meanMilliseconds;
	private long medianMilliseconds;
	private long stddevMilliseconds;
	

	/**
	 * All five timing arguments are long and positional, so the compiler cannot catch a swapped
	 * pair; pass them in the order min, max, mean, median, stddev.
	 */
	public PerformanceStats(String commandType, long numObs,
			long minMilliseconds, long maxMilliseconds, long meanMilliseconds,
			long medianMilliseconds, long stddevMilliseconds) {
		
		this.commandType = commandType;
		this.numObs = numObs;
		this.minMilliseconds = minMilliseconds;
		this.maxMilliseconds = maxMilliseconds;
		this.meanMilliseconds = meanMilliseconds;
		this.medianMilliseconds = medianMilliseconds;
		this.stddevMilliseconds = stddevMilliseconds;
	
	}
	public String getCommandType() {
		return commandType;
	}
	public long getNumObs() {
		return numObs;
	}
	public long getMinMilliseconds() {
		return minMilliseconds;
	}
	public long getMaxMilliseconds() {
		return maxMilliseconds;
	}
	public long getMeanMilliseconds() {
		return meanMilliseconds;
	}
	public long getMedianMilliseconds() {
		return medianMilliseconds;
	}
	public long getStddevMilliseconds() {
		return stddevMilliseconds;
	}
}
