/*
 * Reduces an array of double records to one summary value, with a display name.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public interface ResponseSummarizer
{
	public double summarize(double[] records);

	public String getName();
}
