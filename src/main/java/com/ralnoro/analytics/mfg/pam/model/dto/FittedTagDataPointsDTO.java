package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This DTO object allows to hold a set of VisPoint objects for actual, predicted, lower and upper values
 *
 */

public class FittedTagDataPointsDTO implements Serializable {
	/**
	 * The lists are created with room for 1000 points each, but they start empty, so a new
	 * instance holds no points.
	 */
	private static final long serialVersionUID = 1L;
	private List<VisPoint> predictedValues = new ArrayList<VisPoint>(1000);
	private List<VisPoint> actualValues = new ArrayList<VisPoint>(1000);
	private List<VisPoint> lowerConfidenceValues = new ArrayList<VisPoint>(1000);
	private List<VisPoint> upperConfidenceValues = new ArrayList<VisPoint>(1000);
	
	/**
	 * Stays 0 until setModelId is called.
	 */
	private int modelId;
	/**
	 * @return the predictedValues
	 */
	public List<VisPoint> getPredictedValues() {
		return predictedValues;
	}
	/**
	 * @param predictedValues the predictedValues to set
	 */
	public void setPredictedValues(List<VisPoint> predictedValues) {
		this.predictedValues = predictedValues;
	}
	/**
	 * @return the actualValues
	 */
	public List<VisPoint> getActualValues() {
		return actualValues;
	}
	/**
	 * @param actualValues the actualValues to set
	 */
	public void setActualValues(List<VisPoint> actualValues) {
		this.actualValues = actualValues;
	}
	/**
	 * @return the lowerConfidenceValues
	 */
	public List<VisPoint> getLowerConfidenceValues() {
		return lowerConfidenceValues;
	}
	/**
	 * @param lowerConfidenceValues the lowerConfidenceValues to set
	 */
	public void setLowerConfidenceValues(List<VisPoint> lowerConfidenceValues) {
		this.lowerConfidenceValues = lowerConfidenceValues;
	}
	/**
	 * @return the upperConfidenceValues
	 */
	public List<VisPoint> getUpperConfidenceValues() {
		return upperConfidenceValues;
	}
	/**
	 * @param upperConfidenceValues the upperConfidenceValues to set
	 */
	public void setUpperConfidenceValues(List<VisPoint> upperConfidenceValues) {
		this.upperConfidenceValues = upperConfidenceValues;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	
	/**
	 * @return the modelId
	 */
	public int getModelId() {
		return this.modelId;
	}
}
