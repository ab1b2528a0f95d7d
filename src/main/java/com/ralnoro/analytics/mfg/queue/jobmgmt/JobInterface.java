package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultCollection;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queue.task.TaskErrorDescriptor;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides job specific services.<br>
 * A typical system will have many different implementations of this, for the differing characteristics and protocols of services<br>
*/
public interface JobInterface

{
	/**
	 * "*" is the wildcard value for a job name or subject ID. A real name or subject ID equal to
	 * "*" cannot be told apart from it.
	 */
	public final static String MATCH_ANY_JOB_NAME = "*";
	public final static String MATCH_ANY_JOB_SUBJECT_ID = "*";

	/**
	 * Wait types, run codes and job types are plain strings, so any code comparing them depends on
	 * these exact spellings.
	 */
	public final static String WAITTYPE_NONE = "NOWAIT";
	public final static String WAITTYPE_FOR_SPECIFIC_JOB = "WAITSPECIFIC";
	public final static String WAITTYPE_FOR_DEPENDENT_JOBS = "WAITALLDEPENDENT";

	/**
	 * Name of the inter-task result entry that holds the person metadata ID.
	 */
	public final static String ITRNAME_PERSON_METADATA_ID = "itrQueuingPersonMetadataId";

	/**
	 * Run codes that setRunCode and getRunCode carry.
	 */
	public final static String RUNCODE_LATER = "LATER";
	public final static String RUNCODE_NOW = "NOW";
	public final static String RUNCODE_SUBMITTED = "SUBMITTED";
	public final static String RUNCODE_SUBMIT_ERROR = "SUBMITERROR";
	public final static String RUNCODE_RUNNING = "RUNNING";
	public final static String RUNCODE_FINISHED = "FINISHED";
	public final static String RUNCODE_RESET = "RESET";

	/**
	 * Job type values. The jobType parameters in JobEnvironmentInterface take a job type string.
	 */
	public final static String JOBTYPE_IMMEDIATE = "IMMEDIATE";
	public final static String JOBTYPE_OFFPEAK = "OFFPEAK";
	public final static String JOBTYPE_MART_REFRESH = "MARTREFRESH";
	public final static String JOBTYPE_NODE_REFRESH = "NODEREFRESH";

	/**
	 * Gets the job environment.
	 * 
	 * @return the job environment
	 */
	public JobEnvironmentInterface getJobEnvironment();

	public boolean hasFatalErrors();

	public void waitStartForInteractiveExecution();

	public void waitFinishForInteractiveExecution();

	/**
	 * Execution queues prefix these comments with an end-of-line string, so each starts on its own
	 * line.
	 */
	public void logJobComment(String comment);
	
	/**
	 * Logs a comment to the job processing log, representing the supplied SAS log summary <br>
	 * 
	 * @param logSummary
	 *            the SAS Log Summary
	 */
	public void logJobComment(SASLogSummary logSummary);


	public String getSystemUserUniqueName();

	public void setSystemUserUniqueName(String urn);

	/**
	 * Returns TRUE if there is a SAS Warning or Error entry in the job comments
	 * <br>
	 * 
	 * @return TRUE if there are messages in the job comments. False otherwise
	 */
	public boolean jobHadNonFatalSASErrors();

	/**
	Adds a heading entry, to the meta log structure. This meta log represents key information about the objects processing
	**/	
	public void logMetaHeading(String message);

	/**
	Adds a message entry to the meta log structure. This meta log represents key information about the objects processing
	**/	
	public void logMetaMessage(String message);

	/**
	Return the content of the meta log
	**/	
	public List<QueueMessageItem> getMetaMessages();

	/**
	Return recent SAS log content. Full SAS log details from previous runs of this exact job are not included
	**/	
    public List<Object> getLogComments(boolean includeNotes) throws QueuingException;

	/**
	Returns true if this instance of the job object, and the passed job object are equal. There may be another version of these that represent the same real world job, but just need to test if this is the same instance
	**/	
	public boolean equalsByInstanceIdentity(JobInterface otherJob);

	/**
	Returns the name describing which user this job is processed under. Typically this will be the user name, but alternate points of security instrumentation may obscure that. From a job control/tracking perspective this is the point we differentiate across
	**/
	public String getUserDirectoryName();

	/**
	 * Locale of the requesting user, kept separate from the system user locale in
	 * JobEnvironmentInterface.
	 */
	public void setUserLocale(Locale userLocale);
	public java.util.Locale getUserLocale();

	public void setLogRootFileName(String logRootFileName);
	public String getLogRootFileName();

