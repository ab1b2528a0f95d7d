package com.ralnoro.analytics.simulation.schedule;

/**
 * 
 * <code>TieBreakingContext</code> is an interface for applications and packages.
 * 
 * @see DefaultScheduleList
 * @see Schedulable
 */
public interface TieBreakingContext {
	/**
	 * SchedulableAgenda returns positive infinity for every instance.
	 */
	public double getTieBreakingValue();
}
