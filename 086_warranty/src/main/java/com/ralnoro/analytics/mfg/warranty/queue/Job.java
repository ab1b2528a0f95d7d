package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.warranty.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.warranty.queue.task.StatisticsTask;
import com.ralnoro.analytics.mfg.queue.task.TaskErrorDescriptor;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.warranty.queue.wsps.TaskWsps;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Job holds an ordered list of top-level tasks, which may include TaskSequences built by
 * optimizeTasks. It also holds job-scoped attributes and inter-task results, log accumulators and
 * timing statistics.
 */
public class Job implements JobInterface
{   
	private static final String ITRNAME_USER_DIRECTORY_NAME = "itrQueuingUserDirectoryName";
	private static final String ITRNAME_USER_LOCALE         = "itrQueuingUserLocale";

	
    private Object _interactiveSynchObject = new Object(); 
    private boolean _disableSASLogging = false;
    private boolean _interactiveFinishSignalled = false;
    
    
    private List _jobLogAccumulator = new ArrayList();
    private List _metaMessageAccumulator = new ArrayList();
    private String _logFileRootName;
    private JobManager _jobManager = null;
    private JobLifecycleListenerInterface _lifecycleListener;
    protected LoggerInterface _logger;
    private StatisticsJob _jobStats;
    private boolean _jobStatsAccumulated = false;
    private String _jobId;
    private long _jobStartTime = 0;
    private long _jobOptimizedTime = 0;
    private long _jobFinishedTime = 0;
    private String _jobName;
    private String _jobLabel;
    private String _jobType;
    private String _jobLocale;
    private String _subjectId;
    private String _subjectType;
    private String _applicationName;
    private String _progressNote;
    private Throwable _jobSubmitError;
    private String _backEndErrorCode;
    private String _invokingUserUniqueName;
    private UserCredential _userCredential;
    private String _assignedServerContextName;
    private String _waitOnJobId;
    private String _waitOnJobType = "NOWAIT";
    private boolean _isInteractive = false;
    private String _runCode;
    private boolean _aboutToBeReleased = false;
    private boolean _cancelWork = false;
    private int _priority;
    private boolean _jobHasBeenAskedForNextTask = false;    
    protected List _tasks = new ArrayList();
    private NamedTaskResultCollection _interTaskResults = new NamedTaskResultCollection();
    private Map _jobSpecificAttributes = new HashMap();
    private boolean _taskOptimizationDone = false;
    private boolean _isExecutedAsJobControlTableSynchJob = false;
    private boolean _jobEncounteredNonFatalSASErrors = false;
    private boolean _summaryEndWritten = false;
    
    /**
     * Job constructor used for preSubmission job descriptors
     * @param jobManager JobManager responsible for creating it and managing it through its lifeycle
     * @param jobId JobId (will be synthesized if null or blank)
     * @param name Nominal Job name used when punching to different environments
     * @param label Job label for people
     * @param jobType Type of job to run
     * @param jobLocale
     * @param subjectId ID for the subject the job is to be run against (report ID, project ID, database job ID, etc.)
     * @param subjectType Type of subject to run
     * @param applicationName Name of application to run
     * @param invokingUserUniqueName unique identifier for user who invoked the operation.  Could be the userid, the unique user name, etc. If it is for running the submitted operation, it is the OS execution ID.
     * @param isInteractive Governs whether or not job may proceed under WEB/interactive thread.  If false, job must wait for scheduled time or an external stimulus 
     * @param isWaiting Governs whether or not the job may initially be queued immediately.  If true, job will not initially be queued (will wait for expicit user action)
     * @param priority Numeric representation of job priority (can be used when resource ordering among jobs is unclear)
     * @param assignedServerContextName Name of the server context assigned for the job (can be left null and changed after job start event is fired)
     */
    public Job(JobManager jobManager, 
    		   String jobId,
    		   String name, 
    		   String label, 
    		   String jobType, 
    		   String jobLocale,
    		   String subjectId,
    		   String subjectType, 
    		   String applicationName, 
    		   String invokingUserUniqueName, 
    		   boolean isInteractive, 
    		   boolean isWaiting, 
    		   int priority,
    		   String assignedServerContextName)
    {
        // A null or empty jobId is replaced by one from the manager, which is told whether the job
        // is interactive.
        _jobManager = jobManager;
        _jobStats = new StatisticsJob(name);
		_jobId = (jobId != null && jobId.length() > 0) ? jobId : _jobManager.getNextJobId(isInteractive);
		_jobName = name;
		_jobLabel = label;
		_jobType = jobType;
		_jobLocale = jobLocale;
		_subjectId = subjectId;
		_subjectType = subjectType;
		_applicationName = applicationName;
		_invokingUserUniqueName = invokingUserUniqueName;
		_isInteractive = isInteractive;
		_runCode = getRunCodeFromWaitingFlag(isWaiting);
		_priority = priority;
		_assignedServerContextName = assignedServerContextName;
    }

    
    /**
     * Job constructor used for preSubmission job descriptors
     * @param jobManager JobManager responsible for creating it and managing it through its lifeycle
     * @param jobId JobId (will be synthesized if null or blank)
     * @param name Nominal Job name used when punching to different environments
     * @param label Job label for people
     * @param jobType Type of job to run
     * @param jobLocale
     * @param subjectId ID for the subject the job is to be run against (report ID, project ID, database job ID, etc.)
     * @param subjectType Type of subject to run
     * @param applicationName Name of application to run
     * @param userCredential credential of the user who invoked the operation
     * @param isInteractive Governs whether or not job may proceed under WEB/interactive thread.  If false, job must wait for scheduled time or an external stimulus 
     * @param isWaiting Governs whether or not the job may initially be queued immediately.  If true, job will not initially be queued (will wait for expicit user action)
     * @param priority Numeric representation of job priority (can be used when resource ordering among jobs is unclear)
     * @param assignedServerContextName Name of the server context assigned for the job (can be left null and changed after job start event is fired)
     */
    public Job(JobManager jobManager, 
		       String jobId,
		       String name, 
		       String label, 
		       String jobType, 
		       String jobLocale,
		       String subjectId,
		       String subjectType, 
		       String applicationName, 
		       UserCredential userCredential, 
		       boolean isInteractive, 
		       boolean isWaiting, 
		       int priority,
		       String assignedServerContextName)
    {
        // userCredential must be non-null, since its unique name is read below.
        _jobManager = jobManager;
        if(jobId == null || jobId.length() == 0)
        {
        	jobId = _jobManager.getNextJobId(isInteractive);
        }
        _jobStats = new StatisticsJob(name);
		_jobId = jobId;
		_jobName = name;
		_jobLabel = label;
		_jobType = jobType;
		_jobLocale = jobLocale;
		_subjectId = subjectId;
		_subjectType = subjectType;
		_applicationName = applicationName;
		_invokingUserUniqueName = userCredential.getUserUniqueName();
		_userCredential = userCredential;
		_isInteractive = isInteractive;
		_runCode = getRunCodeFromWaitingFlag(isWaiting);
		_priority = priority;
		_assignedServerContextName = assignedServerContextName;
   }
  
    
    /**
     * Compares application name, job name, subject ID and subject type, not the job ID. Two
     * separately submitted jobs with the same identity compare equal.
     */
    public boolean equalsByInstanceIdentity(JobInterface job)
    {
    	return QueueClientUtil.equalsByInstanceIdentity(_applicationName, 
    		                                            job.getApplicationName(), 
    		                                            _jobName, 
    		                                            job.getJobName(), 
    		                                            _subjectId, 
    		                                            job.getSubjectId(), 
    		                                            _subjectType, 
    		                                            job.getSubjectType());
    	
    	
    }
    
    
    
