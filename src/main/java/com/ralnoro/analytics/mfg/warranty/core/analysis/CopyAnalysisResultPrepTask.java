/*
 * Prepares a result copy by marking the new analysis SUBMITTED, with the current time as last
 * submitted date and no execution time, and then calling readyToCopy on the listener.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.Date;

/**
 * Sql command for setting stuff up prior to the copy analysis result execution.
 */
public class CopyAnalysisResultPrepTask extends BaseSqlTask
{
	private CopyAnalysisResultListenerInterface _listener;
	private CopyAnalysisResultContextInterface _context;
	
	/**
	 * INSTANCE CONSTRUCTOR.
	 * @param factoryJob
	 * @param si
	 */
	public CopyAnalysisResultPrepTask(JobInterface factoryJob,
	                                  SessionInfo si,
	                                  CopyAnalysisResultListenerInterface listener,
	                                  CopyAnalysisResultContextInterface context)
	{
		super(si);
		// Unlike the post-process task, this one does not override getIsCleanupTask.
		super.setOwningJob(factoryJob);
		_listener =	listener;
		_context = context;
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
	{
		AnalysisWriter analWriter = new AnalysisWriter(getSQLUtil(), dbx);
		// The status write comes first; if it throws, readyToCopy is not called. A null context
		// fails here before anything is written.
		analWriter.updateAnalysisStatus(_context.getNewAnalysisId(),
		                                AnalysisStatus.SUBMITTED,
										new Date(), /* last submitted date */
										null); /* last execution time */
		_listener.readyToCopy(getSessionInfo(), _context);
		return null;
	}

}
