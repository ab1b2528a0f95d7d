/*
 * A command that records a report in two steps. The first task creates the smart object of type
 * WarrantyAnalyticReportDefinition for the report's name and ID. The second task persists the
 * report with ReportWriter. preprocess hands both tasks over in that order.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command that creates the smart object for a report and persists the
 * report to the database.
 * 
 */
public class UpdateReportCopyCommand extends BaseCommand
{
	private TaskMetaCreateContentSmartObject _taskSmartObject;
	private PersistReportTask _taskDatabase;
	
	public UpdateReportCopyCommand(SessionInfo si, Report report)
	{
		super(si);
		// Reads the report's name and ID right away, so both must be set before this constructor
		// is called.
		_taskSmartObject = new TaskMetaCreateContentSmartObject(
				null, 
				"WarrantyAnalyticReportDefinition", 
				null, 
				report.getName(), 
				report.getId().getInternalRep());
		_taskDatabase = new PersistReportTask(si, report);
	}
	@Override
	protected List preprocess() throws WarrantyException
	{
		// The smart object task is added before the database task, so the tasks run in that order.
		ArrayList tasks = new ArrayList(1);
		tasks.add(_taskSmartObject);
		// After the tasks are handed to the list, the fields are cleared so the command keeps no
		// references to them; a second call would return two nulls.
		_taskSmartObject = null;
		tasks.add(_taskDatabase);
		_taskDatabase = null;
		return tasks;
	}
	
	static class PersistReportTask extends BaseSqlTask
	{
		private Report _report;
		
		public PersistReportTask(SessionInfo si, Report report)
		{
			super(si);
			// Only reached after the constructor above has already used the ID, yet it keeps this
			// task usable on its own.
			if (report == null || report.getId() == null)
				throw new IllegalArgumentException("null report or ID: " + report);
			_report = report;
		}
		
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			ReportWriter writer;
			
			writer = new ReportWriter(getSQLUtil(), dbx);
			// Writes the report row; the task returns null since nothing is needed from it.
			writer.persistReport(_report);
			return null;
		}
	}
}
