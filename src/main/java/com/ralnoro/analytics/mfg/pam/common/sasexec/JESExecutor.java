package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandFlowUtil;
import com.ralnoro.analytics.mfg.pam.common.command.ExecutorBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.client.impl.Task;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Builds one JES job from the added task specs, submits it and waits for it to finish, then
 * collects each task's status, log and output parameters. It throws if any task failed.
 */
public class JESExecutor extends ExecutorBase
{
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    private String jobName;
    private JobRetrievalServiceInterface jrs;
    private JobExecutionServiceInterface jes;
    private LogRetriever logRetriever;
    
    /**
     * Stays null until the submit call returns. Cleanup releases the job only once this is set.
     */
    private String jobId = null;
    private List<JESTaskSpecBase>tasks = new ArrayList<JESTaskSpecBase>();
    
    private boolean forceEnabledLogging = false;
    private JobInterface jesJobInterface;
    
    // this flag is set to true by default.
    // the caller can set this flag to false so that the job submit call
    // is run as the secured user and the SAS tasks run with the client
    // identity on the server.
    private boolean runOnPooledWorkspaceServer = true;

    /**
     * Holds only the output parameters of the last task harvested, because each task overwrites
     * it.
     */
    private Map<String, String> outputParameters;
    
    public JESExecutor(String jobName)
    {
        this.jobName = jobName;
    }

    public void setForceEnableLogging()
    {
        forceEnabledLogging = true;
    }
    
    public void addTask(JESTaskSpecBase task)
    {
        tasks.add(task);
    }
    
    /**
     * Startup must run first, because it sets jrs and jes, which the rest of this method uses.
     * Cleanup runs on every path, including a failed startup.
     */
    public void execute() throws PAMException
    {
        try
        {
            long executorStartTime = System.currentTimeMillis();
            
            doExecutorStartup();
            
            jesJobInterface = jrs.newJob();
            jesJobInterface.setName(jobName);
                    
            jesJobInterface.setExecutionType(JobExecutionType.IMMEDIATE);
            
            buildTasks(jrs, jesJobInterface);
            // To submit the job fire off the submit call and allow it to wait.
            // This call returns after the job has finished or failed.
            long startServiceTime = System.currentTimeMillis();
            // When false, the job is submitted through the secured-user bean, and buildTasks flags
            // SAS code tasks to run with the client identity on the server.
            if (runOnPooledWorkspaceServer == false)
            {
                jobId = PAMSpringBeanLocator.getRunJesJobAsSecuredUser().submitJobAndWait(jes, jesJobInterface);  
            }
            else
            {
                jobId = jes.submitJobAndWait(jesJobInterface);
            }
            long finishServiceTime = System.currentTimeMillis();
            
            JobResults jobResults = jes.getJobResults(jobId);
            
            JobStatus jobStatus = jes.getJobStatus(jobId);
            Date submitted = jobStatus.getSubmittedTime();
            Date queued = jobStatus.getQueuedTime();
            Date started = jobStatus.getStartedTime();
            Date completed = jobStatus.getCompletedTime();            
            // All four status dates must be set, or the NullPointerException is wrapped as "Failed
            // to execute SAS code". For example, submitted 0, queued 200, started 500 and
            // completed 3500 ms give complete 3500, submit 200, wait 500 and run 3000.
            getStatistics().setJesCompleteTime(completed.getTime() - submitted.getTime());
            getStatistics().setJesSubmitTime(queued.getTime() - submitted.getTime());
            getStatistics().setJesWaitTime(started.getTime() - submitted.getTime());
            getStatistics().setJesRunTime(completed.getTime() - started.getTime());
            // This must run before the overhead sums below, since it accumulates the log retrieval
            // time they subtract.
            harvestTaskStatus(jobStatus, logRetriever, jobResults);

            long executorFinishTime = System.currentTimeMillis();
            getStatistics().setJesServiceCallAndWaitTime(finishServiceTime - startServiceTime);
            getStatistics().setExecutorRunTime(executorFinishTime - executorStartTime);
            // With call-and-wait 4000 and run 3000, service overhead is 1000. With executor 6000,
            // call-and-wait 4000 and log retrieval 800, overhead is 1200.
            getStatistics().setJesServiceOverheadTime(getStatistics().getJesServiceCallAndWaitTime() - getStatistics().getJesRunTime());
            getStatistics().setJesOverheadTime(getStatistics().getExecutorRunTime() - getStatistics().getJesServiceCallAndWaitTime() - getStatistics().getJesLogRetrievalTime());
            if (ci.isCommandTimingsEnabled())
            {
                CommandFlowUtil.writeTimingsToCommandFlowLog("SASTime", ci.getUserUniqueName(), ci
                        .getUniquifier(), executorStartTime, -1L, executorFinishTime);
            }
            // This check comes after the timings are recorded, so they are kept even when SAS code
            // errors fail the job.
            if (ci.hasSASCodeErrors())
            {
                throw new PAMException(
                        "Job failed due to SAS errors. " +
                        "Please refer to the command log for the details.");
            }

        }
        catch (PAMException e)
        {
            // A coded exception, such as a pam_message error from a stored process, passes through
            // unchanged. Uncoded ones get the generic wrapper.
            if (e.getExceptionCode() != null)
            {
                throw e;
            }
            else
            {
                // need to wrap error messages from PAM from the JES job with a good error message
                throw new PAMException("Failed to execute SAS code", e);
            }
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to execute SAS code", e);
        }
        finally
        {
            doExecutorCleanup();
        }
    }
    /**
     * Returns null before execute, or when the last harvested task has no output parameter by that
     * name.
     */
    public String getParameterValue(String name)
    {
        String value = null;
        if (outputParameters != null)
        {
            value = outputParameters.get(name);
        }
        return value;
    }
    