    /**
     * Blocks until waitFinishForInteractiveExecution signals or the thread is interrupted. A
     * signal sent before this wait begins is remembered and consumed by the next wait.
     */
    public void waitStartForInteractiveExecution()
    {
        try { 
        	synchronized (_interactiveSynchObject)
        	{
        		while(!_interactiveFinishSignalled)
        		{
        			_interactiveSynchObject.wait();
        		}
        		_interactiveFinishSignalled = false;
        	}
        } catch (InterruptedException ie) {
            _logger.info("Interactive job woke up: " + _jobName);
        } 
        catch (Throwable t) { 
            _logger.error("Error during wait for interactive job: " + t.getLocalizedMessage());
        }
    }
    
    
    public String getSystemUserUniqueName()
    {
    	return _jobManager.getSystemUserUniqueName();
    }
    
    protected JobManager getJobManager()
    {
    	return _jobManager;
    }
    
    
    public void waitFinishForInteractiveExecution()
    { 
        try { 
        	// notify wakes a single thread waiting on this job's lock.
        	synchronized (_interactiveSynchObject)
        	{
        		_interactiveFinishSignalled = true;
        		_interactiveSynchObject.notify();
        	}
        } catch (Throwable t) { 
            _logger.error("Error during wakeup of job: " + _jobName + ": " + t.getLocalizedMessage());
        }
    }
    
    
    
    public LoggerInterface getLogger()
    {
    	return _logger;
    }
 
    public LoggerInterface getLogger(String logContext) throws QueuingException
    {
    	return _jobManager.getLogger(logContext);
    }
    
  
    public boolean stripHtmlFromJobLogs()
    {
    	return _jobManager.stripHtmlSyntaxFromJobLogFiles();
    }
    
    public void logJobComment(String comment)
    {
    	if(comment != null)
        {
    		comment = comment.trim();
    		if(comment.length() > 0)
    		{
        		_jobLogAccumulator.add(comment);
    		}
        }
    }
    
    
    /**
     * SAS errors count as non-fatal only while the job has no fatal errors. Summaries logged after
     * a fatal error never set the flag.
     */
    public void logJobComment(SASLogSummary summary)
    {
    	if(summary != null)
    	{
    		_jobLogAccumulator.add(summary);
    		if(!hasFatalErrors() && summary.getSASErrorCount() > 0)
    		{
    			_jobEncounteredNonFatalSASErrors = true;
    		}
    	}
    }
    
    public boolean jobHadNonFatalSASErrors()
    {
    	return _jobEncounteredNonFatalSASErrors;
    }
    
       
    /**
     * The returned list is a read-only view of the current accumulator. With clear, later comments
     * go to a fresh list, so the view stays fixed. Without clear, the view shows comments added
     * afterwards.
     */
    public List getLogComments(boolean clear) throws QueuingException
    {
        List logInfo = Collections.unmodifiableList(_jobLogAccumulator); 
        if(clear)
        {
            _jobLogAccumulator = new ArrayList(); 
        }
        return logInfo;
    }    
    
    
    public void logMetaHeading(String heading)
    {
        _metaMessageAccumulator.add(new QueueMessageItem(heading, true));
    }
    
    
    public void logMetaMessage(String message)
    {
        _metaMessageAccumulator.add(new QueueMessageItem(message));
    }
    
    public List getMetaMessages()
    {
    	return _metaMessageAccumulator;
    }
    
    
    public void setUserDirectoryName(String userDirectoryName)
    {
    	try
    	{
	    	if(getInterTaskResult(ITRNAME_USER_DIRECTORY_NAME) != null)
	    	{
	    		removeInterTaskResult(ITRNAME_USER_DIRECTORY_NAME);
	    	}
	    	insertInterTaskResult(ITRNAME_USER_DIRECTORY_NAME, userDirectoryName);
    	}
    	catch(Exception e)
    	{
    		throw new IllegalStateException("Failed to set user directory name in inter-task results");
    	}
    }
    
    /**
     * Precedence is the credential's directory name, then the stored inter-task result, then a
     * fixed default. The default is stored so later calls and tasks see the same value. Any
     * failure surfaces as IllegalStateException without the cause.
     */
    public String getUserDirectoryName()
    {
    	String directoryName = null;
    	try
    	{    
	    	if(_userCredential != null)
	    	{
	    		directoryName = _userCredential.getUserDirectoryName();
	    	}
	    	if(directoryName == null)
	    	{
	    		directoryName = (String) getInterTaskResult(ITRNAME_USER_DIRECTORY_NAME);
	    		if(directoryName == null)
	    		{
	    			directoryName = "00000000";
	    			insertInterTaskResult(ITRNAME_USER_DIRECTORY_NAME, directoryName);
	    		}
	    	}
	    	return directoryName;
    	}
    	catch(Exception e)
    	{
    		throw new IllegalStateException("Failed to find user directory name in inter-task results");
    	}
    }
    
    
    /**
	 * Sets the Locale to be used when running the job
	 * @param userLocale
	 */
	public void setUserLocale(Locale userLocale)
	{
    	try
    	{
	    	if(getInterTaskResult(ITRNAME_USER_LOCALE) != null)
	    	{
	    		removeInterTaskResult(ITRNAME_USER_LOCALE);
	    	}
	    	insertInterTaskResult(ITRNAME_USER_LOCALE, userLocale);
    	}
    	catch(Exception e)
    	{
    		throw new IllegalStateException("Failed to set user directory name in inter-task results");
    	}
	}
	
	
	/**
	 * Returns the user locale in which to run jobs
	 * @return the user locale or the system default if a user isn't found
	 */
	public Locale getUserLocale()
	{
		Locale userLocale = null;
		try
		{    
	    	if(_userCredential != null)
	    	{
	    		userLocale = _userCredential.getUserLocale();
	    	}
    		if(userLocale == null)
    		{
    			userLocale = (Locale) getInterTaskResult(ITRNAME_USER_LOCALE);
    			if(userLocale == null)
    			{
    				userLocale = _jobManager.getSecurityManager().getSystemUserLocale();
    				insertInterTaskResult(ITRNAME_USER_LOCALE, userLocale);    				
    			}
    		}
	    	return userLocale;
		}
	    catch(Exception e)
	    {
	    	throw new IllegalStateException("Failed to find user locale in inter-task results");
	    }
	}
	
	
	/**
	 * Sets the root name to use when writing log or list files to disk
	 * @param logName
	 */
	public void setLogRootFileName(String logName)
	{
		_logFileRootName = logName;
	}
	
	
	/**
	 * The name is built lazily and cached on first use. If it is read before notifyJobStarted, the
	 * start time is 0, so job "nightly" keeps "nightly-0".
	 */
	public String getLogRootFileName()
	{
		if(_logFileRootName == null)
		{
			_logFileRootName = getJobName() + "-" + getJobStartedTime();
		}
		return _logFileRootName;
	}
	
	 
    public String getJobName()
    {
        return _jobName;
    }

