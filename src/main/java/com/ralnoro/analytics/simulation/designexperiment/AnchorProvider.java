/*
 * Lets an object expose its factor and response anchors as arrays.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public interface AnchorProvider
{
	public FactorAnchor[] getFactorAnchors();

	public ResponseAnchor[] getResponseAnchors();
}
