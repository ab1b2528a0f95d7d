/*
 * Queues only the run group stored-procedure task for an analysis and returns the error list that
 * task logs under the itcWarrantyLogErrors inter-task key.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the run group update for an automated EI analysis and returns the logged errors.
 */
public class ValidateEIAutomatedCommand extends BaseCommand
{
	public ValidateEIAutomatedCommand(SessionInfo si,EIAnalysis anal)
	{
	    super(si);
		// There is no null check here, so a null analysis or analysis ID fails with a
		// NullPointerException at construction.
		_taskUpdateRunGroup = new InvokeUpdateRunGroupStoredProcTask(si,anal.getAnalysisId().getInternalRep());
	}
	
	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList(1);
		tasks.add(_taskUpdateRunGroup);
		return tasks;
	}
	
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		List results = null;
		try
		{
			// The list comes straight from the job; no copy or empty default is made.
			results = (List)job.getInterTaskResult("itcWarrantyLogErrors");
		}
		catch(QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess",e);
		}
		return results;
	}
	
	private InvokeUpdateRunGroupStoredProcTask _taskUpdateRunGroup;
}
