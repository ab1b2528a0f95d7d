/*
 * Fetches scheduled optimization jobs from the scenario service inside a progress monitor. Which
 * service method it calls depends on two things: whether the session's MOMA flag is set, which
 * adds the business-context name as a filter, and whether the query type asks for all jobs or only
 * the user's. run stores the list and any MOException. The caller then reads isSuccess, getJobs
 * and getException after the dialog finishes.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveScheduledJobsRunnable  implements IRunnableWithProgress
{
    // messages
    private static final String RETRIEVING_SCHEDULED_OPTIMIZATION_JOBS                     = Messages.RetrieveScheduledJobsRunnable_RETRIEVING_SCHEDULED_OPTIMIZATION_JOBS_txt;

	/**
	 * Only the two constants of RetrieveScheduledJobsQueryType can be passed, so at most one of
	 * the two branches below matches.
	 */
	private RetrieveScheduledJobsQueryType queryType;
	private ArrayList jobs;
	private Exception exception;
	
	/**
	 * Perform a query of all or only my scheduled jobs.
	 * 
	 * @param queryType
	 * @see RetrieveScheduledJobsQueryType
	 */
	public RetrieveScheduledJobsRunnable(RetrieveScheduledJobsQueryType queryType)
	{
		this.queryType = queryType;
	}

    public void run(IProgressMonitor monitor) throws InvocationTargetException,
            InterruptedException
    {
        monitor.beginTask(RETRIEVING_SCHEDULED_OPTIMIZATION_JOBS, IProgressMonitor.UNKNOWN);
        // The list is stored even when retrieval failed, in which case it is null.
        jobs = retrieveScheduledOptimizationJobs();
        monitor.done();
    }

    private ArrayList retrieveScheduledOptimizationJobs()
    {
        ArrayList jobs = null;
        try
        {
        	IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
        	// When the session flag is set, both queries are limited to the session's business
        	// context, passed by name.
        	if (Session.getInstance().isDisplayMOMAFunctionality())
        	{
        		String businessContext = Session.getInstance().getBusinessContext().getName();
            	if (queryType.isAllJobs())
            	{
            		jobs = scenarioService.getAllScheduledOptimizationJobs(businessContext);
            	}
            	else if(queryType.isMyJobs())
            	{
            		jobs = scenarioService.getMyScheduledOptimizationJobs(businessContext);
            	}
        		
        	}
        	else
        	{
            	if (queryType.isAllJobs())
            	{
            		jobs = scenarioService.getAllScheduledOptimizationJobs();
            	}
            	else if(queryType.isMyJobs())
            	{
            		jobs = scenarioService.getMyScheduledOptimizationJobs();
            	}
        	}
        }
        catch (MOException e)
        {
            exception = e;
            e.printStackTrace();
        }
        // Returns null when the service threw; check isSuccess before using getJobs.
        return jobs;
    }

    public boolean isSuccess()
    {
        return (exception == null);
    }

    public Exception getException()
    {
        return exception;
    }
    
    public ArrayList getJobs()
    {
        return jobs;
    }
}
