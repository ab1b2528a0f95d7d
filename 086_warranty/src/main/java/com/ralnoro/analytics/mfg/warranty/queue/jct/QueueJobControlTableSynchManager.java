/*
 * Runs a background loop that keeps the Job Control Table tables in step with the queuing
 * manager's in-memory jobs. Each cycle sleeps, then submits a lock job. If it gets the lock and
 * iterations are allowed, it does four things in order: runs each job factory's row-generator jobs
 * to collect row specs, submits one synchronization job whose chained tasks read and write the
 * tables, notifies every factory, and releases the lock. The inner task classes share data through
 * the synchronization job's inter-task results, including the JobPerform list and the insert and
 * update lists for the per-user finished-job counts.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.queue.Job;
import com.ralnoro.analytics.mfg.warranty.queue.JobFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.JobManager;
import com.ralnoro.analytics.mfg.warranty.queue.JobsFinishedTracker;
import com.ralnoro.analytics.mfg.warranty.queue.NamedTaskResultList;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.JobPerform;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCounts;
import com.ralnoro.services.logging.LoggerInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *    This class runs a separate "Thread" that periodically synchronizes the
 *    Job Control Table with this Queuing application's internal memory
 *    structures for job queues.
 *
 *    The work is performed within an overall management job, which is run
 *    periodically by this class's Thread process while it holds the
 *    synchronization lock. That job also records rollup statistics for
 *    "InteractiveRollupStats" and for the synchronization itself in the
 *    JobPerform table, and the counts of finished jobs per user.
 */
public class QueueJobControlTableSynchManager implements Runnable {

    /**
     * Name used for both the lock/unlock jobs and the main synchronization job, passed as both of
     * the Job constructor's name arguments.
     */
    private static final String SYNCH_JOB_NAME = "SynchJobControlTableWithQueuing";

    private static final String SYNCH_JOB_APP_NAME = "QueuingSubsystem";

    /**
     * Each prefix is joined to the current time in milliseconds to form a log root file name, such
     * as prefix + "-" + millis, so names differ between runs.
     */
    private static final String JCT_LOCK_JOB_NAME_PREFIX = "jobControlTableAttemptLock";
    private static final String JCT_UNLOCK_JOB_NAME_PREFIX = "jobControlTableReleaseLock";
    private static final String JCT_SYNCH_JOB_NAME_PREFIX = "JobControlTableSynch";

    /**
     * Job names under which the rollup rows are recorded as JobPerform objects; the upper-cased
     * form is passed as another JobPerform argument.
     */
    private static final String JCT_SYNCH_STATS_JOB_NAME = "JCTSynchStats";
    private static final String INTERACTIVE_ROLLUP_STATS_JOB_NAME = "InteractiveRollupStats";

    // If the synchronization lock cannot be obtained, wait this long
    // before attempting the next iteration.
    private static final long LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS = 20000L; // 20 seconds

    /**
     * Keys under which DetermineInsertsAndUpdatesForJobsFinishedTask stores its two lists and
     * PerformJobFinishedCountTableUpdatesTask reads them back.
     */
    private static final String ITRNAME_UPDATE_LIST = "itrUpdateList";
    private static final String ITRNAME_INSERT_LIST = "itrInsertList";

    // Enables this "Thread"'s synchronization iterations; off by default.
    private static volatile boolean _allowThreadIterations = false;

    /**
     * Static, so it is one value for every instance; it stays 0 until a cycle has run the
     * synchronization job and released the lock.
     */
    private static long s_lastJctSynchCompletedTime = 0L;

    /**
     * Cleared by notifyStopThread; volatile so the run loop reads the latest value on each check.
     */
    private volatile boolean _keepRunningThread = true;

    private JobManager _jobManager;

    private String _jobControlTableLibname;

    private long _jobControlTableSleepSynchIntervalMilliseconds;

    private LoggerInterface _logger;

    /**
     * Keys are application names and values are JobFactoryInterface objects, as the casts in the
     * collection and notification loops require.
     */
    private Map _jobFactories;

    private String _systemUserLoginCredentialId;
    private String _systemUserUniqueName;

    // Thread running this instance; interrupted when the thread is told to stop
    private Thread _owningThread;

    /**
     * MessageFormat templates built once in the constructor and filled per user and hour in
     * addSqlStatements.
     */
    private String sqlFinishedJobCountsInsertTemplate;
    private String sqlFinishedJobCountsUpdateTemplate;


    /**
     * Static, so one call enables or disables the synchronization work for every instance; locking
     * still happens while disabled.
     */
    public static void setAllowSystemBackgroundProcessing(boolean allowThreadIterations) {
        _allowThreadIterations = allowThreadIterations;
    }

    /**
     * Milliseconds since the epoch of the last completed cycle, or 0 if none has completed.
     */
    public static long getLastJctSynchCompletedTime() {
        return s_lastJctSynchCompletedTime;
    }