    public String getJobLabel()
    {
    	return _jobLabel;
    }

    public String getJobType()
    {
        return _jobType;
    }    
    
    public String getJobLocale()
    {
    	return _jobLocale;
    }
    
	public void setSubjectId(String subjectId)
	{
		_subjectId = subjectId;
	}
	
	public String getSubjectId()
	{
		return _subjectId;
	}
	
	public String getSubjectType()
	{
		return _subjectType;
	}
	
	public String getApplicationName()
	{
		return _applicationName;
	}
        
    
    private String getRunCodeFromWaitingFlag(boolean isWaiting)
    {
    	if(isWaiting)
    	{
    		return "LATER";
    	} 
    	else
    	{
    		return "NOW";
    	}
    }
    
    public void setRunCode(String runCode)
    {
    	_runCode = runCode;
    }
    
    public String getRunCode()
    {
    	return _runCode;
    }
    

	public void setAboutToBeReleased(boolean set)
	{
		_aboutToBeReleased = set;
	}
	
	/**
	 * Gets whether the job is about to be released for work or not
	 * @return
	 */
	public boolean getAboutToBeReleased()
	{
		return _aboutToBeReleased;
	}
	
	public void setProgressNote(String progressNote)
	{
		_progressNote = progressNote;
	}
	
	public String getProgressNote()
	{
		return _progressNote;
	}
	
   
    public void setBackEndErrorCode(String backEndErrorCode)
    {
        _backEndErrorCode = backEndErrorCode;
    }
    
   
    public String getBackEndErrorCode()
    {
        return _backEndErrorCode;
    }
   
    
    
    
    public void setLifecycleListener(JobLifecycleListenerInterface listener)
    {
    	_lifecycleListener = listener;
    }
    
    
    public JobLifecycleListenerInterface getLifecycleListener()
    {
    	return _lifecycleListener;
    }
    
    public void setSystemUserUniqueName(String userUniqueName)
    {
    	_invokingUserUniqueName = userUniqueName;
    }
    
    public String getUserUniqueName()
    {
    	return _invokingUserUniqueName;
    }   

    public UserCredential getUserCredential()
    {
    	return _userCredential;
    }
    
    public boolean getIsInteractive()
    {
    	return _isInteractive;
    }
    
    /**
     * Returns true if the job is waiting for others or false otherwise.
     * If true, the job is held back from being submitted to the execution
     * queue.
     * @return
     */
    public boolean getIsWaiting()
    {
    	return  (_runCode != null && _runCode.equalsIgnoreCase("LATER"));
    }
    
    
    
    public void setCancelWork()
    {
    	_cancelWork = true;
    }
    
    
    public boolean getCancelWork()
    {
    	return _cancelWork;
    }
    

    public String getAssignedServerContextName()
    {
    	return _assignedServerContextName;
    }
    
    
    public void setWaitOnJobId(String waitOnJobId)
    {
    	_waitOnJobId = waitOnJobId;
    }
    
    
    public String getWaitOnJobId()
    {
    	return _waitOnJobId;
    }    
  
       
    /**
     * Only NOWAIT, WAITSPECIFIC and WAITALLDEPENDENT are accepted, ignoring case, and the value is
     * stored as given. A null argument throws NullPointerException.
     */
    public void setWaitOnJobType(String waitOnJobType)
    {
    	if( !(waitOnJobType.equalsIgnoreCase("NOWAIT")) &&
    		!(waitOnJobType.equalsIgnoreCase("WAITSPECIFIC")) &&
    		!(waitOnJobType.equalsIgnoreCase("WAITALLDEPENDENT")))
    	{
    		throw new IllegalArgumentException("Undefined wait on job type ID used: " + waitOnJobType);
    	}
    	_waitOnJobType = waitOnJobType;
    }
    
    
    public String getWaitOnJobType()
    {
    	return _waitOnJobType;
    }
    
    
    public void setPriority(int priority)
    {
    	_priority = priority;
    }
    
    
    public int getPriority()
    {
    	return _priority;
    }

