/*
 * Lazily created singleton that adapts IServiceProxy to the scenario service, fetched from
 * ServicesManager on each call. The inherited three-argument uniqueness check always answers true.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

public class ScenarioServiceProxy extends ServiceProxy 
{

	private static ScenarioServiceProxy instance;
	
	private ScenarioServiceProxy()
	{
	}
	
	public static synchronized ScenarioServiceProxy getInstance()
	{
		if(instance == null)
		{
			instance = new ScenarioServiceProxy();
		}
		
		return instance;
	}

	@Override
	public boolean isNameUniqueWithinParent(String name, Integer parentId) throws MOException
	{
		IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
		// A scenario's parent id is used as a project id. A null parentId throws
		// NullPointerException when unboxed.
		int projectId = parentId;
		return scenarioService.isNameUnique(name, projectId);
	}
	
	@Override
	public void rename(Object scenario, String newName, String newDescription) throws MOException
	{
		IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
		// Passes the whole Scenario, so a non-Scenario object fails the cast.
		scenarioService.renameScenario((Scenario)scenario, newName, newDescription);
	}
}