    public QueueJobControlTableSynchManager(JobManager jobManager, String jobControlTableLibname,
            long jobControlTableSleepSynchIntervalMilliseconds, Map jobFactories, String privilegedUserCredentialLoginId, String privilegedUserUniqueName)
            throws QueuingException {
        try {
            _jobManager = jobManager;
            _jobControlTableLibname = jobControlTableLibname;
            _jobControlTableSleepSynchIntervalMilliseconds = jobControlTableSleepSynchIntervalMilliseconds;
            _systemUserLoginCredentialId = privilegedUserCredentialLoginId;
            _systemUserUniqueName = privilegedUserUniqueName;
            _jobFactories = jobFactories;
            _logger = _jobManager.getLogger(this.getClass().getName());

            _logger.info("Setting up queue control for user name " + _systemUserUniqueName + " logged in under " + _systemUserLoginCredentialId);

            // Appended to each numeric placeholder so MessageFormat prints plain digits with no
            // grouping, e.g. 12345 rather than 12,345, which keeps the SQL valid.
            String signedIntegerFormat = ",number,#";

            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("insert into ").append(_jobControlTableLibname).append(".JobFinishedCounts (");
            sqlBuilder.append("userId").append(", ").append("year").append(", ");
            // Placeholder {0} is appended to the column names, so hour index 0 gives
            // interactiveJobCount1 and batchJobCount1, and hour index 23 gives the columns ending
            // in 24.
            sqlBuilder.append("dayOfYear").append(", ").append("interactiveJobCount").append("{0").append(signedIntegerFormat).append("}, ");
            sqlBuilder.append("batchJobCount").append("{0").append(signedIntegerFormat).append("}) ");
            // In a MessageFormat pattern '' yields one literal quote, so ''{1}'' renders the user
            // id inside single quotes; {2} and {3} are year and day of year, {4} and {5} the
            // interactive and batch counts.
            sqlBuilder.append("Values (''{1}'', {2").append(signedIntegerFormat).append("}, ");
            sqlBuilder.append("{3").append(signedIntegerFormat).append("}, ").append("{4").append(signedIntegerFormat).append("}, ");
            sqlBuilder.append("{5").append(signedIntegerFormat).append("})");

            sqlFinishedJobCountsInsertTemplate = sqlBuilder.toString();

            sqlBuilder = new StringBuilder();
            sqlBuilder.append("update ").append(_jobControlTableLibname).append(".JobFinishedCounts set ");
            // The update assigns the hour's two counts to the row matched by user id, year and day
            // of year; it uses the same argument positions as the insert, so one argument list
            // fits both templates.
            sqlBuilder.append("interactiveJobCount").append("{0").append(signedIntegerFormat).append("} = {4").append(signedIntegerFormat).append("}, ");
            sqlBuilder.append("batchJobCount").append("{0").append(signedIntegerFormat).append("} = {5").append(signedIntegerFormat).append("} ");
            sqlBuilder.append("where ").append("userId").append(" = ''{1}'' ").append("and ").append("year").append(" = {2").append(signedIntegerFormat)
                    .append("} ").append("and ").append("dayOfYear").append(" = {3").append(signedIntegerFormat).append("} ");

            sqlFinishedJobCountsUpdateTemplate = sqlBuilder.toString();
        } catch (Exception e) {
            // Any failure during setup, including getting the logger, is wrapped so callers see
            // only QueuingException.
            throw new QueuingException("Failed to construct Job Control Table synchronization", e);
        }

    }

    /**
     * Without an owning thread, notifyStopThread cannot interrupt the sleep, and the loop ends
     * only after the current sleep runs out.
     */
    public void setOwningThread(Thread owningThread) {
        _owningThread = owningThread;
    }

    /**
     * Stops the synchronization loop, waking the owning thread if it is sleeping.
     */
    public void notifyStopThread() {
        _keepRunningThread = false;
        if (_owningThread != null) {
            // Interrupting cuts short a Thread.sleep in run, so the loop sees the cleared flag at
            // once instead of after a full interval.
            _owningThread.interrupt();
        }
    }

