/*
 * A command that updates an existing report category by queuing one SQL task, which writes the
 * category through ReportCategoryWriter. The category's ID is checked when the command is built,
 * so a command with no ID never reaches the database.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportCategoryWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command that updates an existing report category.
 * 
 */
public class UpdateReportCategoryCommand extends BaseCommand
{
	private ReportCategory _category;
	
	public UpdateReportCategoryCommand(SessionInfo si, ReportCategory category)
	{
		super(si);
		// Fails early with the category's string form, which is "null" when no category is given.
		if (category == null || category.getId() == null)
			throw new IllegalArgumentException("null report category or ID: "
					+ category);
		_category = category;
	}
	
	@Override
	protected List preprocess() throws WarrantyException
	{
		// One task per command; BaseCommand runs it with a database connection.
		ArrayList tasks = new ArrayList(1);
		tasks.add(new UpdateReportCategoryTask(getSessionInfo(), _category));
		return tasks;
	}
	
	static class UpdateReportCategoryTask extends BaseSqlTask
	{
		private ReportCategory _category;
		
		public UpdateReportCategoryTask(SessionInfo si, ReportCategory category)
		{
			super(si);
			_category = category;
		}
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			ReportCategoryWriter writer;
			
			writer = new ReportCategoryWriter(getSQLUtil(), dbx);
			writer.updateReportCategory(_category);
			// The write needs no result, so the task returns null.
			return null;
		}
	}
}
