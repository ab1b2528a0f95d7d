package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.dview.DynamicViewFactory;
import com.ralnoro.analytics.mfg.warranty.core.project.PreProcessAnalysesToPrepareForExecutionCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Manages analysis execution, deletion, etc.
 */
public final class AnalysisManager
{
    /**
     * Shared logger for the job submission and cleanup paths below.
     */
    private final static Logger LOGGER = Logger.getLogger(AnalysisManager.class.getName());
    
    /**
     * Keys for the attribute map passed to createBatchJob. The string value is what gets stored,
     * so a key can only be renamed on the Java side if its text stays the same.
     */
    public final static String JOBATTRNAME_ANALYSIS_NAME = "AnalysisName";
    public final static String JOBATTRNAME_ANALYSIS_EXE_TYPE = "AnalysisExeType";
    public final static String JOBATTRNAME_ANALYSIS_COUNTER = "AnalysisCounter";
    public final static String JOBATTRNAME_ANALYSIS_RESULTS_STATUS = "AnalysisResultsStatus";
    public final static String JOBATTRNAME_AUTO_UPDATE_TYPE = "AutoUpdateType";
    /**
     * The key text differs from the constant name. Readers must use this constant, not a string
     * built from the name.
     */
    public final static String JOBATTRNAME_INTERACTIVE_SESSION_INFO = "BatchNowSessionInfoToUse";
    public final static String JOBATTRNAME_ANALYSIS_RUN_LISTENER = "AnalysisListener";
    public final static String JOBATTRNAME_INTERACTIVE_RUN_CONTEXT = "InteractiveRunContext";
    public final static String JOBATTRNAME_INTERACTIVE_COPYRESULT_LISTENER = "InteractiveCopyResultListener";
    public final static String JOBATTRNAME_INTERACTIVE_COPYRESULT_CONTEXT = "InteractiveCopyResultContext";
    public final static String JOBATTRNAME_DATA_SELECTION_ID = "DataSelectionId";
    public final static String JOBATTRNAME_FILTER_SUBSET_ID = "FilterSubsetId"; 
    public final static String JOBATTRNAME_DATA_SOURCE_ID = "DataSourceId";
    public final static String JOBATTRNAME_DATA_SOURCE_GROUP_ID = "DataSourceGroupId";
    public final static String JOBATTRNAME_WORKSPACE_FLAG = "WorkspaceFlag";
    public final static String JOBATTRNAME_WORKSPACE_LINK = "WorkspaceLink";

    public final static String JOBITRNAME_ANALYSIS_RUN_CONTEXT = "AnalysisRunContext";
    
    
    /**
     * Set only by deleteProjectArtifactsAsynchronously, which stores the ID object itself rather
     * than its internal representation.
     */
    public final static String JOBATTRNAME_PROJECT_ID = "ProjectId";
    public final static String JOBATTRNAME_TOP_DS_ID = "TopDSID";

    /**
     * No instantiation.
     */
    private AnalysisManager()
    {
        super();
    }
    