    /**
     * Periodically locks, synchronizes the Job Control Table with the queues,
     * and unlocks, until told to stop.
     */
    public void run() {
        // Starts at the configured interval; it switches to the 20-second retry interval after a
        // failed lock or a disabled cycle, and back after a successful one.
        long situationallySpecificSleepMilliseconds = _jobControlTableSleepSynchIntervalMilliseconds; // In milliseconds
        // A non-positive interval means the loop never runs, and only the termination heading is
        // logged.
        while (_keepRunningThread && _jobControlTableSleepSynchIntervalMilliseconds > 0L) {
            try {
                try {
                    // The sleep comes first, so the first synchronization happens one full
                    // interval after the thread starts.
                    Thread.sleep(situationallySpecificSleepMilliseconds);
                } catch (InterruptedException ie) {
                    ; // Woken early; the stop flag is checked below
                }
                if (_keepRunningThread) {
                    // See if we can lock the process for concurrency
                    boolean gotLockSuccessfully = lockOrUnlockJobSynchProcess(true);

                    // A cycle runs only when both the lock was won and iterations are allowed; the
                    // three steps below catch their own failures, so the unlock after them is
                    // reached.
                    if (gotLockSuccessfully && _allowThreadIterations) { // then the lock was successful
                        situationallySpecificSleepMilliseconds = _jobControlTableSleepSynchIntervalMilliseconds;

                        RecordCumJobControlTimeParameters objJobTimeCumulative = new RecordCumJobControlTimeParameters();
                        List listOfJctRowSpecLists = collectAllRequiredJobControlTableRowSpecs(objJobTimeCumulative);

                        runJobControlTableAndQueuingSynchronizationJob(listOfJctRowSpecLists, objJobTimeCumulative);
                        notifyAllJobFactoriesOnSynchCycleCompletion();

                        lockOrUnlockJobSynchProcess(false); // unlock the process so others may proceed
                        // Recorded only after the lock is released, so the time marks a finished
                        // cycle.
                        s_lastJctSynchCompletedTime = System.currentTimeMillis();
                    } else {
                        // The lock may have been won while iterations were disabled; it is
                        // released at once so other holders are not blocked.
                        if (gotLockSuccessfully) {
                            lockOrUnlockJobSynchProcess(false); // unlock the process so others may proceed
                        }
                        situationallySpecificSleepMilliseconds = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;
                    }
                }
            } catch (Exception e) {
                // Log the failure
                Throwable rootCause = QueueClientUtil.getRootCause(e);
                // Failures are logged and the loop continues with the current sleep interval, so
                // one bad cycle does not end the thread.
                Object[] failureArgs = new Object[] { TextFormatter.formatDateTime(new Date(System.currentTimeMillis())), rootCause.getLocalizedMessage() };
                QueueUtil.generateErrorBracket(_logger, "Queue.failedJobTableSynchronization.fmt.txt", failureArgs);
                e.printStackTrace();
            }
        } // end of while loop

        // Log the termination
        Object[] formatArgs = new Object[] { TextFormatter.formatDateTime(new Date(System.currentTimeMillis())) };
        QueueUtil.generateDebugHeading(_logger, "Queue.terminatedJobTableSynchronization.fmt.txt", formatArgs);
    }

    private void notifyAllJobFactoriesOnSynchCycleCompletion() {
        try {
            // One timestamp is taken before the loop, so every factory receives the same
            // completion time.
            long completionTimeMillis = System.currentTimeMillis();
            Set keySet = _jobFactories.keySet();
            for (Iterator keys = keySet.iterator(); keys.hasNext();) {
                String applicationName = (String) keys.next();
                JobFactoryInterface appJobFactory = (JobFactoryInterface) _jobFactories.get(applicationName);
                try {
                    // Each factory has its own try, so one failure still lets the rest be
                    // notified; the outer catch covers failures of the iteration itself.
                    appJobFactory.notifySynchCycleFinished(completionTimeMillis);
                } catch (Exception e) {
                    // A failing JobFactory must not disturb queuing synchronization
                    // or the notification of the other factories; only log it
                    _logger.error("Failed to notify job factory on completion of synch cycle: " + appJobFactory.getFactoryName(), e);
                }
            }
        } catch (Exception e) {
            // No errors are to propagate from the job factory notification
            _logger.error("Error during notification of all job factories on completion of synch cycle", e);
        }
    }

    /**
     * Public and static so other code can build the same lock or unlock job. The single
     * TaskDoJobSynchLockOrUnlock task does the work, and the doLock flag chooses the action.
     */
    public static JobInterface createLockOrUnlockJob(boolean doLock, JobManager jobManager, String jobUserUniqueName) throws QueuingException {
        JobInterface synchJob = new Job(jobManager, null, SYNCH_JOB_NAME, SYNCH_JOB_NAME, "IMMEDIATE", null, null, null, SYNCH_JOB_APP_NAME, jobUserUniqueName, true,
                false, QueueUtil.getDefaultJobPriority(), null);
        String logRootName = (doLock ? JCT_LOCK_JOB_NAME_PREFIX : JCT_UNLOCK_JOB_NAME_PREFIX) + "-" + System.currentTimeMillis();
        synchJob.setLogRootFileName(logRootName);
        synchJob.addTask(new TaskDoJobSynchLockOrUnlock(synchJob, "JCTSynch", doLock));
        return synchJob;
    }

