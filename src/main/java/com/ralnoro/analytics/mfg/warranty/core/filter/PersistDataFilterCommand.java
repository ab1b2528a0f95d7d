/*
 * Saves a new data filter through a queued job: the constructor builds a SQL task that writes the
 * filter and, for filters in the filter workspace, a second task that creates a content smart
 * object. preprocess hands these tasks to the job in that order, so the SQL task runs first and
 * publishes smart-object details under the second task's class name. postprocess then returns the
 * job's itcSqlResult value to the caller.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class PersistDataFilterCommand extends BaseCommand
{
	/**
	 * Created only for filters in the filter workspace; stays null otherwise.
	 */
	private TaskMetaCreateContentSmartObject _taskSmartObject;
	private PersistDataFilterTask _taskDatabase;
	
	public PersistDataFilterCommand(SessionInfo si, DataFilter f)
	{
		super(si);
		
		// A filter that already has an ID counts as persisted, so it is refused, as is null,
		// before any task is built.
		if(f == null || f.getId() != null)
			throw new IllegalArgumentException("Not a new data filter: " + f);
		
    	_taskDatabase = new PersistDataFilterTask(si, f);
    	if(f.isInFilterWorkspace())
    		_taskSmartObject = new TaskMetaCreateContentSmartObject(null, "WarrantyDataSelectionDefinition", null, null, null);
	}
	
	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList();
		tasks.add(_taskDatabase);
		// Fields are cleared once handed over, so the command no longer holds the task objects.
		_taskDatabase = null;
		if(_taskSmartObject != null)
		{
			tasks.add(_taskSmartObject);
			_taskSmartObject = null;
		}
		return tasks;
	}
	
	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		Object result = null;
		try
		{
			// The result of the PersistDataFilterTask should equal the ID of the DataFilter (if successful)
			result = job.getInterTaskResult("itcSqlResult");
			return result;
		}
		catch(QueuingException e)
		{
			// Queue failures are wrapped so callers only deal with WarrantyException.
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	}
	
	static class PersistDataFilterTask extends BaseSqlTask
	{
		private DataFilter _dataFilter;
		
		public PersistDataFilterTask(SessionInfo si, DataFilter f)
		{
			super(si);
			_dataFilter = f;
		}

		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{
			DataFilterWriter writer = new DataFilterWriter(getSQLUtil(), dbx);
			ArrayList smartObjInfo = new ArrayList(1);
			// The writer fills smartObjInfo while saving and returns the new filter's ID.
			ID fid = writer.persistDataFilter(_dataFilter, smartObjInfo);
			// Keyed by the smart-object task's class name so that task, queued after this one, can
			// pick the list up.
			insertInterTaskResult(TaskMetaCreateContentSmartObject.class.getName(), smartObjInfo);
			
			return fid;
		}
	}
}
