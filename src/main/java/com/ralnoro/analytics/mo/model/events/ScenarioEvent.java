package com.ralnoro.analytics.mo.model.events;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

/**
 * An event about one scenario, with the owner and the project that the scenario belongs to.
 */
public abstract class ScenarioEvent extends UserSpecificEvent
{
	private static final long serialVersionUID = 1L;

	private Scenario scenario;
	private String projectName;
	private String owner;

	public Scenario getScenario()
	{
		return scenario;
	}

	public void setScenario(Scenario scenario)
	{
		this.scenario = scenario;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}
}
