/*
 * Runs a single SQL task that stores the automated status of an EI analysis together with a
 * caller-supplied results list. The task is created in the constructor and returned from
 * preprocess, and its doExecute passes both values to EIAnalysisWriter.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class UpdateEIAutomatedStatusCommand extends BaseCommand
{	
	public UpdateEIAutomatedStatusCommand(SessionInfo si,EIAnalysis anal,List results)
	{
		super(si);
		_analysis = anal;
		_results = results;
		// Building the task here means a null analysis or analysis ID is rejected when the command
		// is constructed, not when the job runs.
		_taskUpdateEIAutomatedStatus = new UpdateEIAutomatedStatusTask(si,_analysis,_results);
	}

	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList(1);
		// The field is not cleared, so repeated calls return the same task instance.
		tasks.add(_taskUpdateEIAutomatedStatus);
		return tasks;
	}

	static class UpdateEIAutomatedStatusTask extends BaseSqlTask
	{
		public UpdateEIAutomatedStatusTask(SessionInfo si,EIAnalysis anal,List results)
		{
			super(si);
			if(anal == null || anal.getAnalysisId() == null)
				throw new IllegalArgumentException("null analysis or id:" + anal);
			_anal = anal;
			_results = results;
		}

		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			EIAnalysisWriter writer = new EIAnalysisWriter(getSQLUtil(),dbx);
			writer.updateAutomatedStatus(_anal,_results);
			// No result is produced; the write itself is the only effect.
			return  null;
		}

		private EIAnalysis _anal;
		private List _results;
	}

	private UpdateEIAutomatedStatusTask _taskUpdateEIAutomatedStatus;
	private EIAnalysis _analysis;
	private List _results;
}
