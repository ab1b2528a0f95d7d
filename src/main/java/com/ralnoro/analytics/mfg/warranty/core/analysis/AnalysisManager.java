/*
 * Turns analysis run contexts into batch jobs for WarrantyJobService, and launches two kinds of
 * immediate non-analytic jobs: filter subset cleanup and analysis result copying.
 * runAsynchronously needs its pre-processing command to finish before any job is built. It then
 * builds one job per non-null context and submits them together as a train. Job inputs travel in
 * per-job attribute maps keyed by the JOBATTRNAME constants, with session, listener and context
 * objects stored directly. assertValidAnalysis stands apart and only checks option values.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.dview.DynamicViewFactory;
import com.ralnoro.analytics.mfg.warranty.core.project.PreProcessAnalysesToPrepareForExecutionCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AnalysisManager
{
	private static final LoggerInterface LOGGER = Logger.getLogger(AnalysisManager.class.getName());
	/**
	 * Arguments 0 to 3 are filled in order with the analysis id, analysis name, user unique name
	 * and session id in runAsynchronously.
	 */
	private static final String RUN_ASYNC_FORMAT = "SUBMITTING ANALYSIS: id={0}, name={1} FOR USER {2} ON session={3}";
	
	/**
	 * Keys of the job attribute maps built here; whatever reads a job's attributes must use these
	 * exact strings, so changing a value changes what the job can find.
	 */
	public static final String JOBATTRNAME_ANALYSIS_NAME = "AnalysisName";
	public static final String JOBATTRNAME_ANALYSIS_EXE_TYPE = "AnalysisExeType";
	public static final String JOBATTRNAME_ANALYSIS_COUNTER = "AnalysisCounter";
	public static final String JOBATTRNAME_ANALYSIS_RESULTS_STATUS = "AnalysisResultsStatus";
	public static final String JOBATTRNAME_AUTO_UPDATE_TYPE = "AutoUpdateType";
	public static final String JOBATTRNAME_INTERACTIVE_SESSION_INFO = "BatchNowSessionInfoToUse";
	public static final String JOBATTRNAME_ANALYSIS_RUN_LISTENER = "AnalysisListener";
	public static final String JOBATTRNAME_INTERACTIVE_RUN_CONTEXT = "InteractiveRunContext";
	public static final String JOBATTRNAME_INTERACTIVE_COPYRESULT_LISTENER = "InteractiveCopyResultListener";
	public static final String JOBATTRNAME_INTERACTIVE_COPYRESULT_CONTEXT = "InteractiveCopyResultContext";
	public static final String JOBATTRNAME_DATA_SELECTION_ID = "DataSelectionId";
	public static final String JOBATTRNAME_FILTER_SUBSET_ID = "FilterSubsetId";
	public static final String JOBATTRNAME_DATA_SOURCE_ID = "DataSourceId";
	public static final String JOBATTRNAME_DATA_SOURCE_GROUP_ID = "DataSourceGroupId";
	public static final String JOBATTRNAME_WORKSPACE_FLAG = "WorkspaceFlag";
	public static final String JOBATTRNAME_WORKSPACE_LINK = "WorkspaceLink";
	public static final String JOBITRNAME_ANALYSIS_RUN_CONTEXT = "AnalysisRunContext";

	
	private AnalysisManager()
	{
		// prevent instantiation
	}
	
	/**
	 * Uses the WarrantyJobService component to submit the analyses for execution.
	 */
	public static void runAsynchronously(SessionInfo si,
										 List contexts,
	                                     AnalysisRunListenerInterface listener,
	                                     String jobType) throws WarrantyException
	{
		// Both argument checks sit before the try block, so a null session or a null or empty
		// context list reaches the caller as IllegalArgumentException rather than being wrapped as
		// RUN_ANALYSIS_ERROR.
		if (si == null)
		{
			throw new IllegalArgumentException("null session information");
		}
		if ( (contexts == null) || (contexts.isEmpty()) )
		{
			throw new IllegalArgumentException("null or empty analysis run contexts");
		}
		
		try
		{
			// step 1 is to execute a command that assures the pre-processing of the analyses.
			PreProcessAnalysesToPrepareForExecutionCommand cmd = new PreProcessAnalysesToPrepareForExecutionCommand(si, 
			                                                                                                                contexts, 
			                                                                                                                listener);
			// Runs for the whole context list before any job exists; if it throws, no job is
			// created or submitted, and the exception is wrapped below.
			cmd.execute();
			
			List jobTrain = new ArrayList();
			WarrantyJobService wjs = WarrantyJobService.instance();
			
			Iterator ctxItr = contexts.iterator();
			while (ctxItr.hasNext())
			{
				// An element that is not an AnalysisRunContextInterface throws ClassCastException,
				// which ends the loop and surfaces as RUN_ANALYSIS_ERROR; null elements are
				// skipped without a job.
				AnalysisRunContextInterface context = (AnalysisRunContextInterface)ctxItr.next();
				if (context != null)
				{
					if (LOGGER.isInfoEnabled())
					{
						LOGGER.info(MessageFormat.format(RUN_ASYNC_FORMAT,
						                                 new Object[] {
								                        		 context.getAnalysisId(), 
								                        		 context.getAnalysisName(),
					                                             si.getUserUniqueName(),
					                                             si.getSessionId()}));  
					}
					// A new map per context: the listener and session are shared by every job,
					// while the context and its ids belong to this job only. A null data selection
					// or filter subset id throws here and aborts the whole submission.
					Map jobAttrs = new HashMap();
					jobAttrs.put(JOBATTRNAME_DATA_SELECTION_ID,      context.getDataSelectionId().getInternalRep());
					jobAttrs.put(JOBATTRNAME_ANALYSIS_NAME,          context.getAnalysisName());
					jobAttrs.put(JOBATTRNAME_ANALYSIS_RUN_LISTENER,  listener);
					jobAttrs.put(JOBATTRNAME_INTERACTIVE_SESSION_INFO, si);
					jobAttrs.put(JOBATTRNAME_INTERACTIVE_RUN_CONTEXT,  context);
					jobAttrs.put(JOBATTRNAME_FILTER_SUBSET_ID,	context.getFilterSubsetId().getInternalRep());
					// Takes the context's pre-existing job id, the fixed kind AnalyticRunJob, the
					// caller's jobType, the results locale as a string and the analysis id's
					// internal form; for example two non-null contexts give two jobs sharing one
					// jobType.
					JobInterface job = wjs.createBatchJob(context.getPreExistingJobId(),
					                                      "AnalyticRunJob",
					                                      getAnalysisJobLabel(si, context),
					                                      jobType,
					                                      context.getIntendedLocaleForResults().toString(),
					                                      context.getAnalysisId().getInternalRep(),
					                                      context.getAnalysisType(),
					                                      jobAttrs,
					                                      si);
					jobTrain.add(job);
				}
			}
			// Submission happens only after every job was built, so a failure on any context means
			// nothing from this call is submitted, though the pre-processing command has already
			// run.
			wjs.runBatchJobTrain(jobTrain);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception from pre-processing, job creation or submission is printed and
			// rethrown as RUN_ANALYSIS_ERROR with the original as cause.
			throw new WarrantyException(ErrorCode.RUN_ANALYSIS_ERROR, e);
		}
	}
	
	public static String getAnalysisJobLabel(SessionInfo si, AnalysisRunContextInterface context)
	{
		// MessageFormat puts the analysis id into argument 0 of the pattern fetched with the
		// session's locale; runAsynchronously uses this as each job's label.
		String jobLabel = MessageFormat.format(RB.getStringResource("core.runAnalysis.jobName.fmt.txt", si.getLocale()), new Object[] {context.getAnalysisId()});
		return jobLabel;
	}
	
	/**
	 * Validates the user options using DynamicViewFactory.
	 */
	public static void assertValidAnalysis(SessionInfo sessionInfo, Analysis analysis) throws WarrantyException
	{
		// Null input fields count as valid; otherwise any invalid field fails the whole analysis
		// with INVALID_ANALYSIS_OPTION_VALUES, without naming which field.
		List options = analysis.getInputFields();
		if ( options != null )
		{
			ValidatedInputFields validatedOptions = DynamicViewFactory.getInstance(sessionInfo).validateInputFieldValues(options);
			if (validatedOptions.hasInvalidFields())
			{
				throw new WarrantyException(ErrorCode.INVALID_ANALYSIS_OPTION_VALUES);
			}
		}
	}

	/**
	 * Runs an immediate batch job that deletes dangling/unused filter subset data.
	 */
	public static void runFilterSubsetCleanupTask(SessionInfo si) throws WarrantyException
	{
		if (si != null)
		{
			try
			{
				Map jobAttrs = null;
				WarrantyJobService wjs = WarrantyJobService.instance();
				// No pre-existing job id, no attribute map and no object id are given; the job is
				// IMMEDIATE with type CLEANUP and the session's locale.
				JobInterface job = wjs.createBatchJob(null,
				                                      "FilterSubsetCleanupJob",
				                                      RB.getStringResource("core.deleteFilterSubset.jobName.txt"),
				                                      "IMMEDIATE",
				                                      si.getLocale().toString(),
				                                      null,
				                                      "CLEANUP",
				                                      jobAttrs,
				                                      si);
				wjs.runNonAnalyticBatchJob(job);
			}
			catch (Exception e)
			{
				// Failures are only logged as warnings and not rethrown, so callers carry on even
				// when the cleanup job could not be created or run.
				LOGGER.warn("Problem running filter subset cleanup task.  One or more filter subsets may have been orphaned; " +
				            "however, they should be collected the next time the task runs.", e);
			}
		}
	}

	/**
	 * Runs an immediate batch job that copies the results of an analysis
	 * over to a newly created analysis.
	 */
	public static void runCopyAnalysisResultTask(SessionInfo si,
	                                             CopyAnalysisResultContextInterface context,
	                                             CopyAnalysisResultListenerInterface listener) throws WarrantyException
	{
		// A null session does nothing. Failures, including a null context, are logged as errors
		// and reach the caller as RUN_ANALYSIS_ERROR with the original as its cause.
		if (si != null)
		{
			try
			{
				Map jobAttrs = new HashMap();
				jobAttrs.put(JOBATTRNAME_INTERACTIVE_SESSION_INFO, si);
				jobAttrs.put(JOBATTRNAME_INTERACTIVE_COPYRESULT_CONTEXT, context);
				jobAttrs.put(JOBATTRNAME_INTERACTIVE_COPYRESULT_LISTENER, listener);
				WarrantyJobService wjs = WarrantyJobService.instance();
				// Unlike analytic runs, the object id passed here is the new data filter's id,
				// taken from the context.
				JobInterface job = wjs.createBatchJob(null,
				                                      "AnalysisResultCopyJob",
					                                  RB.getStringResource("core.analysisResultCopy.jobName.txt"),
					                                  "IMMEDIATE",
					                                  si.getLocale().toString(),
					                                  context.getNewDataFilterId().getInternalRep(),
					                                  "RESULTSCOPY",
					                                  jobAttrs,
					                                  si);
				wjs.runNonAnalyticBatchJob(job);
			}
			catch (Exception e)
			{
				// The null check keeps the log call from throwing when the failure was itself
				// caused by a null context.
				LOGGER.error("Problem running analysis result copy task.  " +
				             "The result for the analysis may be incomplete: " + (context != null ? context.getNewAnalysisId() : null), e);
				throw new WarrantyException(ErrorCode.RUN_ANALYSIS_ERROR, e);
			}
		}
	}

}
