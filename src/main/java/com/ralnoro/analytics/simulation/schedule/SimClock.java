package com.ralnoro.analytics.simulation.schedule;

/**
 * 
 * <code>SimClock</code> holds the simulation time.
 */
class SimClock {
	/**
	 * Starts at 0.0. Scheduler moves it only through setCurrentTime, which notifies time change
	 * listeners.
	 */
	private double _time;

	/**
	 * Sets its time.
	 * @param time the time.
	 */
	public void setTime( double time ) {
		_time = time;
	}
	
	/**
	 * Retrieves its time.
	 * @return the time.
	 */
	public double getTime() {
		return _time;
	}
}
