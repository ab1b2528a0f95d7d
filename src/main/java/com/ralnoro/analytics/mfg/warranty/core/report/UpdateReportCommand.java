/*
 * Builds the work list that updates a stored report. It holds three tasks in order: a
 * write-permission check on the report's ID, an SQL task that writes the report through
 * ReportWriter, and a rename of the report's metadata content object to the report's current name.
 * The report object is shared by all three, so they act on the same ID and name.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaRenameContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportWriter;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Updates the specified report in the database after an authorization
 * check, and renames its smart object to the report's name.
 * 
 */
public class UpdateReportCommand extends BaseCommand
{
	private Report _report;
	
	public UpdateReportCommand(SessionInfo si, Report report)
	{
		super(si);
		// The ID is required as well as the report, because both the permission check and the
		// rename use it directly.
		if (report == null || report.getId() == null)
			throw new IllegalArgumentException("null report or ID: " + report);
		_report = report;
	}
	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(2);
		tasks.add(new CheckAuthorizationTask(
				"WarrantyAnalyticReportDefinition", 
				"Write", 
				_report.getId()));
		tasks.add(new UpdateReportTask(getSessionInfo(), _report));
		// Listed after the update task, so the rename happens only after the write step.
		tasks.add(
				new TaskMetaRenameContentSmartObject(
						null, 
						"WarrantyAnalyticReportDefinition", 
						null, 
						_report.getId().getInternalRep(),
						_report.getName()
					) 
			);
		return tasks;
	}
	
	public static class UpdateReportTask extends BaseSqlTask
	{
		private Report _report;
		
		public UpdateReportTask(SessionInfo si, Report report)
		{
			super(si);
			_report = report;
		}
		
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			ReportWriter writer;
			
			// The writer uses the connection this task is given, so the update runs on that
			// connection.
			writer = new ReportWriter(getSQLUtil(), dbx);
			writer.updateReport(_report);
			return null;
		}	
	}
}
