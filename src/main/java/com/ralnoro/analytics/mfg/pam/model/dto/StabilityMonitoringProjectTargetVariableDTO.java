/*
 * Holds the single target variable of a stability monitoring project: its content id and type,
 * transformation code and unit of measure.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * A StabilityMonitoringProjectTargetVariableDTO is an object associated with a given
 * StabilityMonitoringProjectDefinitionDTO. It contains
 * specific information concerning the target variable. 
 */
public class StabilityMonitoringProjectTargetVariableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a no-argument constructor exists, so every field starts null and is filled through
	 * setters.
	 */
	public StabilityMonitoringProjectTargetVariableDTO() {
		super();
	}

	/**
	 * With no equals or hashCode of its own, two instances compare equal only when they are the
	 * same object, unlike the explanatory variable type.
	 */
	private String contentId;
	private String contentTypeCode;
	private String transformationCode;
	private String unitOfMeasure;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentTypeCode() {
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public String getTransformationCode() {
		return transformationCode;
	}

	public void setTransformationCode(String transformationCode) {
		this.transformationCode = transformationCode;

	}

	public String getUnitOfMeasure() {
		return this.unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
	
}