    /**
     * The owning job is set before the task is added. Any failure is wrapped in QueuingException.
     */
    public void addTask(TaskInterface task) throws QueuingException
    {
    	try
    	{
	    	task.setOwningJob(this);
	        _tasks.add(task);
    	}
    	catch(Exception e)
    	{
    		throw new QueuingException("Failed to add task to job", e);
    	}
    }
    
    
    public void addTasks(List tasks) throws QueuingException
    {
    	for(int taskIdx = 0; tasks != null && taskIdx < tasks.size(); taskIdx++)
    	{
    		TaskInterface taskIfc = (TaskInterface) tasks.get(taskIdx);
    		addTask(taskIfc);
    	}
    }
    
    
    /**
     * 
     * @param preRunTimeUserCredential
     * @throws QueuingException 
     */
    public void doPreRuntimeInitializations(UserCredential preRunTimeUserCredential) throws QueuingException
	{
    	try
    	{	
    		_logger = _jobManager.getLogger(this.getClass().getName());
	        for(int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++)
	        {
	            TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
	            task.doPreRuntimeInitializations(preRunTimeUserCredential);
	        }
    	}
    	catch(Exception e)
    	{
    		throw new QueuingException("Failed to do pre-runtime initializations for job", e);
    	}
	}
    
    
    /**
     * The guard is set before the work runs, so a failed optimization is not retried. The SHARE
     * pass runs first, so JDBC tasks it moves from type 3 to type 5 are grouped under their new
     * type by the sequence pass.
     */
    public void optimizeTasks() throws QueuingException
    {
    	if(!_taskOptimizationDone)
    	{
    		_taskOptimizationDone = true;
    		optimizeTasksForSHAREServerIfPossible();
    		optimizeTasksWithTaskSequencesIfPossible();
    	}
    }
    
    
    /**
     * JDBC tasks of server type 3 move to type 5 only when no task rules that out. Ruling tasks
     * are WSPS tasks that create temporary work artifacts, type-3 stored processes that create
     * artifacts for downstream use, and tasks needing scrollable result sets. The first loop stops
     * at the first such task, so the JDBC flag can be incomplete then, but it is not used in that
     * case.
     */
    private void optimizeTasksForSHAREServerIfPossible()
    {// Don't allow jobs to run under SHARE
    	// server if they have tasks that preclude that choice
    	if(Configuration.SHARE_SERVER_IS_ACTIVE.getBooleanValue())
    	{
    		boolean isTaskThatPreventsJobFromRunningUnderSHARE = false;
    		boolean containsJDBCTasksThatRunAgainstWSPS = false;
    		for(int i = 0; !isTaskThatPreventsJobFromRunningUnderSHARE && i < _tasks.size(); i++)
    		{
        		TaskInterface task = (TaskInterface) _tasks.get(i);
        		if(task instanceof TaskWsps)
        		{
        			TaskWsps wsps = (TaskWsps) task;
        			if(wsps.getCreatesTemporaryWorkArtifactsTask())
        			{
        				isTaskThatPreventsJobFromRunningUnderSHARE = true;
        			}
        		}
        		if(task instanceof TaskStoredProcess)
        		{
        			TaskStoredProcess sp = (TaskStoredProcess) task;
        			if(sp.getServerType() == 3 && 
        				sp.getCreatesTemporaryWorkArtifactsForDownstreamUseTask())
        			{
        				isTaskThatPreventsJobFromRunningUnderSHARE = true;
        			}
        		}
        		if(task.requiresScrollableResultSet())
        		{
        			isTaskThatPreventsJobFromRunningUnderSHARE = true;
        		}
        		
    			if(task instanceof TaskJdbc)
    			{
    				if(task.getServerType() == 3)
    				{
    					containsJDBCTasksThatRunAgainstWSPS = true;
    				}
    			}
    		}
    		
    		if(!isTaskThatPreventsJobFromRunningUnderSHARE && containsJDBCTasksThatRunAgainstWSPS)
    		{// Switch all of the JDBC tasks to run under SHARE server
    			for(int i = 0; !isTaskThatPreventsJobFromRunningUnderSHARE && i < _tasks.size(); i++)
        		{
    				TaskInterface task = (TaskInterface) _tasks.get(i);
    				if(task instanceof TaskJdbc)
    				{
        				if(task.getServerType() == 3)
        				{
        					task.setServerType(5);
        				}    					
    				}
    			}
    		}
    	}
    }
    
    
    private void optimizeTasksWithTaskSequencesIfPossible() throws QueuingException
    {
    	try
    	{
	        if(_tasks.size() < 2)
	        {// Nothing to do: Not enough tasks for this
	        	return;
	        }
	
	        boolean allGenericTasks = normalizeServerContextsAndTestIfAllGenericTasks();
	    	
	    	if(allGenericTasks)
	    	{
	    		// When every task is generic, the whole list becomes a single type-1 sequence. The
	    		// mixed branch below never groups all-generic windows, because its test returns -1
	    		// for them.
	    		convertMatchingTasksIntoTaskSequence(_tasks, 0, _tasks.size() - 1, 1);
	    	}
	    	else
	    	{
	    		// Sliding window over the top-level tasks. The window grows while the test passes.
	    		// When it fails, the largest passing window of two or more is folded into a
	    		// TaskSequence, and the start moves one past it. With types [3,1,3,5]: {3,1} and
	    		// {3,1,3} pass, adding 5 fails, so tasks 0..2 become one type-3 sequence, the list
	    		// becomes [seq,5], and the loop stops.
	    		int startIdx = 0;
	    		int endIdx = startIdx + 1;
	    		boolean keepGoing = true;
	    		while(keepGoing)
	    		{
	    			int serverTypeForSequence = passesServerContextAndTypeTest(startIdx, endIdx);
	    			if(serverTypeForSequence != -1)
	    			{// Test passes
	    				if(endIdx < _tasks.size() - 1)
	    				{// We can try including one more
	    					++endIdx;
	    				}
	    				else
	    				{// Flush to the end
	    					// No count check is needed here, because endIdx is always at least
	    					// startIdx + 1, so a flush covers two or more tasks.
	    					convertMatchingTasksIntoTaskSequence(_tasks, startIdx, endIdx, serverTypeForSequence);
	    					keepGoing = false;
	    				}
	    			}
	    			else
	    			{// Did not pass test with the last task included, so back
	    				// off one task and convert the tasks
	    				--endIdx;// Now pointing to the index of the last task that passed the test
	    				int taskCount = (endIdx - startIdx) + 1;
	    				if(taskCount >= 2)
	    				{
	    					// The type is computed again because the failing test overwrote it
	    					// with -1. The converter rejects -1.
	    					serverTypeForSequence = passesServerContextAndTypeTest(startIdx, endIdx);
	    					convertMatchingTasksIntoTaskSequence(_tasks, startIdx, endIdx, serverTypeForSequence);
	    				}
	    				// Advance the start of the candidate sequence by one task
	    				startIdx++;
	    				endIdx = startIdx + 1;
	    				if(endIdx >= _tasks.size())
	    				{// No more combinations of runnable sequences
	    					keepGoing = false;
	    				}
	    			}
	    		}
	    	}
    	}
    	catch(Exception e)
    	{
    		throw new QueuingException("Failed to optimize tasks in job", e);
    	}
    }
    

