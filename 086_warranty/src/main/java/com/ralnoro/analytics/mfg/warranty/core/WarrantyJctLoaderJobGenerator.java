/*
 * Feeds a job manager a fixed sequence of jobs: one prefix job, then one report copy job per entry
 * in a list of reports to copy, then one postfix job. getNextJob moves through these stages using
 * three done flags and an index, and getHasMoreJobs stays true until the postfix job has been
 * created. The list is not known up front: every job created here has this object as its lifecycle
 * listener, and notifyJobFinished takes the list from the first finished job that publishes it as
 * an inter-task result. Report copy job creation waits on this object's monitor until that list
 * arrives.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.report.PersistReportCopyCommand;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobLifecycleListenerInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jct.JobGeneratorInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobControlSubjectIdUpdateSpec;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.List;

public class WarrantyJctLoaderJobGenerator
    implements JobGeneratorInterface, JobLifecycleListenerInterface {
    /**
     * Label text read once from the resource bundle and passed to every job this class creates.
     */
    private static final String JOB_LABEL_POSTFIX = RB.getStringResource("jobFactory.postfixJobToFigureOutJctRowContent.txt");

    /**
     * Inter-task result name under which a finished job publishes its list of reports to copy;
     * notifyJobFinished looks it up on each finished job.
     */
    public static final String ITRNAME_REPORTS_TO_COPY_INFO = "listOfReportsToCopy";
    private static final String REPORT_COPY_JOB_NAME = "reportCopyJobName";
    /**
     * Stays null until a finished job supplies the list; its elements are
     * JobControlSubjectIdUpdateSpec entries, and null is what keeps the copy stage waiting.
     */
    private List _reportsToCopy = null;

    private WarrantyJobFactory _warrantyJobFactory;
    private JobManager _jobManager;
    private String _invokingUserId;
    private boolean _didPrefixJob = false;
    private boolean _didReportCopyJobs = false;
    private boolean _didPostfixJob = false;
    /**
     * Index of the next list entry to turn into a copy job; it only increases.
     */
    private int _copyIdx = 0;
    private LoggerInterface _logger;
    
    public WarrantyJctLoaderJobGenerator(WarrantyJobFactory warrantyJobFactory,
        JobManager jobManager, String invokingUserId)
        throws WarrantyException {
        // Any failure while obtaining the logger is rethrown as a WarrantyException naming this
        // class.
        try {
            _warrantyJobFactory = warrantyJobFactory;
            _jobManager = jobManager;
            _invokingUserId = invokingUserId;
            _logger = _jobManager.getLogger(getClass().getName());
        } catch (Exception e) {
            throw new WarrantyException("Failed to create " +
                getClass().getName(), e);
        }
    }

    public boolean getHasMoreJobs() throws QueuingException {
        return !_didPostfixJob;
    }

    /**
     * Each call returns at most one job, and a stage that yields no job falls through to the next
     * in the same call. With a list of two reports the calls return prefix, copy, copy, postfix;
     * with an empty list the second call returns the postfix job directly.
     */
    public JobInterface getNextJob() throws QueuingException {
        JobInterface nextJob = null;
        if (!_didPrefixJob) {
            _didPrefixJob = true;
            nextJob =
                    createNextJob("WarrantyBatchJobControlRowLoaderPrefix", _invokingUserId);
        }
        if (nextJob == null && _didPrefixJob && !_didReportCopyJobs) {
            nextJob = createReportCopyJob();
        }
        if (nextJob == null && _didReportCopyJobs && !_didPostfixJob) {
            nextJob = createPostFixJob();
        }
        return nextJob;
    }

    private JobInterface createReportCopyJob() throws QueuingException {
        JobInterface nextJob = null;
        SessionInfo internalUserSessionInfo =
            WarrantyAnalysisApplication.getInstance().getSessionInfo();

        try {
            // may have to spin for a bit waiting for information from a previous 
            // job about the reports to be copied
            synchronized (this) {
                while (_reportsToCopy == null) {
                    // Blocks the queue feeder until notifyJobFinished supplies the list from a
                    // finished job. The wait repeats, so a wakeup with the list still null
                    // waits again.
                    wait();
                }
            }
            if (_reportsToCopy == null) {
                throw new IllegalStateException("Failed to find expected reports to copy list. Should at least be an empty list");
            }
            int reportsToCopyCount = _reportsToCopy.size();
            // An empty list or an exhausted index creates no job, so null is returned.
            if (reportsToCopyCount > 0 && _copyIdx < reportsToCopyCount) {
                JobControlSubjectIdUpdateSpec info =
                    (JobControlSubjectIdUpdateSpec)_reportsToCopy.get(_copyIdx++);
                String analysisType = info.getSubjectType();
                WorkspaceFlag wsFlag = WorkspaceFlag.REPORT_WORKSPACE;

                // analysis types that map to an EI type are copied into the EI workspace
                if (EIType.getSWASpecificSortaLikeAdHocAnalysesEITypeFromMetaName(analysisType)!=null) {
                    wsFlag = WorkspaceFlag.EI_WORKSPACE;
                }
                // Copy jobs run on behalf of the user named in the spec, unlike the prefix and
                // postfix jobs, which use the invoking user.
                nextJob = createNextJob(REPORT_COPY_JOB_NAME, info.getQueuingOnBehalfOfUserId());
                List tasks = PersistReportCopyCommand.createTasks(internalUserSessionInfo, new ID(info.getOldSubjectId()), info.getSubjectType(), 
                    null, wsFlag, true);
                nextJob.addTasks(tasks);
            }
            // Marks the stage done as soon as the last entry is consumed. For a two-entry list
            // this happens on the call that creates the second job, and a zero-entry list sets it
            // at once.
            if (_copyIdx >= reportsToCopyCount) {
                _didReportCopyJobs =true;
            }
        } catch (Exception e) {
            // Failures from creating tasks, and an interrupted wait, are all rethrown here as a
            // QueuingException.
            throw new QueuingException("Failed to create auto update/create new report copy job", e);
        }
        return nextJob;
    }


    /**
     * Creates the final job, with the tasks provided by the job factory for the
     * postfix job control feeder process.
     * @return JobInterface
     * @throws QueuingException
     */
    private JobInterface createPostFixJob() throws QueuingException {
        JobInterface nextJob = null;
        
        SessionInfo internalUserSessionInfo =
            WarrantyAnalysisApplication.getInstance().getSessionInfo();

        // The flag is set before the job is built, so getHasMoreJobs reports no more jobs from
        // this point on.
        _didPostfixJob  = true;
            nextJob =
                    createNextJob("WarrantyBatchJobControlRowLoaderPostfix", _invokingUserId);
        // The factory's tasks are given the new job's interactive flag, its user unique name and
        // the job itself.
        List tasks = WarrantyJobFactory.provideTasksForPostfixJobControlFeederProcess(internalUserSessionInfo, 
            nextJob.getIsInteractive(), nextJob.getUserUniqueName(), nextJob);
        nextJob.addTasks(tasks);
        return nextJob;
    }

    /**
     * The job name also forms the second identifier as "warrantyAnalysis." plus the name.
     */
    private JobInterface createNextJob(String jobName, String queueingOnBehalfOfUserId) throws QueuingException {
        JobInterface nextJob = _warrantyJobFactory.createJob(_jobManager,
                                              null,
                                              jobName,
                                              "warrantyAnalysis." + jobName,
                                              JOB_LABEL_POSTFIX, null, null, null, null,null,queueingOnBehalfOfUserId, true, false, null);
        // Registering this generator as listener is what lets notifyJobFinished see the prefix job
        // and later jobs finish.
        nextJob.setLifecycleListener(this);

        return nextJob;
    }

    // Listeners for tasks fed from the job...
    public void notifyTaskStarted(TaskInterface taskIfc) {
    }

    public void notifyTaskFinished(TaskInterface taskIfc) {
    }

    public void notifyJobStarted(JobInterface jobIfc) {
    }

    public void notifyJobFinished(JobInterface jobIfc) {
        // hand the list of reports to copy to the waiting report copy job creation
        try {
            // Once a list has been taken, later finished jobs are ignored, even if they publish
            // another one.
            if (_reportsToCopy == null) { // still waiting to hear something
                List testIfReportsToCopyAvailable =
                    (List)jobIfc.getInterTaskResult(ITRNAME_REPORTS_TO_COPY_INFO);
                if (testIfReportsToCopyAvailable != null) {
                    synchronized (this) {
                        _reportsToCopy = testIfReportsToCopyAvailable;
                        // Wakes the feeder thread blocked in createReportCopyJob; the assignment
                        // and the notify share this object's monitor with that wait.
                        notify();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged and are not passed back to the job manager.
            _logger.error("Failed to notify job started in JCT synch job generator " +
                    e.getLocalizedMessage());
        }
    }

    public void cleanUp() throws QueuingException {
    }
    
    @Override
    protected void finalize() throws Throwable {
        try {
            // cleanUp has an empty body, so this only chains to the superclass finalizer.
            cleanUp();
        } finally {
            super.finalize();
        }
    }

}
