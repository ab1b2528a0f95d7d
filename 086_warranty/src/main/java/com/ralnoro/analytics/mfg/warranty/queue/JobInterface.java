package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.List;
import java.util.Locale;
import java.util.Map;

// A Job represents a single 'context' in which some work is executed,
// generally a set of tasks it needs to run.
public interface JobInterface extends ContextLoggingInterface {
  /**
   * Wildcard value for matching any job name or any subject id.
   */
  public static final String MATCH_ANY_JOB_NAME = "*";
  public static final String MATCH_ANY_JOB_SUBJECT_ID = "*";
  /**
   * Values for setWaitOnJobType. WAITTYPE_FOR_SPECIFIC_JOB goes with the job id given to
   * setWaitOnJobId.
   */
  public static final String WAITTYPE_NONE = "NOWAIT";
  public static final String WAITTYPE_FOR_SPECIFIC_JOB = "WAITSPECIFIC";
  public static final String WAITTYPE_FOR_DEPENDENT_JOBS = "WAITALLDEPENDENT";
  public static final String ITRNAME_PERSON_METADATA_ID = "itrQueuingPersonMetadataId";
  /**
   * Run code values used with setRunCode and getRunCode.
   */
  public static final String RUNCODE_LATER = "LATER";
  public static final String RUNCODE_NOW = "NOW";
  public static final String RUNCODE_SUBMITTED = "SUBMITTED";
  public static final String RUNCODE_SUBMIT_ERROR = "SUBMITERROR";
  public static final String RUNCODE_RUNNING = "RUNNING";
  public static final String RUNCODE_FINISHED = "FINISHED";
  public static final String RUNCODE_RESET = "RESET";

  // job types
  public static final String JOBTYPE_IMMEDIATE = "IMMEDIATE";
  public static final String JOBTYPE_OFFPEAK = "OFFPEAK";
  public static final String JOBTYPE_MART_REFRESH = "MARTREFRESH";

  // allows Job to indicate to the framework that fatal errors were encountered while creating it.
  public boolean hasFatalErrors();

  public void waitStartForInteractiveExecution();
  public void waitFinishForInteractiveExecution();

  // Returns the logger for logging messages to the application root log
  public LoggerInterface getLogger();

  /**
   * Unique name of the system user, kept apart from getUserUniqueName, which names the job's own
   * user.
   */
  void setSystemUserUniqueName(String urn);
  String getSystemUserUniqueName();

  // Jobs should supply if HTML code in the metadata log needs to be stripped.
  public boolean stripHtmlFromJobLogs();

  // Returns the logger for logging messages to a named log
  public LoggerInterface getLogger(String loggerName) throws QueuingException;

  // Allows Jobs to indicate they had SAS errors that are treated as non-fatal.
  public boolean jobHadNonFatalSASErrors();


  // for use by fatal job setup errors
  public void logMetaHeading(String logEntry);
  public void logMetaMessage(String logEntry);
  public List getMetaMessages();
  public List getLogComments(boolean includeDetails) throws QueuingException;

  // compares by identity instead of Id property
  // - used to determine if two jobs are the same instance in memory
  public boolean equalsByInstanceIdentity(JobInterface job);

  // directory used by the Job to locate files it needs to create logs and status files
  public void setUserDirectoryName(String userDirectoryName);
  public String getUserDirectoryName();

  // locale used by utilities and tasks during execution
  public void setUserLocale(Locale userLocale);
  public Locale getUserLocale();

  // root name used to create log names
  public void setLogRootFileName(String logRootFileName);
  public String getLogRootFileName();

  // listener notified of job and task lifecycle events
  public void setLifecycleListener(JobLifecycleListenerInterface lifecycleListener);
  public JobLifecycleListenerInterface getLifecycleListener();


