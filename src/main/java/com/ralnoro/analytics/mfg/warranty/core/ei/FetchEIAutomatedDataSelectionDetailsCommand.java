/*
 * Fetches the data selection details of one automated run group. The command queues a single SQL
 * task that reads the details through EIAutomatedDataSelectionReader. postprocess then returns the
 * value the job holds under "itcSqlResult".
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAutomatedDataSelectionReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class FetchEIAutomatedDataSelectionDetailsCommand extends BaseCommand
{
	private FetchEIAutomatedDataSelectionDetailsTask _task;

	protected FetchEIAutomatedDataSelectionDetailsCommand(SessionInfo si, ID runGroupId)
	{
		super(si);
		_task = new FetchEIAutomatedDataSelectionDetailsTask(si, runGroupId);
	}

	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList(1);
		tasks.add(_task);
		// The task is handed over once, and the field is cleared so the command keeps no reference
		// to it.
		_task = null;
		return tasks;
	}

	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		EIAutomatedDataSelectionDetails result = null;
		try
		{
			// The task sets no result name of its own, so this read depends on the name
			// BaseSqlTask gives its result. A value of another type throws ClassCastException,
			// which this handler does not catch.
			result = (EIAutomatedDataSelectionDetails) job.getInterTaskResult("itcSqlResult");
			return result;
		}
		catch(QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve automated dataselection details in postprocess", e);
		}
	}

	static class FetchEIAutomatedDataSelectionDetailsTask extends BaseSqlTask
	{
		private ID runGroupId;
		
		protected FetchEIAutomatedDataSelectionDetailsTask(SessionInfo si, ID runGroupId)
		{
			super(si);
			this.runGroupId = runGroupId;
		}
		
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{
			EIAutomatedDataSelectionReader reader  = new EIAutomatedDataSelectionReader(getSQLUtil(), dbx);
			// The run group ID from the command's constructor is passed to the reader unchanged,
			// and the reader's result becomes the task's result.
			EIAutomatedDataSelectionDetails dsDetails = reader.getEIAutomatedDataSelectionDetails(runGroupId);
			return dsDetails;
		}
	}
}
