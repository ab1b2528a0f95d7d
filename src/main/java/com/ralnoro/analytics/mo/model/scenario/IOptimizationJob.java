package com.ralnoro.analytics.mo.model.scenario;

/**
 * Identifies the owner of an optimization run and its project and scenario.
 */
public interface IOptimizationJob {
		
	String getOwner();
	
	//used to retrieve the scenario name and project name for an optimization process running to optimize a scenario
	int getProjectId();
	String getProjectName();

	int getScenarioId();
	String getScenarioName();
			
}
