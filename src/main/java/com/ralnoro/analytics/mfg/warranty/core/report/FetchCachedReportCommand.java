/*
 * Returns a previously cached Report for a report ID without rebuilding it. preprocess queues
 * three tasks in this order: a Read authorization check on the report, an SQL task that looks up
 * the report's analysis ID, and a task that reads the "ReportResults" cache entry. That entry is
 * keyed by report ID, analysis ID and session locale. The tasks pass data through the outer
 * instance's fields, so the lookup must run before the cache read. postprocess returns the report
 * field as the last task left it.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportReader;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.core.util.SerializedFileCacheManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Implements a Command to get a cached report
 * 
 * <p/><b>Concurrency Semantic:</b><br/> Not MT-safe.
 * 
 */
public class FetchCachedReportCommand extends BaseCommand
{
	// ------------------------------
	// Instance fields
	// ------------------------------
	private final ID _reportId;
	/**
	 * Set by FetchAnalysisIdForReportTask and read by FetchCachedReportResultsTask.
	 * fetchReportAnalysisId leaves it null when no row matches the report.
	 */
	private ID _analysisId;
	private Report report;

	// ------------------------------
	// Constructor
	// ------------------------------

	public FetchCachedReportCommand(SessionInfo si, ID reportId)
	{
		super(si);

		// Fails fast on a null ID or an ID that IDHelper does not classify as a report ID.
		if (reportId == null || !IDHelper.isReportId(reportId)) { throw new IllegalArgumentException(
				"invalid report ID"); }

		_reportId = reportId;
	}

	// ------------------------------
	// Methods
	// ------------------------------

	@Override
	protected List<TaskInterface> preprocess() throws WarrantyException
	{
		List<TaskInterface> tasks = new ArrayList<TaskInterface>();
		((List) tasks).add(new CheckAuthorizationTask("WarrantyAnalyticReportDefinition", "Read", _reportId));
		// This task must come before the cache read, because that task builds its keys from the
		// _analysisId stored here.
		tasks.add(new FetchAnalysisIdForReportTask(getSessionInfo()));
		tasks.add(new FetchCachedReportResultsTask());

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		return report;
	}

	// ------------------------------
	// Nested types
	// ------------------------------

	private class FetchAnalysisIdForReportTask extends BaseSqlTask
	{
		protected FetchAnalysisIdForReportTask(SessionInfo si)
		{
			super(si);
		}

		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{
			ReportReader reader = new ReportReader(getSQLUtil(), dbx);
			// The ID is written into the outer command's field. Returning null publishes no
			// inter-task result.
			_analysisId = reader.fetchReportAnalysisId(_reportId);
			return null;
		}
	}

	private class FetchCachedReportResultsTask extends TaskJava
	{
		public FetchCachedReportResultsTask()
		{
			super(null);
		}

		public void execute() throws QueuingException
		{
			try
			{
				// Keys come from FetchReportCommand.getReportResultKeys, so they match the keys
				// WriteCachedReportResultsTask uses to write the same "ReportResults" entry.
				String[] keys = FetchReportCommand.getReportResultKeys(_reportId, _analysisId,
						FetchCachedReportCommand.this.getSessionInfo());
				report = (Report) SerializedFileCacheManager.instance().readObjectFromCache(
						"ReportResults", keys, null);
			}
			catch (Throwable e)
			{
				throw e;
			}
		}
	}

}
