package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.ApplicationJobHandlerInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobsFinishedTracker;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.JobPerform;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCounts;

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

import org.apache.log4j.Logger;

/**
 * Thread that runs when the job manager is operating. It periodically looks through all registered application Job
 * Factories and requests that each factory generate required "control row" specs for job control table records. It then
 * submits and runs a special synch job which: 
 * 
 * a.) Reads in the contents of the job control table and the job attributes table
 * b.) Synchronizes the externally defined "control row" specs and the queued jobs with the job control table
 *  1.) Does housekeeping in both directions between the job control table and the job manager.
 *  2.) Inserts, updates and deletes job control table and job attributes table records as required.
 * c.) Persists job performance records and the per-user counts of finished jobs.
 * 
 * Access to the job control table is protected by a process lock.
 * 
 */
public class QueueJobControlTableSynchManager implements Runnable
  {

  private static Logger   _logger                                     = Logger.getLogger(QueueJobControlTableSynchManager.class.getName());

  /**
   * name of the synch job that is run to lock the data sets used by the job synchronization process.
   */
  private static final String LOCK_JOB_NAME                             = "LockJobControlSynch"; 

  /**
   * name of the synch job that is run to unlock the data sets used by the job synchronization process.
   */
  private static final String UNLOCK_JOB_NAME                           = "UnlockJobControlSynch"; 

  /**
   * name of the synch job that is run to synch required input row specs with the data in the job control table.
   */
  private static final String SYNCH_JOB_NAME                            = "SynchJobControlTableWithQueuing"; 

  
  private static final String JCT_LOCK_JOB_NAME_PREFIX                  = "jobControlTableAttemptLock";
  private static final String JCT_UNLOCK_JOB_NAME_PREFIX                = "jobControlTableReleaseLock";
  private static final String JCT_SYNCH_JOB_NAME_PREFIX                 = "JobControlTableSynch";
  private static final String JCT_SYNCH_STATS_JOB_NAME                  = "JCTSynchStats";

  private static final String INTERACTIVE_ROLLUP_STATS_JOB_NAME         = "InteractiveRollupStats";

  /**
   * Time to wait before trying again if the lock is unacquirable.
   */
  private static final long   LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS = 20000L;

  /**
   * name of the itr that will hold updates that need to be done.
   */
  private static final String ITRNAME_UPDATE_LIST                       = "itrUpdateList";

  /**
   * name of the itr that will hold inserts that need to be done.
   */
  private static final String ITRNAME_INSERT_LIST                       = "itrInsertList";

  /**
   * Static, so this is shared by every instance. It is false until enabled, so no synch cycle runs
   * before then.
   */
  private static volatile boolean            _allowThreadIterations = false;   
  /**
   * This stays 0 until the first cycle completes.
   */
  private static long               s_lastJctSynchCompletedTime = 0L;

  /**
   * True if thread should keep running.
   */
  private volatile boolean                                         _keepRunningThread          = true;
  private JobManager                                      _jobManager;
  private String                                          _jobControlTableLibname;
  private long                                            _jobControlTableSleepSynchIntervalMilliseconds;
  private Map<String, ApplicationJobHandlerInterface>     _jobFactories;
  private Thread                                          _owningThread;





  private String sqlFinishedJobCountsInsertTemplate;
  private String sqlFinishedJobCountsUpdateTemplate;



  /**
   * When false, the thread will keep running but will essentially sleep for the thread iteration interval time. When
   * activated, the thread will (if otherwise capable) run job table synchronization iterations.
   * 
   * @param allowThreadIterations
   *          Boolean value indicating whether or not JCT synchronization can run. True enables processing.
   */
  public static void setAllowSystemBackgroundProcessing(boolean allowThreadIterations)
    {
    _allowThreadIterations = allowThreadIterations;
    }

  
  /**
   * This method retrieves the last point in time, as measured by System.currentTimeMillis, of when the last JCT
   * synchronization cycle completed. If no cycles have completed (since JVM startup), 0 is returned.
   * 
   * @return
   *    Last time that a JCT synchronization cycle completed.
   */
  public static long getLastJctSynchCompletedTime()
    {
    return s_lastJctSynchCompletedTime;
    }

  
  /**
   * Constructor initializes the manager to set up for continual synchronization of job table configuration data with
   * internal job manager data.
   * 
   * @param jobManager
   *          The instance of the job manager for which this thread is setting up synchronization.
   * @param jobControlTableLibname
   *          The libname of the job control table library.
   * @param jobControlTableSleepSynchIntervalMilliseconds
   *          Number of milliseconds of sleep time between dynamic job control table synchronization cycles. A value of
   *          zero means that synchronization should not be done.
   * @param jobFactories
   *          Map of job factory objects, keyed by application name.
   * @throws QueuingException
   *           Thrown if there is an error preparing for the job control table/JobManager synch.
   */
  public QueueJobControlTableSynchManager(JobManager jobManager, String jobControlTableLibname,
      long jobControlTableSleepSynchIntervalMilliseconds,
      Map<String, ApplicationJobHandlerInterface> jobFactories) throws QueuingException
    {
    try
      {
      _jobManager = jobManager;
      _jobControlTableLibname = jobControlTableLibname;
      _jobControlTableSleepSynchIntervalMilliseconds = jobControlTableSleepSynchIntervalMilliseconds;

      _jobFactories = jobFactories;
      
      _logger.info("Setting up queue control for user name " + jobManager.getSystemExecContext().getUserUniqueName());

      //
      // Initialize the details in the SQL statements for insert/update of jobs finished
      // 
      sqlFinishedJobCountsInsertTemplate = 
            "insert into " + _jobControlTableLibname  + ".JobFinishedCounts ("
          + "userId"              + ", "
          + "year"                + ", "
          + "dayOfYear"           + ", "
          + "interactiveJobCount" + "{0,number,#}, " 
          + "batchJobCount"       + "{0,number,#}) " 
          + "Values (''{1}'', {2,number,#}, {3,number,#}, {4,number,#}, {5,number,#})"
      ;
      
      // MessageFormat fills both finished-count templates the same way. {0} is the hour number, 1
      // to 24, appended to the column names. {1} is the user id; the doubled quotes in the
      // template produce one literal single quote around it. {2} and {3} are the year and day of
      // year, and {4} and {5} are the interactive and batch counts. The "#" pattern prints plain
      // digits with no grouping, so 12345 stays "12345" and not "12,345". For example, hour index
      // 2, user u1 and counts 5 and 0 give "update LIB.JobFinishedCounts set interactiveJobCount3
      // = 5, batchJobCount3 = 0 where userId = 'u1' and ...". The update stores the harvested
      // value in place of the old one; it does not add to it.
      sqlFinishedJobCountsUpdateTemplate = 
            "update " + _jobControlTableLibname  + ".JobFinishedCounts set "
          + "interactiveJobCount"   + "{0,number,#} = {4,number,#}, "
          + "batchJobCount"         + "{0,number,#} = {5,number,#} "
          + "where " + "userId"     + " = ''{1}'' "
          + "and " + "year"         + " = {2,number,#} "
          + "and " + "dayOfYear"    + " = {3,number,#} "
      ;
      
      }
    catch (Exception e)
      {
      throw new QueuingException("Failed to construct Job Control Table synchronization", e);
      }

    }

  /**
   * Tells the thread its owning thread so an interrupt() may be issued to stop if needed.
   * 
   * @param owningThread
   *          The thread handling this objects runnable.
   */
  public void setOwningThread(Thread owningThread)
    {
    _owningThread = owningThread;
    }

  /**
   * Sets the thread to stop running out of its run method and issues an interrupt to kick it out of its functionality or sleep.
   */
  public void notifyStopThread()
    {
    // The flag is cleared before the interrupt, so the woken thread sees it and leaves the loop.
    _keepRunningThread = false;
    if (_owningThread != null)
      {
      _owningThread.interrupt();
      }
    }

  

  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run()
    {
    // This starts at the configured interval and switches to the locked-out wait while the lock
    // cannot be taken.
    long situationallySpecificSleepMilliseconds = this._jobControlTableSleepSynchIntervalMilliseconds; 
    // An interval of zero or less never enters the loop. The thread goes straight to the
    // termination message.
    while (_keepRunningThread && _jobControlTableSleepSynchIntervalMilliseconds > 0L)
      {

      try
        {
        
        try
          {
          // Each cycle sleeps before it works, so the first synch happens one interval after
          // start. An interrupt from notifyStopThread ends the sleep early.
          Thread.sleep(situationallySpecificSleepMilliseconds);
          }
          catch (InterruptedException ie)
            {
            // thread gets interrupted when it needs to shut down
            }
        
        // The stop flag is checked again after the sleep, so a thread woken by notifyStopThread
        // skips the cycle. The allow flag is static and applies to all instances.
        if (_keepRunningThread && _allowThreadIterations)
          {
          // 
          // Now try to get a lock on the jobs
          //
          boolean gotLockSuccessfully = lockOrUnlockJobSynchProcess(true);

          if (gotLockSuccessfully)
            {
            // reset the sleep interval back to normal
            situationallySpecificSleepMilliseconds = this._jobControlTableSleepSynchIntervalMilliseconds;

            // accumulates timing statistics for this synch cycle
            RecordCumJobControlTimeParameters objJobTimeCumulative = new RecordCumJobControlTimeParameters();

            // For each application, run the jobs that generate the required
            // job control table row specs and collect them.
            List<List<Object>> listOfJctRowSpecLists = collectAllRequiredJobControlTableRowSpecs(objJobTimeCumulative);

            // Now tell the job to run to synch all job control table rows
            // with the list of rows that were generated.
            runJobControlTableAndQueuingSynchronizationJob(listOfJctRowSpecLists, objJobTimeCumulative);

            // now, lastly, tell any job factories that the synch cycle has finished.
            // they can do whatever is needed with this knowledge.
            notifyAllJobFactoriesOnSynchCycleCompletion();
            
            //
            // Now, unlock the data sets so other applications or systems can access and operate.
            //
            lockOrUnlockJobSynchProcess(false);
            
            // This is recorded even when collection or the synch job failed, because those
            // failures are caught inside the steps.
            s_lastJctSynchCompletedTime = System.currentTimeMillis();
            }
          else
            {
            // reset the sleep interval
            situationallySpecificSleepMilliseconds = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;
            }
        
          }

        }
      catch (Throwable e)
        {
        // Throwable is caught so that even an error (e.g. OutOfMemoryError) does not
        // kill the entire dynamic job synch process.
        if (_keepRunningThread)
          {
          Throwable rootCause = QueueClientUtil.getRootCause(e);
          Object[] failureArgs = new Object[] { QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis())),
              rootCause.getLocalizedMessage() };
          QueueUtil.generateErrorBracket(_logger, RB.getStringResource("Queue.failedJobTableSynchronization.fmt.txt"), failureArgs);
          e.printStackTrace();
          }
        }

      }

    Object[] formatArgs = new Object[] { QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis())) };
    QueueUtil.generateDebugHeading(_logger, "Queue.terminatedJobTableSynchronization.fmt.txt", formatArgs);

    }

  /**
   * This method notifies all job factories of a successful synch cycle completion by calling their job factory method 
   * for notifying synch cycle completion.
   */
  private void notifyAllJobFactoriesOnSynchCycleCompletion()
    {
    // Every factory receives the same completion time. One factory's failure is logged and does
    // not stop the others.
    try
      {
      long completionTimeMillis = System.currentTimeMillis();
      
      // There is one job factory per application, so any application can have
      // the opportunity to do something upon completion of a synch cycle.
      Set<String> keySet = this._jobFactories.keySet();
      Iterator<String> keys = keySet.iterator();
      while (keys.hasNext())
        {
        String applicationName = keys.next();
        ApplicationJobHandlerInterface appJobFactory = this._jobFactories.get(applicationName);
        try
          {
          appJobFactory.notifySynchCycleFinished(completionTimeMillis);
          }
        catch (Exception e)
          {
          _logger.error("Failed to notify job factory on completion of synch cycle: " + appJobFactory.getName(), e);
          }
        }

      }
    catch (Exception e)
      {
      _logger.error("Error during notification of all job factories on completion of synch cycle", e);
      }
    }

  /**
   * Convenience method formats the instance of a job to be run that will either lock or unlock the process
   * of server synchronization via the Job Control Table.
   * 
   * @param doLock
   *          If true, lock job is created
   * @param jobManager
   *          The reference to the job manager where these jobs will be submitted.
   * @return The job instance.
   * @throws QueuingException
   *           Thrown if there is an error.
   */
  public static JobInterface createLockOrUnlockJob(boolean doLock, JobManager jobManager)
      throws QueuingException
    {

    String jobName = (doLock ? LOCK_JOB_NAME : UNLOCK_JOB_NAME);
    JobInterface synchJob = AppCon.getQueueManager().createInteractiveJob("QueuingSubsystem", jobName, 
        jobManager.getSystemExecContext());

    // The current time in milliseconds keeps each job's log name distinct. Two jobs made within
    // the same millisecond would share a name.
    String logRootName = (doLock ? JCT_LOCK_JOB_NAME_PREFIX : JCT_UNLOCK_JOB_NAME_PREFIX) + "-" + System.currentTimeMillis(); 
    synchJob.setLogRootFileName(logRootName);

    synchJob.addTask(new TaskDoJobSynchLockOrUnlock(synchJob, "JCTSynch", doLock, 
        "warrantyAnalysis",
        jobManager.getConfigProvider().getJobControlTableSynchLockReleaseAfterMinutes(),
        jobManager.getConfigProvider().getPathToJCTSynchLockStoredProcDefinition()));
    
    return(synchJob);
    }
  
  
  
  /**
   * This method submits the job that will establish the process lease for the control table synch process or
   * release it. When used to acquire a lock, the job will return true if the lock was obtained.
   * 
   * @param doLock
   *          If true, lock is established. If false, lock is released.
   * @return
   *          When used to lock, true means synchronization was acquired, while false means someone else has 
   *          already acquired it. This value should be ignored when doLock is false.
   */
  private boolean lockOrUnlockJobSynchProcess(boolean doLock)
    {
    boolean gotLock = false;
    try
      {

      JobInterface synchJob = createLockOrUnlockJob(doLock, this._jobManager);
      
      try
        {
        this._jobManager.submitJob(synchJob);
        }
      catch (Exception e)
        {
        throw new QueuingException("Failed to " + (doLock?"lock":"unlock") + " job synch process", e);
        }
      
      if (doLock)
        {
        // If the lock task sets no value here, the unboxing throws. The catch below then reports
        // the lock as not acquired.
        Boolean gotLockSuccessfully = (Boolean) synchJob.getInterTaskResult("itrGotSynchLock");
        gotLock = gotLockSuccessfully.booleanValue();
        }
      }
    catch (Throwable e)
      {
      // Any failure counts as not acquired, so run() waits the locked-out interval before trying
      // again.
      gotLock = false;
      Throwable rootCause = QueueClientUtil.getRootCause(e);
      String message = rootCause.getLocalizedMessage();
      if (message == null) message = rootCause.getClass().getName();
      _logger.error("Failed to " + (doLock?"lock":"unlock") + " job control synchronization datasets: " + message);
      e.printStackTrace();
      }

    return(gotLock);
    }

  
  /**
   * Created fresh for each cycle, it holds the cycle's start time and the summed submit-to-start
   * milliseconds of the generator jobs.
   */
  private class RecordCumJobControlTimeParameters
    {
    public long   _startSynchProcess;
    public long   _cumSubmitToStartTime;

    public RecordCumJobControlTimeParameters()
      {
      _startSynchProcess = System.currentTimeMillis();
      _cumSubmitToStartTime = 0L;
      }

    }
  
  /**
   * This method is the driver for retrieving all of the external "control" rows that need to be represented in the
   * job control table. Each application job factory will be processed and control rows may be retrieved from it.
   * These application-specific row specs will be contained in an object, one for each application. All objects will
   * be collected together in a List and returned to the caller.
   * 
   * @param objJobTimeCumulative
   *          This object will get updated as the little jobs get run, just to measure timings.
   * @return The list of objects that was harvested by the calls to the applications. It's really just converging everything 
   *         into a single list of objects (each one of which contains multiple elements on the inside which contain the 
   *         info for a particular row).
   */
  private List<List<Object>> collectAllRequiredJobControlTableRowSpecs(RecordCumJobControlTimeParameters objJobTimeCumulative)
    {
    List<List<Object>> listOfJctRowSpecLists = null;

    try
      {
      listOfJctRowSpecLists = new ArrayList<List<Object>>();
      Set<String> keySet = this._jobFactories.keySet();
      Iterator<String> keys = keySet.iterator();
      while (keys.hasNext())
        {
        String applicationName = keys.next();
        ApplicationJobHandlerInterface appJobFactory = this._jobFactories.get(applicationName);
        JobGeneratorInterface jobGenerator = appJobFactory.getJobControlTableRowGeneratorJobs(_jobManager.getSystemExecContext(), 1000);
        // A null generator means the application contributes no row specs.
        while (jobGenerator != null && jobGenerator.getHasMoreJobs())
          {

          JobInterface job = jobGenerator.getNextJob();
          Object result = null;
          try
            {
            
            // flag the job as being run by the job control table synchronization
            job.setIsExecutedAsJobControlTableSynchJob(true);

            // The inter-task result is read right after submitJob, so this code relies on
            // submitJob returning only after the job has run.
            _jobManager.submitJob(job);

            // Submit-to-start times are summed in milliseconds. The total is added to the wait
            // figure of the synch cycle's performance record.
            objJobTimeCumulative._cumSubmitToStartTime += job.getStatistics().getSubmitToStartTime();
            
            // This key is the same name the synch job is seeded with, so the collected specs reach
            // its tasks under the name they read.
            Object objectJCTRowSpecResultList = job.getInterTaskResult("InterTaskResultName_JCTRowGeneratorLists");
            result = objectJCTRowSpecResultList;
            }
          catch (Exception e)
            {
            registerJobControlTableSynchJobFailure(job, e);
            }
          finally
            {
            // This runs even after an exception. A job that both threw and has fatal errors is
            // logged twice, and only the fatal case is reported back to the generator.
            if (job.hasFatalErrors())
              {
              Throwable e = job.getFirstJobTerminationError();
              registerJobControlTableSynchJobFailure(job, e);
              jobGenerator.notifyFailedJob(job);
              }
            }

          // A failed job leaves result null, and the loop moves on to the generator's next job.
          if (result == null)
            {
            // nothing to collect from this job
            }
          else 
            {
            // Two result shapes are accepted: a NamedTaskResultList whose values are lists of row
            // specs, or a single list. Null or empty lists are dropped.
            if (result instanceof NamedTaskResultList)
              {
              NamedTaskResultList resultList = (NamedTaskResultList) result;
              List<Object> resultValues = resultList.getValues();
              for (int resultIdx=0; resultIdx < resultValues.size(); resultIdx++)
                {
                // An element that is not a List throws here and ends collection through the outer
                // catch.
                List<Object> jctRowSpecs = (List<Object>) resultValues.get(resultIdx);
                if (jctRowSpecs != null && jctRowSpecs.size() > 0)
                  {
                  listOfJctRowSpecLists.add(jctRowSpecs);
                  }
                }
              }
            else if (result instanceof List)
              {
              List<Object> jctRowSpecs = (List<Object>) result;
              if (jctRowSpecs != null && jctRowSpecs.size() > 0)
                {
                listOfJctRowSpecLists.add(jctRowSpecs);
                }
              }
            else
              {
              // The outer catch handles this exception. It ends collection for every remaining job
              // and application, and the caller gets only the row specs gathered so far.
              throw new IllegalArgumentException("Unknown data type for Job Control Table required Job specs: " + result.getClass().getName());
              }
            }

          }

        }

      }
    catch (Exception e)
      {
      Throwable rootCause = QueueClientUtil.getRootCause(e);
      String message = rootCause.getLocalizedMessage();
      if (message == null) message = rootCause.getClass().getName();
      _logger.error("Failed to collect Job Control Table row specs: " + message);
      }

    // This is never null, because the list is created before anything can fail. After a failure it
    // may be partial or empty.
    return (listOfJctRowSpecLists);
    }

  
  private void registerJobControlTableSynchJobFailure(JobInterface job, Throwable e)
    {
    Throwable rootCause = QueueClientUtil.getRootCause(e);
    String cause = rootCause.getLocalizedMessage();
    // If the root cause has no message, its class name is logged instead.
    if (cause == null) cause = rootCause.getClass().getName();
    String message = MessageFormat.format(RB.getStringResource("Queue.jct.jobSynchJobFailureMessage.fmt.txt"),job.getJobName(), cause);
    _logger.error(message);
    }

  /**
   * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
   */
  private static String escapeSqlLiteral(String value)
    {
    // Null passes through unchanged. "a'b" becomes "a''b", which SQL reads back as a'b inside
    // quotes.
    return (value == null ? null : value.replace("'", "''"));
    }

  
  
  
  /**
   * This method builds and submits the job that synchronizes the job control table with the queuing system.
   * 
   * One: Reads all job control table and job attributes records, compares them to the external row specs and the
   *     currently set up jobs, and then inserts, updates and deletes records and does housekeeping as needed.
   * 
   * Two: Generates and persists performance records for finished batch jobs, interactive rollup statistics and
   *     this synch cycle.
   * 
   * Three: Inserts or updates the per-user counts of finished jobs.
   *   
   *   
   * @param listOfJctRowSpecLists
   *          A list of external row specs, ie, external control rows that are used to control the batch job that would be generated for a particular instance.
   * @param objJobTimeCumulative
   *          An object that just accumulates some low-level stats pertaining to job processing.
   */
  private void runJobControlTableAndQueuingSynchronizationJob(List<List<Object>> listOfJctRowSpecLists,
      RecordCumJobControlTimeParameters objJobTimeCumulative)
    {
    try
      {

      Map<String, Object> seededInterTaskResults = new HashMap<String, Object>();
      // The seeded lists are read by the synch job's tasks under these names. The row spec key
      // matches the one the generator jobs write.
      seededInterTaskResults.put("InterTaskResultName_JCTRowGeneratorLists", listOfJctRowSpecLists);

      List<JobStatus> jobMonitors = new ArrayList<JobStatus>();

      try
        {
        // The queue snapshot is taken before the synch job exists, so its tasks all work from the
        // same view of the queue.
        _jobManager.getJobQueueSnapshot(jobMonitors, _jobManager.getSystemExecContext().getUserUniqueName(), true);
        }
      catch (Exception e)
        {
        throw new QueuingException("Failed to retrieve batch job snapshot", e);
        }

      seededInterTaskResults.put("InterTaskResultName_JCTAllMonitors", jobMonitors);

      JobInterface synchJob = AppCon.getQueueManager().createInteractiveJob("QueuingSubsystem", SYNCH_JOB_NAME, 
          _jobManager.getSystemExecContext());

      synchJob.setLogRootFileName(JCT_SYNCH_JOB_NAME_PREFIX + "-" + System.currentTimeMillis());
      
      // Results must be seeded before the job is submitted so that the first task can read them.
      synchJob.insertInterTaskResults(seededInterTaskResults);

      ReadJobControlTableTask readJctTask = new ReadJobControlTableTask(synchJob, _jobControlTableLibname, _jobManager.getConfigProvider().getIgnoreJCTSynchJobTypes());
      synchJob.addTask(readJctTask);

      ReadJobAttributesTableTask readJobAttributesTask = new ReadJobAttributesTableTask(synchJob, _jobControlTableLibname);
      synchJob.addTask(readJobAttributesTask);
      
      SynchApplicationBatchJobsWithJobControlTableTask synchRequiredWithJctTask = new SynchApplicationBatchJobsWithJobControlTableTask(synchJob);
      synchJob.addTask(synchRequiredWithJctTask);

      DoJobControlTableToJobHousekeepingTask controlTableToJobHousekeepingTask = new DoJobControlTableToJobHousekeepingTask(synchJob, _jobManager);
      synchJob.addTask(controlTableToJobHousekeepingTask);

      DoJobToJobControlTableHousekeepingTask jobToControlTableHousekeepingTask = new DoJobToJobControlTableHousekeepingTask(synchJob, _jobManager);
      synchJob.addTask(jobToControlTableHousekeepingTask);

      InsertNewJobControlTableRecordsTask insertNewJctRecordsTask = new InsertNewJobControlTableRecordsTask(synchJob, _jobControlTableLibname, jobMonitors, QueueUtil.getDefaultJobPriority());
      synchJob.addTask(insertNewJctRecordsTask);

      InsertNewJobAttributesTableRecordsTask insertNewJobAttrsRecordsTask = new InsertNewJobAttributesTableRecordsTask(synchJob, _jobControlTableLibname);
      synchJob.addTask(insertNewJobAttrsRecordsTask);
      
      UpdateJobControlTableRecords updateJctRecordsTask = new UpdateJobControlTableRecords(synchJob, _jobControlTableLibname);
      synchJob.addTask(updateJctRecordsTask);

      UpdateJobAttributesTableRecordsTask updateJobAttrsTask = new UpdateJobAttributesTableRecordsTask(synchJob, _jobControlTableLibname);
      synchJob.addTask(updateJobAttrsTask);

      DeleteJobControlTableRecordsTask deleteJctRecordsTask = new DeleteJobControlTableRecordsTask(synchJob, _jobControlTableLibname);
      synchJob.addTask(deleteJctRecordsTask);

      DeleteJobAttributesTableRecordsTask deleteJobAttributesRecordsTask = new DeleteJobAttributesTableRecordsTask(synchJob, _jobControlTableLibname);
      synchJob.addTask(deleteJobAttributesRecordsTask);
      
      // now, if there are any jobperform records that need to be inserted from work collected 
      // on the application side, insert them
      TaskCreateJobPerformObjects createJobPerformObjectsTask = new TaskCreateJobPerformObjects(synchJob, objJobTimeCumulative);
      // This task publishes its records under InterTaskResultName_JobPerformToAdd and is placed
      // ahead of the task that inserts job perform records.
      synchJob.addTask(createJobPerformObjectsTask);

      InsertNewJobPerformTableRecordsTask insertJobPerformRecordsTask = new InsertNewJobPerformTableRecordsTask(synchJob, _jobControlTableLibname);
      synchJob.addTask(insertJobPerformRecordsTask);

      // next, if there are any counts of jobs that finished, insert or update them
      DetermineInsertsAndUpdatesForJobsFinishedTask determineJobsFinishedCountsTask = new DetermineInsertsAndUpdatesForJobsFinishedTask(synchJob, _jobControlTableLibname);
      // This task must come before PerformJobFinishedCountTableUpdatesTask, which reads the two
      // lists it stores.
      synchJob.addTask(determineJobsFinishedCountsTask);

      PerformJobFinishedCountTableUpdatesTask insertJobsFinishedCountsTask = new PerformJobFinishedCountTableUpdatesTask(synchJob);
      synchJob.addTask(insertJobsFinishedCountsTask);
      

      Object[] formatArgs = new Object[] { QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis())) };
      QueueUtil.generateDebugHeading(_logger, "Queue.startedJobTableSynchronization.fmt.txt", formatArgs);

      try
        { 
        _jobManager.submitJob(synchJob);


        }
      catch (Exception e)
        {
        throw new QueuingException("Failed to run data synch job", e);
        }

      // The same argument array is reused, with its single slot updated to the finish time.
      formatArgs[0] = QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis()));
      QueueUtil.generateDebugHeading(_logger, "Queue.finishedJobTableSynchronization.fmt.txt", formatArgs);

      }
    catch (Throwable e)
      {
      e.printStackTrace();
      Throwable rootCause = QueueClientUtil.getRootCause(e);
      // Every failure, including one from the synch job itself, stops here. The caller continues
      // the cycle and unlocks.
      _logger.error("Failed to synchronize Job Control Table with Queuing memory structures: " + rootCause.getLocalizedMessage());
      }

    }

  
  
  /**
   * This class accumulates all jobperform objects that are to be inserted into the database. These can be any of
   * the following:
   * 
   * 1.) Batch work that has completed.
   * 2.) Interactive rollup stats collected via the Statistics Job Manager
   * 3.) Stats for the job control table synch cycle itself
   *
   *
   */
  private class TaskCreateJobPerformObjects extends TaskJava
    {
    private RecordCumJobControlTimeParameters _objJobTimeCumulative;
    
    public TaskCreateJobPerformObjects(JobInterface owningJob,
        RecordCumJobControlTimeParameters objJobTimeCumulative)
      {
      super(owningJob);
      this._objJobTimeCumulative = objJobTimeCumulative;
      }

    public void execute()
      {
      try
        {
        List<JobPerform> jobPerformObjects = new ArrayList<JobPerform>();
        // The list is published before it is filled. Later tasks see the same list object,
        // including whatever was added before a failure.
        getOwningJob().insertInterTaskResult("InterTaskResultName_JobPerformToAdd", jobPerformObjects);
        
        // retrieve jobperform objects that are waiting to be persisted for finished jobs.
        List<JobPerform> finishedBatchPerformObjects = JobsFinishedTracker.instance().harvestFinishedJobPerformObjects();
        jobPerformObjects.addAll(finishedBatchPerformObjects);

        // Add records of stats just captured on interactive job execution via the Statistics Job Manager.
        // Skip over and examine only recent stat's rollups that haven't already been persisted.
        List<StatisticsJobManager> snapshots = _jobManager.getStatisticsSnapshots();
        // Snapshots are walked from the end of the list backwards, stopping at the first one
        // already persisted. Only the trailing unpersisted snapshots are turned into records,
        // which assumes persisted ones form a leading run of the list.
        int statsIdx = snapshots.size();
        for (statsIdx--; statsIdx >=0; statsIdx--)
          {
          StatisticsJobManager stats = snapshots.get(statsIdx);
          if (stats.getIsPersisted())
            {
            // no need to persist anything else.
            break;
            }
          
          // The snapshot is marked before its record is built. If a later step of the synch job
          // fails, this snapshot is not offered again.
          stats.setIsPersisted(true);
          
          // convert to whole seconds
          long cumRunSeconds  = stats.getCumulativeInteractiveStats().getTaskTotalRuntime()  / 1000L;
          long cumWaitSeconds = stats.getCumulativeInteractiveStats().getSubmitToStartTime() / 1000L;
          long avgRunSeconds  = 0L;
          long avgWaitSeconds = 0L;
          long jobCount       = stats.getCumulativeInteractiveStats().getJobCount();
          if (jobCount > 0)
            {
            avgRunSeconds  = cumRunSeconds  / jobCount;
            avgWaitSeconds = cumWaitSeconds / jobCount;
            }
          
          JobPerform jobPerform = new JobPerform("QueuingSubsystem", INTERACTIVE_ROLLUP_STATS_JOB_NAME, "", INTERACTIVE_ROLLUP_STATS_JOB_NAME.toUpperCase(), 
              getOwningJob().getExecContext().getUserUniqueName(), "", false, new Date(stats.getSnapshotStartTime()), jobCount, avgRunSeconds, avgWaitSeconds);
          jobPerformObjects.add(jobPerform);
          }
        
        // Add one more for this job control synch cycle record itself. The wait time is cum jctsynch wait, plus this job's wait.
        long elapsedSecondsSynchProcess = (System.currentTimeMillis() - _objJobTimeCumulative._startSynchProcess) / 1000L;
        long cumSecondsJobStartTime     = (_objJobTimeCumulative._cumSubmitToStartTime + getOwningJob().getStatistics().getSubmitToStartTime()) / 1000L;
        JobPerform jobPerform = new JobPerform("QueuingSubsystem", JCT_SYNCH_STATS_JOB_NAME, "", JCT_SYNCH_STATS_JOB_NAME.toUpperCase(), 
            getOwningJob().getExecContext().getUserUniqueName(), "", false, new Date(_objJobTimeCumulative._startSynchProcess),
            1L, elapsedSecondsSynchProcess, cumSecondsJobStartTime);
        jobPerformObjects.add(jobPerform);

        }
      catch (Exception e)
        {
        this.setExecutionError(e);
        }
      }

    }
  
  /**
   * This class is designed to read the job finished counts table and compare what's in there 
   * with what has been collected for persisting, and set the appropriate inter-task results list
   * for matching inserts and updates.
   *
   */
  @SuppressWarnings("unchecked")
  private class DetermineInsertsAndUpdatesForJobsFinishedTask extends TaskJdbcSql
    {
    
    private String jobControlTableLibraryName;
    private List<UserJobCounts> jobCounts = null;
    private int objCount = 0;
    
    public DetermineInsertsAndUpdatesForJobsFinishedTask(JobInterface owningJob, String jobControlTableLibraryName)
      {
      super(owningJob, 3);
      this.jobControlTableLibraryName = jobControlTableLibraryName;
      }
    
    public String getSql()
      {
      // jobCounts and objCount are captured here and reused by handleResultSet, so getSql must run
      // first.
      jobCounts = JobsFinishedTracker.instance().harvestUserJobCounts();
      objCount = jobCounts.size();
      StringBuffer sb = new StringBuffer();
      if (objCount > 0)
        {
        // The year and day of year come from the first harvested entry only. All harvested counts
        // are expected to share one day; the lookup filters every user by the first entry's
        // values.
        UserJobCounts ujc = jobCounts.get(0);
        int jobYear      = ujc.getYear();
        int jobDayOfYear = ujc.getDayOfYear();
        
        for (int jobCountIdx=0; jobCountIdx < objCount; jobCountIdx++)
          {
          ujc = jobCounts.get(jobCountIdx);
          String userId = ujc.getUserId();
          if (sb.length() > 0) sb.append(", ");
          sb.append("'");
          sb.append(escapeSqlLiteral(userId));
          sb.append("'");
          }
        return("select " + "userId" + " from " + jobControlTableLibraryName 
            + ".JobFinishedCounts where"
            + " " + "year" + " = " + jobYear
            + " and " + "dayOfYear" + " = " + jobDayOfYear
            + " and " + "userId" + " in (" + sb.toString() + ")")
        ;
        }
      // With nothing harvested, a query meant to return no rows is still issued. handleResultSet
      // then stores two empty lists, which the counts task needs because it calls size() on both.
      return("select " + "userId" + " from " + jobControlTableLibraryName 
          + ".JobFinishedCounts where "
          + "year" + " = 0")
      ;
      }

    public void handleResultSet(ResultSet rs)
      {
      try
        {
        List<String> userIds = new ArrayList<String>();
        
        while (rs.next())
          {
          // Values are trimmed before comparison, and the match below ignores case. A stored id
          // that differs from the harvested one only by padding or case still counts as an
          // existing row.
          String userId = rs.getString(1).trim();
          userIds.add(userId);
          }
        
        List<UserJobCounts> inserts = new ArrayList<UserJobCounts>();
        List<UserJobCounts> updates = new ArrayList<UserJobCounts>();
        
        for (int jobCountIdx=0; jobCountIdx < objCount; jobCountIdx++)
          {
          boolean matched = false;
          UserJobCounts ujc = jobCounts.get(jobCountIdx);
          for (int userIdx=0; userIdx < userIds.size(); userIdx++)
            {
            String userId = userIds.get(userIdx);
            if (ujc.getUserId().equalsIgnoreCase(userId)
                && ujc.getYear() == jobCounts.get(0).getYear()
                && ujc.getDayOfYear() == jobCounts.get(0).getDayOfYear())
              {
              matched = true;
              }
            }
          // A count whose user already has a row for that day becomes an update. Every other count
          // becomes an insert.
          if (matched)
            {
            updates.add(ujc);
            }
          else
            {
            inserts.add(ujc);
            }
          }
        
        insertInterTaskResult(ITRNAME_UPDATE_LIST, updates);
        insertInterTaskResult(ITRNAME_INSERT_LIST, inserts);
        
        }
      catch (Exception e)
        {
        this.setExecutionError(e);
        }
      }

    }

  /**
   * This class is designed to read two lists from the inter task result and construct inserts/updates
   * to the JobFinishedCounts table.
   *
   */
  public class PerformJobFinishedCountTableUpdatesTask extends TaskJdbc
    {
    public PerformJobFinishedCountTableUpdatesTask(JobInterface owningJob)
      {
      super(owningJob, 3);
      }
    
    public void execute() throws QueuingException
      {
      Statement stmt = null;
      try
        {
        List<UserJobCounts> insertObjs = (List<UserJobCounts>) getInterTaskResult(ITRNAME_INSERT_LIST);
        List<UserJobCounts> updateObjs = (List<UserJobCounts>) getInterTaskResult(ITRNAME_UPDATE_LIST);
        
        List<String> sqlToExecute = new ArrayList<String>();
        
        // The insert and update lists come from the ITR names that
        // DetermineInsertsAndUpdatesForJobsFinishedTask sets, so that task must stay ahead of this
        // one in the synch job.
        addSqlStatements(sqlToExecute, insertObjs, sqlFinishedJobCountsInsertTemplate);
        addSqlStatements(sqlToExecute, updateObjs, sqlFinishedJobCountsUpdateTemplate);
        
        if (sqlToExecute.size() > 0)
          {
          Connection dbx = this.getJdbcConnection();
          stmt = dbx.createStatement();

          int cnt = sqlToExecute.size();
          for (int i = 0; i < cnt; i++)
            {
            String sql = sqlToExecute.get(i);
            // Statements run one at a time. An exception skips the rest of the statements and is
            // recorded as the execution error.
            stmt.executeUpdate(sql);
            }
          }
        
        }
      catch (Exception e)
        {
        this.setExecutionError(e);
        }
      finally
        {
        if (stmt != null)
          {
          // Errors on close are ignored so that they do not replace an earlier execution error.
          try { stmt.close(); } catch (SQLException e) { }
          }
        }
      }

    private void addSqlStatements(List<String> sqlToExecute, List<UserJobCounts> objs, String template)
      {
      // loop through the user job counts and create the required statements
      int cnt = objs.size();
      for (int objIdx = 0; objIdx < cnt; objIdx++)
        {
        UserJobCounts ujc = objs.get(objIdx);
        int[] interactiveCounts = ujc.getInteractiveCounts();
        int[] batchCounts = ujc.getBatchCounts();
        // After the first statement for a user, later hours update the row that statement made.
        String rowTemplate = template;
  
        // Both count arrays must hold at least 24 entries. A shorter array throws, and the
        // exception is recorded as this task's execution error.
        for (int hourOfDayIdx = 0; hourOfDayIdx < 24; hourOfDayIdx++)
          {
          if (interactiveCounts[hourOfDayIdx] > 0 || batchCounts[hourOfDayIdx] > 0)
            {
            // One statement is built per user per hour that has a nonzero interactive or batch
            // count. A user with counts in three hours gets three statements. Each statement
            // touches only the columns for that one hour.
            String sql = MessageFormat.format(rowTemplate, 
               // NOTE: hours in a day is from 1-24
               hourOfDayIdx+1, 
               escapeSqlLiteral(ujc.getUserId()), 
               ujc.getYear(), 
               ujc.getDayOfYear(),
               interactiveCounts[hourOfDayIdx], 
               batchCounts[hourOfDayIdx]);
  
            sqlToExecute.add(sql);
            rowTemplate = sqlFinishedJobCountsUpdateTemplate;
            }
  
          }
        }
      }
    }
  
  }
