package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheTestResultsToCompare;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one analysis twice, once with the cache and once without, so the two results can be
 * compared. The pair is the command's result.
 */
public class FetchUnitTestAnalysisCommand extends BaseCommand
{
	
	private static final String			ITRNAME_ANALYSIS_OBJECTS_TO_COMPARE	= "AnalysisObjectsToCompare"; //$NON-NLS-1$
	private ID							_analId;
	
	public FetchUnitTestAnalysisCommand(SessionInfo si, ID analId)
	{
		super(si);
		_analId = analId;
	}
	
	/**
	 * Builds the list of tasks to be submitted to the job server.
	 * 
	 * @return List of tasks
	 * @throws WarrantyException
	 */
	@Override
	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList();
		
		tasks.add(new FetchUnitTestAnalysisTask(getSessionInfo()));
		
		return tasks;
	}
	
	/**
	 * Postprocess result returned from job server.
	 * 
	 * @param job the job that executed the tasks
	 * @return Object the cached and non-cached analysis objects to compare
	 * @throws WarrantyException
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		try
		{
			// The result comes from the inter-task result stored by the task, not from the task's
			// return value, which is null.
			return job.getInterTaskResult(ITRNAME_ANALYSIS_OBJECTS_TO_COMPARE);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve project-based analysis IDs", e);
		}
		
	}
	
	/**
	 * This is an inner class, not a static one, because it reads _analId from the enclosing
	 * command.
	 */
	class FetchUnitTestAnalysisTask extends BaseSqlTask
	{
		
		protected FetchUnitTestAnalysisTask(SessionInfo si)
		{
			super(si);
		}
		
		/**
		 * Reads the analysis both with and without the cache and stores the pair<br/>
		 * on this task as an InterTaskResult.<br/>
		 * Returns null since no direct result is expected from this task.
		 *
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{
			
			// Read analysis objects
			AnalysisReader reader = new AnalysisReader(getSQLUtil(), dbx);
			
			Analysis cachedAnalysis = reader.readAnalysis(_analId, true);
			// The same reader and connection serve both reads. Only the boolean argument differs
			// between them.
			Analysis nonCachedAnalysis = reader.readAnalysis(_analId, false);
			
			// Set results
			insertInterTaskResult(ITRNAME_ANALYSIS_OBJECTS_TO_COMPARE, new CacheTestResultsToCompare(cachedAnalysis, nonCachedAnalysis));
			
			// The pair is passed on only through the inter-task result, so a caller must not rely
			// on this return value.
			return null;
		}
		
	}
}