	/**
	 * Receiver of task and job milestone callbacks for this job.
	 */
	public void setLifecycleListener(JobLifecycleListenerInterface lifecycleListener);
	public JobLifecycleListenerInterface getLifecycleListener();
	
	
	/**
	Returns the job ID.
	**/	
	public String getJobId();

	/**
	 * JobDataSource compares job IDs case-insensitively, so IDs differing only in case count as
	 * the same job there.
	 */
	public String getJobName();

	public void setPriority(int newPriority);
	public int getPriority();

	public void setSubjectId(String subjectId);
	public String getSubjectId();

	public String getSubjectType();

	public String getApplicationName();

	/**
	Returns the ExecContext
	**/
	public ExecContext getExecContext();
	
	
	/**
	Returns flag indicating if this object has started work.
	**/
	public boolean getIsWorkStarted();

	/**
	Returns flag indicating if this object has completed work.
	**/
	public boolean getIsWorkCompleted();

	/**
	Returns flag indicating if this object has in progress.
	**/
	public boolean getIsWorkInProgress();

	/**
	Returns flag indicating if tasks of this object are executing.
	**/
	public boolean getAreTasksExecuting();

	/**
	Return flag indicating if this object was expecting interactive execution
	**/
	public boolean getIsInteractive();

	/**
	Returns flag indicating object is waiting for another object to be complete
	**/
	public boolean getIsWaiting();

	/**
	 * Takes no argument, so this interface gives no way to clear the cancel request once set.
	 */
	public void setCancelWork();
	public boolean getCancelWork();


	public void setProgressNote(String progressNote);

	public void setBackEndErrorCode(String errorCode);
	public String getBackEndErrorCode();

	

	/**
	Sets and returns the run code of this job
	**/
    public void setRunCode(String runCode);
    /**
     * Holds one of the RUNCODE values.
     */
    public String getRunCode();
 
	
	/**
	Returns flag indicating if this object represents an object that is being aged out of the queue
	**/	
	public void setAboutToBeReleased(boolean flag);
	/**
	 * Flag marking a job that is being aged out of the queue.
	 */
	public boolean getAboutToBeReleased();

	

	
	
	/**
	 * Holds one of the JOBTYPE values.
	 */
	public String getJobType();
	
    public void setJobLocale(String jobTypeValue);

    public String getJobLocale();
    
    /**
     * Name of the server context assigned to this job.
     */
    public String getAssignedServerContextName();
    
    /**
     * Wait can be on a job ID or on a job type. Each has its own setter and getter.
     */
    public void setWaitOnJobId(String jobId);
    public String getWaitOnJobId();

	 public void setWaitOnJobType(String jobType);
	 public String getWaitOnJobType();


	/**
	 Prepare job objects before it gets pulled into the runtime queue for processing (performed within execution queue thread context, so time consuming operations should not be performed in the context of this method)
	 **/
	public void doPreRuntimeInitializations(ExecContext systemUserContext) throws QueuingException;
	
	/**
	 Add a Task object, and all dependent task entities to this job. Call this method to populate the job, dynamically
	 **/
	public void addTask( TaskInterface newTask) throws QueuingException;

	/**
	 Add a Task object, and all dependent task entities to this job. Call this method to populate the job, dynamically
	 **/
	public void addTasks(List<TaskInterface> newTasks) throws QueuingException;

	/**
	 Called by Job Manager, this method performs optimizations that can only be performed after all tasks within this job are known. It is sufficient from an execution level to call these optimizer routines after enough tasks are ready to start the job, as potentially there may be more tasks being added to the job later
	 **/
	public void optimizeTasks(boolean useExecutionForkSemantics) throws QueuingException;

	/**
	Provides a test to see if this job has been asked for another task<br>
	**/
	public boolean getJobHasBeenAskedForNextTask();

	/**
	Returns the next Task object that should be processed
	**/
	public TaskInterface getNextTask() throws QueuingException;
	
	/**
	Called to inform the Job Interface about a job starting. JobObjects need to collect this information to support the forkExecution functionality of not allowing new work to start until current tasks are completed
	**/
	public void notifyJobStarted();
	
	/**
	Called once a job has been fully optimized
	**/
	public void notifyJobOptimized();
	
	/**
	Returns the time the job was started
	**/
	public long getJobStartedTime();

	/**
	Returns the time the first task, of this job, was started
	**/
	public long getFirstTaskStartedTime();

	/**
	Call to trigger internal job finished processing. This is a runtime queue window, so care should be taken to ensure processing cost is low  <br>
	**/
	public void setJobFinishedTime();

	/**
	Returns the time the job was finished
	**/
	public long getJobFinishedTime();

	/**
	Returns the time the job took to complete
	**/
	public long getExecutionTime();

