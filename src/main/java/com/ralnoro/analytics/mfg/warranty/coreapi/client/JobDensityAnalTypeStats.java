/*
 * Serializable holder that pairs an analysis type with a reference runtime and an observation
 * count. All three are set in the constructor and read through getters, and there are no setters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;

public class JobDensityAnalTypeStats implements Serializable {

	private static final long serialVersionUID = 16448L;
	
	private String analType;
	private double referenceRuntime;
	private long   obsCount;

	public JobDensityAnalTypeStats(String analType, double referenceRuntime, long obsCount) {
		this.analType         = analType;
		this.referenceRuntime = referenceRuntime;
		this.obsCount         = obsCount;
	}

	public String getAnalType() {
		return analType;
	}

	public double getReferenceRuntime() {
		return referenceRuntime;
	}

	public long getObservationCount() {
		return obsCount;
	}
}
