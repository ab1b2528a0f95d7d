package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultCollection;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsTask;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queue.task.TaskErrorDescriptor;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWsps;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public  class Job implements JobInterface {
	
		
	////////////////////////////////////////////////////////////////////////////////////////////
	// STATIC FIELDS AND CONSTANTS
	////////////////////////////////////////////////////////////////////////////////////////////	
	private static final	String	ITRNAME_USER_LOCALE				=	"itrQueuingUserLocale"		; // java.lang.String
	
	
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE FIELDS
	////////////////////////////////////////////////////////////////////////////////////////////

	private InteractiveJobSynchObject _interactiveJobSynchObject = new InteractiveJobSynchObject();
	private boolean  _disableSASLogging = false;
	/** 
	 * Holds all comments and SAS logs from all job Tasks, so that the JobManager can either drop the logs or send them to the caller 
	 * @see #logJobComment
	 * List of String or SASLogSummary objects.
	 */
	private List<Object>  _jobLogAccumulator = new ArrayList<Object>(); 
	
	/** 
	 * Holds job and task queue information messages that will be transmitted to the caller 
	 * @see #logMetaHeading
	 * @see #logMetaMessage
	 */
	private List<QueueMessageItem>  _metaMessageAccumulator = new ArrayList<QueueMessageItem>(); 
       
       
   
    /** root name for the job's log files; derived from the job name and start time if not set. */
    private String	_logFileRootName;
    /** The Job decides what makes it to the remote client through these APIs. */
    private JobEnvironmentInterface	_jobEnviron = null;
    /** Lifecycle listener to receive Job events */
    private JobLifecycleListenerInterface _lifecycleListener;
    /** Logging object; replaced by a logger for the runtime class during pre-runtime initialization. */
	protected static Logger _logger = Logger.getLogger( Job.class.getName() );
    /** Statistics gathered when running Job. */
    private StatisticsJob _jobStats;
    /** Set to true when the job statistics have been written by a method making a calculation. */
    private boolean _jobStatsAccumulated = false;
    /** System-wide unique ID assigned to this job */
    private String _jobId;
    /** Timer to record when we released the job to be run. */
    private long _jobStartTime = 0L;
    /** Timer to record when we optimized tasks. */
    private long _jobOptimizedTime = 0L;	
    /** Timer to record when we removed the job from the run queue. */
    private long _jobFinishedTime = 0L;
    private final long _jobCreatedTime = System.currentTimeMillis();
    private long _firstTaskStartedTime = 0L;	
    /** name of this job */
    private String _jobName;
    /** the classification of this job */
    private String _jobType;
    /** originating locale code. (en_US, de_AT etc) */
    private String _jobLocale;
    /** ID that attaches this job to something in the calling application */
    private String _subjectId;
    /** classification string that indicates the nature of the subject to which this job is associated */
    private String _subjectType;
    /** specifies the name of the calling application or framework */
    private String _applicationName;
    /** the ExecContext that services tasks in this job. */
    private ExecContext _execContext;
    /** name of the application service context name to use for the job. */
    private String _assignedServerContextName;
	/** id of the job that owns this work (if any) */
	private String _waitOnJobId;
	/** type of the job that owns this work (if any) */
	private String _waitOnJobType = "NOWAIT";
    /** denotes if this job was started from an interactive client API */
    private boolean _isInteractive = false;
    /** Denotes the (last set) run code that was most recently applied to this job. */
    private String _runCode;    
    /** set to true before the job is removed from the back-end queue, giving the front-end a heads-up on something that may affect results */
    private boolean _aboutToBeReleased = false;
	/** set to true whne we receive a request to cancel portion of a job */
    private boolean _cancelWork = false;
    /** specifies the job scheduling priority */
    private int _priority;
    /** keeps track of whether tasks have already been optimized (done once) */
    private boolean _taskOptimizationDone = false;
    /** accumulates quick SAS program progress updates. Value may be null at any time. */
    private String _progressNote;
	/** error encountered while submitting the job. */
	private Throwable _jobSubmitError;
	/** this is a spot to store one metadata code that may cause the job to take different actions downstream. */
	private String _backEndErrorCode;
	
    /** set to true if this job has been checked for available tasks */
    private boolean _jobHasBeenAskedForNextTask = false;

	////////////////////////////////////////////////////////////////////////////////////////////
	// TASK AND RESULT FIELDS
	////////////////////////////////////////////////////////////////////////////////////////////
    
    /** collected set of TaskInterface objects to run as a unit */
    protected List<TaskInterface> _tasks = new ArrayList<TaskInterface>();

    /** maintains the results the job generates as it runs */
    private NamedTaskResultCollection _interTaskResults = new NamedTaskResultCollection();
    /** stuff from the job that should be automatically saved for querying */
    private Map<String , String > _jobSpecificAttributes = new HashMap<String,String>();
    
    /** set to true if this job was executed as a job control table synch job */
    private boolean _isExecutedAsJobControlTableSynchJob = false;
    
    /** set to true if this job had SAS errors that did not cancel the job */
    private boolean _jobEncounteredNonFatalSASErrors = false;

    /** Flag indicating whether the JOB-END summary was written yet */
    private boolean _summaryEndWritten = false;
	
    // ------------------------------------------------------------------------------------------------------
	// ================= BEGIN IMPLEMENTATION OF @see JobInterface =============================
    // ------------------------------------------------------------------------------------------------------
    
    /** Creates a job with its identity, execution context and scheduling settings. */
	protected Job (JobEnvironmentInterface jobEnviron, String jobId, String name, String jobType, String jobLocale, String subjectId, String subjectType, String applicationName, ExecContext execContext, boolean isInteractive, boolean isWaiting, int priority, String assignedServerContextName)
	{
		/*
		 * Job id : a system-wide unique id that identifies this instance of a job.
		    jobname : the name of the job : think of this as a "category" so far as the classification of the work that it performs (coordination, diagnostic, whatever).
			jobtype : a more specific classification for the class of work done while executing this job.
			subjid : a way for the client to attach to the job anything he/she wants and retrieve it later.
			subjtype : a way to give the job a type unique to the client.
			appname : the name of the client application submitting this job.
			isInteractive : denotes if the job was started from an interactive client API.
		     */
        _jobEnviron = jobEnviron;
        _jobStats = new StatisticsJob(name);
        _jobId = jobId; 
        _jobName = name; 
        _jobType = jobType; 
        _jobLocale = jobLocale;
        _subjectId = subjectId; 
        _subjectType = subjectType; 
        _applicationName = applicationName; 
        _execContext = execContext; 
        _isInteractive = isInteractive;
        _runCode = getRunCodeFromWaitingFlag(isWaiting);
        _priority = priority;
        _assignedServerContextName = assignedServerContextName;
	}

	/** Checks for a unique instance of a Job by comparing application name, job name, subject id and subject type. */
	public boolean equalsByInstanceIdentity(JobInterface job)
	{
    	boolean equivalent =   QueueClientUtil.equalsByInstanceIdentity(
                _applicationName, job.getApplicationName(), 
                _jobName, job.getJobName(),
                _subjectId, job.getSubjectId(),
                _subjectType, job.getSubjectType());
    	return equivalent;
		}
	
	/** Interactive Job API: blocks the caller until this interactive job signals that it has finished. */
	public void waitStartForInteractiveExecution () 
	{	
		// The isFinished check covers the case where waitFinishForInteractiveExecution ran before
		// this wait started. Without it the notify would be missed and this thread would block. An
		// interrupt ends the wait and returns even if the job has not finished.
		try 
		   {	synchronized ( _interactiveJobSynchObject )	
			   		{	while ( ! _interactiveJobSynchObject.isFinished() )
			   				{	_interactiveJobSynchObject.wait();				
			   			}
			   		}
		   } 
		catch ( InterruptedException ie )
		   {	_logger.info("Interactive job woke up: " + _jobName );
		   } 
		catch ( Throwable t )
		   {	_logger.error("Error during wait for interactive job: " + t.getLocalizedMessage() );			
			}
	}
	
	private String _systemUserUniqueName;
	public void setSystemUserUniqueName ( String urn ) { _systemUserUniqueName = urn; }
	public String getSystemUserUniqueName () { return _systemUserUniqueName != null ? _systemUserUniqueName : _jobEnviron.getSystemUserUniqueName(); }
	public JobEnvironmentInterface getJobEnvironment()	{ return _jobEnviron; }
	
	/** called by the callback object when it is invoked after the job finishes running. */
	public void waitFinishForInteractiveExecution () 
	{	
		try 
			{	synchronized ( _interactiveJobSynchObject )	
				    {	_interactiveJobSynchObject.setFinished(true);
				    	// notify wakes a single waiter. The finished flag is set first so a waiter
				    	// that arrives later does not block.
				    	_interactiveJobSynchObject.notify();	
					}
			} 
		catch ( Throwable t )
   		    {	_logger.error("Error during wakeup of job: " + _jobName + ": " + t.getLocalizedMessage() );			
	        }
	}
	
    /** Accepts notification that some informational message should be logged */
	public void logJobComment(String comment) { 
		// Null and whitespace-only comments are dropped, and the rest are stored trimmed.
		if ( comment !=null ) 
			{	comment = comment.trim();
				if ( comment.length() > 0  )
					{	_jobLogAccumulator.add ( comment );	
					}
			}
	}

	/** Accepts notification that some informational message should be logged */
	public void logJobComment(SASLogSummary summary)
	{
		if ( summary != null )
		{
			_jobLogAccumulator.add(summary);
			
			// has SAS reported errors that did not cancel the job? 
			if ( ! hasFatalErrors()  )
			{
				// Non-fatal errors are noted only while job statistics show no errors. Once a
				// fatal error is counted, later summaries no longer set this flag, though it stays
				// true if it was set earlier.
				if ( summary.getSASErrorCount() > 0 ) 
					{ _jobEncounteredNonFatalSASErrors = true; }
			}
		}
	} 
	
	/** Returns an unmodifiable List of comment Strings or SASLogSummary entries; if clear is true, a new empty accumulator is started. */
	public List<Object> getLogComments ( boolean clear ) throws QueuingException	
	{
		// This is a read-only view of the current list, not a copy. With clear=true the field is
		// replaced, so the view keeps the old entries and sees no later logging. With clear=false
		// later comments show up in the returned view.
		List<Object> logInfo = Collections.unmodifiableList(_jobLogAccumulator);
		if ( clear )
		{ _jobLogAccumulator = new ArrayList<Object>(); }
		return logInfo;
	} 
	
	/** Returns true if the job had SAS errors that did not cancel it. */
	public boolean jobHadNonFatalSASErrors() { return _jobEncounteredNonFatalSASErrors; }
		
	/** A heading message in the job log. */
	public void logMetaHeading (String heading)
	{
		_metaMessageAccumulator.add( new QueueMessageItem(heading, true));
	}
	
	/** A detail Message Item for the job log. */
	public void logMetaMessage (String message)
	{
		_metaMessageAccumulator.add( new QueueMessageItem(message));
	}
	
	/** Returns meta messages logged from within job. */
	public List<QueueMessageItem> getMetaMessages ()
	{
		// This returns the live list, so callers see later messages and can change it.
		return _metaMessageAccumulator;
	}

    /** Accessor to get the current user folder where client-requested output content is to be stored */
	public String getUserDirectoryName()
		{
		return _execContext.getUserDirectoryName();
		}

	/** Stores the user locale as an inter-task result, replacing any previous one. */
	public void setUserLocale( java.util.Locale userLocale )
	{
		try {
			// Any existing entry is removed first so the new locale replaces it.
			if ( getInterTaskResult(ITRNAME_USER_LOCALE) != null ) 
				{ removeInterTaskResult(ITRNAME_USER_LOCALE) ; }
			insertInterTaskResult( ITRNAME_USER_LOCALE, userLocale );
			} 
		catch (Exception e) 
			{throw new IllegalStateException("Failed to set user directory name in inter-task results");
			}
	}	

	/** Returns the user locale from the exec context, the inter-task results or the system user, in that order. */
	public java.util.Locale getUserLocale()
    {
		java.util.Locale userLocale = null;
		try {
			// The exec context locale wins and is never cached. Only the system user locale
			// fallback is stored as an inter-task result, so later calls return that same value.
			if ( _execContext!= null ) 
				{ userLocale = _execContext.getUserLocale(); }
			if ( userLocale == null )
			{
				userLocale = (java.util.Locale) getInterTaskResult(ITRNAME_USER_LOCALE); 
				if ( userLocale == null )
				{
					userLocale = _jobEnviron.getSystemUserLocale();
					insertInterTaskResult( ITRNAME_USER_LOCALE, userLocale );
				}
			} 
		return userLocale;
			}
		catch (Exception e)
			{
			// Any failure, including an inter-task result that is not a Locale, surfaces as
			// IllegalStateException.
			throw new IllegalStateException("Failed to find user locale in inter-task results");
		}
	}
	
	/** Sets the file name portion (without leading path or extension) for log and listing files. */	
	public void setLogRootFileName ( String logName )
	{
		_logFileRootName = logName;	
	}
	
	/** Gets the log file root name. If none is set, the job name and the job start time are used. */	
	public String getLogRootFileName (  )
    {
		// The name is built once and then fixed. For example, job "Nightly" started at
		// 1700000000000 gives "Nightly-1700000000000". A call before notifyJobStarted yields
		// "Nightly-0", and that name sticks.
		if ( _logFileRootName == null )	
		{ _logFileRootName = getJobName() + "-" + getJobStartedTime(); }
		return _logFileRootName; 
	}
	
	/** returns the name of the job that was set when it was created */
	public String getJobName()	{ return _jobName; }
	
	/** returns the type of the job that was set when it was created */
	public String getJobType()	{ return _jobType; }

    /** sets the locale code for the originating subject user */
	public void setJobLocale( String localeStr )
	{
		_jobLocale = localeStr;		
	}

    /** returns the job locale if one is set. */
	public String getJobLocale()
	{
		return _jobLocale;
	}
	
	/** Allows the caller to set the subject Id. */
	public void setSubjectId ( String subjectId )	{ _subjectId = subjectId; }
	
	/** returns the subject ID that was set when it was created */
	public String getSubjectId()	{ return _subjectId; }
	
	/** returns the subject Type that was set when it was created */
	public String getSubjectType()	{ return _subjectType; }

    /** returns the application name that was set when it was created */
	public String getApplicationName()	{ return _applicationName; }
    
	/** maps the passed in waiting flag to the run codes LATER and NOW. 
	 * @param isWaiting true means run later, false means perform right away. */
	private String getRunCodeFromWaitingFlag(boolean isWaiting)
	{
		if ( isWaiting ) 
			{ return "LATER";}
        else
            { return "NOW";}
	}

    /** enables a run code filter to be reported back to the user (job type, while running)*/
    public void setRunCode( String runCode ) { _runCode = runCode; }

    /** returns the run code filter to be reported back to the user (job type, usually while running, but may show other values) */
    public String getRunCode() { return _runCode; }

    /** toggles the aboutToBeReleased notification flag */
    public void setAboutToBeReleased (boolean set) { _aboutToBeReleased = set; }

    /** gets the aboutToBeReleased notification flag */
    public boolean getAboutToBeReleased () { return _aboutToBeReleased;  }

    /** enables a short progress note to be reported back to the user (may be set while job runs, then retrieved). */
    public void setProgressNote( String progressNote) { _progressNote = progressNote; }

    /** gets the current user facing message describing progress in the job (may be null). */
    public String getProgressNote() { return _progressNote; }
	
	/** set metadata code that might affect front end actions. */
	public void setBackEndErrorCode( String backEndErrorCode ) { _backEndErrorCode = backEndErrorCode; }
	
	/** retrieve a metadata code that might contain error oriented instructions */
	public String getBackEndErrorCode( ) { return _backEndErrorCode; }
	
	/** sets the listener that receives lifecycle events of this job. */
	public void setLifecycleListener (JobLifecycleListenerInterface listener) { _lifecycleListener = listener; }
	
	/** returns the listener that receives lifecycle events of this job. */
	public JobLifecycleListenerInterface getLifecycleListener() { return _lifecycleListener; }
	
    /** Gets the execution context that services this job. */
	public ExecContext getExecContext()
    {
        return _execContext;
    }
	
    /** reports if this job is to be run as an interactive job. */
	public boolean getIsInteractive()
	{
	   return _isInteractive;	
	}

    /** reports if this job has been flagged for batch style execution. It could still have a wait on another job ID. */
	public boolean getIsWaiting()
	{
	   // The "LATER" comparison ignores case, and a null run code means not waiting.
	   return _runCode!=null && _runCode.equalsIgnoreCase("LATER");
	}

    /** called by interested client to advise the job that is should not run. */
	public void setCancelWork()	
	{
		_cancelWork = true;
	}

    /** reports if a request to cancel work in this job has been received. */
	public boolean getCancelWork()
	{
		return _cancelWork;
	}
	
    /** accessor method to obtain the name of the application service context being used (usually null to find a default service context name automatically) */
	public String getAssignedServerContextName() 
        { return _assignedServerContextName; }
	
	/** specifies the jobid of another job that this job should wait on to finish. null means this job does not wait on another job. */
	public void setWaitOnJobId(String waitOnJobId) { _waitOnJobId = waitOnJobId; }
	
	/** accessor allows control in the underlying JobExecutionThread to enforce wait timing. */
	public String getWaitOnJobId() { return _waitOnJobId; }
	
	/** Sets the value of the job wait-on job type for this job, which can be "NOWAIT", "WAITSPECIFIC", "WAITALLDEPENDENT". */
	public void setWaitOnJobType(String waitOnJobType) 
    {
        // A null type throws NullPointerException here. Accepted values are stored in the case
        // they were given.
        if ( ! waitOnJobType.equalsIgnoreCase("NOWAIT")
                && ! waitOnJobType.equalsIgnoreCase("WAITSPECIFIC")
                && ! waitOnJobType.equalsIgnoreCase("WAITALLDEPENDENT") )
        {
            throw new IllegalArgumentException("Undefined wait on job type ID used: " + waitOnJobType);
        }
        _waitOnJobType = waitOnJobType; 
    }
	
	/** Retrieves the wait type. allows control in the underlying JobExecutionThread to enforce wait timing. */
	public String getWaitOnJobType() { return _waitOnJobType; }
	
    /** Sets the scheduling priority of this job. */
 	public void setPriority(int priority)	{	_priority = priority; }
    
    /** Gets the scheduling priority of this job. */
   	public int getPriority()	{	return _priority; }
    
    /** Allows a task of any class to be added to the JOB. */
	public void addTask (  TaskInterface task ) throws QueuingException
		{
		try	{
			// The owner is set before the task is added, so a task whose setOwningJob fails is not
			// added.
			task.setOwningJob(this);
			_tasks.add( task );
			} 
		catch ( Exception e ) 
			{ throw new QueuingException("Failed to add task to job", e); }
		}

    /** Allows a list of tasks of any class to be added to the JOB. */
	public void addTasks ( List<TaskInterface> tasks ) throws QueuingException
	{
			// A null list adds nothing. If one task fails, the tasks before it stay in the job.
			for ( int taskIdx = 0; tasks != null && taskIdx < tasks.size() ; taskIdx++ )
				{
				TaskInterface taskIfc = tasks.get(taskIdx); 
				addTask(taskIfc);
				}
	}
	
    /** runs the pre-runtime initializations of every task in this job. */
	public void doPreRuntimeInitializations (ExecContext preRunTimeExecContext) throws QueuingException
	{
		try {
            // _logger is static, so this switches the logger for every Job instance, not only this
            // one.
            _logger = Logger.getLogger( this.getClass().getName() );
			for ( int taskIdx = 0; taskIdx < _tasks.size() ; taskIdx++ )
			{
				TaskInterface task = _tasks.get(taskIdx);
				task.doPreRuntimeInitializations(preRunTimeExecContext);	
				}
			} 
		catch ( Exception e ) 
			{ 	throw new QueuingException("Failed to do pre-runtime initializations for job", e); }
		}

    /** optimizes the task list for execution (done once only).
     * @param isShareActive true if JDBC tasks may be redirected to run under SHARE */
    public void optimizeTasks (boolean isShareActive) throws QueuingException
    {
        if (! _taskOptimizationDone)
        {
            // The flag is set before any work, so an exception during optimization is not retried
            // on a later call.
            _taskOptimizationDone = true;
        	
        	// SHARE redirection runs before sequencing so the sequence tests see the changed
        	// server types.
        	if (isShareActive) // changes server type to JDBC if possible 
        		{ optimizeTasksForSHAREServerIfPossible(); }
           
        	optimizeTasksWithTaskSequencesIfPossible();
        }
    }

    /** tests tasks in this job for compatibility with SHARE and converts JDBC task types to allow them to run via SHARE.
        */
    private void optimizeTasksForSHAREServerIfPossible()
    {
        // look for Tasks that cannot be run under SHARE. If found, leave.
        boolean isTaskThatPreventsJobFromRunningUnderSHARE = false;
        // Redirection is all or nothing. A single blocking task leaves every task's server type
        // unchanged, and nothing changes unless at least one TaskJdbc has server type 3.
        boolean containsJDBCTasksThatRunAgainstWSPS = false;
        for (int i=0; !isTaskThatPreventsJobFromRunningUnderSHARE && i<_tasks.size(); i++)
        {
            TaskInterface task = _tasks.get(i);
            if (task instanceof TaskWsps && ((TaskWsps)task).getCreatesTemporaryWorkArtifactsTask())
                { isTaskThatPreventsJobFromRunningUnderSHARE = true; }
            if (task instanceof TaskStoredProcess
                    && task.getServerType() == 3
                    &&  ((TaskStoredProcess)task).getCreatesTemporaryWorkArtifactsForDownstreamUseTask())
                { isTaskThatPreventsJobFromRunningUnderSHARE = true; }
            if (task.requiresScrollableResultSet())
                { isTaskThatPreventsJobFromRunningUnderSHARE = true; }
            if (task instanceof TaskJdbc && task.getServerType() == 3)
                { containsJDBCTasksThatRunAgainstWSPS = true; }
        }
            
        // if no problems, change the type of the JDBC tasks to redirect them to SHARE
        if (! isTaskThatPreventsJobFromRunningUnderSHARE && containsJDBCTasksThatRunAgainstWSPS)
        {
            for (int i=0; !isTaskThatPreventsJobFromRunningUnderSHARE && i<_tasks.size(); i++)
            {
                TaskInterface task = _tasks.get(i);
                if (task instanceof TaskJdbc && task.getServerType() == 3)
                {
                	// Only TaskJdbc tasks with server type 3 are moved, to server type 5. Other
                	// tasks keep their type.
                	task.setServerType( 5 );
                }
            }
        }
    }
    

    /** determines if consecutive Tasks in the Job can run in a row, and if so, combines these into TaskSequences. */
    private void optimizeTasksWithTaskSequencesIfPossible() 
        throws QueuingException
    {
        try {
	        // A single task, or none, cannot form a sequence.
	        if ( _tasks.size() < 2 ) { return; }
	        
	        // Are all tasks generic ? If so, they become one task sequence.
	        boolean allGenericTasks = normalizeServerContextsAndTestIfAllGenericTasks();
	        
	        // Otherwise look for sequences of tasks that we can run in a row.
	        if ( ! allGenericTasks )
	        {
	            boolean keepGoing = true;
	            int startIdx = 0;
	            int endIdx = startIdx + 1;
	            while ( keepGoing )
	            {
	                // must be application service context and server type friendly for tasks to be clumped into a task sequence.
	                int serverTypeForSequence = passesServerContextAndTypeTest(startIdx, endIdx);
	
	                // The window grows one task to the right while it still forms a valid
	                // sequence. On the first failure it shrinks back to the last valid window,
	                // converts that window if it holds two or more tasks, and restarts one
	                // position further right. For example, server types [1,2,2,3] give windows
	                // 0..1 and 0..2 (type 2), then fail at 0..3 because two non-generic types are
	                // present. Tasks 0..2 then become one type-2 sequence, leaving [seq,3], and
	                // the loop ends.
	                if ( serverTypeForSequence != -1  )	// try to make a chain
	                {
	                   // The window reached the last task while still valid, so it is converted as
	                   // a whole and the scan stops.
	                   if ( endIdx < _tasks.size() - 1 )
	                       { endIdx++; }
	                   else
	                   {
	                   // if end tasks, then wrap up and convert into new task and we're done.
	                   convertMatchingTasksIntoTaskSequence(_tasks, startIdx, endIdx, serverTypeForSequence);
	                   keepGoing = false;
	                   }
	                }
	                else
	                {
	                    // The failing window is always at least two tasks wide, so this never
	                    // drops endIdx below startIdx. A failure at startIdx..startIdx+1 leaves a
	                    // single task, which is not converted.
	                    endIdx--;   // use last successful chain
	                    
	                    // if length > 1, convert to task sequence          
	                    int taskCount = endIdx - startIdx + 1;
	                    if ( taskCount >= 2  )
	                    {
	                        // The test is re-run on the shrunken window because the failing call
	                        // returned -1, which convertMatchingTasksIntoTaskSequence rejects.
	                        serverTypeForSequence = passesServerContextAndTypeTest(startIdx, endIdx);
	                        convertMatchingTasksIntoTaskSequence(_tasks, startIdx, endIdx, serverTypeForSequence);
	                    }
	    
	                    // After a conversion the list has shrunk and the new sequence sits at
	                    // startIdx, so stepping right moves past it. The size check below uses the
	                    // shortened list.
	                    startIdx++; // move to the right by one
	                    endIdx = startIdx + 1;                   
	                    if ( endIdx >= _tasks.size() )
	                        { keepGoing = false; }
	                    }
	                }
	            }
	            else	// will be one big task sequence.
	            {
	            // Type 1 is what the comments call generic. An all-generic job becomes a single
	            // sequence of that type.
	            convertMatchingTasksIntoTaskSequence(_tasks, 0, _tasks.size()-1, 1);
	            }
	        }
	        catch ( Exception e )
	        { throw new QueuingException("Failed to optimize tasks in job", e); }
        }

    /** Clears the server contexts of generic tasks and reports if all tasks are generic.
        If all tasks are generic, the job's server context is cleared as well.
        */
    private boolean normalizeServerContextsAndTestIfAllGenericTasks()
    {
        // Generic tasks lose any assigned server context as a side effect, whether or not all
        // tasks turn out to be generic.
        boolean allGenericTasks = true;

        // are all of the tasks generic ?
        for (int taskIdx=0; taskIdx < _tasks.size(); taskIdx++)
        {
            TaskInterface task = _tasks.get(taskIdx);
            if ( task.getServerType() != 1 )
               { allGenericTasks = false; }                                         
            else
            {
                if ( task.getAssignedServerContextName() != null )
                    { task.setAssignedServerContextName(null); }
            }
            
        }
        
        // The job's own context is cleared only when every task is generic.
        if ( allGenericTasks )
            if ( _assignedServerContextName != null )
            {  _assignedServerContextName = null; }
            
        return allGenericTasks;
    }
    

    /** returns a value based on a set of tests. If passed, determines the common server type that must be adopted for a set of tasks.
     * 1. Tasks either have the same server context or NULL.
     * 2. Tasks may be generic types plus at most one non-generic type. 
     * @return A valid server type (not generic), or -1 if a sequence cannot be established.*/
    private int passesServerContextAndTypeTest ( int startIdx, int endIdx )
    {
        boolean serverContextMatchPasses = true;
            
        // One flag per server type, indexed by type minus one. Every task's server type must lie
        // in 1..getServerTypeCount(), or the array access throws.
        boolean[] serverTypesPresent = new boolean[ ConfigManager.getServerTypeCount() ];
        
        String serverContextNamePresent = null;

        for (int taskIdx=startIdx; taskIdx<=endIdx; taskIdx++)
        {
            TaskInterface task = _tasks.get(taskIdx);
            // 2.
            int serverType = task.getServerType();
            serverTypesPresent [serverType-1] = true;
            // 1.
            String serverContextName = task.getAssignedServerContextName();
            if ( serverContextName != null ) 
            {
                if ( serverContextNamePresent != null )
                {                                  
                    // Context names are compared ignoring case, and null names match any context.
                    // For example, contexts {null,"A","a"} pass, while {"A","B"} fail and stop the
                    // scan.
                    if ( ! serverContextName.equalsIgnoreCase(serverContextNamePresent) )
                    {   serverContextMatchPasses = false;
                        break;
                    }
                }
                else
                {   serverContextNamePresent = serverContextName; }
            }
        }
        
        // count the non-generic server types present
        int serverTypesCount = 0;
        int serverTypeForSequence = -1;
        // Index 0, the generic type, is never counted. A window of only generic tasks therefore
        // finds no type and also yields -1.
        for ( int i=0; serverContextMatchPasses && i<serverTypesPresent.length; i++ )
        {
            int serverTypeIndex = i + 1; // server types are 1-based
            if ( serverTypeIndex != 1 )
            {
                if ( serverTypesPresent[i] )
                {   serverTypesCount++;
                    serverTypeForSequence = serverTypeIndex;
                }
            } 
        }
        // more than one non-generic type cannot form a sequence
        if ( serverContextMatchPasses )
            if ( serverTypesCount > 1 )
                { serverTypeForSequence = -1 ; }

        // Server types {1,2,1} give 2, {2,4} give -1, and a context mismatch gives -1 whatever the
        // types.
        return serverTypeForSequence;
    }
    
    /** Converts Tasks into one logical Task */
    private void convertMatchingTasksIntoTaskSequence(List<TaskInterface> allTasks, int startIdx, int endIdx, int serverTypeForSequence  ) throws QueuingException
	{
    	try {
            // -1 from passesServerContextAndTypeTest is rejected here, so callers must only pass a
            // type that test returned.
            if ( serverTypeForSequence < 1 || serverTypeForSequence > ConfigManager.getServerTypeCount() )	// Valid server types
                { throw new IllegalArgumentException("TaskSequence conversion server type " + serverTypeForSequence + " was not in the range from 1 to " + ConfigManager.getServerTypeCount()  ); }
            // single common ASC 
            String serverContextName = setTasksToSameServerContextName(allTasks, startIdx, endIdx);
            // If no member names a context, the job's assigned context is used for the sequence.
            // The members themselves stay without one.
            if ( serverContextName == null )
               { serverContextName = _assignedServerContextName; }
           
            TaskInterface firstTask = allTasks.get(startIdx);
            // addTask set this Job as the owner, so the sequence normally gets this job.
            JobInterface owningJob = firstTask.getOwningJob();
            // create a task sequence of the right type
            TaskSequence taskSequence = new TaskSequence(owningJob, serverTypeForSequence);

            // fill task sequence with Tasks:
            for (int transferIdx = startIdx; transferIdx <= endIdx; transferIdx++)
            {
                TaskInterface transferTask = allTasks.get(transferIdx);
                // Force them to be the actual server type
                transferTask.setServerType( serverTypeForSequence );
                // Every member, generic ones included, takes the sequence's server type.
                taskSequence.addTask( transferTask );
            }

            // remove the transferred tasks
            for ( int removeIdx = endIdx; removeIdx >= startIdx; removeIdx-- )
                { allTasks.remove(removeIdx); }            

            if (serverContextName != null)
                { taskSequence.setAssignedServerContextName(serverContextName); }            
            // Members were removed from the highest index down so the lower indexes stay valid
            // during removal. The sequence then takes the place of the first member, so the list
            // shrinks by endIdx-startIdx.
            allTasks.add(startIdx, taskSequence);     
		} 
    	catch ( Exception e ) 
    			{ throw new QueuingException("Failed to optimize job tasks into a task sequence", e); }
    		
    	}

    /** Convert all tasks passed into this method to use the same ASC. */
    private String setTasksToSameServerContextName(List<TaskInterface> allTasks, int startIdx, int endIdx)
    {
        String targetContextName = null;

        // find the first one
        for (int taskIdx=startIdx; taskIdx <= endIdx; taskIdx++)
        {
            TaskInterface task = allTasks.get(taskIdx);
            String serverContextName = task.getAssignedServerContextName();
            // The first non-empty name wins. Every member is then overwritten with it, so empty or
            // other names in the range end up as that name, or null.
            if (serverContextName!=null &&  serverContextName.length() > 0)
            {
                targetContextName = serverContextName;
                break;
            }
        }
        // force it on them
        for (int taskIdx=startIdx; taskIdx <= endIdx; taskIdx++)
        {
            TaskInterface task = allTasks.get(taskIdx);
            task.setAssignedServerContextName(targetContextName);
        }
        return targetContextName;
    }
    
    /** marks the time at which the job started to run, long millis. */
    public void notifyJobStarted() 
    {  	_jobStartTime = System.currentTimeMillis();
    }
    
    /** marks the time at which the job was optimized for running. */
    public void notifyJobOptimized() 
    {  	_jobOptimizedTime = System.currentTimeMillis();
    }

    /** retrieves the time at which the job started to run. */
    public long getJobStartedTime() 
        {  	return _jobStartTime;
        }
    
    /** retrieves the time at which the first task of the job started. */
    public long getFirstTaskStartedTime()
    {   return _firstTaskStartedTime;
    }

    /** retrieves the time from the job's start to its finish. */
    public long getExecutionTime()
    {   return _jobFinishedTime - _jobStartTime;
    }

    /** retrieves the time from the job's creation to its start. */
    public long getWaitToStartTime()
    {   return _jobStartTime - _jobCreatedTime;
    }

    /** marks the time at which the job finished, once only. */
    public void setJobFinishedTime() { if ( _jobFinishedTime==0L) _jobFinishedTime =  System.currentTimeMillis(); }

    /** retrieves the time at which the job finished. */
    public long getJobFinishedTime() 
    {  
    	return _jobFinishedTime;
    }

    /** from a task perspective, this code is used to say "I am starting." 
     * Defines the task's just-in-time inter-task results; a failure is recorded as the task's execution error. */
    public void notifyTaskStarted(TaskInterface startedTask) throws QueuingException
    {
    	String message;
    	if ( _logger.isDebugEnabled() ) { 
    		message = "--> Task started: " + startedTask + " from job " + this + " on behalf of " + _execContext.getUserUniqueName() ;
    		_logger.debug (message); }
    	if ( _firstTaskStartedTime==0L ) _firstTaskStartedTime = System.currentTimeMillis();
    	try {
    		// A failure here is stored on the task as its execution error and is not thrown.
    		// Errors are caught as well as exceptions.
    		startedTask.defineJustInTimeInterTaskResults();
    		} 
    	catch (Throwable e) {
    		if ( _logger.isDebugEnabled() ) { 
    			message = "--> Task failed in defineJustInTimeInterTaskResults: " + startedTask + " of job " + this + " on behalf of " + _execContext.getUserUniqueName() + "with error: " + e.getLocalizedMessage();
    			_logger.debug (message); }
    		startedTask.setExecutionError( e );
    		}
    	}
    

    /** from a task perspective, this code is used to say "I am finished."
     * @throws QueuingException
     */
    public void notifyTaskFinished(TaskInterface completedTask)
    	throws QueuingException
    {
            // remove the inter-task results the task declared for removal after it runs
            try {
                // A failure to remove results is only logged, so the job continues.
                completedTask.removeJustAfterTimeInterTaskResults() ;
                } 
            catch (Throwable e) {	// This cannot be a fatal error. 
        	String message = "Task failed in removeJustAfterTimeInterTaskResults: " + completedTask + " of job " + this + 
              " on behalf of " + _execContext.getUserUniqueName() + "with error: " + e.getLocalizedMessage();
                _logger.error(message);
            }
    }

    /**
     * Delivers true if the job statistics have recorded any error.
     */
    public boolean hasFatalErrors()
    {
       	// Any counted error makes the job count as fatally failed. This drives getNextTask,
       	// getIsWorkCompleted and the non-fatal SAS error flag.
       	return  _jobStats.getErrorCount() > 0;
        }

    /** 
     * first job termination error for a failed or errored task, instance or at task sequence level. No guarantees of order when more than one rolled up into a sequence. 
     * */
    public Throwable getFirstJobTerminationError()
    {
        Throwable execError = null;
        // Top-level tasks are scanned in list order, and the first one with an error ends the
        // scan.
        for ( int taskIdx=0 ; execError==null && taskIdx < _tasks.size(); taskIdx++ )
            {
            TaskInterface task =  _tasks.get(taskIdx);
            if ( task instanceof TaskSequence )
            {
                // have to look in sequence for error
                TaskSequence taskSequence = (TaskSequence) task;
                execError = taskSequence.getFirstJobTerminationError();
            }
            else
                {execError = task.getExecutionError(); }                    
            }
        return execError;
    }
    
    /** records serious problems encountered while submitting the job. */
    public void setJobSubmissionError( Throwable t ) 
    {
    	_jobSubmitError = t;
    }
    
    /** retrieves serious problems encountered while submitting the job. */
    public Throwable getJobSubmissionError()
    { 
    	return _jobSubmitError;
    	}
    

    /** 
     * Collects the execution errors of all tasks, including those inside TaskSequences; null if there are none.
     * */
    public List<Throwable> getAllJobTerminationErrors()
    {
         return getAllJobTerminationErrors(null);
    }
    
    /** 
     * Collects the execution errors of the given task, or of all tasks if null, including those inside TaskSequences; null if there are none.
     * */
    public List<Throwable> getAllJobTerminationErrors(TaskInterface targetTask)
    {
        // The result is null, not empty, when there are no errors. targetTask is matched by
        // identity against top-level entries only, so a task inside a sequence is not found on its
        // own.
        List<Throwable> allErrors = null;
        for ( int taskIdx=0 ; taskIdx < _tasks.size(); taskIdx++ )
            {
            TaskInterface task =  _tasks.get(taskIdx);
            if ( targetTask == null || targetTask == task )
            {
            if ( task instanceof TaskSequence )
            {
                // have to look in sequence for errors
                TaskSequence taskSequence = (TaskSequence) task;
                // Sequences without a first error are skipped without walking their members.
                if ( taskSequence.getFirstJobTerminationError() != null )	// fast track
                    {
                    if ( allErrors == null ) { allErrors = new ArrayList<Throwable>(); }
                    taskSequence.getAllJobTerminationErrors(allErrors);
                    }
                }
            else 
                {
                Throwable execError = task.getExecutionError();
                if ( execError != null )
                    {
                    if ( allErrors == null ) { allErrors = new ArrayList<Throwable>(); }
                    allErrors.add(execError);                    
                    }
                }
            }  // end of targetTask matching
            }  // end of task traversal
        return allErrors;
    }

    /** Collects the execution error descriptors of the given task, or of all tasks if null, including those inside TaskSequences; null if there are none.
     * */
    public List<TaskErrorDescriptor> getAllJobTerminationErrorDescriptors( TaskInterface targetTask )
    {
        // This follows the same rules as getAllJobTerminationErrors: the result is null when
        // nothing is found, and only top-level entries match targetTask.
        List<TaskErrorDescriptor> allErrorDescriptors = null;
        for ( int taskIdx=0 ; taskIdx < _tasks.size(); taskIdx++ )
        {
        TaskInterface task =  _tasks.get(taskIdx);
        if ( targetTask == null || targetTask == task )
        {            
	        if ( task instanceof TaskSequence )
	        {
	            // have to look in sequence for errors
	            TaskSequence taskSequence = (TaskSequence) task;
	            if ( taskSequence.getFirstJobTerminationError() != null )	
	                {
	                if ( allErrorDescriptors == null ) { allErrorDescriptors = new ArrayList<TaskErrorDescriptor>(); }
	                taskSequence.getAllJobTerminationErrorDescriptors(allErrorDescriptors);
	                }
	            }
	        else
	            {
	            TaskErrorDescriptor execErrorDescr = task.getExecutionErrorDescr();
	            if ( execErrorDescr != null )
	                {
	                if ( allErrorDescriptors == null ) { allErrorDescriptors = new ArrayList<TaskErrorDescriptor>(); }
	                allErrorDescriptors.add(execErrorDescr);
	                }
	            }
	    }
        }
        return allErrorDescriptors;
    }

    /**
     * Checks if the first task in the job has been inserted into the execution queue.
     * @return true if the first task is in the execution queue, false otherwise
     * @throws IllegalArgumentException if job has no runnable tasks - it must have at least one task.
     */
    public boolean getIsWorkStarted()
    {
        if ( _tasks.size()==0 )	
        	{ throw new IllegalArgumentException("Jobs must have at least one Task in order to run");}
        boolean isWorkStarted = false;
        // Only the first entry is checked. After optimization this may be a TaskSequence.
        TaskInterface task = _tasks.get(0);
        if ( task.getStatistics().getIsInsertedIntoExecutionQueue() )
            { isWorkStarted = true; }
        return isWorkStarted;
    }
    
    /**
     * This method checks and see if the first task in a set has started to run on the server. <p>
     * @return true if the first task has started executing, false if it hasn't executed yet.
     * @throws IllegalArgumentException if job has no runnable tasks - it must have at least one task.
     */
    public boolean getAreTasksExecuting()
    {	
    	if ( _tasks.size()==0 )	
    	    { throw new IllegalArgumentException("Jobs must have at least one Task in order to run"); }
        boolean isFirstTaskExecuted = false;
        // A start time of 0 means execution has not started.
        TaskInterface task = _tasks.get(0);
        // that means we have told the external server to start running it
        if ( task.getStatistics().getExecutionStarted() != 0L )
           { isFirstTaskExecuted = true; }
        return isFirstTaskExecuted;
    }
    
    /** returns true once the last task (and its owning sequence) completed, or once the job has errors and no cleanup tasks remain. */
    public boolean getIsWorkCompleted()
    {
    	boolean isCompleted = false;
    	
    	// At least one task is required. An empty list makes this get throw
    	// IndexOutOfBoundsException.
    	TaskInterface lastTask = _tasks.get( _tasks.size() - 1 );
    	    TaskSequence lastTaskOwner = lastTask.getOwningTaskSequence();
    	   if ( lastTask.isCompleted() &&  ( lastTaskOwner == null || lastTaskOwner.isCompleted() ) ) 
               { isCompleted = true; }
           
    	// a job with errors is declared finished once no cleanup tasks are left to run
    	if ( ! isCompleted )
    	{ 
    		// A job with recorded errors counts as completed once every cleanup task is done, even
    		// if later tasks never ran.
    		if ( _jobStats.getErrorCount() > 0) 
    		{ 
    			// have to make sure there are no undone cleanups left
    			if ( ! incompleteCleanupTasksRemain() )
    			{ 	isCompleted = true;		}
    		}
    	}
    	
    	return isCompleted;
    }

    /** returns true if work has started and is not yet completed. */
    public boolean getIsWorkInProgress()
    {
       // This throws IllegalArgumentException for a job without tasks, through getIsWorkStarted.
       return getIsWorkStarted() && ! getIsWorkCompleted();
    }

    /** returns true if any cleanup task in this job has not completed yet. */
    private boolean incompleteCleanupTasksRemain()
    {
        boolean cleanupsRemain = false;
        for ( int i = 0; !cleanupsRemain && i < _tasks.size(); i++ )
        {
            TaskInterface testTask = _tasks.get(i);
            if ( testTask.getIsCleanupTask() && ! testTask.isCompleted() )
                { cleanupsRemain = true; }
        }
        return cleanupsRemain;
    }

    /**
     * Allows the task to call this code to find out if the job has already been asked for more work.
     */
    public boolean getJobHasBeenAskedForNextTask() { return _jobHasBeenAskedForNextTask; }

    /**
     * Work through _tasks and look for a task that is ready for execution given the current state.
     * @return a TaskInterface object that is ready for execution or null if no more are available.  
     * @throws QueuingException if the next task could not be determined.
     */
    public TaskInterface getNextTask() throws QueuingException
    {
    	TaskInterface nextAvailableTask = null;
        if ( _tasks.size()==0 )	
        	{ throw new IllegalArgumentException("Jobs must have at least one Task in order to run");}
        // The flag is set before the lookup, so it stays true even if the lookup fails.
        _jobHasBeenAskedForNextTask = true;
		try { 
			// Once any error is counted, task selection is told the job is no longer running
			// clean.
			boolean runningClean = ! hasFatalErrors();
			nextAvailableTask = QueueUtil.getNextTaskToRunGivenConditions (_tasks, runningClean, this);
			} 
		catch (Exception e) 
			{ throw new QueuingException("Failed to get next task(s) to run",e); }
		return nextAvailableTask;
    }
   
	/** Imports inter-task results into this job, with an option to clear (empty) the map first. */
	public void importInterTaskResults( NamedTaskResultCollection copyResultsFrom, boolean clearFirst ) throws QueuingException
	{
		_interTaskResults.importInterTaskResults( copyResultsFrom, clearFirst);
	}
	
	/** Exports this job's inter-task results into the given collection, with an option to clear it first. */
	public void exportInterTaskResults( NamedTaskResultCollection copyResultsFrom, boolean clearFirst ) throws QueuingException
	{
		// The parameter is the target here. This job's results are copied into it.
		copyResultsFrom.importInterTaskResults( _interTaskResults, clearFirst );
	}
	
	public void insertInterTaskResult( String name, Object itrNewValue )throws QueuingException
	{
		_interTaskResults.insertInterTaskResult(name, itrNewValue);
	}
	
	public void insertInterTaskResults( Map<String,Object> results) throws QueuingException
	{
		_interTaskResults.insertInterTaskResults(results);
	}

	public Object getInterTaskResult( String name ) throws QueuingException
	{
		return _interTaskResults.getInterTaskResult(name);
	}
	
	public void removeInterTaskResult( String name ) throws QueuingException
	{
		_interTaskResults.removeInterTaskResult(name);
	}

    /** places a string attribute that might be important to the job into a set of map entries so that job information can be looked at as a whole outside of a job. 
     * attributes are independent of inter-task results.
     */
    public void insertJobAttribute(String name, String value) throws QueuingException
    {
    	// Attributes live in a HashMap, so a repeated name replaces the earlier value. They are
    	// separate from inter-task results.
    	_jobSpecificAttributes.put( name, value );
    }

    /** places the String-valued entries of the passed in map into the job attributes; other values are skipped. 
     * @param jobAttrs map of String key names to literal string object values representing your application specific data
     */  
    public void insertJobAttributes ( Map<String, Object> jobAttrs) throws QueuingException
    {
    	  // A null map throws NullPointerException.
    	  Set<String> keySet = jobAttrs.keySet();
          Iterator<String> keys = keySet.iterator();
          while ( keys.hasNext() )
          {
              String key = keys.next();
              Object value = jobAttrs.get(key);                    
              // Non-String values, null included, are skipped without notice.
              if ( value instanceof String )
              {
                  String valueStr = (String) value;
                  insertJobAttribute(key,valueStr);
              }                    
          }
    }
    
    /** gets the string value of a string placed in an attribute map entry in this job, keyed by name. */
    public String getJobAttribute(String name) throws QueuingException
    {
        return _jobSpecificAttributes.get(name);
    }

    /** returns name (element 0) and value (element 1) string pairs associated with a job. */
    public String[][] getJobAttributes() throws QueuingException
    {
    	  Set<String> keySet = _jobSpecificAttributes.keySet();
          int keyCount = keySet.size();        
        
          int idx = 0;
          // Row 0 holds names and row 1 holds values at the same index. For example, 3 attributes
          // give String[2][3]. The order follows HashMap iteration, not insertion.
          String[][] namesAndValues = new String[2][keyCount];
          Iterator<String> keys = keySet.iterator();
          while ( keys.hasNext() )
          {
              String key = keys.next();
              namesAndValues[0][idx] = key;
              namesAndValues[1][idx] = _jobSpecificAttributes.get(key);
              idx++;
          }
          return namesAndValues;
    }

    /** removes a string attribute from this job keyed by name; it becomes unavailable (null if asked) */
    public void removeJobAttribute(String name) throws QueuingException
    {
        _jobSpecificAttributes.remove(name);
    }
    
    /**
     * Retrieves timing and job run execution statistics.
     */
    public StatisticsJob getStatistics() throws QueuingException
	{
	  int i = 0;
      // The name is refreshed on every call, before the once-only accumulation below.
      _jobStats.setJobName( toString() );
    
      // statistics are accumulated once, after the job has finished
      if ( _jobFinishedTime > 0L && ! _jobStatsAccumulated )
      {        
        // Totals are computed only once, after setJobFinishedTime, and the flag is set before the
        // loop. For example, a start at 1000 and a finish at 9000 give a total runtime of 8000.
        _jobStats.setTotalRuntime(  _jobFinishedTime - _jobStartTime );
        _jobStatsAccumulated = true;
        int taskCount = _tasks.size();
        for ( i=0 ; i<taskCount ; i++ )
            {
            TaskInterface task = _tasks.get(i);                              
            // look at first task or last task for job stats
            if ( i == 0 )
            { 
                // timer measures scheduling interval 
                StatisticsTask taskStats = 
                    ( task instanceof TaskSequence ) ? ((TaskSequence)task).getFirstRunStats() : task.getStatistics();
                // The first task measures scheduling delay; for a sequence its first run's stats
                // are used. For example, available at 1500 with the job started at 1000 gives 500.
                _jobStats.setSubmitToStartTime( taskStats.getAvailableForAssignment() - _jobStartTime );
                // Include time to optimize the job.
                _jobStats.setJobOptimizedTime( _jobOptimizedTime - _jobStartTime );
                
                // With a single task, the first task is also the last one for the
                // finish-to-unsubmit interval.
                if ( taskCount == 1 )
                { _jobStats.setFinishToUnsubmitTime( _jobFinishedTime - task.getStatistics().getPostProcessingCompleted() ); }
                }
            else
            {
                if ( i == taskCount-1 ) 
                  { _jobStats.setFinishToUnsubmitTime( _jobFinishedTime - task.getStatistics().getPostProcessingCompleted() ); }
             }
            _jobStats.addTaskInfo(task);
            // update any subordinates                
            if ( task instanceof TaskSequence )
            {
                TaskSequence taskSequence = (TaskSequence) task;
                // Sequences add their member statistics to the job totals.
                taskSequence.getJobStatistics(_jobStats);
            }            
          }
       }
        return _jobStats;
	}
		
	/** returns the job id that was set when it was created */
	public String getJobId() { return _jobId; }

	/** returns the job name and job id joined by a hyphen. */
	public String toString () {
		// For example, name "Nightly" and id "42" give "Nightly-42". getStatistics also uses this
		// as the statistics job name.
		return _jobName   + "-" + _jobId;  
	}
	
	/** returns a description of the tasks in this job, including the contents of task sequences */
	public String getTaskComposition()
	{
		StringBuffer sb = new StringBuffer();
		
		for (int taskIdx =0;  taskIdx < _tasks.size(); taskIdx++)
			{
			TaskInterface task = _tasks.get(taskIdx);				
			QueueUtil.appendTaskNameAndServerType(sb, task);   
			if ( task instanceof TaskSequence )
				{
					TaskSequence sequence = (TaskSequence) task;
					sb.append("|");
					sb.append(sequence.getTaskComposition());
					QueueUtil.appendEndSequenceName(sb);
				}
			// Entries are joined by "|" with no trailing separator. A sequence contributes its own
			// entry, then "|", its members and an end marker.
			if ( taskIdx < _tasks.size()-1)
				{sb.append("|");}
			}
		
		return sb.toString();
	}
	
	/** builds a JobStatus snapshot of the given job, including its task snapshots and the status of the next task to run. */
	public static JobStatus createJobStatusFromJob(JobInterface job)	throws QueuingException
		{		
		// queue wait time in seconds
		long waitSeconds = (job.getStatistics().getSubmitToStartTime())/1000L;

		// A missing job locale falls back to getUserLocale, whose result must not be null for the
		// toString call below.
		String localeToUse = job.getJobLocale(); 
		if  (QueueClientUtil.isEmpty(localeToUse))
		{
			Locale locale = job.getUserLocale();
			localeToUse = locale.toString();
		}
				
		// Wait time is whole seconds by integer division, so 2500 ms gives 2. A job not yet
		// started or finished reports Date(0) for that time.
		JobStatus jobStat = new JobStatus( job.getJobId(), job.getWaitOnJobId(), job.getWaitOnJobType(), job.getJobName(), job.getJobType(), localeToUse, job.getSubjectId(), job.getSubjectType(), job.getApplicationName(), 
				job.getExecContext().getUserUniqueName(), job.getPriority(),
				new Date(job.getJobStartedTime()), new Date(job.getJobFinishedTime()),
				waitSeconds, job.getCancelWork(), job.getBackEndErrorCode(), job.getRunCode()); 		
		
		jobStat.insertJobAttributes(job.getJobAttributes());
		((Job)job).getTaskSnapshot(jobStat.getTaskSnapshots());
		// The job must be a Job instance because of the cast above. Snapshots are counted in list
		// order.
		int taskCount = jobStat.getTaskSnapshots().size();
		int completeCount = 0;
		for ( int i=0; i < taskCount; i++ )
		{
			TaskStatus taskStat = jobStat.getTaskSnapshots().get(i);
			// Sequence entries always count as complete. The count stops at the first other entry
			// that is not "COMPLETE". For example, [COMPLETE, sequence, COMPLETE, TASKWAIT] gives
			// 3.
			if ( taskStat.getClassName().equalsIgnoreCase(TaskSequence.class.getName()) )
			{ completeCount++; 	// sequences themselves are counted as complete
			}
			else
				{ if (  taskStat.getExecutionStatusCode().equalsIgnoreCase("COMPLETE") )
				   {completeCount++; }
				 else
					 { break; }
				}
		}
				
		// report the status of the first non-complete task while the job is still running. 
		if ( job.getJobFinishedTime() == 0 )	// not finished yet 
		{
			// A next-task status is reported only while the job is unfinished and after at least
			// one entry completed. Entry completeCount is the first incomplete one.
			if ( completeCount > 0 && completeCount < taskCount )
			{
				TaskStatus taskStat = jobStat.getTaskSnapshots().get(completeCount);
				String code = taskStat.getExecutionStatusCode();
				if ( code.equalsIgnoreCase("TASKCONNECT") || code.equalsIgnoreCase("TASKWAIT" ) )
				{		
					jobStat.setNextTaskStatusCode(code); 
				}
				else if ( code.equalsIgnoreCase("ERROR" ) )
					{
						// report the status of the next non-complete task after the failed one, if any
						jobStat.setNextTaskStatusCode("ERROR");
						// After an "ERROR" entry, the first later non-sequence entry that is not
						// "COMPLETE" supplies the code. If there is none, "ERROR" stays.
						for ( int i=completeCount+1; i < taskCount; i++ )
							{
							TaskStatus test = jobStat.getTaskSnapshots().get(i);
							if ( test.getClassName().equalsIgnoreCase(TaskSequence.class.getName()) )
							{}
							else 
								{
					 			if ( ! test.getExecutionStatusCode().equalsIgnoreCase("COMPLETE") )
						 			{
					 				jobStat.setNextTaskStatusCode(test.getExecutionStatusCode());
					 				break;
					 			}
								}
						}
					}
			}
		}
					
		return jobStat;
		}
	
	
	/** marks this job as executed as a job control table synch job. */
	public void setIsExecutedAsJobControlTableSynchJob (boolean set) { _isExecutedAsJobControlTableSynchJob = set; }
	
	/** tests if this job was executed as a job control table synch job.
     * @return true if the job was marked as a job control table synch job.*/
	public boolean getIsExecutedAsJobControlTableSynchJob () { return _isExecutedAsJobControlTableSynchJob; }
		
	public void registerFatalError (Throwable t) { _jobEnviron.registerFatalError(t);  }
	
	/** Allows subclasses to track whether JOB-END was already written. Set initially to false. */
	protected  boolean isSummaryEndWritten() { return _summaryEndWritten;}
	
	/** Allows subclasses to signal that JOB-END was written. */
	protected void setSummaryEndWritten( boolean endWritten) { _summaryEndWritten = endWritten; }
	
	/** true if SAS logging is disabled for this job */
	public boolean isDisabledSASLogging () 					{ 	return _disableSASLogging; }
	
	/** Enables or disables SAS logging for this job. */
	public void setDisableSASLogging ( boolean jobLogging ) 	{ 	_disableSASLogging = jobLogging; }
	
	/** generates a one-time-use credential for the system user of this job's environment and application. */
	public OneTimeUseCredentialInfo generateOneTimeUseCredentialForUser() throws QueuingException
	{
		// The credential is issued for the environment's system user, not the exec context user.
		return _jobEnviron.generateOneTimeUseCredentialForUser(_jobEnviron.getSystemUserUniqueName(), _applicationName);
	}
  
    /** Appends a status snapshot of each task in this job to the given list. */
	public void getTaskSnapshot(List<TaskStatus> taskSnapshotItems)
	{
		int taskCount = _tasks.size();
		for  ( int taskIdx = 0; taskIdx < taskCount; taskIdx++)
		{
			TaskInterface task = _tasks.get(taskIdx);
			task.getTaskSnapshot(taskSnapshotItems);					
		}
	}

	 /** clears collections and references for GC. Must be exception-safe. */
    public void cleanUp()
    {
        // Each step is null-checked and the whole method swallows exceptions, so it can run more
        // than once and from finalize.
        try {
        	if ( _jobLogAccumulator != null )
        		_jobLogAccumulator.clear();
        if ( _metaMessageAccumulator != null )
        	_metaMessageAccumulator.clear();
            
        _lifecycleListener = null;

        if ( _tasks != null )
        	_tasks.clear();
        	
        if ( _jobSpecificAttributes != null )
        	_jobSpecificAttributes.clear();
        
        // After cleanUp, every inter-task result method would throw NullPointerException, so the
        // job must not be used for them.
        _interTaskResults = null;
  
        } catch (Exception e) {
                // Ignore
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // cleanUp runs first and super.finalize runs even if it throws.
            cleanUp();
        } finally {
            super.finalize();
        }
    }

   
}