    /**
     * Runs the job that locks or unlocks the synchronization process.
     * 
     * @return whether the lock was obtained; always false when unlocking
     */
    private boolean lockOrUnlockJobSynchProcess(boolean doLock) {
        boolean gotLock = false;
        try {

            // The job runs as the system user given to the constructor.
            JobInterface synchJob = createLockOrUnlockJob(doLock, _jobManager, _systemUserUniqueName);

            try {
                _jobManager.submitJob(synchJob);
            } catch (Exception e) {
                throw new WarrantyException("Failed to " + (doLock ? "lock" : "unlock") + " job synch process", e);
            }

            if (doLock) {
                // The result is read as soon as submitJob returns. If the result is missing, the
                // null unboxing throws and is caught below, so the answer is false.
                Boolean gotLockSuccessfully = (Boolean) synchJob.getInterTaskResult("itrGotSynchLock");
                gotLock = gotLockSuccessfully.booleanValue();
            }
        } catch (Throwable e) {
            // Throwable is caught so that any failure, including errors, counts as not locked and
            // never escapes to the run loop.
            gotLock = false;
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            String message = rootCause.getLocalizedMessage();
            if (message == null) {
                message = rootCause.getClass().getName();
            }
            _logger.addConsoleOutput("Failed to " + (doLock ? "lock" : "unlock") + " job control synchronization datasets: " + message);
            e.printStackTrace();
        }
        return gotLock;
    }

    /**
     * Timing data for one cycle, shared by the collection step and TaskCreateJobPerformObjects.
     */
    private class RecordCumJobControlTimeParameters {

        public RecordCumJobControlTimeParameters() {
            super();
        }

        /**
         * Set when the object is created, which run does before collecting row specs, so the
         * elapsed time covers collection plus the synchronization job.
         */
        public long _startSynchProcess = System.currentTimeMillis();

        /**
         * Sum of the generator jobs' submit-to-start times in milliseconds; the synchronization
         * job's own time is added later.
         */
        public long _cumSubmitToStartTime = 0L;

    }

    /**
     * For each factory, this method drains its generator of row-spec jobs. It submits each job,
     * reads the job's row-spec result, and gathers every non-empty list into one list of lists.
     * The result becomes the seeded input of the synchronization job.
     */
    private List collectAllRequiredJobControlTableRowSpecs(RecordCumJobControlTimeParameters objJobTimeCumulative) {
        List listOfJctRowSpecLists = null;
        try {
            listOfJctRowSpecLists = new ArrayList();
            Set keySet = _jobFactories.keySet();
            for (Iterator keys = keySet.iterator(); keys.hasNext();) {
                String applicationName = (String) keys.next();
                JobFactoryInterface appJobFactory = (JobFactoryInterface) _jobFactories.get(applicationName);

                // A null generator is allowed and just contributes nothing for that factory.
                JobGeneratorInterface jobGenerator = appJobFactory.getJobControlTableRowGeneratorJobs(_jobManager, _systemUserUniqueName, 1000);
                while (jobGenerator != null && jobGenerator.getHasMoreJobs()) {
                    JobInterface job = jobGenerator.getNextJob();
                    Object result = null;
                    try {
                        // Each job is flagged as part of the table synchronization before it is
                        // submitted.
                        job.setIsExecutedAsJobControlTableSynchJob(true);
                        _jobManager.submitJob(job);

                        // The timing is added as soon as submitJob returns, and the result is read
                        // the same way.
                        objJobTimeCumulative._cumSubmitToStartTime += job.getStatistics().getSubmitToStartTime();

                        result = job.getInterTaskResult("InterTaskResultName_JCTRowGeneratorLists");
                    } catch (Exception e) {
                        registerJobControlTableSynchJobFailure(job, e);
                    } finally {
                        // Fatal errors are checked in finally, so they are logged even when
                        // submitJob returned normally; a job that both threw and has fatal errors
                        // is logged twice.
                        if (job.hasFatalErrors()) {
                            Throwable e = job.getFirstJobTerminationError();
                            registerJobControlTableSynchJobFailure(job, e);
                        }
                    }
                    if (result == null) {
                        // No row specs from this job
                        continue;
                    }
                    // A NamedTaskResultList holds several row-spec lists, and each non-empty one
                    // is added separately; a plain List is a single row-spec list.
                    if (result instanceof NamedTaskResultList) {
                        NamedTaskResultList resultList = (NamedTaskResultList) result;
                        List resultValues = resultList.getValues();
                        for (int resultIdx = 0; resultIdx < resultValues.size(); resultIdx++) {
                            List jctRowSpecs = (List) resultValues.get(resultIdx);
                            if (jctRowSpecs != null && jctRowSpecs.size() > 0) {
                                listOfJctRowSpecLists.add(jctRowSpecs);
                            }
                        }
                    } else if (result instanceof List) {
                        List jctRowSpecs = (List) result;
                        if (jctRowSpecs != null && jctRowSpecs.size() > 0) {
                            listOfJctRowSpecLists.add(jctRowSpecs);
                        }
                    } else {
                        // This throw is caught by the outer catch below, which stops collection
                        // for all remaining jobs and factories, so the list returned holds only
                        // what was gathered so far.
                        throw new IllegalArgumentException("Unknown data type for Job Control Table required Job specs: " + result.getClass().getName());
                    }
                }
            }
        } catch (Exception e) {
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            String message = rootCause.getLocalizedMessage();
            if (message == null) {
                message = rootCause.getClass().getName();
            }
            _logger.error("Failed to collect Job Control Table row specs: " + message);
        }

        // Non-null after the ArrayList is created; on failure it holds a partial collection rather
        // than nothing.
        return listOfJctRowSpecLists;
    }

