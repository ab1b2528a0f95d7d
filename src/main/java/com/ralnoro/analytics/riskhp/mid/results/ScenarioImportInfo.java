/*
 * Holds a dataset name and four Scenario lists labelled imported, created, updated and affected.
 * It only stores what callers set and does not check that the lists agree with one another.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

public class ScenarioImportInfo implements Serializable {
	private static final long serialVersionUID = -5690982435256073367L;

	/**
	 * There is no constructor, so every field starts null; readers must handle a null list until
	 * the matching setter has run.
	 */
	private String datasetName;
	private List<Scenario> scenariosImported;
	private List<Scenario> scenariosCreated;
	private List<Scenario> scenariosUpdated;
	private List<Scenario> scenariosAffected;
	
	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}
	
	public List<Scenario> getScenariosImported() {
		return scenariosImported;
	}

	public void setScenariosImported(List<Scenario> scenarios) {
		this.scenariosImported = scenarios;
	}

	public List<Scenario> getScenariosCreated() {
		return scenariosCreated;
	}

	public void setScenariosCreated(List<Scenario> created) {
		this.scenariosCreated = created;
	}

	public List<Scenario> getScenariosUpdated() {
		return scenariosUpdated;
	}

	public void setScenariosUpdated(List<Scenario> updated) {
		this.scenariosUpdated = updated;
	}
	
	public List<Scenario> getScenariosAffected() {
		return scenariosAffected;
	}

	public void setScenariosAffected(List<Scenario> affected) {
		this.scenariosAffected = affected;
	}
}