  public String     getJobId();
  public String     getJobName();
  public String     getJobLabel();
  public void       setPriority(int priority);
  public int        getPriority();
  public void       setSubjectId(String subjectId);
  public String     getSubjectId();
  public String     getSubjectType();
  public String     getApplicationName();
  public String     getUserUniqueName();
  public UserCredential getUserCredential();
  public boolean    getIsWorkStarted();
  public boolean    getIsWorkCompleted();
  public boolean    getIsWorkInProgress();
  public boolean    getAreTasksExecuting();
  public boolean    getIsInteractive();
  public boolean    getIsWaiting();
  public void       setCancelWork();
  public boolean    getCancelWork();
  public void       setProgressNote(String notes);
  public void       setBackEndErrorCode(String errorCode);
  public String     getBackEndErrorCode();
  public void       setRunCode(String code);
  public String     getRunCode();
  /**
   * Set before the job is released; the flag can be set back to false.
   */
  public void       setAboutToBeReleased(boolean aboutToBeReleased);
  public boolean    getAboutToBeReleased();
  public String     getJobType();
  public String     getJobLocale();
  public String     getAssignedServerContextName();

  // wait behaviors for the job
  public void setWaitOnJobId(String waitOnJobId);
  public String getWaitOnJobId();
  public void setWaitOnJobType(String waitOnJobType);
  public String getWaitOnJobType();

  // task management used to make progress on the job
  public void addTask(TaskInterface task) throws QueuingException;
  public void addTasks(List tasks) throws QueuingException;
  /**
   * Takes the credential the job will run under, before any task is requested.
   */
  public void doPreRuntimeInitializations(UserCredential userCredential) throws QueuingException;
  public void optimizeTasks() throws QueuingException;

  /**
   * Lets callers tell whether task retrieval has begun for this job.
   */
  public boolean getJobHasBeenAskedForNextTask();

  /**
   * Hands out tasks one at a time to make progress on the job.
   */
  public TaskInterface getNextTask() throws QueuingException;

  // job lifecycle notifications and timing
  public void notifyJobStarted();
  public void notifyJobOptimized();
  public long getJobStartedTime();
  public void setJobFinishedTime();
  public long getJobFinishedTime();

  /**
   * Task start and finish calls are made for each task returned by getNextTask.
   */
  public void notifyTaskStarted(TaskInterface task) throws QueuingException;
  public void notifyTaskFinished(TaskInterface task) throws QueuingException;

  // submission and termination errors
  public void setJobSubmissionError(Throwable error);
  public Throwable getJobSubmissionError();
  public Throwable getFirstJobTerminationError();
  public List getAllJobTerminationErrors();
  /**
   * These overloads narrow the termination errors to those of one task.
   */
  public List getAllJobTerminationErrors(TaskInterface task);
  public List getAllJobTerminationErrorDescriptors(TaskInterface task);

  public StatisticsJob getStatistics() throws QueuingException;

  public void registerFatalError(Throwable t);

  // allows tasks to store result objects that can be retrieved
  // by tasks further along in a job.
  public void insertInterTaskResult(String name, Object value) throws QueuingException;
  public void insertInterTaskResults(Map entries) throws QueuingException;
  /**
   * The overwrite flag decides whether names already present are replaced during import or export.
   */
  public void importInterTaskResults(NamedTaskResultCollection collection, boolean overwrite) throws QueuingException;
  public void exportInterTaskResults(NamedTaskResultCollection collection, boolean overwrite) throws QueuingException;
  public Object getInterTaskResult(String name) throws QueuingException;
  public void removeInterTaskResult(String name) throws QueuingException;

  // named string attributes attached to the job
  public void insertJobAttribute(String name, String value) throws QueuingException;
  public void insertJobAttributes(Map entries) throws QueuingException;
  public String getJobAttribute(String name) throws QueuingException;
  /**
   * All attributes are returned at once as a two-dimensional string array.
   */
  public String[][] getJobAttributes() throws QueuingException;
  public void removeJobAttribute(String name) throws QueuingException;

  /**
   * Marks whether the job runs as part of job control table synchronization.
   */
  void setIsExecutedAsJobControlTableSynchJob(boolean executedAsSynchJob);
  boolean getIsExecutedAsJobControlTableSynchJob();

  public boolean isDisabledSASLogging();
  public void setDisableSASLogging(boolean disableSASLogging);

  // cleans up job content.
  public void cleanUp();
}
