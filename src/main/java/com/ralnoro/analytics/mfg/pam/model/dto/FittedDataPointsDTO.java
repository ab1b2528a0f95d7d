package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * class for encapsulating the data points for a given model
 */
public class FittedDataPointsDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int modelId;
	/**
	 * Set separately and not derived from the size of the fitted value list, so the two can
	 * differ.
	 */
	private long totalObservations;
	
	/**
	 * The capacity of 1000 only preallocates space. The list starts empty and can grow past 1000.
	 */
	private List<FittedTagVisPoint> fittedTagValues = new ArrayList<FittedTagVisPoint>(1000);
	
	/**
	 * mutator for model id
	 */
	public void setModelId(final int modelId) {
		
		this.modelId = modelId;
	}

	/**
	 * 	Accessor for model id
	 */
	public int getModelId() {
	
		return(modelId);
	}

	/**
	 * accessor for fitted tag values
	 */
	public List<FittedTagVisPoint> getFittedTagValues() {

		return fittedTagValues;
	}

	/**
	 * set list of fitted tag vis points
	 */
	public void setFittedTagValues(List<FittedTagVisPoint> fittedTagValues) {
	
		// Keeps the caller's list as it is, including null.
		this.fittedTagValues = fittedTagValues;
	}

	/**
	 * set total observations
	 */
	public void setTotalObservations(long totalObservations) {
	
		this.totalObservations = totalObservations;
	}

	
	/**
	 * get total model observations
	 */
	public long getTotalObservations() {
	
		return totalObservations;
	}

	
}
