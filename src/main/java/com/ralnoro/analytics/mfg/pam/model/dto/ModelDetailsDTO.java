package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * This DTO holds details about the model associated with the visualization
 *
 */
public class ModelDetailsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contentTypeCode;
	private String assetID;
	private String unitOfMeasure;
	/**
	 * Serialization uses the field name, not the accessor name. Renaming this field breaks reading
	 * instances that were serialized earlier.
	 */
	private String transfomrationCode;

	/**
	 * Stays 0 until setModelId is called.
	 */
	private int modelId;
	private String explanatoryVariableName;
	
	/**
	 * @return the contentTypeCode
	 */
	public String getContentTypeCode() {
		return contentTypeCode;
	}
	/**
	 * @param contentTypeCode the contentTypeCode to set
	 */
	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}
	/**
	 * @return the assetID
	 */
	public String getAssetID() {
		return assetID;
	}
	/**
	 * @param assetID the assetID to set
	 */
	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}
	/**
	 * @return the unitOfMeasure
	 */
	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}
	/**
	 * @param unitOfMeasure the unitOfMeasure to set
	 */
	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
	/**
	 * @return the modelId
	 */
	public int getModelId() {
		return modelId;
	}
	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	/**
	 * @return the explanatoryVariableName
	 */
	public String getExplanatoryVariableName() {
		return explanatoryVariableName;
	}
	/**
	 * @param explanatoryVariableName the explanatoryVariableName to set
	 */
	public void setExplanatoryVariableName(String explanatoryVariableName) {
		this.explanatoryVariableName = explanatoryVariableName;
	}
	
	/**
	 * @return the transformation code
	 */
	public String getTransformationCode() {
		return transfomrationCode;
	}
	/**
	 * @param transfomrationCode the transformation code to set
	 */
	public void setTransformationCode(String transfomrationCode) {
		this.transfomrationCode = transfomrationCode;
	}
}
