package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Job task for executing the analysis driver via a SAS stored process.
 */
public class AnalyticStoredProcessTask extends TaskStoredProcess
{
	private static final String MODULE_PARAM = "s_module";
	private static final String ANALYSIS_DRIVER__MODULE = "ANLDRIVER";
	private static final String ANALYSIS_ID_PARAM = "s_reportid";
	private static final String IGNORE_ETL_REFRESH_PARAM = "s_ignoreETL_refresh";
	/**
	 * Inter-task results name for an inter-task result indicating whether or not to delete underlying filter data subset views.
	 */
	private static final String DELETE_FILTER_SUBSET_VIEWS_PARAM = "s_deleteviews";
	
	/**
	 * Each name needs an inter-task result of the same name before the stored process runs. The
	 * module is set in the constructor and the rest in defineJustInTimeInterTaskResults.
	 */
	private static final String[] STP_PARAM_NAMES = new String [] {
		MODULE_PARAM,
		ANALYSIS_ID_PARAM,
		IGNORE_ETL_REFRESH_PARAM,
		DELETE_FILTER_SUBSET_VIEWS_PARAM
	};

	private AnalysisRunContextInterface _context;

	/**
	 * INSTANCE CONSTRUCTOR.
	 * @param owningJob
	 * @param context Context of the analysis to run.
	 * @throws QueuingException
	 */
	public AnalyticStoredProcessTask(JobInterface owningJob, AnalysisRunContextInterface context) throws QueuingException
	{
		super(owningJob, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES, true, true);
		// The module value is set once and is not removed in removeJustAfterTimeInterTaskResults,
		// unlike the other three.
		insertInterTaskResult(MODULE_PARAM, ANALYSIS_DRIVER__MODULE);
		_context = context;
	}
	
	@Override
	public boolean getCreatesTemporaryWorkArtifactsForDownstreamUseTask()
	{
		return false;
	}

	/**
	 * Defines the stored process parameters taken from the run context.
	 * @throws QueuingException Thrown for any kind of problem.
	 */
	@Override
	public void defineJustInTimeInterTaskResults() throws QueuingException
	{
		// Values are read from the context at this point, not at construction. Booleans are passed
		// in SQL column form.
		insertInterTaskResult(ANALYSIS_ID_PARAM, _context.getAnalysisId().getInternalRep());
		insertInterTaskResult(IGNORE_ETL_REFRESH_PARAM, SQLUtil.createBooleanSQLColumnValue(_context.getIgnoreETLRefresh()));
		boolean deleteViews = _context.getDeleteFilterSubsetViews();
		insertInterTaskResult(DELETE_FILTER_SUBSET_VIEWS_PARAM, SQLUtil.createBooleanSQLColumnValue(deleteViews));
	}

	/**
	 * Removes the parameters defined in defineJustInTimeInterTaskResults.
	 */
	@Override
	public void removeJustAfterTimeInterTaskResults()
	{
		try
		{
			removeInterTaskResult(ANALYSIS_ID_PARAM);
			removeInterTaskResult(IGNORE_ETL_REFRESH_PARAM);
			removeInterTaskResult(DELETE_FILTER_SUBSET_VIEWS_PARAM);
		}
		catch (Exception e)
		{
			// Failures are logged without the exception and not rethrown.
			_logger.error("Failed to remove inter-task results");
		}
	}

	/**
	 * @return Returns the context.
	 */
	AnalysisRunContextInterface getContext()
	{
		return _context;
	}
}