    /**
     * Run analysis in asynchronous batch mode based on the provided context.
     * 
     * @param si Reference to user's session information
     * @param contexts Context for each analysis to run
     * @param listener Listener of asynchronous job
     * @param jobType Job type to submit the job operation with
     * 
     * @exception WarrantyException In case of problem creating or running job(s)
     */
    public static void runAsynchronously(SessionInfo si, List contexts, 
                                         AnalysisRunListenerInterface listener, String jobType) throws WarrantyException
    {
        // parameter checks
        if (si == null)
        {
            throw new IllegalArgumentException("null session information");
        }
        // An empty list is rejected before preprocessing, so no job is ever created for nothing.
        if ((contexts == null) || contexts.isEmpty())
        {
            throw new IllegalArgumentException("null or empty analysis run contexts");
        }
    
        try
        {
            // Preprocessing covers the whole list before any job is built. Any exception from here
            // to submission is rethrown as RUN_ANALYSIS_ERROR, and the original is kept as the
            // cause.
            PreProcessAnalysesToPrepareForExecutionCommand cmd = 
                new PreProcessAnalysesToPrepareForExecutionCommand(si, contexts, listener);
            cmd.execute();
           
            // jobs run in the same order as passed in
            List jobTrain = new ArrayList();
            
            Iterator ctxItr = contexts.iterator();
            while (ctxItr.hasNext())
            {
                AnalysisRunContextInterface context = (AnalysisRunContextInterface) ctxItr.next();
                // Null entries are skipped, so the job train can be shorter than the context list.
                // If every entry is null, an empty train is still handed to runBatchJobTrain.
                if (context != null)
                {
                    Map jobAttrs = new HashMap();
                    // Both IDs are dereferenced without a check. A context with a null data
                    // selection or filter subset ID fails the whole call, and no job is submitted.
                    jobAttrs.put(JOBATTRNAME_DATA_SELECTION_ID, context.getDataSelectionId().getInternalRep());
                    jobAttrs.put(JOBATTRNAME_ANALYSIS_NAME, context.getAnalysisName());
                    // Every job in the train gets the same listener and session info instance.
                    jobAttrs.put(JOBATTRNAME_ANALYSIS_RUN_LISTENER, listener);
                    // pass along session info to job
                    jobAttrs.put(JOBATTRNAME_INTERACTIVE_SESSION_INFO, si);

                    jobAttrs.put(JOBATTRNAME_INTERACTIVE_RUN_CONTEXT, context);
                    jobAttrs.put(JOBATTRNAME_FILTER_SUBSET_ID, context.getFilterSubsetId().getInternalRep());
                    // This throw is caught below and surfaces as a WarrantyException. Jobs already
                    // built for earlier contexts are never submitted, because submission only
                    // happens after the loop.
                    if (context.getIntendedLocaleForResults() == null)
                    {
                        throw new IllegalStateException("Analysis context contains null locale.  This is most likely due to an incomplete mid-tier initialization prior to the user logging in.");
                    }
                    
                    // The exec context uses the session locale, while the job is created with the
                    // context's intended locale. The two are not required to match.
                    String userUniqueName = si.getUserUniqueName();
                    
                    LOGGER.debug("SWASES:Creating job execution context for " + userUniqueName); 
                    
                    // need to create exec context for user
                    ExecContext execContext =
                        QueueUtil.getBatchExecContextForUser(userUniqueName, si.getLocale().toString(), "warrantyAnalysis");
                        
                    LOGGER.debug("SWASES:Finished creating job execution context for " + userUniqueName + " with session " +
                                 execContext.getSessionId() + " for user login ID " +
                                 execContext.getFullyResolvedLoginId());

                    /* 
                     * Here to set the Job type and generate the BatchJob
                     */
                    JobInterface job = 
                        AppCon.getQueueManager().createBatchJob(context.getPreExistingJobId(), "warrantyAnalysis",
                                                                "AnalyticRunJob", jobType, context.getIntendedLocaleForResults().toString(),
                                                                context.getAnalysisId().getInternalRep(), context.getAnalysisType(),
                                                                jobAttrs, execContext, null);
                    // Jobs are added in iteration order, which keeps the train in the caller's
                    // order.
                    jobTrain.add(job);
                }
            }
            
            // submit job(s) for processing
            MiscUtil.runBatchJobTrain(si, jobTrain, 
                                      null);
        }
        catch (Exception e)
        {
            // Prints to standard error in addition to wrapping. The wrapped exception still
            // carries the cause.
            e.printStackTrace();
            throw new WarrantyException(ErrorCode.RUN_ANALYSIS_ERROR, e);
        }

    }
    
    /**
     * Validates only the input field values. A null field list passes without validation, and a
     * null analysis fails with a NullPointerException. The exception does not say which fields
     * were invalid.
     */
    public static void assertValidAnalysis( SessionInfo sessionInfo, Analysis analysis ) throws WarrantyException
    {
        //Inspect for Invalid Option Values.
        List options = analysis.getInputFields();
        if ( options != null )
        {
            ValidatedInputFields validatedOptions = 
                    DynamicViewFactory.getInstance(sessionInfo).validateInputFieldValues ( options );
            
            // Any single invalid field rejects the whole analysis.
            if ( validatedOptions.hasInvalidFields() )
            {
                throw new WarrantyException ( ErrorCode.INVALID_ANALYSIS_OPTION_VALUES );
            }
        }
    }
    
