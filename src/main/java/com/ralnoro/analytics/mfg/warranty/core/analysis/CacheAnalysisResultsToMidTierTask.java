/*
 * Cleanup task built from a session and a run context. It keeps only the analysis id, and when run
 * reads the boolean execution status that earlier tasks left under itrName_ExecutionStatus.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

/**
 * Cleanup SQL task run after an analysis for caching its results on the
 * mid-tier; currently it performs no work.
 */
public class CacheAnalysisResultsToMidTierTask extends BaseSqlTask
{
	private ID _analysisId;
	
	/**
	 * INSTANCE CONSTRUCTOR.
	 * @param si
	 * @param context
	 */
	public CacheAnalysisResultsToMidTierTask(SessionInfo si, AnalysisRunContextInterface context)
	{
		super(si);
		// super(si) runs first, so the superclass receives the session before a null one is
		// rejected here.
		if (si == null)
		{
			throw new IllegalArgumentException("Analysis post-process SessionInfo object");
		}
		if (context == null)
		{
			throw new IllegalArgumentException("Analysis post-process AnalysisRunContextInterface object");
		}
		_analysisId = context.getAnalysisId();
	}

	@Override
	public boolean getIsCleanupTask()
	{
		return true;
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
	{
		Object result;
		try
		{
			// A status of another type throws ClassCastException; a missing status is treated like
			// false, and the method returns null in either case.
			Boolean successStatus = (Boolean)getInterTaskResult("itrName_ExecutionStatus");
			if ( (successStatus != null) && (successStatus.booleanValue() == true) )
			{
			}
			result = null;
		}
		catch (Throwable e)
		{
			throw e;
		}
		return result;
	}

}
