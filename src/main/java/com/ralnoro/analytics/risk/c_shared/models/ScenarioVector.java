package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;

/** Sub-value object that represents a Scenario RiskFactor value.
 * This is a risk factor that can be parameterized with a scalar value. It is also used
 * in scenario based simulations.
 * 
 */
public interface ScenarioVector extends RFVector, Cloneable, Serializable
{
	/**
	 * Returns the scenario value (double) used in <code>scenario</code> analysies.
	 * @return double.
	 */
	public double getValue();


	/**
	 * Defines the scenario value used in scenario based analysis.
	 * @param paramValue Value associated with risk factor.
	 */
	public void setValue(double paramValue);

}