    /**
     * Clears the assigned context on every type-1 task. If all tasks are type 1, the job's own
     * assigned context is cleared as well.
     */
    private boolean normalizeServerContextsAndTestIfAllGenericTasks()
    {
    	 boolean allGenericTasks = true;
         // Generic tasks don't keep an assigned server context; if all
         // tasks are generic, the job drops its assigned context as well
         for(int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++)
         {
         	TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
         	if(task.getServerType() != 1)
         	{
         		allGenericTasks = false;
         	}
         	else if(task.getAssignedServerContextName() != null)
         	{
         		task.setAssignedServerContextName(null);
         	}
         }
         if(allGenericTasks && _assignedServerContextName != null)
         {
         	_assignedServerContextName = null;
         }
        return allGenericTasks;    	
    }
    
    
    /**
     * Returns the single non-generic server type (anything but 1) found in tasks startIdx..endIdx,
     * or -1 if the tasks name conflicting server contexts (ignoring case) or use more than one
     * non-generic type. Types {1,3,1} give 3, {1,3,5} give -1, and {1,1} also give -1 because only
     * generic tasks are present. Every task type must lie in 1..getServerTypeCount(), or the array
     * index fails.
     */
    private int passesServerContextAndTypeTest(int startIdx, int endIdx)
    {
    	boolean serverContextMatchPasses = true;
    	boolean[] serverTypesPresent = new boolean[ConfigManager.getServerTypeCount()];
        String serverContextNamePresent = null;
        for(int taskIdx = startIdx; taskIdx <= endIdx; taskIdx++)
        {// Traverse the tasks that may belong to a sequence to see
        	// if they are all on the same server context
            TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
            int serverType = task.getServerType();
            serverTypesPresent[serverType - 1] = true;
            String serverContextName = task.getAssignedServerContextName();
            if(serverContextName != null)
            {// The task names a server at the task level
            	if(serverContextNamePresent != null)
            	{// Server context already found: Ensure 
            		// all tasks agree on what context we should use
            		if(!serverContextName.equalsIgnoreCase(serverContextNamePresent))
            		{// Server context names don't match among tasks - not a candidate be sequence
            			serverContextMatchPasses = false;
            			break;
            		}
             	}
            	else
            	{
            		serverContextNamePresent = serverContextName;
            	}
            }
        }
        // We can run tasks under the same server pool if:
        // a) all tasks that name a server context name the same one and
        // b) at most one non-generic server type is involved
        int serverTypeCount = 0;
        int serverTypeForSequence = -1;
        for(int i = 0; serverContextMatchPasses && i < serverTypesPresent.length; i++)
        {
        	int serverTypeIndex = i + 1;
        	if(serverTypeIndex != 1 && serverTypesPresent[i])
        	{
        		++serverTypeCount;
        		serverTypeForSequence = serverTypeIndex;
        	}
        }
        if(!serverContextMatchPasses || serverTypeCount > 1)
		{
			serverTypeForSequence = -1;
		}
        return serverTypeForSequence;
    }
    
    
    /**
     * Replaces tasks startIdx..endIdx, inclusive, with one TaskSequence at startIdx and keeps
     * their order. Every moved task has its server type overwritten with serverTypeForSequence and
     * its context unified. If none of the tasks names a context, the sequence takes the job's
     * assigned context.
     */
    private void convertMatchingTasksIntoTaskSequence(List allTasks, int startIdx, int endIdx, int serverTypeForSequence) throws QueuingException
    {
    	try // Move this block of tasks to a task sequence to improve run-time efficiency for the job
    	{
    		if(serverTypeForSequence < 1 || serverTypeForSequence > ConfigManager.getServerTypeCount())
    		{
    			throw new IllegalArgumentException("TaskSequence conversion server type " + serverTypeForSequence + " was not in the range from 1 to " + ConfigManager.getServerTypeCount());
    		}
    		String serverContextName = setTasksToSameServerContextName(allTasks, startIdx, endIdx);
    		if(serverContextName == null)
    		{
    			serverContextName = _assignedServerContextName;
    		}
    		
    		TaskInterface firstTask = (TaskInterface) allTasks.get(startIdx);
    		JobInterface owningJob = firstTask.getOwningJob();
		    TaskSequence taskSequence = new TaskSequence(owningJob, serverTypeForSequence);
			for(int transferIdx = startIdx; transferIdx <= endIdx; transferIdx++)
			{
				TaskInterface transferTask = (TaskInterface) allTasks.get(transferIdx);
				transferTask.setServerType(serverTypeForSequence);
				taskSequence.addTask(transferTask);	
			}
			// Removing from the high index down keeps the lower indices valid while the list
			// shrinks.
			for(int removeIdx = endIdx; removeIdx >= startIdx; removeIdx--)
			{
	            allTasks.remove(removeIdx);				
			}
    		if(serverContextName != null)
    		{
    			taskSequence.setAssignedServerContextName(serverContextName);
    		}
    		allTasks.add(startIdx, taskSequence);        
    	}
    	catch(Exception e)
    	{
    		throw new QueuingException("Failed to optimize job tasks into a task sequence", e);
    	}
    }
    
    
    /**
     * The first non-empty context name in the range wins, and it is written to every task in the
     * range. If no task names one, all tasks in the range are set to null.
     */
    private String setTasksToSameServerContextName(List allTasks, int startIdx, int endIdx)
    {
		String targetContextName = null;
    	for(int taskIdx = startIdx; taskIdx <= endIdx; taskIdx++)
    	{
    		TaskInterface task = (TaskInterface) allTasks.get(taskIdx);
    		String serverContextName = task.getAssignedServerContextName();
    		if(serverContextName != null && serverContextName.length() > 0)
    		{
    			targetContextName = serverContextName;
    			break;
    		}
    	}
    	
    	for(int taskIdx = startIdx; taskIdx <= endIdx; taskIdx++)
    	{
    		TaskInterface task = (TaskInterface) allTasks.get(taskIdx);
			task.setAssignedServerContextName(targetContextName);
    	}
		return targetContextName;
    }
    
    
    public void notifyJobStarted()
    {
    	_jobStartTime = System.currentTimeMillis();
    }
    
    public void notifyJobOptimized()
    {
    	_jobOptimizedTime = System.currentTimeMillis();
    }
    
    public long getJobStartedTime()
    {
    	return _jobStartTime;
    }
    
    
    /**
     * Only the first call records a time, so repeated finish notifications keep the earliest one.
     */
    public void setJobFinishedTime()
    {
    	if(_jobFinishedTime == 0)
    	{
    		_jobFinishedTime = System.currentTimeMillis();
    	}
    }
    
    
    public long getJobFinishedTime()
    {
    	return _jobFinishedTime;
    }
    
    
    
    /**
     * A failure while defining just-in-time inter-task results is recorded on the task as its
     * execution error instead of being thrown.
     */
    public void notifyTaskStarted(TaskInterface startedTask) throws QueuingException
    {
    	if(_logger.isDebugEnabled(this.getClass().getName())) 
		{			
			String message = "--> Task started: " + startedTask + " from job " + this + " on behalf of " + getUserUniqueName();
			_logger.debug(message);
		}       
    	try
    	{
    		startedTask.defineJustInTimeInterTaskResults();
    	}
    	catch(Throwable e)
    	{
        	if(_logger.isDebugEnabled(this.getClass().getName())) 
    		{			
    			String message = "--> Task failed in defineJustInTimeInterTaskResults: " + startedTask + 
    			                 " of job " + this + " on behalf of " + getUserUniqueName() + "with error: " + e.getLocalizedMessage();
    			_logger.debug(message);
    		}  
        	startedTask.setExecutionError(e);
    	}
    }
    
    
    
    /**
     * Failures while removing inter-task results are only logged, so the job continues.
     */
    public void notifyTaskFinished(TaskInterface completedTask) throws QueuingException
    {
    	try
    	{
    		completedTask.removeJustAfterTimeInterTaskResults();
    	}
    	catch(Throwable e)
    	{
        	String message = "Task failed in removeJustAfterTimeInterTaskResults: " + completedTask + 
        	                 " of job " + this + " on behalf of " + getUserUniqueName() + "with error: " + e.getLocalizedMessage();
        	_logger.error(message);
    	}
    }
    
