/*
 * Builds a job that copies a data filter through CopyDataFilterTask and returns the job's
 * itcSqlResult inter-task value. When the workspace flag is FILTER_WORKSPACE, a
 * TaskMetaCreateContentSmartObject task is queued after the copy.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.List;

/**
 * Create a new copy of the given data filter.
 */
public class CopyDataFilterCommand extends BaseCommand
{	
	/**
	 * Create a new copy of the given filter.
	 * forceName, if not null, replaces the name of the filter.
	 */
	public CopyDataFilterCommand(SessionInfo si,DataFilter f,WorkspaceFlag wsFlag, String forceName)
	{
		super(si);
		// The copy task validates the filter at construction, so a null filter or filter ID fails
		// here.
		_task = new CopyDataFilterTask(si,f,wsFlag, forceName);
		_wsFlag = wsFlag;
	}
	
	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList(3);
		tasks.add(_task);
		
		// This task runs after the copy, which publishes smart-object info under
		// TaskMetaCreateContentSmartObject's class name.
		if(WorkspaceFlag.FILTER_WORKSPACE.equals(_wsFlag) == true)
			tasks.add(new TaskMetaCreateContentSmartObject(null,"WarrantyDataSelectionDefinition",null,null,null));
		
		// The copy task is handed over once; after preprocess the field is null.
		_task = null;
		return tasks;
	}

	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		Object result = null;
		try
		{
			// The value is returned as stored, without a cast or null check.
			result = job.getInterTaskResult("itcSqlResult");
		}
		catch(QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess",e);
		}
		return result;
	}

	private CopyDataFilterTask _task;
	private WorkspaceFlag _wsFlag;
}