	/**
	Returns the time between job creation and job start, in milliseconds
	**/
	public long getWaitToStartTime();
	
	
	/**
	Called to inform the Job Interface about a task that has started. JobObjects need to collect this information if they need to track the order of task startup
	**/
	public void notifyTaskStarted(TaskInterface task) throws QueuingException;
	
	/**
	Called to inform the Job Interface about a task that has finished. JobObjects need to collect this information to support the forkExecution functionality of not allowing new work to start until current tasks are completed
	**/
	public void notifyTaskFinished(TaskInterface task) throws QueuingException;
	
	


	/**
	Call to set a throwable that occurred during submit of job. If this is not null, when tasks are polled, the thrown exception is returned. This is the mechanism for job submission failure notification, though just calling submit when the job is if _isCompleted, must return TRUE
	**/
	public void setJobSubmissionError(Throwable error);
	
	/**
	Return any error the occurred on submission
	**/
	public Throwable getJobSubmissionError();
	

	/**
	Return first exception or error thrown by the internal job processing. Run this after the internal job execution has complete to determine if there were issues and what advice should be provided to end user
	**/
	public Throwable getFirstJobTerminationError();

	/**
	Return all exceptions or errors thrown by the internal job processing. Run this after the internal job execution has complete to determine if there were issues and what advice should be provided to end user
	**/
	public List<Throwable> getAllJobTerminationErrors();
	
	
	
	/**
	Return all exceptions or errors thrown by the internal job processing, for the supplied task. Run this after the internal job execution has complete to determine if there were issues and what advice should be provided to end user
	**/
	public List<Throwable> getAllJobTerminationErrors(TaskInterface currentTask);
	
	/**
	 * Returns task specific error information about the supplied task based on this job. 
	 * It includes the job environment specific debugging info if logging is enabled, the backend error code (if any) and the entire throwable stack trace for the task
	 * @param currentTask the task to describe errors for
	 * @return the error descriptors for the task
	 */
	public List<TaskErrorDescriptor> getAllJobTerminationErrorDescriptors(TaskInterface currentTask);

	/**
	Returns the current statistics about how this job has been performing.
	**/
	public StatisticsJob getStatistics() throws QueuingException;
	
	
	/**
	Insert a name/value pair into the TaskResult array for this job
	**/
	public void insertInterTaskResult(String name, Object value) throws QueuingException;


	/**
	Insert an array of name/value pair into the TaskResult array for this job
	**/
	public void insertInterTaskResults(Map<String, Object> namedResults) throws QueuingException;

	/**
	Import the content of itrInput to the Inter task results
	**/
	public void importInterTaskResults(NamedTaskResultCollection itrInput, boolean notifyTaskResultContainerOnUpdates) throws QueuingException;

	/**
	Set itrOutput to the content of the Inter task results
	**/
	public void exportInterTaskResults(NamedTaskResultCollection itrOutput, boolean notifyTaskResultContainerOnUpdates) throws QueuingException;

	/**
	Return the value of a name/value pair into the TaskResult array
	**/
	public Object getInterTaskResult(String nameToFind) throws QueuingException;

	/**
	Remove a name/value pair into the TaskResult array for this job
	**/
	public void removeInterTaskResult(String name) throws QueuingException;
	
	/**
	Insert a name/value pair into the attribute array for this job
	**/
	public void insertJobAttribute(String name, String value) throws QueuingException;

	/**
	Insert an array of name/value pairs into the Attribute array for this job
	**/
	public void insertJobAttributes(Map<String, Object> namedResults) throws QueuingException;
	
	/**
	Return the value of a job attribute
	**/
	public String getJobAttribute(String nameToFind) throws QueuingException;
	
	/**
	Return the value of all job attributes
	**/
	public String[][] getJobAttributes() throws QueuingException;
	
	/**
	Remove a Job Attribute
	**/
	public void removeJobAttribute(String name) throws QueuingException;
	
	
	/**
	Update the state of the begin synch job control table flag, of this job is (or is not) a JobControlSynch job.
	**/
    public void setIsExecutedAsJobControlTableSynchJob(boolean flag);

	/**
	Return the state of the begin synch job control table flag, of this job (that authorizes it to be allowed to change table flags).
	**/
    public boolean getIsExecutedAsJobControlTableSynchJob();
    
    /**
     * No user or job type arguments, unlike the JobEnvironmentInterface variant, which takes both
     * explicitly.
     */
    public OneTimeUseCredentialInfo generateOneTimeUseCredentialForUser() throws QueuingException;

    /**
     * Flag for whether SAS logging is turned off for this job.
     */
    public boolean isDisabledSASLogging();
    public void setDisableSASLogging(boolean bDisable);

    
	/**
	All tasks have finished. It is safe to clean up this job object
	**/
	public void cleanUp();

}