    /**
     * Fatal errors are those counted in the job statistics, not task execution errors.
     */
    public boolean hasFatalErrors()
    {
    	return _jobStats.getErrorCount() > 0;
    }
    
    
    /**
     * Stops at the first top-level task, in list order, that reports an error. A sequence reports
     * its own first error.
     */
    public Throwable getFirstJobTerminationError()
    {
    	Throwable execError = null;
    	// Here we traverse all top-level tasks (a sequence counts as one task).  If we find an 
    	// error, we stop.
    	for(int taskIdx = 0; execError == null && taskIdx < _tasks.size(); taskIdx++)
    	{
    		TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
    		// Check if the task either had an execution error or was cancelled
    		if(task instanceof TaskSequence)
    		{
    			TaskSequence taskSequence = (TaskSequence) task;
    			execError = taskSequence.getFirstJobTerminationError();
    		}
    		else
    		{
    			execError = task.getExecutionError();
    		}
    	}
    	return execError;
    }
    
    
    /**
     * Method to set an error that happened during submission of the job so it can be retrieved later
     * @param t
     */
    public void setJobSubmissionError(Throwable t)
    {
    	_jobSubmitError = t;
    }
    
    
    /**
     * Get the error (if any) that was encountered during job submission
     * @return
     */
    public Throwable getJobSubmissionError()
    {
    	return _jobSubmitError;
    }
    
 
    
    
    public List getAllJobTerminationErrors()
    {
    	return getAllJobTerminationErrors(null);
    }
    
    
    
    /**
     * Returns null, not an empty list, when nothing failed. targetTask is matched by identity
     * against top-level tasks only, so a task inside a sequence never matches on its own. A failed
     * sequence contributes all of its errors.
     */
    public List getAllJobTerminationErrors(TaskInterface targetTask)
    {
    	List allErrors = null;
    	for(int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++)
    	{
    		TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
    		if(targetTask == null || targetTask == task)
    		{
	    		// Check if the task either had an execution error or was cancelled
	    		if(task instanceof TaskSequence)
	    		{
	    			TaskSequence taskSequence = (TaskSequence) task;
	    			if(taskSequence.getFirstJobTerminationError() != null)
	    			{
	    				if(allErrors == null)
	    				{
	    					allErrors = new ArrayList();
	    				}
	    				taskSequence.getAllJobTerminationErrors(allErrors);
	    			}
	    		}
	    		else
	    		{
	       			Throwable execError = task.getExecutionError();
	    			if(execError != null)
	    			{
	    				if(allErrors == null)
	    				{
	    					allErrors = new ArrayList();
	    				}
	    				allErrors.add(execError);
	    			}
	    		}
    		}
    	}
    	return allErrors;
    }
    
    
    /**
     * Returns a list of task error descriptors, one per task that errored out or null if none were found
     * @param targetTask
     * @return
     */
    public List getAllJobTerminationErrorDescriptors(TaskInterface targetTask)
    {
    	List allErrorDescriptors = null;
    	for(int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++)
    	{
    		TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
    		if(targetTask == null || targetTask == task)
    		{
	    		// Check if the task either had an execution error or was cancelled
	    		if(task instanceof TaskSequence)
	    		{
	    			TaskSequence taskSequence = (TaskSequence) task;
	    			if(taskSequence.getFirstJobTerminationError() != null)
	    			{
	    				if(allErrorDescriptors == null)
	    				{
	    					allErrorDescriptors = new ArrayList();
	    				}
	    				taskSequence.getAllJobTerminationErrorDescriptors(allErrorDescriptors);
	    			}
	    		}
	    		else
	    		{
	    			TaskErrorDescriptor execErrorDescr = task.getExecutionErrorDescr();
	    			if(execErrorDescr != null)
	    			{
	    				if(allErrorDescriptors == null)
	    				{
	    					allErrorDescriptors = new ArrayList();
	    				}
	    				allErrorDescriptors.add(execErrorDescr);
	    			}
	    		}
    		}
    	}
    	return allErrorDescriptors;
    }

    
    /**
     * Only the first top-level task is checked. The job counts as started once that task has been
     * inserted into the execution queue. A job with no tasks throws.
     */
    public boolean getIsWorkStarted()
    {
    	if(_tasks.size() == 0)
        {
            throw new IllegalArgumentException("Jobs must have at least one Task in order to run");
        }
        boolean isWorkStarted = false;
        TaskInterface task = (TaskInterface) _tasks.get(0);
        if(task.getStatistics().getIsInsertedIntoExecutionQueue())
        {
        	isWorkStarted = true;
        }
    	return isWorkStarted;
    }
    
    
    /**
     * Started means that the first top-level task has a nonzero execution start time.
     */
    public boolean getAreTasksExecuting()
    {
    	 if(_tasks.size() == 0)
         {
             throw new IllegalArgumentException("Jobs must have at least one Task in order to run");
         }
    	 boolean isFirstTaskExecuted = false;
    	 TaskInterface task = (TaskInterface) _tasks.get(0);
    	 if(task.getStatistics().getExecutionStarted() != 0)
    	 {
    		 isFirstTaskExecuted = true;
    	 }
    	 return isFirstTaskExecuted;
    }
    
    
    /**
     * Method used to see if all tasks are finished
     */
    public boolean getIsWorkCompleted()
    {
        boolean isCompleted = false;
        TaskInterface lastTask = (TaskInterface) _tasks.get(_tasks.size() - 1);
        TaskSequence lastTaskOwner = lastTask.getOwningTaskSequence();
        if(lastTask.isCompleted() && (lastTaskOwner == null || lastTaskOwner.isCompleted()))
        {
            isCompleted = true;
        }
        if(!isCompleted && _jobStats.getErrorCount() > 0 && !incompleteCleanupTasksRemain())
        {// A fatal error occurred but the rest of the job completed
        	isCompleted = true;
        }
        return isCompleted;
    }
    
    
    /**
     * Method used to determine if work is underway
     */
    public boolean getIsWorkInProgress()
    {
        return (getIsWorkStarted() && !getIsWorkCompleted());
    }
    
  
    /**
     * Only top-level tasks are checked, so a cleanup task nested inside a sequence is seen only
     * through its sequence.
     */
    private boolean incompleteCleanupTasksRemain()
    {
    	boolean cleanupsRemain = false;
    	for(int i = 0; !cleanupsRemain && i < _tasks.size(); i++)
    	{
    		TaskInterface testTask = (TaskInterface) _tasks.get(i);
    		if(testTask.getIsCleanupTask() && !testTask.isCompleted())
    		{
    			cleanupsRemain = true;
    		}
    	}
    	return cleanupsRemain;
    }
    
    
    /**
     * Returns whether the job has been asked for its next task.
     * @return
     */
    public boolean getJobHasBeenAskedForNextTask()
    {
    	return _jobHasBeenAskedForNextTask;
    }
    
    
    /**
     * Method to get the next runnable task or tasks
     * @throws QueuingException 
     */
    public TaskInterface getNextTask() throws QueuingException
    {
        TaskInterface nextAvailableTask = null;
        if(_tasks.size() == 0)
        {
            throw new IllegalArgumentException("Jobs must have at least one Task in order to run");
        }
        
        _jobHasBeenAskedForNextTask = true;
        
        try
        {            
	        boolean runningClean = !hasFatalErrors();
	        // The next method returns the next available task
	        nextAvailableTask = QueueUtil.getNextTaskToRunGivenConditions(_tasks, runningClean, this);
        }
        catch(Exception e)
        {
        	throw new QueuingException("Failed to get next task(s) to run", e);
        }
        
        return nextAvailableTask;
    }
    
    
    
