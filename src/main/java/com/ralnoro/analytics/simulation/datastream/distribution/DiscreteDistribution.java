package com.ralnoro.analytics.simulation.datastream.distribution;

/**
 * Interface of discrete distributions.
 * 
 */
public interface DiscreteDistribution extends Distribution
{
	/**
	 * @param x quantile (the value of a discrete random variable Z; i.e. the x
	 * coordinate label of the bar in the histogram density function).
	 * @return the probability associated with quantile x (i.e. the value of the 
	 * probability mass function at x).
	 */
	double getProbability(int x);

}
