/*
 * Loads a report with its analysis and analysis results, optionally with data filter components
 * and analysis options, then caches it and returns it. preprocess queues the tasks: an
 * authorization check, fetches for the report, its analysis result and message table, the two
 * optional holder tasks, a task that gathers the inter-task results into this command's fields,
 * and a cache write. postprocess runs after all of them. It swaps an inaccessible analysis for an
 * error placeholder, otherwise it attaches the best available result, and it returns a Report or a
 * PopulatedReportHolder. getReportResultKeys is shared with FetchCachedReportCommand, so cache
 * writes and reads use identical keys.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisOptionsHolderTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultMessageTableTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.core.util.SerializedFileCacheManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AccessRestrictedView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.PopulatedReportHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.ResourceBundleUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 
 * Implements a Command to handle fetching a report.
 * 
 * <p/><b>Concurrency Semantic:</b><br/> Not MT-safe.
 * 
 */
public class FetchReportCommand extends BaseCommand
{
	// ------------------------------
	// Instance fields
	// ------------------------------
	private final ID _reportId;
	/**
	 * Controls only whether the filter-component and options-holder tasks are queued. The return
	 * type is decided in postprocess by whether _optionsHolder was found.
	 */
	private boolean _returnAsHolder;
	private Report _report;
	private InputFieldHolder _optionsHolder;
	private Analysis _analysis;
	private AnalysisResult _analysisResult;

	// ------------------------------
	// Constructor
	// ------------------------------

	public FetchReportCommand(SessionInfo si, ID reportId, boolean returnAsHolder)
	{
		super(si);

		if (reportId == null || !IDHelper.isReportId(reportId)) { throw new IllegalArgumentException(
				"invalid report ID"); }

		_reportId = reportId;
		_returnAsHolder = returnAsHolder;
	}

	// ------------------------------
	// Methods
	// ------------------------------

	@Override
	protected List<TaskInterface> preprocess() throws WarrantyException
	{
		List<TaskInterface> tasks = new ArrayList<TaskInterface>();
		((List) tasks).add(new CheckAuthorizationTask("WarrantyAnalyticReportDefinition", "Read", _reportId));
		tasks.add(new FetchReportTask(getSessionInfo(), _reportId));
		tasks.add(new FetchAnalysisResultTask(getSessionInfo(), false));
		tasks.add(new FetchAnalysisResultMessageTableTask(getSessionInfo()));

		// These two tasks are added only for holder requests. Their results reach postprocess as
		// the filter-component inter-task result and, when present, as _optionsHolder.
		if (_returnAsHolder)
		{
			tasks.add(new FetchReportDataFilterComponentsTask(getSessionInfo()));
			tasks.add(new FetchAnalysisOptionsHolderTask(getSessionInfo()));
		}

		tasks.add(new FetchReportObjectFromInterTaskResults());
		// The cache receives the report as assembled by the previous task, and only when its
		// analysis is accessible.
		tasks.add(new WriteCachedReportResultsTask());

		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		Object rv = null;

		try
		{
			// _report, and the analysis attached to it, are set by
			// FetchReportObjectFromInterTaskResults. That task must have run before this point.
			Analysis anal = _report.getAnalysis();
			if (anal != null)
			{
				if (!anal.isAccessible())
				{
					// The placeholder keeps the analysis ID but has ERROR status and the
					// access-restricted error code, and it denies access. Its result holds a
					// single localized restricted view, so none of the fetched result data reaches
					// the caller.
					anal =
							createDummyAnalysis(anal.getAnalysisId(),
									ErrorCode.ACCESS_RESTRICTED_FOR_VIEWING_REPORT);
					ResourceBundle rb =
							ResourceBundle.getBundle("com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisView",
									getSessionInfo().getLocale());
					AnalysisResult analysisResult = createAccessDeniedAnalysisResult(rb);
					anal.setResult(analysisResult);

					_report.setAnalysis(anal);
				}
				else
				{
					// The attached result is chosen in this order: the "itcSASCatalog" result,
					// then the "itcAnalResultMsgTable" result, then an empty AnalysisResult. The
					// choice replaces the result attached earlier from the AnalysisResult
					// inter-task entry.
					AnalysisResult result = (AnalysisResult) job.getInterTaskResult("itcSASCatalog");
					if (result == null) result = (AnalysisResult) job.getInterTaskResult("itcAnalResultMsgTable");
					if (result == null) result = new AnalysisResult(new HashMap(0), new ArrayList(0));

					anal.setResult(result);
				}
			}

			// A holder is returned only when an InputFieldHolder was found in the SQL results. If
			// "itcSqlResult" was a bare Report, a plain Report is returned even when
			// _returnAsHolder was true.
			if (_optionsHolder != null)
			{
				Collection components = (Collection) job.getInterTaskResult(FetchReportDataFilterComponentsTask.ITCPARAM_FILTER_COMPONENTS_RESULT_NAME);
				rv = new PopulatedReportHolder(_report, _optionsHolder, components);
			}
			else
			{
				rv = _report;
			}
		}
		catch (QueuingException e)
		{
			// getInterTaskResult can throw QueuingException, which is wrapped so that postprocess
			// throws only WarrantyException.
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}

		return rv;
	}

