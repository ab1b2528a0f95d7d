/*
 * Lets an object store and report a double rank value.
 */
package com.ralnoro.analytics.simulation.block;

public interface Rankable
{
	public void setRankValue(double rankValue);
	public double getRankValue();
}