    public void importInterTaskResults(NamedTaskResultCollection copyResultsFrom, boolean clearFirst) throws QueuingException
    {
    	_interTaskResults.importInterTaskResults(copyResultsFrom, clearFirst);
    	
    }
    
    public void exportInterTaskResults(NamedTaskResultCollection copyResultsFrom, boolean clearFirst) throws QueuingException
    {
    	copyResultsFrom.importInterTaskResults(_interTaskResults, clearFirst);
    }

    
    
    public void insertInterTaskResult(String name, Object itrNewValue) throws QueuingException
    {
    	_interTaskResults.insertInterTaskResult(name, itrNewValue);
    }
    
   
    public void insertInterTaskResults(Map results) throws QueuingException
    {
    	_interTaskResults.insertInterTaskResults(results);
    }
    
    
    public Object getInterTaskResult(String name) throws QueuingException
    {
    	return _interTaskResults.getInterTaskResult(name);
    }
    
    
    public void removeInterTaskResult(String name) throws QueuingException
    {
    	_interTaskResults.removeInterTaskResult(name);
    }
    
   
    public void insertJobAttribute(String name, String value) throws QueuingException
    {
    	_jobSpecificAttributes.put(name, value);
    }
    
    
    /**
     * Only String values are copied, and other values are skipped without notice. A null map
     * throws.
     */
    public void insertJobAttributes(Map jobAttrs) throws QueuingException
    {
    	Set keySet = jobAttrs.keySet();    	
    	Iterator keys = keySet.iterator();
    	while(keys.hasNext())
    	{
    		String key = (String) keys.next();
    		Object value = jobAttrs.get(key);
    		if(value instanceof String)
    		{
    			String valueStr = (String) value;
    			insertJobAttribute(key, valueStr);
    		}
    	}
    }
    
    
    public String getJobAttribute(String name) throws QueuingException
    {
    	return (String) _jobSpecificAttributes.get(name);
    }
    
    
    /**
     * Row 0 holds names and row 1 holds the values in the same columns, in HashMap iteration
     * order. {a=1,b=2} gives [[a,b],[1,2]], and no attributes give a 2x0 array.
     */
    public String[][] getJobAttributes() throws QueuingException
    {
        Set keySet = _jobSpecificAttributes.keySet();    	
        int keyCount = keySet.size();
        int idx = 0;
        String[][] namesAndValues = new String[2][keyCount];
    	Iterator keys = keySet.iterator();
    	while(keys.hasNext())
    	{
    		String key = (String) keys.next();
    		namesAndValues[0][idx] = key;
    		namesAndValues[1][idx] = (String) _jobSpecificAttributes.get(key);
    		idx++;
    	}
    	return namesAndValues;
    }
    
    
    // Method to remove a job-scoped private variable
    public void removeJobAttribute(String name) throws QueuingException
    {
    	_jobSpecificAttributes.remove(name);
    }
    
    
    
    /**
     * Task-level timings are gathered only once, on the first call after setJobFinishedTime, and
     * all offsets are measured from the job start time. Calls before the finish time is set only
     * refresh the name.
     */
    public StatisticsJob getStatistics() throws QueuingException
    {
    	_jobStats.setJobName(this.toString());
        if(_jobFinishedTime > 0 && !_jobStatsAccumulated)
        {// Job has actually completed
            _jobStats.setTotalRuntime(_jobFinishedTime - _jobStartTime);
            _jobStatsAccumulated = true;
            int taskCount = _tasks.size();
            for(int taskIdx = 0; taskIdx < taskCount; taskIdx++)
            {
            	TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
            	if(taskIdx == 0)
            	{
            		// For a sequence at the head, its first run's statistics supply the time the
            		// job became available for assignment.
            		StatisticsTask taskStats = (task instanceof TaskSequence) ? ((TaskSequence) task).getFirstRunStats() : task.getStatistics();
                    _jobStats.setSubmitToStartTime(taskStats.getAvailableForAssignment() - _jobStartTime);
                    _jobStats.setJobOptimizedTime(_jobOptimizedTime - _jobStartTime);
                    // With one top-level task, that task is both first and last, so the finish gap
                    // is taken here. Otherwise the last task sets it.
                    if(taskCount == 1)
                    {// Job with a single top-level task
                    	_jobStats.setFinishToUnsubmitTime(_jobFinishedTime - task.getStatistics().getPostProcessingCompleted());	
                    }
            	}
            	else if(taskIdx == taskCount - 1)
            	{// Last top-level task of a multiple task job
                	_jobStats.setFinishToUnsubmitTime(_jobFinishedTime - task.getStatistics().getPostProcessingCompleted());	
                }
            	
            	_jobStats.addTaskInfo(task);
            	// Add execution statistics for the tasks inside sequences
            	if(task instanceof TaskSequence)
            	{
            		TaskSequence taskSequence = (TaskSequence) task;
            		taskSequence.getJobStatistics(_jobStats);
            	}
            	
            }
        }
    	return _jobStats;
    }
    
    
    public String getJobId()
    {
        return _jobId;
    }
    
    
    public String toString()
    {
        return _jobName + "-" + _jobId;
    }
    
    
    /**
     * Top-level tasks are separated by "|". A sequence's contents follow its own entry and are
     * closed by the end-sequence marker.
     */
    public String getTaskComposition()
    {
    	StringBuffer sb = new StringBuffer();
    	for(int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++)
    	{
    		TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
    		QueueUtil.appendTaskNameAndServerType(sb, task);
    		if(task instanceof TaskSequence)
    		{
    			TaskSequence sequence = (TaskSequence) task;
    			sb.append("|");
    			sb.append(sequence.getTaskComposition());
    			QueueUtil.appendEndSequenceName(sb);
    		}
    		if(taskIdx < _tasks.size() - 1)
    		{
    			sb.append("|");
    		}
    	}
    	
    	return sb.toString();
    }

   
    
