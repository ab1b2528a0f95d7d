/*
 * Cleanup task that finishes a result copy. It reads the new analysis record, then sets its status
 * to ERROR when the job's termination errors include a fatal one and to READY otherwise, and calls
 * copyCompleted. It mirrors CopyAnalysisResultPrepTask, which marks the same analysis SUBMITTED
 * and calls readyToCopy before the copy.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

/**
 * SQL Task executed right after an analysis result is copied.
 */
public class CopyAnalysisResultPostProcessTask extends BaseSqlTask
{
	private CopyAnalysisResultListenerInterface _listener;
	private CopyAnalysisResultContextInterface _context;

	/**
	 * INSTANCE CONSTRUCTOR.
	 * @param factoryJob Parental job that creates instances of this task.
	 * @param si
	 */
	public CopyAnalysisResultPostProcessTask(JobInterface factoryJob, SessionInfo si, CopyAnalysisResultListenerInterface listener, CopyAnalysisResultContextInterface context)
	{
		super(si);
		super.setOwningJob(factoryJob);
		_listener = listener;
		_context = context;
	}

	@Override
	public boolean getIsCleanupTask()
	{
		// Returns true, marking this as a cleanup task.
		return true;
	}

	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
	{
		AnalysisReader analReader = new AnalysisReader(getSQLUtil(), dbx);
		// Looks up the analysis named by the context's new analysis id, using caching only when
		// MetadataCache reports it active.
		Analysis analysisRecord = analReader.readAnalysisRecord(_context.getNewAnalysisId(), MetadataCache.isCachingActive());
		// With no record, neither the status nor the listener is touched and the task returns null
		// quietly.
		if (analysisRecord != null)
		{
			// ----------------------------------------------------------------------------------
			// Basic status update.  This is only done if there is an analysis record that
			// matches the designated master context analysis record.
			// ---------------------------------------------------------------------------------- 
			boolean hasFatalError = scanJobTerminationErrorsForFatalError();
			AnalysisWriter analWriter = new AnalysisWriter(getSQLUtil(), dbx);
			if (hasFatalError)
			{
				analWriter.updateAnalysisStatus(_context.getNewAnalysisId(), AnalysisStatus.ERROR, null, null);
			}
			else
			{
				analWriter.updateAnalysisStatus(_context.getNewAnalysisId(), AnalysisStatus.READY, null, null);
			}
			// The listener is told only after the status write, so it sees READY or ERROR; a null
			// listener throws after that write.
			_listener.copyCompleted(getSessionInfo(), _context);
		}
		return null;
	}

}
