package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.Constants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Settings for retraining and comparing models in one project.
 */
public class ModelRetrainConfigDTO implements Serializable{
	
	private static final long serialVersionUID = 310L;

	/**
	 *  rmList -> list of selected rm label
	 *  rmSetting -> key:rm label; values:list of selected rm setting such as random_seed:12345;max_trials:5;
	 *  vmList -> list of selected vm label
	 *  vdSetting -> key:vm label; values:list of selected vd setting such as distance:EUCLIDEAN_DISTANCE;
	 *  recipientList -> list of recipient in cc
	 *  projPropertiesMap -> set of projects properties to be retrained
	 * 
	 */
	private List<String> rmList;
	private List<String> vmList;
	private Map<String, String> rmSetting;
	private Map<String, String> vdSetting;
	private List<String> recipientList;
	private Map<String, String> projPropertiesMap;
	private String projSMMPath;//smmpath on ui tree which to be retrain/compare
	
	/**
	 * also current project's repository id
	 */
	private String repositoryId;
	private String davUrl;
	
	//for compare purpose
	private String trainDS;
	private String compareDS;
	private String targetEvent;
	private String targetName;
	private String targetLevel;
	private String targetProbility;
	/**
	 * Off unless set.
	 */
	private boolean hpUsed = false;
	
	/**
	 * This public field shares its name with the accessor method. Java keeps fields and methods
	 * apart, so both compile, and callers can write the field directly.
	 */
	public boolean isDashboardChecked;

	/**
	 * Public, with no accessor, and false by default.
	 */
	public boolean isNewVersionToBeCreated = false;	

	/**
	 * This field identify which kind of operation to be executed when there 
	 * are warnings during evaluating.
	 * @see Constants.ActionForWarning
	 */
	private Constants.ActionForWarning actionForWarning;
	
	public boolean isDashboardChecked() {
		return isDashboardChecked;
	}

	public void setDashboardChecked(boolean isDashboardChecked) {
		this.isDashboardChecked = isDashboardChecked;
	}

	public Constants.ActionForWarning getActionForWarning() {
		return actionForWarning;
	}

	public void setActionForWarning(Constants.ActionForWarning actionForWarning) {
		this.actionForWarning = actionForWarning;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetLevel() {
		return targetLevel;
	}

	public void setTargetLevel(String targetLevel) {
		this.targetLevel = targetLevel;
	}

	public String getTargetProbility() {
		return targetProbility;
	}

	public void setTargetProbility(String targetProbility) {
		this.targetProbility = targetProbility;
	}

	public List<String> getRmList() {
		return rmList;
	}

	/**
	 * This setter and the other collection setters keep the caller's list or map by reference,
	 * without copying.
	 */
	public void setRmList(List<String> rmList) {
		this.rmList = rmList;
	}

	public Map<String, String> getRmSetting() {
		return rmSetting;
	}

	public void setRmSetting(Map<String, String> rmSetting) {
		this.rmSetting = rmSetting;
	}

	public List<String> getVmList() {
		return vmList;
	}

	public void setVmList(List<String> vmList) {
		this.vmList = vmList;
	}

	public Map<String, String> getVdSetting() {
		return vdSetting;
	}

	public void setVdSetting(Map<String, String> vdSetting) {
		this.vdSetting = vdSetting;
	}

	public List<String> getRecipientList() {
		return recipientList;
	}

	public void setRecipientList(List<String> recipientList) {
		this.recipientList = recipientList;
	}

	public Map<String, String> getProjPropertiesMap() {
		return projPropertiesMap;
	}

	public void setProjPropertiesMap(Map<String, String> projPropertiesMap) {
		this.projPropertiesMap = projPropertiesMap;
	}

	public String getProjSMMPath() {
		return projSMMPath;
	}

	public void setProjSMMPath(String projSMMPath) {
		this.projSMMPath = projSMMPath;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	public String getDavUrl() {
		return davUrl;
	}

	public void setDavUrl(String davUrl) {
		this.davUrl = davUrl;
	}

	public String getTrainDS() {
		return trainDS;
	}

	public void setTrainDS(String trainDS) {
		this.trainDS = trainDS;
	}

	public String getCompareDS() {
		return compareDS;
	}

	public void setCompareDS(String compareDS) {
		this.compareDS = compareDS;
	}

	public String getTargetEvent() {
		return targetEvent;
	}

	public void setTargetEvent(String targetEvent) {
		this.targetEvent = targetEvent;
	}

	public boolean isHpUsed() {
		return hpUsed;
	}

	public void setHpUsed(boolean hpUsed) {
		this.hpUsed = hpUsed;
	}
}