    private void doExecutorStartup() throws PAMException
    {
        if (ci.isCommandTimingsEnabled())
        {
            CommandFlowUtil.writeExecutorToFlowLog(logger, this, false);
        }
   
        // Looks up the bean by the name "beanPFSProperties"; both services come from that bean.
        PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent)AppSpringContext.getApplicationContext().getBean("beanPFSProperties");

        jrs = pfsRef.getJobRetrievalServiceInstance();
        jes = pfsRef.getJobExecutionServiceInstance();
        logRetriever = new LogRetriever(jes);
    }
        
    /**
     * Failures while writing statistics are swallowed so they cannot replace an exception already
     * thrown by execute. Release failures are swallowed as well.
     */
    private void doExecutorCleanup()
    {
        try
        {
            dumpBasicStatsToCommandLog();

            ci.accumulateExecutorTimings(getStatistics(), 1);
            if (ci.isCommandTimingsEnabled())
            {
                CommandFlowUtil.writeExecutorToFlowLog(logger, this, true);
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
        // A job is released only if submit returned an id.
        if (jes != null && jobId != null)
        {
            try
            {
                jes.releaseJob(jobId);
            }
            catch (JobException e)
            {
                // do nothing
            }
        }
    }
    
    /**
     * Tasks are added in list order. harvestTaskStatus pairs each status with tasks by position,
     * so the two orders must match. Any failure here, including an empty code unit name or an
     * unknown spec type, is logged with its stack trace and wrapped.
     */
    private void buildTasks(JobRetrievalServiceInterface jrs, JobInterface job) throws PAMException
    {
        try
        {
            for (JESTaskSpecBase taskSpec : tasks)
            {               
                // add the code unit name (or stored process name) to the context
                String codeUnitName = taskSpec.getCodeUnitName();
                if (codeUnitName == null || codeUnitName.length() == 0)
                {
                    throw new IllegalArgumentException("Cannot have null or empty code unit name");
                }
            
                // give each SAS task a unique ID of the code unit name + uniquifier.
                String uniqueSASTaskName = deriveUniqueSASTaskName(codeUnitName);

                // Alert user where the applicable code originates
                writeCodeUnitToCommandFlowLog(taskSpec);
                
                if (taskSpec instanceof JESTaskSpecSASCodeBase)
                {
                    JESTaskSpecSASCodeBase sasTaskSpec = (JESTaskSpecSASCodeBase)taskSpec;

                    // Get the SAS code (via the overridden protected method). Write out the SAS
                    // code to the log content at task creation time.
                    List<String>sasCode = sasTaskSpec.getSASCode();
                    // The code is written to the command log before the task is built, so it
                    // appears even if task creation then fails.
                    ci.putLogContent(DCUtil.getSASCodeToRunLabel());
                    for (int i=0;i<sasCode.size();i++)
                    {
                        ci.putLogContent(sasCode.get(i));
                    }

                    // create a SAS task type.
                    SASTask sasTask = (SASTask)jrs.newTask(TaskType.SAS_CODE);
                    sasTask.setName(uniqueSASTaskName);
                    sasTask.setSASCode(sasCode);
                    sasTask.setControl("SERVERCONTEXTNAME",
                          PAMSpringBeanLocator.getConfigProvider().getServerContextName());
                     // Only SAS code tasks get the client-identity flag; stored process tasks
                     // never do.
                     if (runOnPooledWorkspaceServer == false)
                         sasTask.setRunAsClientIdentityOnServer(true);

                    // If the logging is disabled in the application configuration, then
                    // tell JES not to read the SAS log and listing from the server.
                    initializeTaskLoggingOptions(sasTask);
    
                    // build in the parameters to push and pull any (optional) parameters
                    setParametersIntoTask(taskSpec, sasTask);
    
                    // add it into the final job.
                    job.addTask(sasTask);
                }
                else if ( taskSpec instanceof JESTaskSpecSTP )
                {
                    JESTaskSpecSTP stpTaskSpec = (JESTaskSpecSTP)taskSpec;
                    StoredProcessTask storedProcTask = (StoredProcessTask)jrs.newTask(TaskType.STORED_PROCESS);
                    storedProcTask.setName(uniqueSASTaskName);
                    storedProcTask.setControl("SERVERCONTEXTNAME",
                            PAMSpringBeanLocator.getConfigProvider().getServerContextName());
                    storedProcTask.setStoredProcessPath(stpTaskSpec.getStoredProcessPath());
                    storedProcTask.setPromptValues(stpTaskSpec.getPromptValues());
                    
                    // build in the parameters to push and pull any (optional) parameters
                    setParametersIntoTask(taskSpec, storedProcTask);
    
                    // add it into the final job.
                    job.addTask(storedProcTask);
                }
                else
                {
                    throw new IllegalArgumentException("Unknown JES task spec: " + taskSpec);
                }
            }
        }
        catch (Exception e)
        {
            String stackTrace = PAMUtil.getStackTrace(e);
            ci.putLogContent(stackTrace);

            throw new PAMException("Failed to execute SAS code", e);
        }
    }
    
    /**
     * Inputs are pushed as a list or as a single value. Outputs are reset to "" and registered,
     * except pam_message (case-insensitive), which is registered without a reset.
     */
    private void setParametersIntoTask(JESTaskSpecBase taskSpec, TaskInterface jesTask)
    {
        List<JESParameter> params = taskSpec.getParameters();
        for (JESParameter jp : params)
        {
            String name = jp.getName();
            
            if (jp.isInput())
            {
                if (jp.isList())
                {
                    List<String> values = jp.getValues();                    
                    jesTask.setParameter(name, values);
                }
                else
                {
                    String value = jp.getValue();
                    jesTask.setParameter(name, value);
                }
            }
            else
            {
                //
                // clear out the value of the output variables.
                // The exception to this rule is the pam_message tag which is used
                // to store an optional error message from the stored process.
                //
                if (! name.equalsIgnoreCase("pam_message"))
                {
                    jesTask.setParameter(name, "");
                }
                jesTask.addOutputParameter(name);
            }
        }
    }
    
    private void writeCodeUnitToCommandFlowLog(JESTaskSpecBase taskSpec) throws PAMException
    {
        if (ci.isCommandTimingsEnabled())
        {
            CommandFlowUtil.writeCommentToCommandFlowLog(ci.getUserUniqueName(), ci.getUniquifier(),
                    "SASPart", taskSpec.getCodeUnitName());
        }
    }

    /**
     * This method initializes the command SAS log and SAS listing content for the
     * incoming JES task based on the command's logging state.
     * If logging is disabled in the configuration for the given command type
     * and not forced on, then reading the log and listing is disabled in JES.
     * 
     * @param task the task for which the logging is to be updated.
     * @throws PAMException 
     */
    private void initializeTaskLoggingOptions(Task task) throws PAMException
    {        
        //
        // Commands other than interactive ones use the batch logging flag,
        // interactive commands use the interactive logging flag.
        //
        boolean isBatch = ! ci.getCommandType().equalsIgnoreCase("INTERACTIVE");
        boolean enableLogging = 
            isBatch ? 
                    ci.getConfigProvider().isBatchSASLoggingEnabled() : 
                        ci.getConfigProvider().isInteractiveSASLoggingEnabled();

        // Forcing can only turn logging on. When logging is enabled, the task's read options are
        // left untouched.
        if (!enableLogging && forceEnabledLogging)
        {
            enableLogging = true;
        }
        if (enableLogging == false)
        {
            ReadSASLogListing readLogListing = new ReadSASLogListing();
            readLogListing.setReadLog(false);
            readLogListing.setReadListing(false);
            task.setReadSASLogListingFromServer(readLogListing);
        }
    }
    
    /**
     * In this method we harvest the status, output parameters and log of
     * each task of the job, and throw if any task failed.
     * 
     * @param jobStatus
     * @throws PAMException
     */
    private void harvestTaskStatus(JobStatus jobStatus, LogRetriever logRetriever, JobResults jobResults) throws PAMException
    {
        // if exception does not equal null after checking the task status,
        // then there was a problem executing a task in this job.
        Throwable jobException = null;
        int taskIdx = 0;
        // Statuses are matched to tasks by index, so they must come back in the order the tasks
        // were added.
        List<TaskStatus>taskStati = jobStatus.getTaskStatus();
        String errorMsgFromStoredProc = null;
        for (TaskStatus ts : taskStati)
        {
            // the code unit for this task is used to harvest all available
            // information about this task.
            JESTaskSpecBase taskSpec = tasks.get(taskIdx);
            String uniqueSASTaskName = deriveUniqueSASTaskName(taskSpec.getCodeUnitName());
            TaskResults taskResults = jobResults.getResultsForTask(uniqueSASTaskName);
            // This is overwritten for every task, so getParameterValue later sees only the last
            // task's values.
            outputParameters = taskResults.getOutputParameters();
            
            // Need to measure the time it takes to retrieve the log from
            // the server and save to command log.
            long startLogRetrievalTime = System.currentTimeMillis();
            
            LogSummary myLogSummary = logRetriever.retrieveLogFromJES(
                    jobStatus.getID(), uniqueSASTaskName, taskResults);
            
            if (myLogSummary != null)
            {
                // Render users the ability to associate a task's log output to
                // its name
                ci.putLogContent(taskSpec.getCodeUnitName(), myLogSummary);
            }

            ExecutionState es = ts.getExecutionState();
            Throwable t = ts.getException();

            //
            // If we see a completion code of 1000 or more, or one that cannot be parsed,
            // then that means that SAS bailed the job. Indicate a PAM exception.
            //
            if (t == null)
            {
                String syscc = outputParameters.get("SYSCC");
                String sysrc = outputParameters.get("SYSRC");
                String syserr = outputParameters.get("SYSERR");
                
                if (syscc != null)
                {
                    try
                    {
                        int syscc_int = Integer.parseInt(syscc);
                        int sysrc_int = Integer.parseInt(sysrc);
                        int syserr_int = Integer.parseInt(syserr);
                        if (syscc_int >= 1000 || syserr_int >= 1000 || sysrc_int >= 1000 )
                        {
                            t = new PAMException("Completion code error: " + "syscc=" + syscc + " sysrc=" + sysrc + " syserr=" + syserr);   
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        t = new PAMException("Completion code error: " + "syscc=" + syscc + " sysrc=" + sysrc + " syserr=" + syserr);
                    }
                }
            }
            // print out the summary code name and execution state
            String taskExecutionMessage = MessageFormat.format(DCUtil.getSASRunTaskStatusFormat(), taskSpec.getCodeUnitName(), es.getState());
            ci.putLogContent(taskExecutionMessage);

            // write the error to the command log; the exception will
            // be thrown after all tasks are harvested.
            if (t != null)
            {
                // Only the last failing task's exception is kept; earlier ones appear only in the
                // log. Harvesting continues so every task's log is captured.
                jobException = t;
                String taskExceptionLabel = DCUtil.getSASRunTaskExceptionLabel();
                ci.putLogContent(taskExceptionLabel);
                String stackTrace = PAMUtil.getStackTrace(t);
                ci.putLogContent(stackTrace);
            }
            taskIdx++;
            long finishLogRetrievalTime = System.currentTimeMillis();
            // Each task's span, covering log retrieval and status logging, is added to the running
            // log retrieval total.
            getStatistics().incrementJesLogRetrievalTime(finishLogRetrievalTime - startLogRetrievalTime);
            //
            // For JES task wrapping stored process, check for a pam_message parameter and if it is set, then wrap
            // that in the PAM exception
            //
            if (taskSpec instanceof JESTaskSpecSTP)
            {
                // A non-empty message other than PAM_MSG_DEFAULT_STATUS (case-insensitive) throws
                // a coded exception at once, chaining any earlier task failure. Any remaining
                // tasks are not harvested.
                errorMsgFromStoredProc = getParameterValue("pam_message");
                if ((errorMsgFromStoredProc != null && errorMsgFromStoredProc.length() > 0) 
                      && !JESTaskSpecSTP.PAM_MSG_DEFAULT_STATUS.equalsIgnoreCase(errorMsgFromStoredProc))
                {
                    if(jobException != null)
                    {
                        throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, errorMsgFromStoredProc, jobException);
                    }
                    throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, errorMsgFromStoredProc);
                }
                // No pam_message variable defined or set - default to checking for server error counts
                checkAndThrowAnyUnhandledErrorFromStoredProcess(myLogSummary);
            }
        }

        // This is reached only after every task was harvested.
        if (jobException != null)
        {
            throw new PAMException("Job " +
                "Execution Service job failed, " +
                "see command log for the details", jobException);
        }
    }

    /**
     * Quotes up to the first two SAS errors, each preceded by a space. For example, errors A and B
     * give "\" A B\"".
     */
    private void checkAndThrowAnyUnhandledErrorFromStoredProcess(LogSummary logSummary) throws PAMException
    {
        // Get server error count captured after stored process was run.
        if (logSummary.getSASErrorCount() > 0)
        {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("\"");
            // Returning only the first 2 errors from stored process to the client.
            List<LogLine> errLogs = logSummary.getSASErrors();
            for (int i = 0; (i < 2) && (i < logSummary.getSASErrorCount()); i++)
            {
                errorMsg.append(" ");
                errorMsg.append(errLogs.get(i).getMessage());
            }
            errorMsg.append("\"");
            // There is at least one error found on the sas server - throwing
            // exception
            throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, 
                    I18NUtil.getStringResource("PAM.ERROR.EXECUTING.STP.txt", errorMsg.toString()) );
        }
    }
    
    /**
     * The same rule is used in buildTasks and harvestTaskStatus; both must stay in step.
     */
    private String deriveUniqueSASTaskName(String codeUnitName)
    {
        return codeUnitName + "_" + uniquifier;
    }
    
    /**
     * "JES job run time" shows submitted to completed, while "JES SAS run time" shows started to
     * completed. Because cleanup calls this, it also runs after early failures, with whatever the
     * statistics then hold.
     */
    @Override
    protected void dumpBasicStatsToCommandLog()
    {
        boolean suppressMillis = false;
        
        StringBuffer sb = new StringBuffer();
        sb.append(DCConst.EL);
        sb.append(DCConst.EL);
        sb.append("Job Execution Service Timings: ").append(getExecutorGenericName()).append(DCConst.EL);
        sb.append("  Executor run time=").append(DCUtil.displayTimeStandard(getStatistics().getExecutorRunTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES log retrieval time=").append(DCUtil.displayTimeStandard(getStatistics().getJesLogRetrievalTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES call-and-wait time=").append(DCUtil.displayTimeStandard(getStatistics().getJesServiceCallAndWaitTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES job run time=").append(DCUtil.displayTimeStandard(getStatistics().getJesCompleteTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES SAS run time=").append(DCUtil.displayTimeStandard(getStatistics().getJesRunTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES wait time=").append(DCUtil.displayTimeStandard(getStatistics().getJesWaitTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES submitted time=").append(DCUtil.displayTimeStandard(getStatistics().getJesSubmitTime(), suppressMillis)).append(DCConst.EL);
        
        sb.append("  JES service overhead time=").append(DCUtil.displayTimeStandard(getStatistics().getJesServiceOverheadTime(), suppressMillis)).append(DCConst.EL);
        sb.append("  JES overhead time=").append(DCUtil.displayTimeStandard(getStatistics().getJesOverheadTime(), suppressMillis)).append(DCConst.EL);
        
        String runStats = sb.toString();
        ci.putLogContent(runStats);
    }

    public boolean getRunOnPooledWorkspaceServer() { return runOnPooledWorkspaceServer; }
    public void setRunOnPooledWorkspaceServer(boolean runOnPooledWorkspaceServer) { this.runOnPooledWorkspaceServer = runOnPooledWorkspaceServer; }

}