    /**
     * Run the filter subset cleanup task.
     * 
     * @param si Reference to user's session information
     * 
     * @exception WarrantyException In case of problem running or submitting task
     */
    public static void runFilterSubsetCleanupTask(SessionInfo si)
        throws WarrantyException
    {
        // A null session makes this a silent no-op rather than an error.
        if (si != null)
        {
            try
            {
                // need to create exec context for user
                ExecContext execContext =
                    AppCon.getLoggedInUserExecContext(si.getUserUniqueName(), si.getSessionId(), si.getLocale(), si.getUserDirectoryName());
        
                // The job has no analysis ID and no attribute map; only the exec context ties it
                // to the user.
                JobInterface job = AppCon.getQueueManager().createBatchJob(null, "warrantyAnalysis", "FilterSubsetCleanupJob", "IMMEDIATE", 
                                                                           si.getLocale().toString(),
                                                                           null, "CLEANUP", null, execContext, null);
                AppCon.getQueueManager().submitJob(job);
            }
            catch (Exception e)
            {
                // Failures are logged and swallowed, so callers never see an exception from
                // submission.
                LOGGER.warn("Problem running filter subset cleanup task.  One or more filter subsets may have been orphaned; however, they should be collected " +
                            "the next time the task runs.", e);
            }
        }
    }

    /**
     * Submit a task to delete artifacts associated with a project.
     * 
     * @param si Session information of user logged in
     * @param projectId Project ID of project to delete artifacts
     * 
     * @exception WarrantyException Something failed deleting the project artifacts
     */
    public static void deleteProjectArtifactsAsynchronously(SessionInfo si, ID projectId) throws WarrantyException
    {
        // A null session does nothing. Every failure inside the try is logged, not thrown.
        if (si != null)
        {
            try
            {
                Map jobAttrs = new HashMap();
                jobAttrs.put(JOBATTRNAME_INTERACTIVE_SESSION_INFO, si);
                // projectId is not checked; a null value fails at getInternalRep below and is only
                // logged.
                jobAttrs.put(JOBATTRNAME_PROJECT_ID, projectId);
        
                // need to create exec context for user
                ExecContext execContext =
                    AppCon.getLoggedInUserExecContext(si.getUserUniqueName(), si.getSessionId(), si.getLocale(), si.getUserDirectoryName());
        
                JobInterface job = AppCon.getQueueManager().createBatchJob(null, "warrantyAnalysis", "DeleteProjectJob", "IMMEDIATE",
                                                                           si.getLocale().toString(),
                                                                           projectId.getInternalRep(), "CLEANUP", jobAttrs, execContext, null);
                AppCon.getQueueManager().submitJob(job);
            }
            catch (Exception e)
            {
                LOGGER.warn("Problem running filter subset cleanup task.  One or more filter subsets may have been orphaned; however, they should be collected " +
                            "the next time the task runs.", e);            
            }
        }
    }

    /**
     * Run the copy of analysis results from one base dataset to another.
     * 
     * @param si Reference to user's session information
     * @param context Context information about the analysis being copied to a new data filter
     * @param listener Listener to notify when job has completed
     * 
     * @exception WarrantyException In case of problem running or submitting task
     */
    public static void runCopyAnalysisResultTask(SessionInfo si,
    		CopyAnalysisResultContextInterface context, CopyAnalysisResultListenerInterface listener) throws WarrantyException
{
    	// A null session skips the copy silently. A null context fails inside the try and is
    	// logged, then rethrown as a WarrantyException.
    	if (si != null)
		{
			try
			{
				Map jobAttrs = new HashMap();
				// pass along session info to job
				jobAttrs.put(JOBATTRNAME_INTERACTIVE_SESSION_INFO, si);
				// Context and listener go into the job attributes as object references, not copies
				// of their values.
				jobAttrs.put(JOBATTRNAME_INTERACTIVE_COPYRESULT_CONTEXT, context);
				jobAttrs.put(JOBATTRNAME_INTERACTIVE_COPYRESULT_LISTENER, listener);
	
				// need to create exec context for user
				ExecContext execContext = AppCon.getLoggedInUserExecContext(si.getUserUniqueName(), si.getSessionId(), si.getLocale(), si.getUserDirectoryName());

				// The job is keyed by the new data filter ID, not the analysis ID.
				JobInterface job = AppCon.getQueueManager().createBatchJob(null, "warrantyAnalysis", "AnalysisResultCopyJob", "IMMEDIATE", 
						si.getLocale().toString(),
						context.getNewDataFilterId().getInternalRep(), "RESULTSCOPY", jobAttrs, execContext, null);
				AppCon.getQueueManager().submitJob(job);
			} catch (Exception e)
			{
				// Logged at error level and rethrown, so the caller can tell that the copy
				// did not start.
				LOGGER.error("Problem running analysis result copy task.  The result for the analysis may be incomplete: " + 
						(context != null ? context.getNewAnalysisId() : null), e);
				throw new WarrantyException(ErrorCode.RUN_ANALYSIS_ERROR, e);
			}
		}
	}
	
    
}
