package com.ralnoro.analytics.simulation.datastream.distribution;

/**
 * Continuous distributions
 * 
 */
public interface ContinuousDistribution extends Distribution {
	/**
	 * @param x quantile (the value of a random variable Z; i.e. the x coordinate 
	 * of the continuous density function).
	 * @return the density associated with quantile x (i.e. the value of the 
	 * continuous density function at x).
	 */
	double getDensity(double x);
}
