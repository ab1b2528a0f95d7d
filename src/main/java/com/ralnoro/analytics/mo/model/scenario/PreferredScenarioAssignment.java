/*
 * Serializable record that ties one scenario's numeric keys (input data, project, scenario) and an
 * optimization group id to a preferred flag and the time that flag was assigned, plus display
 * names for owner, group, project and scenario and a description. String fields start as "", int
 * ids start at 0 and the timestamp starts null. Nothing here checks or derives the ids, so callers
 * fill them through the setters. getCompleteScenarioName is the only derived value and builds a
 * slash-separated path from the owner, project and scenario names.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;
import java.sql.Timestamp;

public class PreferredScenarioAssignment implements Serializable {

	private String optimizationGroupId = "";
	private int inputDataId;
	private int projectId;
	private int scenarioId;
	private boolean preferred;
	private Timestamp assignedTimestamp;
	
	private String owner = "";
	private String optimizationGroupName = "";
	private String projectName = "";
	private String scenarioName = "";
	private String description = "";
	
	public PreferredScenarioAssignment() {
		super();
	}

	/**
	 * Sets only the flag, the display names, the description and the timestamp, so every id stays
	 * 0 and the optimization group fields stay "" until their setters run. Passing null for a name
	 * replaces the "" default with null.
	 */
	public PreferredScenarioAssignment(boolean preferred, String owner,
			String projectName, String scenarioName, String description, Timestamp assignedDate) {
		super();
		this.preferred = preferred;
		this.owner = owner;
		this.projectName = projectName;
		this.scenarioName = scenarioName;
		this.description = description;
		this.assignedTimestamp = assignedDate;
	}

	public String getOptimizationGroupId() {
		return optimizationGroupId;
	}

	public void setOptimizationGroupId(String optimizationGroupId) {
		this.optimizationGroupId = optimizationGroupId;
	}

	public int getInputDataId() {
		return inputDataId;
	}

	public void setInputDataId(int inputDataId) {
		this.inputDataId = inputDataId;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	public boolean isPreferred() {
		return preferred;
	}

	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}

	public Timestamp getAssignedTimestamp() {
		return assignedTimestamp;
	}

	public void setAssignedTimestamp(Timestamp assignedDate) {
		this.assignedTimestamp = assignedDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public String getOptimizationGroupName() {
		return optimizationGroupName;
	}

	public void setOptimizationGroupName(String optimizationGroupName) {
		this.optimizationGroupName = optimizationGroupName;
	}
	
	/**
	 * Joins the three names with "/": owner "u1", project "P1" and scenario "S2" give "u1/P1/S2".
	 * Empty names leave empty segments such as "u1//S2", and string concatenation turns a null
	 * name into the text "null".
	 */
	public String getCompleteScenarioName() {
		return getOwner() + "/" + getProjectName() + "/" + getScenarioName();
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
}
