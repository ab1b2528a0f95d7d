/*
 * Describes one explanatory variable of a stability monitoring project by content id, content type
 * and associated content, plus a required flag, transformation code and unit of measure. Identity
 * for equals and hashCode rests on three fields only, so two instances that differ just in the
 * other four compare equal and hash alike, which matters in sets or list lookups.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class StabilityMonitoringProjectExplanatoryVariableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	public StabilityMonitoringProjectExplanatoryVariableDTO() {
		super();
	}

	/**
	 * Sets only the three identity fields; isRequired stays false and the other strings stay null
	 * until their setters run.
	 */
	public StabilityMonitoringProjectExplanatoryVariableDTO(String contentId,
			String contentTypeCode, String associatedContentId) {

		this.contentId = contentId;
		this.contentTypeCode = contentTypeCode;
		this.associatedContentId = associatedContentId;
	}

	private String contentTypeCode;
	private String contentId;
	private boolean isRequired;
	private String associatedContentId;
	private String associatedContentType;
	private String transformationCode;
	private String unitOfMeasure;

	public boolean getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public String getAssociatedContentId() {
		return associatedContentId;
	}

	public void setAssociatedContentId(String associatedContentId) {
		this.associatedContentId = associatedContentId;
	}

	public String getAssociatedContentType() {
		return associatedContentType;
	}

	public void setAssociatedContentType(String associatedContentType) {
		this.associatedContentType = associatedContentType;
	}

	public String getTransformationCode() {
		return transformationCode;
	}

	public void setTransformationCode(String transformationCode) {
		this.transformationCode = transformationCode;
	}

	public String getContentTypeCode() {
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getUnitOfMeasure() {
		return this.unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	/**
	 * Each of the three fields matches when both references are the same, including both null, or
	 * both are non-null and equal by String.equals; one null and one non-null never match.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		// Uses instanceof rather than a class comparison, so an instance of a subclass can compare
		// equal to this type.
		if (!(other instanceof StabilityMonitoringProjectExplanatoryVariableDTO)) {
			return false;
		}
		StabilityMonitoringProjectExplanatoryVariableDTO castOther = (StabilityMonitoringProjectExplanatoryVariableDTO) other;
		return ((this.getContentTypeCode() == castOther.getContentTypeCode()) || (this
				.getContentTypeCode() != null
				&& castOther.getContentTypeCode() != null && this
				.getContentTypeCode().equals(castOther.getContentTypeCode())))
				&& ((this.getAssociatedContentId() == castOther
						.getAssociatedContentId()) || (this
						.getAssociatedContentId() != null
						&& castOther.getAssociatedContentId() != null && this
						.getAssociatedContentId().equals(
								castOther.getAssociatedContentId())))
				&& ((this.getContentId() == castOther.getContentId()) || (this
						.getContentId() != null
						&& castOther.getContentId() != null && this
						.getContentId().equals(castOther.getContentId())));
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals, in the same order, so equal objects hash
		// alike; a null field adds 0, so with all three null the result goes 17, 629, 23273,
		// 861101.
		int result = 17;

		result = 37
				* result
				+ (getContentTypeCode() == null ? 0 : this.getContentTypeCode()
						.hashCode());
		result = 37
				* result
				+ (getAssociatedContentId() == null ? 0 : this
						.getAssociatedContentId().hashCode());
		result = 37 * result
				+ (getContentId() == null ? 0 : this.getContentId().hashCode());
		return result;
	}
}
