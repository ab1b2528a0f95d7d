/*
 * Fetches a list of projects from the project service while a progress monitor shows a task, and
 * keeps the result and any failure for the caller to read afterwards. The query type picks which
 * service call runs. The two input-id queries skip the session check. The other queries pass the
 * session's business context name when the session enables that functionality. Read getProjects,
 * isSuccess and getException only after run has returned.
 */
package com.ralnoro.analytics.mo.project.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IProjectService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable used to retrieve projects from the server.
 */
public class RetrieveProjectsRunnable implements IRunnableWithProgress 
{	
	/** Message displayed in the Progress Monitor when retrieving projects. */
	public static final String RETRIEVING_PROJECTS = Messages.RetrieveProjectsRunnable_RETRIEVE_PROJECTS_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	
	/** List of projects retrieved from the server. */
	private ArrayList projects;
	private RetrieveProjectsQueryType queryType;
	/**
	 * Positional Integer arguments. The user-and-input query reads the user id at index 0 and the
	 * input id at index 1; the other id-based queries read one id at index 0. The one-argument
	 * constructor leaves this null, so it only suits queries that read no parameters.
	 */
	private ArrayList parameters;
	/**
	 * An empty value makes run show the default RETRIEVING_PROJECTS message instead.
	 */
	private String progressMessage = ""; //$NON-NLS-1$
	
	/** Exception thrown while retrieving the projects */
	private Exception exception;

	
	public RetrieveProjectsRunnable(RetrieveProjectsQueryType queryType)
	{
		this.queryType = queryType;
	}
	
	
	public RetrieveProjectsRunnable(RetrieveProjectsQueryType queryType, ArrayList parameters)
	{
		this.queryType = queryType;
		this.parameters = parameters;
	}
	
	
	public RetrieveProjectsRunnable(RetrieveProjectsQueryType queryType, ArrayList parameters, String progressMessage)
	{
		this.queryType = queryType;
		this.parameters = parameters;
		this.progressMessage = progressMessage;
	}

	
	@Override
	public void run(IProgressMonitor monitor) 
	throws InvocationTargetException, InterruptedException 
	{		
		if(!StringUtil.isEmpty(progressMessage))
		{
			// UNKNOWN total work gives an indeterminate progress display, since the size of the
			// server call is not known in advance.
			monitor.beginTask(progressMessage, IProgressMonitor.UNKNOWN);
		}
		else
		{
			monitor.beginTask(RETRIEVING_PROJECTS, IProgressMonitor.UNKNOWN);
		}

		// Stored in the field so the caller can read it through getProjects once the runnable has
		// finished.
		projects = retrieveProjects();
		
		monitor.done();
	}


	/**
	 * Get the list of projects from the server.
	 * 
	 * Returns null if there was a problem retrieving the projects.
	 * 
	 * @see MOException
	 */
	private ArrayList retrieveProjects() 
	{
		// Stays null when the service call throws MOException.
		ArrayList projects = null;

		try 
		{
			IProjectService projectService = ServicesManager.getInstance().getProjectService();
			
			// The input-id queries are tested first, so they never use the business context,
			// whatever the session setting is.
			if(queryType.isProjectIdsAssociatedWithUserAndInputId())
			{
				// For example, parameters [42, 7] give userId 42 and inputId 7.
				int userId = ((Integer) parameters.get(0)).intValue();
				int inputId = ((Integer) parameters.get(1)).intValue();
				projects = projectService.getProjectsWithUserAndInputId(userId, inputId);
			}
			else if(queryType.isAllProjectsAndScenariosWithInputDataId())
			{
				int inputDataId = ((Integer) parameters.get(0)).intValue();
				projects = projectService.getAllProjectsAndScenariosWithInputDataId(inputDataId);
			}
			else if (Session.getInstance().isDisplayMOMAFunctionality())
			{
				// This one context name is passed to every service call in this branch.
				String businessContext = Session.getInstance().getBusinessContext().getName();				
				if(queryType.isUserProjectsAndScenarios())
				{
					projects = projectService.getUserProjectsAndScenarios(businessContext);
				}
				else if(queryType.isAllProjectsAndScenarios())
				{
					projects = projectService.getAllProjectsAndScenarios(businessContext);
				}				
				else if(queryType.isProjectIdsAssociatedWithUserId())
				{
					int userId = ((Integer) parameters.get(0)).intValue();
					projects = projectService.getProjectsWithUserId(userId, businessContext);
				}
			}
			else
			{
				if(queryType.isUserProjectsAndScenarios())
				{
					projects = projectService.getUserProjectsAndScenarios();
				}
				else if(queryType.isAllProjectsAndScenarios())
				{
					projects = projectService.getAllProjectsAndScenarios();
								
				}
				else if(queryType.isProjectIdsAssociatedWithUserId())
				{
					int userId = ((Integer) parameters.get(0)).intValue();
					projects = projectService.getProjectsWithUserId(userId);
				}
			}
		} 
		catch (MOException e) 
		{
			// Recorded instead of thrown, so isSuccess returns false and getProjects returns null.
			exception = e;
			e.printStackTrace();
		}
			
		return projects;
	}


	public boolean isSuccess() 
	{
		// Also true before run has been called, because exception starts out null.
		return exception == null;
	}
	
	
	/**
	 * Returns the exception if there was an exception, 
	 * otherwise returns null if the operation has been sucessful.
	 * 
	 * @return the exception
	 */
	public Exception getException() 
	{
		return exception;
	}
	
	
	/**
	 * Get the projects retrieved by this runnable.
	 * 
	 * @return the projects
	 */
	public ArrayList getProjects() 
	{
		return projects;
	}
}
