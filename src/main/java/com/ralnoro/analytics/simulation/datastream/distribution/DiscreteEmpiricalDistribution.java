/*
 * Adds point-probability lookup at a double value to discrete distributions.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

public
interface DiscreteEmpiricalDistribution extends DiscreteDistribution
{
   public double getProbability(double x);
}
