/*
 * Holds a model version's state, champion model id, lifecycle dates, data set names and two flags,
 * on top of the folder data from its superclass. Each field is private and has a plain getter and
 * setter. No accessor validates or copies its value, so Date objects are shared with callers.
 */
package com.ralnoro.modelmanager.domain;

import java.util.Date;

public class VersionDTO extends MMFolderDTO
{
	private static final long serialVersionUID = 310L;
	
	/**
	 * Version state is a free string, and nothing here limits it to a fixed set of values.
	 */
	private String versionState;
	private String championModelId;
	/**
	 * The four dates are independent: no ordering between the production, retired, frozen and
	 * training dates is enforced.
	 */
	private Date productionDate;
	private Date retiredDate;
	private Date frozenDate;
	private Date trainingDate;
	private String scoreInputDS;
	private String scoreOutputDS;
	private String responseDS;
	private String testDS;
	private String trainDS;
	/**
	 * Boolean objects rather than primitives, so these flags stay null until set, and unboxing a
	 * null one in a condition throws.
	 */
	private Boolean isFrozen;
	private Boolean hasUserDefinedFormat;

	public String getVersionState() {
		return versionState;
	}
	public void setVersionState(String versionState) {
		this.versionState = versionState;
	}
	public String getChampionModelId() {
		return championModelId;
	}
	public void setChampionModelId(String championModelId) {
		this.championModelId = championModelId;
	}
	public Date getProductionDate() {
		return productionDate;
	}
	public void setProductionDate(Date productionDate) {
		this.productionDate = productionDate;
	}
	public Date getRetiredDate() {
		return retiredDate;
	}
	public void setRetiredDate(Date retiredDate) {
		this.retiredDate = retiredDate;
	}
	public Date getFrozenDate() {
		return frozenDate;
	}
	public void setFrozenDate(Date frozenDate) {
		this.frozenDate = frozenDate;
	}
	public Date getTrainingDate() {
		return trainingDate;
	}
	public void setTrainingDate(Date trainingDate) {
		this.trainingDate = trainingDate;
	}
	public String getScoreInputDS() {
		return scoreInputDS;
	}
	public void setScoreInputDS(String scoreInputDS) {
		this.scoreInputDS = scoreInputDS;
	}
	public String getScoreOutputDS() {
		return scoreOutputDS;
	}
	public void setScoreOutputDS(String scoreOutputDS) {
		this.scoreOutputDS = scoreOutputDS;
	}
	public String getResponseDS() {
		return responseDS;
	}
	public void setResponseDS(String responseDS) {
		this.responseDS = responseDS;
	}
	public String getTestDS() {
		return testDS;
	}
	public void setTestDS(String testDS) {
		this.testDS = testDS;
	}
	public String getTrainDS() {
		return trainDS;
	}
	public void setTrainDS(String trainDS) {
		this.trainDS = trainDS;
	}
	public Boolean getIsFrozen() {
		return isFrozen;
	}
	public void setIsFrozen(Boolean isFrozen) {
		this.isFrozen = isFrozen;
	}
	public Boolean getHasUserDefinedFormat() {
		return hasUserDefinedFormat;
	}
	/**
	 * Returns the same field as getHasUserDefinedFormat, so either name reads the flag, including
	 * a null value.
	 */
	public Boolean hasUserDefinedFormat() {
		return hasUserDefinedFormat;
	}
	public void setHasUserDefinedFormat(Boolean hasUserDefinedFormat) {
		this.hasUserDefinedFormat = hasUserDefinedFormat;
	}
	
}