	private AnalysisResult createAccessDeniedAnalysisResult(ResourceBundle rb)
	{
		ArrayList views = new ArrayList(1);
		AccessRestrictedView view = new AccessRestrictedView(ErrorCode.ACCESS_RESTRICTED_FOR_VIEWING_REPORT);
		// The view name is looked up under "view.name.restricted.txt" in the bundle for the
		// session locale.
		view.setName(ResourceBundleUtil.localizeString(rb, "view.name.restricted.txt", null));
		views.add(view);

		AnalysisResult result = new AnalysisResult(new HashMap(0), views);
		return result;
	}

	public Analysis createDummyAnalysis(ID analysisId, ErrorCode code)
	{
		Analysis analysis = new Analysis();
		analysis.setAnalysisId(analysisId);
		analysis.setStatus(AnalysisStatus.ERROR);
		analysis.setError(code);
		analysis.denyAccess();
		return analysis;
	}

	// ------------------------------
	// Nested types
	// ------------------------------

	private static class FetchReportDataFilterComponentsTask extends BaseSqlTask
	{
		/**
		 * Name under which this task publishes its result. postprocess reads the components back
		 * with the same constant.
		 */
		private static final String ITCPARAM_FILTER_COMPONENTS_RESULT_NAME = "FetchReportDataFilterComponentsTask.FilterComponentsResultName";


		FetchReportDataFilterComponentsTask(SessionInfo si)
		{
			super(si);
		}

		public boolean assignInfoMapForSecurity()
		{
			return true;
		}

		@Override
		public String getResultName()
		{
			return ITCPARAM_FILTER_COMPONENTS_RESULT_NAME;
		}

		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{
			Collection components;

			Analysis anal = (Analysis) getInterTaskResult(Analysis.class.getName());

			// An empty list is returned when there is no analysis, no data filter ID, or the
			// analysis is inaccessible. In each case no SQL is issued.
			if (anal == null || anal.getDataFilterId() == null || !anal.isAccessible())
			{
				components = new ArrayList(0);
			}
			else
			{
				DataFilterReader reader = new DataFilterReader(getSQLUtil(), dbx);
				components = reader.readDataFilterComponents(anal.getDataFilterId());

				// Accessibility is checked only when info-map security is enabled. The check sets
				// each component's accessibility, and its overall answer is stored on the analysis
				// as data-selection accessibility.
				if (AppCon.getQueueConfig().isInfoMapSecurityEnabled())
				{
					boolean hasAccess = reader.setAccessibilityOnFilterComponents(components);
					anal.setDataSelectionAccessible(hasAccess);
				}
			}

			return components;
		}
	}

	public class FetchReportObjectFromInterTaskResults extends TaskJava
	{
		public FetchReportObjectFromInterTaskResults()
		{
			super(null);
		}

		public void execute() throws QueuingException
		{
			// "itcSqlResult" is either a Report itself or a NamedTaskResultList. From the list,
			// the Report and the InputFieldHolder are each found by class name.
			Object sqlResults = getInterTaskResult("itcSqlResult");

			if (sqlResults instanceof Report)
			{
				_report = (Report) sqlResults;
			}
			else
			{
				_report = (Report) QueueUtil.findNamedInterTaskResult((NamedTaskResultList) sqlResults,
						Report.class.getName());
				_optionsHolder =
						(InputFieldHolder) QueueUtil.findNamedInterTaskResult((NamedTaskResultList) sqlResults,
								InputFieldHolder.class.getName());
			}

			// The Analysis and AnalysisResult are looked up by class name. The analysis must be
			// present, since it is dereferenced right away.
			_analysis = (Analysis) getInterTaskResult(Analysis.class.getName());
			_analysisResult = (AnalysisResult) getInterTaskResult(AnalysisResult.class.getName());
			_report.setAnalysis(_analysis);
			_analysis.setResult(_analysisResult);
		}
	}

	public class WriteCachedReportResultsTask extends TaskJava
	{
		public WriteCachedReportResultsTask()
		{
			super(null);
		}

		public void execute() throws QueuingException
		{
			// Reports whose analysis is inaccessible are never cached. This task runs before
			// postprocess, so the cached report is as the previous task assembled it, without
			// postprocess's changes.
			if (!_analysis.isAccessible())
			{
				return;
			}
			String[] keys = FetchReportCommand.getReportResultKeys(_reportId, _analysis.getAnalysisId(),
					FetchReportCommand.this.getSessionInfo());
			SerializedFileCacheManager.instance().writeObjectToCache(
					"ReportResults", keys, _report, null);
		}
	}

	/**
	 * Keys are the report's internal ID, the analysis's internal ID and the locale string. For
	 * example, the same report viewed in two locales gives two separate cache entries.
	 */
	public static String[] getReportResultKeys(ID reportId, ID analysisId, SessionInfo si)
	{
		String[] keys = new String[3];
		keys[0] = reportId.getInternalRep();
		keys[1] = analysisId.getInternalRep();
		keys[2] = si.getLocale().toString();
		return keys;
	}
}
