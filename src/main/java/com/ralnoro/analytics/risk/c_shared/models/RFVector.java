/*
 * A named, serializable risk factor vector with a perturbation type.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;

public interface RFVector extends Serializable
{
	public String   getName();
	public void     setName(String name);

	public PerturbationType getPerturbationType();
	public void             setPerturbationType(PerturbationType type);

	/**
	 * Returns a new RFVector, so callers can change the copy's name or type without using setters
	 * on the original.
	 */
	public RFVector duplicateMe();
}
