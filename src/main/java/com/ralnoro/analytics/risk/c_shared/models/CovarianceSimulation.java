package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Monte Carlo simulation based on a covariance structure.
 */
public interface CovarianceSimulation extends MonteCarloSimulation {

	/**
	 * The boolean getter uses the get prefix rather than is.
	 */
	public boolean getUseShrinkage();
	
	public void setUseShrinkage(boolean val);
	
	/**
	 * This type declares no setter for isDynamic.
	 */
	public boolean isDynamic();
	
} // end public interface CovarianceSimulation
