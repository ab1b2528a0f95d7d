package com.ralnoro.analytics.mfg.queue.wsps;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;

/**
 * Submits the lines from getSasCode to the workspace language service, then harvests the SAS log
 * unless the job disables it.
 */
public abstract class TaskWspsSas extends TaskWsps {
    
    // A name used as the name of the code unit that
    // gets executed, e.g. a block name associated with a loop.
    // It is passed to the SAS log retrieval.
    protected String _codeUnitName = null;
    
    protected ILanguageService _languageService;
        
	public TaskWspsSas(String codeUnitName, JobInterface owningJob) {
		super(owningJob);
        
        _codeUnitName = codeUnitName;
	}

		
	/**
	 * Creates a Runnable that runs the code in a SAS session
	 * accessed through Workspace services.
	 * @param userServerResources a UserRuntimeResources instance.
	 */
    public Runnable createRunnable(UserRuntimeResources userServerResources)
            throws QueuingException {

        // Must run first, because it connects the workspace that getIWorkspace needs.
        Runnable runnable = super.createRunnable(userServerResources);

        IWorkspace workspace = getIWorkspace();
        _languageService = workspace.LanguageService();

        return runnable;
    }

	/**
	 * Executes any desired SAS code within this task in the Workspace server.
	 * The SAS log is handled unless SAS logging is disabled for the job.
	 */
	public void execute() throws QueuingException {
        long startRunTime = System.currentTimeMillis();
        long finishRunTime = -1;
        try {
            String[] sasCode = getSasCode();
            // Others locking the same resources object cannot submit between this submit and the
            // log harvest, so the harvested log belongs to this code.
            synchronized (_userServerResources) {
                _languageService.SubmitLines(sasCode);
                finishRunTime = System.currentTimeMillis();
                if(getOwningJob().isDisabledSASLogging() ==false)
	                doLogHandling();	      
            }
        } catch (Exception e) {
            // Any failure, including one from log handling, becomes a QueuingException.
            throw new QueuingException("Failed to execute SAS code", e);
        } finally {
            // If the submit failed, the finish time is taken here, so timings are still written.
            if (finishRunTime == -1) {
                finishRunTime = System.currentTimeMillis();
            }
            if (LogCaptureUtil.isJobTimingsEnabled()){
                QueueUtil.writeTimingsToSummaryIndex("SASCode",
                    getInvokingUserUniqueName(), getOwningJob().getJobId(),
                    startRunTime, -1, finishRunTime);
            }
        }        
	}
    
    private void doLogHandling() throws Exception {

    	SASLogSummary logSummary = null;
    	
        StatisticsJob stats = getOwningJob().getStatistics();

    	// The job's current error and warning counts are passed in.
    	SASLogRetriever logRetriever = new SASLogRetriever(
                _codeUnitName,
                QueueUtil.getJobLogDirectoryPathTemp(),
                getOwningJob().getJobEnvironment().getConfigProvider().getQueueStripSASLogHtml(),
                getOwningJob().getUserLocale(),
                stats.getErrorCount(),
                stats.getWarningCount() );
                

    	// Retrieves the SAS log with the accumulated SAS system and application errors.
    	logSummary = logRetriever.retrieveLogFromDataSource(_languageService);
    	
        // SAS and application errors are added together, and the full count is added on each call.
        int errorCount = logSummary.getSASErrorCount() + logSummary.getApplicationErrorCount();
        if (errorCount > 0) {
            stats.incrementErrorCount(errorCount);
        }
        int warningCount = logSummary.getSASWarningCount();
        for (int i = 0; i < warningCount; i++) {
            stats.incrementWarningCount();
        }
        stats.incrementLogHarvestTime(logSummary.getLogHarvestTime());

        // The job comment is recorded before the error policy is applied.
        handleResults(logSummary);
        actOnPolicyForSASAndApplicationErrors(logSummary);
            
    }
    
	public abstract String[] getSasCode();

	public void handleResults(SASLogSummary logSummary) {
		getOwningJob().logJobComment(logSummary);
	}
	
}
