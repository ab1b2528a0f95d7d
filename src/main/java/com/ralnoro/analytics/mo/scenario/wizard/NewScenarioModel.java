/*
 * Holds the state a scenario wizard builds up: one Scenario, created in the constructor with a
 * load timestamp and optimization settings taken from the supplied defaults, plus the options
 * chosen at the end. The shown wizard pages read and update that Scenario through the wizard's
 * model, and the options page stores its radio choice via setScenarioCreateOption. The initialized
 * flag is only stored and returned here.
 */
package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.model.scenario.OptimizationParameterDefaultValues;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Scenario model for the New Scenario wizard.
 */
public class NewScenarioModel {
	private boolean initialized;

	private Scenario scenario;

	// Options on last wizard page
	private boolean createProject;
	/**
	 * Starts as an empty string rather than null, and only setReportOption changes it.
	 */
	private String reportOption = "";
	/**
	 * Defaults to CREATE, so the option is set even if the options page never saves or none of its
	 * branches match.
	 */
	private ScenarioCreateOption scenarioCreateOption = ScenarioCreateOption.CREATE;

	/**
	 * Constructor, creates an empty model with default values of the optimization parameters.
	 * 
	 * @param optimizationParameterDefaultValues
	 *            defaults for the optimization parameters.
	 */
	public NewScenarioModel(OptimizationParameterDefaultValues optimizationParameterDefaultValues) {
		scenario = new Scenario();
		// Stamps the scenario with the current time, converted to a SQL Timestamp.
		scenario.setLoaded(new Timestamp(new Date().getTime()));

		// Initialize the OptimizationSettings
		scenario.getOptimizationParameters().setCreateMinimalSolutionTable(optimizationParameterDefaultValues.isCreateMinimalSolutionTable());
		scenario.getOptimizationParameters().setSampleRatio(optimizationParameterDefaultValues.getDefaultSampleRatio());
		scenario.getOptimizationParameters().setSampleSeed(optimizationParameterDefaultValues.getDefaultSampleSeed());
		scenario.getOptimizationParameters().setSecondaryObjectiveRange(optimizationParameterDefaultValues.getDefaultSecondaryObjectiveRange());
		scenario.getOptimizationParameters().setSecondaryObjectiveTolerance(optimizationParameterDefaultValues.getDefaultSecondaryObjectiveTolerance());
		scenario.getOptimizationParameters().setSensitivityAnalysisSize(optimizationParameterDefaultValues.getDefaultSensitivitySize());
	}

	/**
	 * Has the model been initialized.
	 * 
	 * @return true if the model has been initialized.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isCreateProject() {
		return createProject;
	}

	public void setCreateProject(boolean createProject) {
		this.createProject = createProject;
	}

	public String getReportOption() {
		return reportOption;
	}

	public void setReportOption(String reportOption) {
		this.reportOption = reportOption;
	}

	public ScenarioCreateOption getScenarioCreateOption() {
		return scenarioCreateOption;
	}

	public void setScenarioCreateOption(ScenarioCreateOption scenarioCreateOption) {
		this.scenarioCreateOption = scenarioCreateOption;
	}

	public Scenario getScenario() {
		// Returns the same Scenario instance on every call, so edits made by one page are seen by
		// the others.
		return scenario;
	}
}
