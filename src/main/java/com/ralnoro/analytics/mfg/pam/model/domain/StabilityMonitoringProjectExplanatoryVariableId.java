/*
 * Composite key of four strings: project id, content type code, content id and associated content
 * id. Two keys are equal only when all four fields match, with null matching only null, and
 * hashCode folds in the same four fields so equal keys always hash alike.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

public class StabilityMonitoringProjectExplanatoryVariableId implements
		Serializable {
	private static final long serialVersionUID = 1L;

	private String projectId;

	private String contentTypeCode;

	private String contentId;

	private String associatedContentId;
	
	public StabilityMonitoringProjectExplanatoryVariableId() {
	}

	/**
	 * The last field goes through its setter, which only assigns it, so the result matches direct
	 * assignment.
	 */
	public StabilityMonitoringProjectExplanatoryVariableId(String projectId,
			String contentTypeCode, String contentId,
			String associatedContentId) {
		this.projectId = projectId;
		this.contentTypeCode = contentTypeCode;
		this.contentId = contentId;
		this.setAssociatedContentId(associatedContentId);
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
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

	public String getAssociatedContentId() {
		return associatedContentId;
	}

	public void setAssociatedContentId(String associatedContentId) {
		this.associatedContentId = associatedContentId;
	}

	/**
	 * Each field pair matches when both references are the same, both null included, or when both
	 * are non-null and String.equals agrees; for example ("P","T","C",null) equals another
	 * ("P","T","C",null) but not ("P","T","C",""), because null only matches null.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof StabilityMonitoringProjectExplanatoryVariableId))
			return false;
		StabilityMonitoringProjectExplanatoryVariableId castOther = (StabilityMonitoringProjectExplanatoryVariableId) other;

		return (((this.getProjectId() == castOther.getProjectId()) || (this
				.getProjectId() != null && castOther.getProjectId() != null && this
				.getProjectId().equals(castOther.getProjectId())))
				&& ((this.getContentTypeCode() == castOther
						.getContentTypeCode()) || (this.getContentTypeCode() != null
						&& castOther.getContentTypeCode() != null && this
						.getContentTypeCode().equals(
								castOther.getContentTypeCode())))
				&& ((this.getAssociatedContentId() == castOther
						.getAssociatedContentId()) || (this
						.getAssociatedContentId() != null
						&& castOther.getAssociatedContentId() != null && this
						.getAssociatedContentId().equals(
								castOther.getAssociatedContentId())))
				&& ((this.getContentId() == castOther.getContentId()) || (this
						.getContentId() != null && castOther.getContentId() != null && this
						.getContentId().equals(castOther.getContentId()))) );
	}

	/**
	 * Starts at 17 and, for projectId, contentTypeCode, associatedContentId and contentId in turn,
	 * multiplies by 37 and adds the field's hash or 0 for null; with all four null this gives
	 * 17·37⁴ = 31860737. Any field added to equals must be added here too.
	 */
	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getProjectId() == null ? 0 : this.getProjectId().hashCode());
		result = 37
				* result
				+ (getContentTypeCode() == null ? 0 : this.getContentTypeCode()
						.hashCode());
		result = 37
				* result
				+ (getAssociatedContentId() == null ? 0 : this.getAssociatedContentId()
						.hashCode());
		result = 37
				* result
				+ (getContentId() == null ? 0 : this.getContentId()
						.hashCode());
		return result;
	}

}
