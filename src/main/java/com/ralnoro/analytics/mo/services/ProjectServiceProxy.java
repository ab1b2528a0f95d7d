/*
 * Lazily created singleton proxy for projects. It implements IServiceProxy directly rather than
 * extending ServiceProxy, so it supplies its own three-argument uniqueness check, which passes the
 * business context through to the project service.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.project.Project;

public class ProjectServiceProxy implements IServiceProxy 
{

	private static ProjectServiceProxy instance;
	
	private ProjectServiceProxy()
	{
	}
	
	public static synchronized ProjectServiceProxy getInstance()
	{
		if(instance == null)
		{
			instance = new ProjectServiceProxy();
		}
		
		return instance;
	}

	public boolean isNameUniqueWithinParent(String name, Integer parentId) throws MOException
	{
		IProjectService projectService = ServicesManager.getInstance().getProjectService();
		// A project's parent id is treated as a user id. Auto-unboxing throws NullPointerException
		// if parentId is null.
		int userId = parentId;
		return projectService.isNameUnique(name, userId);
	}

	public boolean isNameUniqueWithinParent(String name, Integer parentId, String businessContext) throws MOException
	{
		IProjectService projectService = ServicesManager.getInstance().getProjectService();
		// Same unboxing as the two-argument form, with the business context added to the service
		// call.
		int userId = parentId;
		return projectService.isNameUnique(name, userId, businessContext);
	}
	
	@Override
	public void rename(Object project, String newName, String newDescription) throws MOException
	{
		IProjectService projectService = ServicesManager.getInstance().getProjectService();
		// The whole Project, cast from Object, is passed rather than its id.
		projectService.renameProject((Project)project, newName, newDescription);
	}
}