    private void registerJobControlTableSynchJobFailure(JobInterface job, Throwable e) {
        Throwable rootCause = QueueClientUtil.getRootCause(e);
        String cause = null;
        cause = rootCause.getLocalizedMessage();
        if (cause == null) {
            cause = rootCause.getClass().getName();
        }
        // The resource pattern receives the job name as argument 0 and the root-cause message, or
        // its class name when the message is null, as argument 1.
        String message = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchJobFailureMessage.fmt.txt"), job.getJobName(), cause);
        _logger.error(message);
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // Null stays null; for example a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Seeds one job with the collected row specs and a snapshot of all job monitors, adds the
     * table tasks in a fixed order, and submits it as the system user. All failures are logged and
     * absorbed, so run always goes on to notify the factories and unlock.
     */
    private void runJobControlTableAndQueuingSynchronizationJob(List listOfJctRowSpecLists, RecordCumJobControlTimeParameters objJobTimeCumulative) {
        try {
            // These results are inserted into the job before its tasks are added, so the tasks can
            // read them by name.
            Map seededInterTaskResults = new HashMap();
            seededInterTaskResults.put("InterTaskResultName_JCTRowGeneratorLists", listOfJctRowSpecLists);

            List jobMonitors = new ArrayList();
            try {
                // The empty list is passed in for the snapshot call to fill; the result is stored
                // under the monitors result name.
                _jobManager.getJobQueueSnapshot(jobMonitors, _systemUserUniqueName, true);
            } catch (Exception e) {
                throw new WarrantyException("Failed to retrieve batch job snapshot", e);
            }
            seededInterTaskResults.put("InterTaskResultName_JCTAllMonitors", jobMonitors);

            JobInterface synchJob = new Job(_jobManager, null, SYNCH_JOB_NAME, SYNCH_JOB_NAME, "IMMEDIATE", null, null, null, SYNCH_JOB_APP_NAME, _systemUserUniqueName, true,
                    false, QueueUtil.getDefaultJobPriority(), null);
            synchJob.setLogRootFileName(JCT_SYNCH_JOB_NAME_PREFIX + "-" + System.currentTimeMillis());

            synchJob.insertInterTaskResults(seededInterTaskResults);

            FetchDirectoryNameForSystemUserTask dirNameForSysUserTask = new FetchDirectoryNameForSystemUserTask(synchJob);
            synchJob.addTask(dirNameForSysUserTask);

            ReadJobControlTableTask readJctTask = new ReadJobControlTableTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(readJctTask);

            ReadJobAttributesTableTask readJobAttributesTask = new ReadJobAttributesTableTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(readJobAttributesTask);

            SynchApplicationBatchJobsWithJobControlTableTask synchRequiredWithJctTask = new SynchApplicationBatchJobsWithJobControlTableTask(synchJob);
            synchJob.addTask(synchRequiredWithJctTask);

            DoJobControlTableToJobHousekeepingTask controlTableToJobHousekeepingTask = new DoJobControlTableToJobHousekeepingTask(synchJob, _jobManager);
            synchJob.addTask(controlTableToJobHousekeepingTask);

            DoJobToJobControlTableHousekeepingTask jobToControlTableHousekeepingTask = new DoJobToJobControlTableHousekeepingTask(synchJob, _jobManager);
            synchJob.addTask(jobToControlTableHousekeepingTask);

            InsertNewJobControlTableRecordsTask insertNewJctRecordsTask = new InsertNewJobControlTableRecordsTask(synchJob, this._jobControlTableLibname, QueueUtil
                    .getDefaultJobPriority());
            synchJob.addTask(insertNewJctRecordsTask);

            InsertNewJobAttributesTableRecordsTask insertNewJobAttrsRecordsTask = new InsertNewJobAttributesTableRecordsTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(insertNewJobAttrsRecordsTask);

            UpdateJobControlTableRecords updateJctRecordsTask = new UpdateJobControlTableRecords(synchJob, this._jobControlTableLibname);
            synchJob.addTask(updateJctRecordsTask);

            UpdateJobAttributesTableRecordsTask updateJobAttrsTask = new UpdateJobAttributesTableRecordsTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(updateJobAttrsTask);

            DeleteJobControlTableRecordsTask deleteJctRecordsTask = new DeleteJobControlTableRecordsTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(deleteJctRecordsTask);

            DeleteJobAttributesTableRecordsTask deleteJobAttributesRecordsTask = new DeleteJobAttributesTableRecordsTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(deleteJobAttributesRecordsTask);

            TaskCreateJobPerformObjects createJobPerformObjectsTask = new TaskCreateJobPerformObjects(synchJob, objJobTimeCumulative);
            synchJob.addTask(createJobPerformObjectsTask);

            InsertNewJobPerformTableRecordsTask insertJobPerformRecordsTask = new InsertNewJobPerformTableRecordsTask(synchJob, this._jobControlTableLibname);
            synchJob.addTask(insertJobPerformRecordsTask);

            // The determine task stores the insert and update lists under the ITRNAME keys, and it
            // is added before the task that reads them.
            DetermineInsertsAndUpdatesForJobsFinishedTask determineJobsFinishedCountsTask = new DetermineInsertsAndUpdatesForJobsFinishedTask(synchJob,
                    this._jobControlTableLibname);
            synchJob.addTask(determineJobsFinishedCountsTask);
            PerformJobFinishedCountTableUpdatesTask insertJobsFinishedCountsTask = new PerformJobFinishedCountTableUpdatesTask(synchJob);
            synchJob.addTask(insertJobsFinishedCountsTask);

            // Log the start of the synchronization
            Object[] formatArgs = new Object[1];
            formatArgs[0] = TextFormatter.formatDateTime(new Date(System.currentTimeMillis()));
            QueueUtil.generateDebugHeading(_logger, "Queue.startedJobTableSynchronization.fmt.txt", formatArgs);

            // The finish heading below is logged only when submitJob returns without throwing.
            try {
                _jobManager.submitJob(synchJob);
            } catch (Exception e) {
                throw new WarrantyException("Failed to run data synch job", e);
            }

            // Log the finish of the synchronization
            formatArgs[0] = TextFormatter.formatDateTime(new Date(System.currentTimeMillis()));
            QueueUtil.generateDebugHeading(_logger, "Queue.finishedJobTableSynchronization.fmt.txt", formatArgs);
        } catch (Throwable e) {
            e.printStackTrace();
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            _logger.error("Failed to synchronize Job Control Table with Queuing memory structures: " + rootCause.getLocalizedMessage());
        }
    }

    /**
     * Builds the JobPerform objects for this cycle. They include finished batch jobs taken from
     * the tracker, one interactive rollup per statistics snapshot not yet persisted, and one row
     * for the synchronization itself. The list is stored under
     * InterTaskResultName_JobPerformToAdd.
     */
    private class TaskCreateJobPerformObjects extends TaskJava {
        private RecordCumJobControlTimeParameters _objJobTimeCumulative;

        public TaskCreateJobPerformObjects(JobInterface owningJob, RecordCumJobControlTimeParameters objJobTimeCumulative) {
            super(owningJob);
            _objJobTimeCumulative = objJobTimeCumulative;
        }

        @Override
        public void execute() {
            try {
                // First, we gather the perform objects of the batch jobs
                // harvested from the JobsFinishedTracker

                List jobPerformObjects = new ArrayList();
                // The list is registered under its result name before it is filled; the additions
                // below go into that same object.
                getOwningJob().insertInterTaskResult("InterTaskResultName_JobPerformToAdd", jobPerformObjects);
                List<JobPerform> finishedBatchPerformObjects = JobsFinishedTracker.instance().harvestFinishedBatchJobPerformObjects();
                jobPerformObjects.addAll(finishedBatchPerformObjects);

                // Interactive rollup stats for each statistics snapshot not yet persisted,
                // newest first, stopping at the first one already persisted

                List snapshots = _jobManager.getStatisticsSnapshots();
                // Walks from the newest snapshot back and stops at the first one already
                // persisted, on the assumption that older ones were handled in earlier cycles.
                for (int statsIdx = snapshots.size() - 1; statsIdx >= 0; statsIdx--) {
                    StatisticsJobManager stats = (StatisticsJobManager) snapshots.get(statsIdx);
                    if (stats.getIsPersisted()) {
                        break;
                    }
                    // Marked as persisted before its row is built, so a later cycle skips it even
                    // if storing the row fails.
                    stats.setIsPersisted(true);

                    // Runtime and wait are turned from milliseconds into whole seconds before
                    // averaging. For example, 90500 ms over 4 jobs gives 90 s total and an average
                    // of 22 s.
                    long cumRunSeconds = stats.getCumulativeInteractiveStats().getTaskTotalRuntime() / 1000L;
                    long cumWaitSeconds = stats.getCumulativeInteractiveStats().getSubmitToStartTime() / 1000L;
                    long avgRunSeconds = 0L;
                    long avgWaitSeconds = 0L;
                    long jobCount = stats.getCumulativeInteractiveStats().getJobCount();
                    // With zero jobs both averages stay 0, which avoids dividing by zero.
                    if (jobCount > 0) {
                        avgRunSeconds = cumRunSeconds / jobCount;
                        avgWaitSeconds = cumWaitSeconds / jobCount;
                    }

                    JobPerform jobPerform = new JobPerform(SYNCH_JOB_APP_NAME, INTERACTIVE_ROLLUP_STATS_JOB_NAME, "", INTERACTIVE_ROLLUP_STATS_JOB_NAME.toUpperCase(),
                            getOwningJob().getUserUniqueName(), "", false, new Date(stats.getSnapshotStartTime()), jobCount, avgRunSeconds, avgWaitSeconds);
                    jobPerformObjects.add(jobPerform);
                }

                // Rollup JobControlTable synch stats
                long elapsedSecondsSynchProcess = (System.currentTimeMillis() - _objJobTimeCumulative._startSynchProcess) / 1000L; // elapsed seconds
                // The wait total adds the generator jobs' times to the synchronization job's own
                // submit-to-start time, then converts the sum to seconds; the row records a job
                // count of 1, the elapsed seconds and this total.
                long cumSecondsJobStartTime = (_objJobTimeCumulative._cumSubmitToStartTime + getOwningJob().getStatistics().getSubmitToStartTime()) / 1000L;
                JobPerform jobPerform = new JobPerform(SYNCH_JOB_APP_NAME, JCT_SYNCH_STATS_JOB_NAME, "", JCT_SYNCH_STATS_JOB_NAME.toUpperCase(), getOwningJob()
                        .getUserUniqueName(), "", false, new Date(_objJobTimeCumulative._startSynchProcess), 1L, elapsedSecondsSynchProcess, cumSecondsJobStartTime);
                jobPerformObjects.add(jobPerform);

            } catch (Exception e) {
                // Failures are recorded on the task instead of being thrown.
                this.setExecutionError(e);
            }
        }
    }

    /**
     * Queries which users already have a JobFinishedCounts row for the day, then splits the
     * harvested counts into update and insert lists for the next task.
     */
    private class DetermineInsertsAndUpdatesForJobsFinishedTask extends TaskJdbcSql {

        private String jobControlTableLibraryName;
        private List<UserJobCounts> jobCounts = null;
        private int objCount = 0;

        public DetermineInsertsAndUpdatesForJobsFinishedTask(JobInterface owningJob, String jobControlTableLibraryName) {
            super(owningJob, 3);
            this.jobControlTableLibraryName = jobControlTableLibraryName;
        }

        @Override
        public String getSql() {
            // The counts are harvested here, so this must run before handleResultSet, which relies
            // on jobCounts and objCount set by this call.
            jobCounts = JobsFinishedTracker.instance().harvestUserJobCounts();
            objCount = jobCounts.size();

            StringBuffer sb = new StringBuffer();
            // Year and day of year are taken from the first entry only, so the query finds rows
            // for that one day.
            if (objCount > 0) {
                UserJobCounts ujc = jobCounts.get(0);
                int jobYear = ujc.getYear();
                int jobDayOfYear = ujc.getDayOfYear();
                for (int jobCountIdx = 0; jobCountIdx < objCount; jobCountIdx++) {
                    ujc = jobCounts.get(jobCountIdx);
                    String userId = ujc.getUserId();
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    // Each user id is escaped and quoted for the IN list, e.g. users a and b give
                    // 'a', 'b'.
                    sb.append("'").append(escapeSqlLiteral(userId)).append("'");
                }
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("select userId from ").append(this.jobControlTableLibraryName).append(".JobFinishedCounts where");
                sqlBuilder.append(" ").append("year").append(" = ").append(jobYear).append(" and ").append("dayOfYear").append(" = ").append(jobDayOfYear);
                sqlBuilder.append(" and ").append("userId").append(" in (").append(sb.toString()).append(")");

                return sqlBuilder.toString();
            }
            // No job counts to match: a query that returns no rows
            return "select userId from " + this.jobControlTableLibraryName + ".JobFinishedCounts where " + "year" + " = 0";
        }

        @Override
        public void handleResultSet(ResultSet rs) {
            try {
                List<String> userIds = new ArrayList<String>();
                while (rs.next()) {
                    // Trimmed because the stored value may be padded; the comparison below also
                    // ignores case.
                    String userId = rs.getString(1).trim();
                    userIds.add(userId);
                }

                List<UserJobCounts> inserts = new ArrayList<UserJobCounts>();
                List<UserJobCounts> updates = new ArrayList<UserJobCounts>();

                for (int jobCountIdx = 0; jobCountIdx < objCount; jobCountIdx++) {
                    boolean matched = false;
                    UserJobCounts ujc = jobCounts.get(jobCountIdx);
                    for (int userIdx = 0; userIdx < userIds.size(); userIdx++) {
                        String userId = userIds.get(userIdx);
                        // An entry counts as existing only if its user id matches a returned row
                        // and its day equals the first entry's day; entries for any other day fall
                        // through to inserts.
                        if (ujc.getUserId().equalsIgnoreCase(userId) && ujc.getYear() == jobCounts.get(0).getYear()
                                && ujc.getDayOfYear() == jobCounts.get(0).getDayOfYear()) {
                            matched = true;
                        }
                    }

                    if (matched) {
                        updates.add(ujc);
                    } else {
                        inserts.add(ujc);
                    }
                }

                // Both lists are always stored, possibly empty.
                this.insertInterTaskResult(ITRNAME_UPDATE_LIST, updates);
                this.insertInterTaskResult(ITRNAME_INSERT_LIST, inserts);
            } catch (Exception e) {
                this.setExecutionError(e);
            }
        }

    }

    /**
     * Turns the insert and update lists into one SQL statement per user and active hour, and runs
     * them through a single Statement in list order. Inserts come before updates.
     */
    public class PerformJobFinishedCountTableUpdatesTask extends TaskJdbc {

        public PerformJobFinishedCountTableUpdatesTask(JobInterface owningJob) {
            super(owningJob, 3);
        }

        @Override
        public void execute() throws QueuingException {
            Statement stmt = null;
            try {
                // The lists come from DetermineInsertsAndUpdatesForJobsFinishedTask; if one is
                // absent, the size call in addSqlStatements throws and the failure is recorded on
                // the task.
                List<UserJobCounts> insertObjs = (List<UserJobCounts>) this.getInterTaskResult(ITRNAME_INSERT_LIST);
                List<UserJobCounts> updateObjs = (List<UserJobCounts>) this.getInterTaskResult(ITRNAME_UPDATE_LIST);

                List<String> sqlToExecute = new ArrayList<String>();

                this.addSqlStatements(sqlToExecute, insertObjs, sqlFinishedJobCountsInsertTemplate);
                this.addSqlStatements(sqlToExecute, updateObjs, sqlFinishedJobCountsUpdateTemplate);

                // When there is nothing to write, no connection or statement is opened.
                if (sqlToExecute.size() > 0) {
                    Connection dbx = this.getJdbcConnection();
                    stmt = dbx.createStatement();

                    int cnt = sqlToExecute.size();
                    for (int i = 0; i < cnt; i++) {
                        String sql = sqlToExecute.get(i);
                        stmt.executeUpdate(sql);
                    }
                }
            } catch (Exception e) {
                // A failing statement stops the remaining ones, and the error is recorded on the
                // task.
                this.setExecutionError(e);
            } finally {
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (SQLException e) {
                    // A failure to close the statement is ignored, so it cannot hide the task's
                    // own result.
                    ;
                }
            }
        }

        /**
         * Only hours where either count is positive produce SQL, and each uses that hour's pair of
         * columns.
         */
        private void addSqlStatements(List<String> sqlToExecute, List<UserJobCounts> objs, String template) {

            int cnt = objs.size();
            for (int objIdx = 0; objIdx < cnt; objIdx++) {
                UserJobCounts ujc = objs.get(objIdx);
                int[] interactiveCounts = ujc.getInteractiveCounts();
                int[] batchCounts = ujc.getBatchCounts();
                String rowTemplate = template;
                for (int hourOfDayIdx = 0; hourOfDayIdx < 24; hourOfDayIdx++) {
                    if (interactiveCounts[hourOfDayIdx] > 0 || batchCounts[hourOfDayIdx] > 0) {
                        // For a new user with 3 interactive jobs at hour index 2 and 1 batch job
                        // at index 5, the first statement inserts the row setting
                        // interactiveJobCount3 = 3 and batchJobCount3 = 0. The second updates that
                        // row, setting interactiveJobCount6 = 0 and batchJobCount6 = 1.
                        String sql = MessageFormat.format(rowTemplate, hourOfDayIdx + 1, escapeSqlLiteral(ujc.getUserId()), ujc.getYear(), ujc.getDayOfYear(),
                                interactiveCounts[hourOfDayIdx], batchCounts[hourOfDayIdx]);
                        sqlToExecute.add(sql);
                        // Once the row exists, the remaining hours update it
                        rowTemplate = sqlFinishedJobCountsUpdateTemplate;
                    }
                }
            }

        }

    }

}