    /**
     * Builds a client-side status snapshot. The job must be a Job instance, because of the cast
     * below. A job that has not started or finished yields Date(0) for those times.
     */
    public static JobStatus createJobStatusFromJob(JobInterface job) throws QueuingException
    {
    	// Integer division truncates, so 2500 ms of wait reports 2 seconds.
    	long waitSeconds = job.getStatistics().getSubmitToStartTime() / 1000;   	
    	String localeToUse = job.getJobLocale();
    	if(QueueClientUtil.isEmpty(localeToUse))
    	{// If the job does not specify a particular locale to run
    	 // under, use the current user's default locale
    		Locale locale = job.getUserLocale();
    		localeToUse = locale.toString();
    	}
    	JobStatus jobStat = new JobStatus(job.getJobId(),
										  job.getWaitOnJobId(),
			 							  job.getWaitOnJobType(),
			 							  job.getJobName(), 
			 							  job.getJobLabel(), 
			 							  job.getJobType(),
			 							  localeToUse,
			 							  job.getSubjectId(),
			 							  job.getSubjectType(),
			 							  job.getApplicationName(),
			 							  job.getUserUniqueName(),  			                            						  
			 							  job.getPriority(),
			 							  new Date(job.getJobStartedTime()),
										  new Date(job.getJobFinishedTime()),
										  waitSeconds,
										  job.getCancelWork(),
										  job.getBackEndErrorCode(),
										  job.getRunCode());
        jobStat.insertJobAttributes(job.getJobAttributes());
        ((Job) job).getTaskSnapshot(jobStat.getTaskSnapshots());
        // Now find the next task status and set it seperately
        // for convenience.
        int taskCount = jobStat.getTaskSnapshots().size();
        int completeCount = 0;
        // Counts leading snapshots that are done. Sequence snapshots always count, so the
        // snapshots of their inner tasks decide where counting stops.
        for(int i = 0; i < taskCount; i++)
        {
        	TaskStatus taskStat = (TaskStatus) jobStat.getTaskSnapshots().get(i);
        	if(taskStat.getClassName().equalsIgnoreCase(TaskSequence.class.getName()))
        	{// It is a task sequence: Count it as finished instead of unstarted
        		completeCount++;
        	}
        	else if(taskStat.getExecutionStatusCode().equalsIgnoreCase("COMPLETE"))
        	{// Here we expect all solitary tasks to be in "COMPLETE" status starting from
        		// the first task and going in task sequence order until we find one that isn't
        		completeCount++;
        	}
        	else
        	{// First task that isn't complete
        		break;
        	}
        }
                
        // The next-task code is set only when at least one task is done and one remains. A job
        // whose first task is still connecting reports none.
        if(completeCount > 0 && completeCount < taskCount)
        {// The next sequential task that needs to run is within range
        	TaskStatus taskStat = (TaskStatus) jobStat.getTaskSnapshots().get(completeCount);
        	String code = taskStat.getExecutionStatusCode();
        	if(code.equalsIgnoreCase("TASKCONNECT") || 
        	   code.equalsIgnoreCase("TASKWAIT"))
            {// Report the connecting or waiting status of the next task to the client
        		jobStat.setNextTaskStatusCode(code);
            }
            else if(code.equalsIgnoreCase("ERROR")) 
            {
            	// After an ERROR, the first later non-sequence task that is not COMPLETE supplies
            	// the reported code. Snapshots [COMPLETE, ERROR, TASKWAIT] report TASKWAIT, and
            	// the code stays ERROR if no such task follows.
            	jobStat.setNextTaskStatusCode("ERROR");
	        	// We want to get the next status after the error code just in case a
	        	// cleanup task is queued or executing and it has useful information
	        	// that the end-user may be interested in (e.g. if we know that we
	        	// failed and we are ignoring the failure by continuing on (or whatever)
	        	// the client can use this in case an error occurred but then was handled
	        	// by a cleanup task or was ignored.
	        	for(int i = completeCount + 1; i < taskCount; i++)
	            {
	            	TaskStatus test = (TaskStatus) jobStat.getTaskSnapshots().get(i);
	            	if(!test.getClassName().equalsIgnoreCase(TaskSequence.class.getName()) &&
	        		   !test.getExecutionStatusCode().equalsIgnoreCase("COMPLETE"))
	            	{
	            		// We found the next task with real semantics after the task we encountered
	            		// that errored out
	            		jobStat.setNextTaskStatusCode(test.getExecutionStatusCode());
	            		break;
	            	}
	            }
            }
        }
        return jobStat;
    }
    
   
    public void setIsExecutedAsJobControlTableSynchJob(boolean set)
    {
    	_isExecutedAsJobControlTableSynchJob = set;
    }
    
    
    public boolean getIsExecutedAsJobControlTableSynchJob()
    {
    	return _isExecutedAsJobControlTableSynchJob;
    }

    public void registerFatalError(Throwable t)
    {
    	_jobManager.registerFatalError(t);
    }
    
    protected boolean isSummaryEndWritten()
    {
    	return _summaryEndWritten;
    }
    
    
    protected void setSummaryEndWritten(boolean endWritten)
    {
    	_summaryEndWritten = endWritten;
    }

	public boolean isDisabledSASLogging() {
		return _disableSASLogging;
	}

	public void setDisableSASLogging(boolean jobLogging) {
		_disableSASLogging = jobLogging;	
	}

	

	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.queue.JobInterface#getTaskSnapshot(java.util.List)
	 */
	public void getTaskSnapshot(List taskSnapshotItems)
	{
		for(int taskIdx = 0; taskIdx < _tasks.size(); taskIdx++)
		{
			TaskInterface task = (TaskInterface) _tasks.get(taskIdx);
			task.getTaskSnapshot(taskSnapshotItems);
		}
	}		
	
	
	/**
	 * Releases resources used by the job in preparation for
	 * the job object being released for garbage collection
	 */
	public void cleanUp()
	{
		try
		{
			if(_jobLogAccumulator != null)
			{
				_jobLogAccumulator.clear();
			}
			if(_metaMessageAccumulator != null)
			{
				_metaMessageAccumulator.clear();
			}
			_lifecycleListener = null;
			if(_tasks != null)
			{
				_tasks.clear();
			}
			if(_jobSpecificAttributes != null)
			{
				_jobSpecificAttributes.clear();
			}
			_interTaskResults = null;
		}
		catch(Exception exp)
		{}
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable 
    {
        // cleanUp runs in try/finally so the superclass finalizer still runs if cleanUp fails.
        try
        {
        	cleanUp();
        }
        finally
        {
            super.finalize();
        }		
	}	
	
	
}  /// End of job class
