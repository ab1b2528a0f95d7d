package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.FatalServerErrorRegistrationInterface;
import com.ralnoro.analytics.mfg.queue.PlatformServiceProviderInterface;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jct.HousekeepingJobLogManagerImpl;
import com.ralnoro.analytics.mfg.queue.jct.HousekeepingWorkUnitInterface;
import com.ralnoro.analytics.mfg.queue.jct.QueueGeneralHousekeepingManager;
import com.ralnoro.analytics.mfg.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.misc.FoundationServicesDeploymentManager;
import com.ralnoro.analytics.mfg.queue.misc.IDHelper;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queue.task.TaskErrorDescriptor;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.LogicalServerCounts;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningExceptionBaseSASCode;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Coordinates job creation, submission, task lifecycle callbacks, job logging and statistics. Most
 * job-request methods reject calls until initialize has completed.
 */
public final class JobManager
	implements 
		TaskSupplierManagerInterface,
		JobEnvironmentInterface
{
    public static final String LIST_APPLICATION_DATA_SOURCE_MAPS = "InterTaskResultName_ApplicationDataSourceMaps";
    public static final String JOB_CONTROL_TABLE_ROW_GENERATOR_LISTS = "InterTaskResultName_JCTRowGeneratorLists";
    public static final String JOB_CONTROL_TABLE_ALL_ROWS = "InterTaskResultName_JCTAllRows";
    public static final String IN_MEMORY_DATA_ALL_MONITORS = "InterTaskResultName_JCTAllMonitors";
    public static final String LIST_JCT_RECORDS_TO_DELETE = "InterTaskResultName_JCTToDelete";
    public static final String LIST_JCT_RECORDS_TO_UPDATE = "InterTaskResultName_JCTToUpdate";
    public static final String LIST_JCT_RECORDS_TO_ADD = "InterTaskResultName_JCTToAdd";
    public static final String LIST_JOB_PERFORM_RECORDS_TO_ADD = "InterTaskResultName_JobPerformToAdd";
    public static final String LIST_JCT_RECORDS_WITH_COLUMN_VALUES_TO_UPDATE = "InterTaskResultName_JCTToUpdate";
    public static final String LIST_JOB_ATTR_UPDATES_TO_APPLY = "InterTaskResultName_JobAttrUpdates";

    public static final String JOB_ID_SELECTED_BY_PARAMETERS = "InterTaskResultName_JobIdSelectedByParameters";
    public static final String JOB_RUNCODE_SELECTED_BY_PARAMETERS = "InterTaskResultName_JobRuncodeSelectedByParameters";
    public static final String JOB_ID_FOUND_BY_PARAMETERS = "InterTaskResultName_JobIdFoundByParameters";

    /////
    // In-Memory Job Control Table column names.
    /////    

    /** Job ID */
    public static final String JCTCOL_JOBID = "jobid";

    /** Job ID of the predecessor job to wait on */
    public static final String JCTCOL_WAIT_ON_JOBID = "waitonjobid";

    /** Job type of the predecessor job to wait on */
    public static final String JCTCOL_WAIT_ON_JOBTYPE = "waitonjobtype";

    /** Job name */
    public static final String JCTCOL_JOBNAME = "jobname";

    /** Job type */    
    public static final String JCTCOL_JOBTYPE = "jobtype";

    /** Job locale */
    public static final String JCTCOL_JOBLOCALE = "locale";

    /** Job subject ID */
    public static final String JCTCOL_SUBJECTID = "subjectid";

    /** Job subject type */
    public static final String JCTCOL_SUBJECTTYPE = "subjecttype";

    /** Name of the job's associated application */
    public static final String JCTCOL_APPNAME = "appname";

    /** Job submitting user's login ID */
    public static final String JCTCOL_LOGINID = "loginid";

    /** Indicates job cancelled */
    public static final String JCTCOL_CANCELLED = "cancelled";

    /** Error code  */
    public static final String JCTCOL_ERRORCODE = "errorcode";

    /** Indicates job's run phase (SUBMITTED, RUNNING, FINISHED, and so on).  */
    public static final String JCTCOL_RUNCODE = "runcode";

    /** Job's run priority */ 
    public static final String JCTCOL_PRIORITY = "priority";

    /** Date/time the job was started */ 
    public static final String JCTCOL_RUNDATE = "rundate";

    /** Date/time the job completed */ 
    public static final String JCTCOL_DONEDATE = "donedate";

    /** Job wait time */ 
    public static final String JCTCOL_WAITSECONDS = "waitseconds";

    /////
    // In-Memory Job Attribute Table column names.
    /////    

    /** Attribute Job ID */
    public static final String JATCOL_JOBID = "jobid";

    /** Attribute Name */
    public static final String JATCOL_ATTRNAME = "attrname";

    /** Attribute Value */
    public static final String JATCOL_ATTRVALUE = "attrvalue";

	/////
	// Job Performance Table column names.
	/////
	
	/** Application name */
    public static final String JPTCOL_APPNAME = "appname";
	
	/** Job name */
    public static final String JPTCOL_JOBNAME = "jobname";
	
	/** Job subject ID */
    public static final String JPTCOL_SUBJECTID = "subjectid";
	
	/** Job subject type */
    public static final String JPTCOL_SUBJECTTYPE = "subjecttype";
	
	/** Job signed-in user */
    public static final String JPTCOL_LOGINID = "loginid";
	
	/** Job exit error code */
    public static final String JPTCOL_ERRORCODE = "errorcode";
	
	/** Job execution date time */
    public static final String JPTCOL_RUNDATE = "rundate";
	
	/** Number of seconds job ran */
    public static final String JPTCOL_RUNSECONDS = "runseconds";
	
	/** Number of seconds job waited on prior to running */
    public static final String JPTCOL_WAITSECONDS = "waitseconds";
	
	/** 1=batch, 0=not */
    public static final String JPTCOL_ISBATCH = "isbatch";

    /////
    // Job count column names
    /////
    
    public static final String JFCTCOL_USERID = "userId";
    
	public static final String JFCTCOL_YEAR = "year";
	
	public static final String JFCTCOL_DAYOFYEAR = "dayOfYear";
	
	public static final String JFCTCOL_BATCHJOBCOUNT = "batchJobCount";
	
	public static final String JFCTCOL_INTERACTIVEJOBCOUNT = "interactiveJobCount";
	
    /**
     * 60,000 ms. It is a long, so the minute counts multiplied by it are computed in long
     * arithmetic.
     */
    private static final long MILLIS_IN_A_MINUTE = 1000L * 60L;    
    
    private static final String BATCH_JOB_ID_PREFIX = "QJ";
    
	/** Logger for this class */
	private static Logger _logger = 
		Logger.getLogger(JobManager.class.getName());

	//////
	// Member Variables
	//////
	
    // Failure register implementation
    private FatalServerErrorRegistrationInterface fatalErrorRegistration;
	
	// Config property provider
	private ConfigProviderInterface configPropertyProvider;
	
	/** Job handlers keyed on application name */
    private Map<String, ApplicationJobHandlerInterface> _jobHandlers;
    
    /** Tracks whether overall queuing system has been initialized */
    private boolean _queuingSubsystemInitialized = false;
    
    /** Indicates strip HTML logging */
    private boolean _stripHtmlSyntaxFromJobLogFiles = false;

    /** Job Queue */
    private JobRequestQueue _jobRequestQueue;
    
    /** Security manager */
    private SecurityManager _securityManager;
    
    /** Manager of the execution queues */
    private ExecutionQueueManager _executionQueueManager;
    
    /** General job statistics accumulator */
    private StatisticsJobManager _jobMgrStats;
    
    /** Current interval statistics accumulator */
    private StatisticsJobManager _jobMgrStatsCurrentSnapshot;
    
	/** Time-interval-based statistics accumulation */
    private List<StatisticsJobManager> _jobMgrStatsArchive = new ArrayList<StatisticsJobManager>();
    
	/** Automatic serial number counter for interactive jobs */
    private static long _jobSerialNumberCounter = 1;
    
    /** Static object to prevent duplicate serial numbers */
    private static Object _staticLockObject = new Object();
    
    /** Frequency at which In-Memory Job Control Table is synchronized with JCT Job Scheduler DB table */
    private long _jobControlTableSleepSynchIntervalMilliseconds;
    
    /** Time after terminal status has been reached for a job before it is removed from monitor */
    private long _finishedJobExpirationIntervalMilliseconds;

    /** Number of days before normal system job logs expire */
    private long _daysOldForNormalJobLogsToExpire; 
    
    /** Number of hours before system synch job logs expire */
    private long _hoursOldForSystemJobLogsToExpire; 
    
    /** Name of library where Job Control Scheduler DB table resides that Job Control synchronizer will monitor */
    private String _jobControlTableLibname;

	/** Objext responsible for synching the in-memory representation of the JCT table with the JCT in the Scheduler DB */
    private QueueJobControlTableSynchManager _jobControlTableSynchronizer = null;
    
	/** Runs the registered housekeeping work units */
    private QueueGeneralHousekeepingManager housekeepingManager = null;
    
    /** Empty constructor for extensions */
    protected JobManager()
    {
    	
    }
    
	/**
	 * Constructor
	 * @param configProvider Configuration property provider
     * @param aquireSession Logon session for acquiring credentials
     * @throws QueuingException
	 */
	public JobManager(
        FatalServerErrorRegistrationInterface fatalErrorRegistration,
        ConfigProviderInterface configProvider,
        PlatformServiceProviderInterface aquireSession,
        QueueGeneralHousekeepingManager housekeepingManager)
        throws QueuingException
	{
    	// Any failure is registered as a fatal boot-time error before being rethrown. Intervals
    	// are stored in milliseconds, so 5 configured minutes become 300,000 ms.
    	try
    	{
            // Create utitlities
            this.fatalErrorRegistration = fatalErrorRegistration;

            this.configPropertyProvider = configProvider;

            this.housekeepingManager = housekeepingManager;
            
            // Obtain log formatting properties
        	_stripHtmlSyntaxFromJobLogFiles = configProvider.getQueueStripSASLogHtml();

    		// Obtain synch frequency
            _jobControlTableSleepSynchIntervalMilliseconds =
            	configProvider.getQueueJobControlTableSynchIntervalMinutes() * MILLIS_IN_A_MINUTE;
            
            // Determine expiration intervals
            _finishedJobExpirationIntervalMilliseconds =
				configProvider.getQueueJobExpirationIntervalMinutes() * MILLIS_IN_A_MINUTE;

            // Number of days old for normal job logs to expire
            _daysOldForNormalJobLogsToExpire = configProvider.getQueueDaysOldBeforeNormalJobLogExpires();
            
            // Number of hours old for system synch job logs to expire
            _hoursOldForSystemJobLogsToExpire = configProvider.getQueueHoursOldBeforeSystemJobLogExpires();
            
    		// Obtain JCT synchronization process
            int synchMinutes = 
            	configProvider.getQueueJobControlTableSynchIntervalMinutes();
            _jobControlTableLibname =
            	configProvider.getQueueJobControlTableSchemaName();
            // A positive synchronization interval requires a library name. Zero or a negative
            // interval skips this check.
            if ((synchMinutes > 0) && 
            	(QueueClientUtil.isEmpty(_jobControlTableLibname)))
            {
            	throw 
                    new IllegalArgumentException(
                        "Must specify library for job control synchronization " +
                        "if running JCT synchronization process");
            }
            
            // Create Security Manager
            _securityManager = 
                new SecurityManager(
                    this,
                    configProvider,
                    aquireSession);
    	}
    	catch(Exception ex)
    	{
            this.fatalErrorRegistration.registerServerFatalError(ex, true);
    		throw new QueuingException("Failed to initialize Job Manager", ex); 
    	}
	}
	
	/**
	 * Indicates if HTML syntax is removed from job log files
	 * @return <CODE>true</CODE> if HTML syntax is removed from job log files
	 */
	public boolean stripHtmlSyntaxFromJobLogFiles()
	{
		return _stripHtmlSyntaxFromJobLogFiles;
	}
	
    /**
     * Initialize Job Manager (this should be run shortly after the facility
     * completes its startup and when incoming job requests can be processed)
     * @param contentServerDAVLocations List of all available ContentServer DAV URLs
     * @param contentServerDAVLocationIdentityNames List of identity names corresponding to the DAV URL for each
     * indicated application.
     * @throws QueuingException Thrown if initialization fails
     */
    public void initialize(
        List<String> contentServerDAVLocations,
        List<List<String>> contentServerDAVLocationIdentityNames) 
        throws QueuingException
    {
        try
        {
            // Initialization runs only once. The flag is set before the synchronizer and
            // housekeeping threads start, so the job-request methods are already enabled when
            // those threads run.
            if (!_queuingSubsystemInitialized)
            {
                // Initialize security lookups
        		_securityManager.initialize(
        			contentServerDAVLocations,
        			contentServerDAVLocationIdentityNames);
        		
            	// Job Request Queue
            	_jobRequestQueue = new JobRequestQueue(this);
            	
            	// Job factory list
            	_jobHandlers = new HashMap<String, ApplicationJobHandlerInterface>();
            	
            	// Create execution queues
            	List<ExecutionQueue> executionQueues = new ArrayList<ExecutionQueue>();
            	_securityManager.createExecutionQueues(executionQueues);
            	_executionQueueManager = new ExecutionQueueManager(executionQueues);
                
                // Create statistics
                _jobMgrStats = new StatisticsJobManager();
                // Both statistics accumulators must exist before the flag below is set. Task and
                // job completion write into them unconditionally.
                _jobMgrStatsCurrentSnapshot = new StatisticsJobManager();
                
                // Initialize queue manager based on queue assignments
                _executionQueueManager.initialize();
                
    			// Queuing is now ready to process incoming requests
    			_queuingSubsystemInitialized = true;

                // Start the In-Memory Job Control Table synchronizer
                _jobControlTableSynchronizer = 
                    new QueueJobControlTableSynchManager(
                        this, 
                        _jobControlTableLibname,
                        _jobControlTableSleepSynchIntervalMilliseconds,
                        _jobHandlers);
                // The synchronizer receives the same handler map instance that
                // registerApplicationJobManager fills. Handlers registered after this point are
                // still visible to it.
                Thread jobControlTableSynchThread = 
                	new Thread(
                		_jobControlTableSynchronizer,
                		RB.getStringResource("Queue.jobControlTableSynchThreadName.txt"));
                // The owning thread is recorded before start(), so it is known before the
                // synchronizer's run loop begins.
                _jobControlTableSynchronizer.setOwningThread(
                	jobControlTableSynchThread);
                jobControlTableSynchThread.start();
                
                // Register the job log purging
                // as a housekeeping work unit.
                HousekeepingJobLogManagerImpl logMgr =
                    new HousekeepingJobLogManagerImpl(
                        getConfigProvider().getQueueLogFilePurgeRunIntervalMinutes()*MILLIS_IN_A_MINUTE,
                        getConfigProvider().getQueueDaysOldBeforeNormalJobLogExpires(),
                        getConfigProvider().getQueueHoursOldBeforeSystemJobLogExpires());
                // Both work units are registered before the housekeeping thread starts at the end
                // of this block.
                housekeepingManager.registerWorkUnit(logMgr);
                
                // Register the work unit that periodically
                // archives the statistics snapshots
                HousekeepingStatisticsManagerImpl statMgr =
                    new HousekeepingStatisticsManagerImpl();
                housekeepingManager.registerWorkUnit(statMgr);
                
                // Start the general housekeeping thread
                Thread generalHousekeepingThread = 
                    new Thread(
                        housekeepingManager,
                        RB.getStringResource("Queue.otherHousekeepingThreadName.txt"));
                housekeepingManager.setOwningThread(
                    generalHousekeepingThread);
                generalHousekeepingThread.start();
            }
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to initialize Job Manager in Queuing Subsystem",
                    ex);
        }
    }
	
    /**
     * Returns the DAV root for file storage.
     * @return DAV root for file storage
     */
    public String getDAVServerUrl()
    {
    	return _securityManager.getDAVServerUrl();
    }
    
	public void deleteOldTempDAVFiles(
		String deleteOldFilesLocation,
		int deleteAfterMinutes,
		String nameFilterTag)
		throws QueuingException
	{
		_securityManager.deleteOldTempDAVFiles(
			deleteOldFilesLocation,
			deleteAfterMinutes, 
			nameFilterTag);
	}

	/**
	 * Grants full privileges to the user for the indicated DAV file
	 * @param davUrl the fully-qualified DAV URL to access the file
	 * @param execContext the ExecContext available for this call
	 * @throws QueuingException 
	 */
	public void grantFullPrivsToUserForDAVFile(
		String davUrl,
		ExecContext execContext)
		throws QueuingException
	{
		_securityManager.grantFullPrivsToUserForDAVFile(davUrl, execContext);
	}
	
    /////
    // Properties
    /////
	
    /**
     * Returns interval for finished jobs before it is removed from monitor
     * (in milliseconds)
     * @return Interval before finished jobs are expired
     */
    public long getFinishedJobExpirationIntervalMilliseconds()
    {
		return _finishedJobExpirationIntervalMilliseconds;
    }

    /**
     * Returns age in days for normal job logs to expire
     * @return Days before normal job logs expire
     */
    public long getDaysOldForNormalJobLogsToExpire()
    {
		return _daysOldForNormalJobLogsToExpire;
    }
    
    /**
     * Returns age in hours for system synch job logs to expire
     * @return Hours before system job logs expire
     */
    public long getHoursOldForSystemJobLogsToExpire()
    {
		return _hoursOldForSystemJobLogsToExpire;
    }
    
    /**
     * Returns the next Job ID.
     * @param isInteractive indicates if interactive ID is sequential
     * @return Job ID
     */
    private String getNextJobId(boolean isInteractive)
    {
        // Interactive jobs get a sequential number. Batch jobs get a unique identifier built with
        // the "QJ" prefix.
        if (isInteractive)
        {
            // Serialized job counter for interactive jobs
            return getNextInteractiveJobId();
        }
        else
        {
            // Batch jobs:  unique internal identifier
            return 
                IDHelper.generateUniqueInternalIdentifier(
                    BATCH_JOB_ID_PREFIX);
        }
    }
    
    /**
     * Returns next sequential interactive job identifier.
     * @return Job ID for the next interactive run
     */
    private static String getNextInteractiveJobId()
    {
        String s;
        synchronized(_staticLockObject)
        {
            // Post-increment means the first interactive ID is "1", then "2", and so on. The
            // counter is static, so all JobManager instances share one sequence, which restarts
            // with the class.
            s = "" + _jobSerialNumberCounter++;
        }
        return s;
    }
    
    /////
    // Statistics accessors
    /////
    
    /**
     * Returns all job statistics aggregated across all interal concurrently
     * and sequentially run tasks.
     * @return Object holding all aggregated job statistics
     */
    public StatisticsJobManager getStatistics()
    {
    	return _jobMgrStats;
    }
    
    /**
     * Returns statistical record at end of each snapshot window
     * @return list holding statistics at
     * the end of each interval window
     */
    public List<StatisticsJobManager> getStatisticsSnapshots()
    {
    	List list;
    	synchronized(_jobMgrStats)
    	{
    		// The returned list is a read-only copy of the archive taken under the lock. It does
    		// not reflect later additions and removals made by cacheStatistics.
    		list = Collections.unmodifiableList(
    			new ArrayList<StatisticsJobManager>(_jobMgrStatsArchive));
    	}
    	return list;
    }
    
    /**
     * Returns nth statistics snapshot value
     * @param snapShotIdx 0-based snapshot index
     * @return Specified snapshot, or the latest
     * value if none are available
     */
    public StatisticsJobManager getStatisticsNthSnapshot(int snapShotIdx)
    {
    	StatisticsJobManager statsToReturn = null;
    	synchronized(_jobMgrStats)
    	{
        	// Index 0 is the newest snapshot. Out-of-range indexes are clamped: with 3 archived
        	// snapshots, 7 becomes 2 (the oldest) and -1 becomes 0. With an empty archive the
        	// running totals are returned instead.
        	if (_jobMgrStatsArchive.size() > 0)
        	{
	        	if (snapShotIdx >= _jobMgrStatsArchive.size())
	        	{
	        		snapShotIdx = _jobMgrStatsArchive.size()-1;
	        	}
	        	if (snapShotIdx < 0)
	        	{
	        		snapShotIdx = 0;
	        	}
	        	statsToReturn = _jobMgrStatsArchive.get(snapShotIdx);
        	}
        	else
        	{
        		statsToReturn = _jobMgrStats;
        	}
        }
    	return statsToReturn;
    }
    
    /**
     * Returns number of statistical snapshots available
     * @return number of snapshots
     */
    public int getStatisticsSnapshotCount()
    {
    	int size;
    	synchronized(_jobMgrStats)
    	{
    		size = _jobMgrStatsArchive.size();
    	}
    	return size;
    }
    
    /**
     * Copies the current statistics over to the archive
     */
    public void cacheStatistics()
    {
        // _jobMgrStats is the single lock guarding the archive list and the current-snapshot
        // reference. It is created once in initialize and never reassigned, so every holder of the
        // lock sees the same monitor.
        synchronized(_jobMgrStats)
        {
            // Initialize
            boolean switchOverSucceeded = true;
            // The replacement snapshot is created before the old one is archived. If creation
            // throws, the old snapshot stays current and the archive does not grow.
            StatisticsJobManager statsSave = _jobMgrStatsCurrentSnapshot;
            
        	// Create new snapshot
			try
			{
				_jobMgrStatsCurrentSnapshot = new StatisticsJobManager();
			}
			catch(Exception ex)
			{
				// If this fails we will not increase archive size
				_jobMgrStatsCurrentSnapshot = statsSave;
				switchOverSucceeded = false;
			}

			if (switchOverSucceeded)
			{
	        	// Put at head of list
	        	_jobMgrStatsArchive.add(0, statsSave);
	
	        	// Limit history size
	        	while (_jobMgrStatsArchive.size() >
	        		configPropertyProvider.getQueueJobStatisticsSnapshotCountMax())
	        	{
	        		// The newest snapshot sits at index 0, so trimming from the tail drops the
	        		// oldest. With a maximum of 3 and 4 entries after an add, index 3 is removed.
	        		_jobMgrStatsArchive.remove(_jobMgrStatsArchive.size()-1);
	        	}
	        }
        }
    }
    
    /**
     * Returns unqualified name of the system user.
     * @return unqualified system user name
     */
    public String getSystemUserUniqueName()
    {
        return
            _securityManager.getSystemUserExecContext().getUserUniqueName();
    }
    
    /**
     * Returns the system user ExecContext.
     * @return Current system user ExecContext 
     */
    public ExecContext getSystemExecContext()
    {
        return _securityManager.getSystemUserExecContext();
    }
    
    /**
     * Returns the publish user ExecContext.
     * @return Current publish user ExecContext 
     */
    public ExecContext getPublishUserExecContext()
    {
        return _securityManager.getPublishUserExecContext();
    }
    
    /////
    // SAS Technologies Access Methods 
    /////
    
    /**
     * Returns the manager for all SAS Technologies credentials
     * and connections
     * @return Manager for all SAS Technologies credentials
     * and connections
     */
    public SecurityManager getSecurityManager()
    {
        return _securityManager;
    }

    /////
    // Registration
    /////
    
    public void registerHousekeepingWorkUnit(
        HousekeepingWorkUnitInterface wui)
    {
        housekeepingManager.registerWorkUnit(wui);
    }
    
    /**
     * Registers an application-specific job handler with the job manager
     * @param jobHandler Implementation of the job handler interface providing
     * job management for a specific application
     * @throws QueuingException thrown if registration fails
     */
    public void registerApplicationJobManager(
        ApplicationJobHandlerInterface jobHandler)
        throws QueuingException
    {
        // Must be called after initialize, which creates the handler map. A handler with the same
        // name replaces the earlier one.
        _jobHandlers.put(jobHandler.getName(), jobHandler);
    }
    
    /**
     * Registers a task failure with appropriate job handlers
     * @param t the root exception describing the error
     */
    public void registerFatalError(Throwable t)
    {
    	// A handler that throws stops the loop, so handlers later in iteration order are not
    	// notified.
    	Iterator<String> keys = _jobHandlers.keySet().iterator();
    	while(keys.hasNext())
    	{
    		String appName = keys.next();
    		ApplicationJobHandlerInterface factory = _jobHandlers.get(appName);
    		factory.registerFatalError(t);
    	}
    }
    
    public void registerServerFatalError(Throwable t, boolean duringBootup)
    {
        if (fatalErrorRegistration != null)
        {
            fatalErrorRegistration.registerServerFatalError(t, duringBootup);
        }
    }

    /////
    // Job requests
    /////
    
    /**
     * Creates a job and passes it to its application's job handler
     * @param jobId Job ID to pass to the new job (generated if empty)
     * @param fullJobName Full job name to pass to the new job
     * @param jobType Type of job to be created
     * @param jobAttrs optional map of name/value pairs that can be used by the application to create the job 
     * @param execContext The acting user's credential information
     * @param isInteractive indicates of job is interactive (<CODE>true</CODE>) or batch (<CODE>false</CODE>)
     * @param isWaiting indicates if the job waits for another job before being eligible to run
     * @return Job instance
     * @throws QueuingException Thrown if validation or job creation fails
     */
    public JobInterface createJob(
        String jobId,
        String fullJobName,
        String jobType,
        String jobLocale,
        String subjectId,
        String subjectType,
        Map<String, Object> jobAttrs,
        ExecContext execContext,
        boolean isInteractive,
        boolean isWaiting,
        String assignedServerContextName)
        throws QueuingException
    {
        // Every failure, including the validation errors and an unregistered application name,
        // reaches the caller as a QueuingException. An empty jobId is replaced with a generated
        // ID, and an empty locale falls back to the user's locale.
        JobInterface job = null;
        try
        {
            // Validate
            if (execContext == null)
            {
            	throw 
                    new IllegalArgumentException(
                        "Job creation must have an invoking user ExecContext");
            }
            if (QueueClientUtil.isEmpty(fullJobName))
            {
                throw
                    new IllegalArgumentException(
                        "Must provide job name");
            }
            if (QueueClientUtil.isEmpty(jobLocale) &&
                (execContext == null))
            {
                throw
                    new IllegalArgumentException(
                        "Must provide job locale if not providing user credential");
            }
			// Batch jobs must carry a job type, subject ID and subject type. Interactive jobs may
			// omit all three.
			if (QueueClientUtil.isEmpty(jobType) &&
				(!isInteractive))
			{
				throw
					new IllegalArgumentException(
						"Must provide job type if batch");
			}
			if (QueueClientUtil.isEmpty(subjectId) &&
				(!isInteractive))
			{
				throw
					new IllegalArgumentException(
						"Must provide subject ID if batch");
			}
			if (QueueClientUtil.isEmpty(subjectType) &&
				(!isInteractive))
			{
				throw
					new IllegalArgumentException(
						"Must provide subject type if batch");
			}
            // The job name is split at the first dot. "app.jobs.nightly" gives application "app"
            // and job name "jobs.nightly".
            int prefixSplitIdx =
            	fullJobName.indexOf(".");
            if (prefixSplitIdx == -1)
            {
            	throw
					new IllegalArgumentException(
						"Failed to find dot (.) splitting job name prefix " +
						"from job name in [" + fullJobName + "] " + 
						"(should be sasCodeCommentApplicationName.jobName)");
            }
            String appName = 
            	fullJobName.substring(0, prefixSplitIdx);
            // A leading dot, as in ".job", leaves an empty application name and is rejected here.
            if (QueueClientUtil.isEmpty(appName))
            {
            	throw
					new IllegalArgumentException(
						"Failed to find application name in full job name [" + 
							fullJobName + "]");
            }
            String jobName = 
            	fullJobName.substring(prefixSplitIdx+1);
            // A trailing dot, as in "app.", leaves an empty job name and is rejected here.
            if (QueueClientUtil.isEmpty(jobName))
            {
            	throw
					new IllegalArgumentException(
						"Failed to find short job name in full job name [" + 
							fullJobName + "]");
            }

            // Create
            job = 
                new Job(
                    this,
                    (QueueClientUtil.isEmpty(jobId) ? 
                        getNextJobId(isInteractive) : jobId),
                    fullJobName,
                    jobType,
                    (QueueClientUtil.isEmpty(jobLocale) ?
                    	execContext.getUserLocale().toString() :
                        jobLocale),
                    subjectId,
                    subjectType,
                    appName,
                    execContext,
                    isInteractive,
                    isWaiting,
                    QueueUtil.getDefaultJobPriority(),
                    assignedServerContextName);
            // Attributes are stored on the job before the handler sees it. The handler also
            // receives the original map, which may be null.
            if (jobAttrs != null)
            {
                job.insertJobAttributes(jobAttrs);
            }
            
            // Let the application's job handler
            // manage the job content
            ApplicationJobHandlerInterface applicationJobManager = 
            	getApplicationJobHandler(appName);
            applicationJobManager.manageJobContent(job, jobAttrs);
        }
        catch(Exception ex)
        {
        	throw
                new QueuingException(
                    "Failed to create job with name [" + fullJobName +"]", ex);
        }
        return job;
    }
    
    public JobInterface createJob(
        String fullJobName,
        ExecContext execContext)
        throws QueuingException
    {
        // execContext is dereferenced here, before createJob validates it. A null context
        // therefore throws NullPointerException rather than QueuingException. Jobs created this
        // way are interactive and not waiting.
        return 
            createJob(
                null,
                fullJobName, 
                null, 
                execContext.getUserLocale().toString(), 
                null,
                null, 
                null, 
                execContext, 
                true,
                false,
                null);
    }
    
    public JobInterface createBatchJobFromJobStatus(
        JobStatus jobStat,
        ExecContext execContext)
        throws QueuingException
    {
        // Rebuilds a batch job, keeping the stored job ID when it is non-empty.
        return 
            createJob(
                jobStat.getJobId(),
                jobStat.getJobName(),
                jobStat.getJobType(),
                jobStat.getJobLocale(),
                jobStat.getSubjectId(),
                jobStat.getSubjectType(),
                jobStat.getJobAttributes(),
                execContext,
                false,
                false,
                null);
    }
    
    /**
     * Responsible for processing a list of
     * jobs that are all destined for the same application.
     * @param appName Application name of the set of jobs
     * @param appJobs The application's job list
     * @throws QueuingException Thrown if job cannot be processed correctly 
     */
    public void processBatchJobListForApplication(
        String appName,
        List<JobInterface> appJobs) 
        throws QueuingException
    {
        try
		{
			// Pass the jobs to the application's job handler
			ApplicationJobHandlerInterface jobHandler = 
			    getApplicationJobHandler(appName);
			jobHandler.processApplicationBatchJobs(appJobs);
		}
		catch(Exception ex)
		{
			throw 
				new QueuingException(
                    "Failed to submit set of batch jobs for application name [" + 
                    appName + "]", ex);
		}
    }
    
    public ApplicationJobHandlerInterface getApplicationJobHandler(
    	String appName)
	{
		// A null or empty name and an unregistered name both throw IllegalArgumentException.
		if ((appName == null) || (appName.length() == 0))
		{
			throw
				new IllegalArgumentException(
					"Failed to find application name to get application's job factory");
		}
		ApplicationJobHandlerInterface jobHandler = _jobHandlers.get(appName);
		if (jobHandler == null)
		{
			throw
				new IllegalArgumentException(
					"Failed to find ApplicationJobManagerInterface instance " +
					"for application name [" + appName +"]");
		}
		return jobHandler;
	}
    
    /**
     * Submits a job to the queue
     * @param job Job that was requested and initialized
     * @throws QueuingException Thrown if job cannot be processed correctly
     */
    public void submitJob(JobInterface job)
        throws QueuingException
    {
        // The not-initialized check throws inside the try. Like every other failure here, it marks
        // the job SUBMITERROR and is rethrown wrapped.
        try
        {
            // Exit if Queuing Subsystem has not been initialized
        	if (!_queuingSubsystemInitialized)
            {
            	throw
                    new QueuingException(
                        "Job submitted prior to facility being ready");
            }

            // Flag job as successfully submitted
            job.setRunCode("SUBMITTED");
            
            // Pass to job lifecycle listener
            JobLifecycleListenerInterface listener = job.getLifecycleListener();
            if (listener != null)
            {
                listener.notifyJobStarted(job);
            }
            job.notifyJobStarted();

            // Do any needed conversions of the tasks
            // and prepare for runtime behavior.
            doPreRuntimeAdjustments(job);
            // Steps run in a fixed order: SUBMITTED run code, listener and job start
            // notifications, pre-runtime adjustments, optimized notification, summary-index entry,
            // handler notification, then queueing.
            job.notifyJobOptimized();
            
            // Record job start info to summary log
            if (LogCaptureUtil.isJobTimingsEnabled())
            {
            	QueueUtil.writeJobToSummaryIndex(_logger, job, false);
            }
            
            // Pass to job factory
            try
            {
		    	// Only batch jobs notify their application handler. A failure here is logged and
		    	// does not stop the job from being queued.
		    	if (!job.getIsInteractive())
		    	{
		            String appName = job.getApplicationName();
		            ApplicationJobHandlerInterface jobHandler = 
		                getApplicationJobHandler(appName);
		            jobHandler.notifyJobStarted(job);
		    	}
            }
            catch(Exception ex)
            {
                _logger.error(
                	"Failed during notification to job factory that a job has started: " +
                	ex.getLocalizedMessage());
            }
            
            // Place job in queue
        	_jobRequestQueue.submitJob(job);
        	
        	// If job is interactive it waits for
        	// execution to start.
        	if (job.getIsInteractive())
        	{
        		// Blocks the submitting thread until the interactive job's execution starts.
        		job.waitStartForInteractiveExecution();
        	}
        }
        catch(Exception ex)
        {
            // The SUBMITERROR run code and the stored error are set even when the job had already
            // reached the queue before a later step failed.
            job.setRunCode("SUBMITERROR");
            job.setJobSubmissionError(ex);
            
    		throw
                new QueuingException(
                    "Failed to submit Job to Queuing Subsystem", ex);
        }
    }

	public void notifyTaskStarted(
		TaskInterface task)
		throws QueuingException
	{
        try
        {
        	JobInterface owningJob = task.getOwningJob();
            // Only the first task to start moves the job from SUBMITTED to RUNNING. Later tasks
            // leave the run code unchanged.
            if (owningJob.getRunCode().equalsIgnoreCase("SUBMITTED"))
            {
            	owningJob.setRunCode("RUNNING");
            }
            
        	// Notify all listeners
        	JobLifecycleListenerInterface listener = owningJob.getLifecycleListener();
            if (listener != null)
            {
            	listener.notifyTaskStarted(task);
            }
            owningJob.notifyTaskStarted(task);
            
            // Record task-level info to summary log
            if ((!(task instanceof TaskSequence)) &&
            	(LogCaptureUtil.isJobTimingsEnabled()))
            {
            	// Only leaf tasks reach the summary index; TaskSequence wrappers are excluded.
            	QueueUtil.writeTaskToSummaryIndex(_logger, task, false);
            }
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to handle notification of Task started", ex);
        }
	}

    /**
     * Called when a task has finished to write its log content
     * into the job log
     * @param task the finished task
     * @throws QueuingException Thrown if job cannot be processed correctly
     */
	public void doTaskPostProcessing(
		TaskInterface task)
        throws QueuingException
    {
		try
        {
            JobInterface owningJob = task.getOwningJob();

            owningJob.notifyTaskFinished(task);
            
            // Output task messages to the job log
        	try
        	{
	    		// Only top-level tasks, meaning those with no owning sequence, write to the job
	    		// log. A TaskSequence writes only once it has first-run statistics. Logging
	    		// failures here are logged and do not fail the task.
	    		if ((task.getOwningTaskSequence() == null) &&
	    			((!(task instanceof TaskSequence)) ||
	    			 (((TaskSequence)task).getFirstRunStats() != null)))
	    		{
	    			handleJobLogPostProcessing(owningJob, task);
	    		}
        	}
	    	catch(Exception ex)
	    	{
	    		Throwable t = QueueClientUtil.getRootCause(ex);
	            String message = t.getLocalizedMessage();
	            _logger.error(
	            	"Job logging failed: " + 
	            	((message != null) ? message : t.getClass().getName()));
	    	}
    	}
    	catch(Exception ex)
    	{
            throw
                new QueuingException(
                    "Failed to handle notification of Task completion", ex);
    	}
    }

    /**
     * Called when a task's processing has finished to notify listeners
     * and accumulate statistics
     * @param task the finished task
     * @throws QueuingException Thrown if job cannot be processed correctly
     */
	public void doTaskFinishedProcessing(
		TaskInterface task)
        throws QueuingException
	{
        try
        {
        	JobInterface owningJob = task.getOwningJob();
        	
        	// Notify all listeners
        	JobLifecycleListenerInterface listener = owningJob.getLifecycleListener();
            // TaskSequence completions are not reported to the listener; only leaf tasks are.
            if ((listener != null) &&
                (!(task instanceof TaskSequence)))
            {
            	listener.notifyTaskFinished(task);
            }
            
            // Record task-level info to summary log
            if ((!(task instanceof TaskSequence)) &&
                (LogCaptureUtil.isJobTimingsEnabled()))
            {
            	QueueUtil.writeTaskToSummaryIndex(_logger, task, true);
            }
            
            // Register statistics
            task.getStatistics().setPostProcessingCompleted();
        	// Both accumulators are updated under the same lock that cacheStatistics uses to swap
        	// the current snapshot. A task's numbers therefore land wholly in one snapshot and
        	// never straddle a swap.
        	synchronized(_jobMgrStats)
        	{
        		_jobMgrStats.addTaskAccumulations(task);
        		_jobMgrStatsCurrentSnapshot.addTaskAccumulations(task);
        	}
    	}
    	catch(Exception ex)
    	{
            throw
                new QueuingException(
                    "Failed to handle notification of Task completion", ex);
    	}
    }
	
    /**
     * Makes the job's next task available, or finalizes the job
     * if no work remains
     * @param owningJob the job being advanced
     * @throws QueuingException Thrown if job cannot be processed correctly
     */
    public void advanceJobProcessing(JobInterface owningJob)
        throws QueuingException
    {
		try
        {
			// If this task is finished or cancelled
        	// we are all done.  If not, then we
        	// will submit the next task onto the queue.
			boolean jobIsFinished = owningJob.getIsWorkCompleted();
			
			// If not finishing keep going
    		if (!jobIsFinished)
    		{
	    		// A false return means the job has no further task to offer, so it is finalized
	    		// even though it did not report its work as completed.
	    		if (!_jobRequestQueue.makeNextTaskFromJobAvailable(owningJob))
	    		{
	    			jobIsFinished = true;
	    		}
    		}
    			
    		// Peform housekeeping if necessary
    		if (jobIsFinished)
    		{
    			finalizeJob(owningJob);
    		}
    	}
    	catch(Exception ex)
    	{
            throw
                new QueuingException(
                    "Failed to handle notification of Job completion", ex);
    	}
    }
    
	/**
	 * Called when a job has completed.  Performs all housekeeping activities
	 * necessary to leave the job in a final state.
	 * @param owningJob The job being completed
	 * @throws QueuingException If something unexpected occurs
	 */
	private void finalizeJob(
		JobInterface owningJob)
		throws QueuingException
	{
		// Order matters here: the finished time is set first, so any job header written during the
		// log steps below measures duration up to the finish, not up to the moment of writing.
		// Interactive jobs then block until their execution completes, before statistics and logs
		// are produced.
		try
		{
            // Indicate job has finished
            owningJob.setJobFinishedTime();
            
        	// If job is interactive it waits for
            // execution to complete.
            boolean isInteractive = owningJob.getIsInteractive();
            if (isInteractive)
            {
                owningJob.waitFinishForInteractiveExecution();
            }
            
            // Maintain a limited set of the most recent finished jobs
            JobsFinishedTracker.instance().registerFinishedJob(
            	owningJob, isInteractive);

            // Output job statistics
        	synchronized(_jobMgrStats)
        	{
        		_jobMgrStats.addJobToAccumulations(owningJob);
        		_jobMgrStatsCurrentSnapshot.addJobToAccumulations(owningJob);
        	}
    		
    		// Do any logging that must be performed before
    		// the job is removed from processing.
    		// These are done in this order:
    		//  1)  Write any fatal error messages to the logger
    		//  2)  Write meta messages to the meta message log
    		//  3)  Write the footer to the main job log
            doPostJobErrorWritesToLoggingService(owningJob);
            doPostJobMetaMessageWrites(owningJob);
            // The run code becomes FINISHED only after the error, meta-message and footer writes
            // have been attempted. The cleanup that follows catches and logs each of its own
            // failures, so it never throws.
            writeJobLogEntryFooter(owningJob);

			// All done
			owningJob.setRunCode("FINISHED");
    			
			// Clean up as much as possible
			doFinalJobCleanupVeryCarefully(owningJob);
    	}
		catch(Exception ex)
		{
            throw
                new QueuingException(
                    "Failed to finalize job",
                    ex);
		}
	}
    
    /**
     * Flushes waiting jobs and submits
     * those whose dependencies have now cleared
     */
    public void flushWaitingJobsWhoseDependenciesHaveCleared()
    {
        try
        {
    		// If any waiting jobs exist,
    		// check to see if their predecessor
    		// has completed and submit if so.
        	_jobRequestQueue.activateJobsWhoseDependenciesAreCleared();
        }
        catch(Exception ex)
        {
            _logger.error(
            	"Failed to flush waiting jobs whose dependencies have cleared: " +
            	ex.getLocalizedMessage());
        }
    } 
    
    /**
     * Returns the JCT records related to the supplied job ID,
     * as provided by the application's job handler.
     * @param appName name of the invoking application
     * @param existingJobId Job ID being checked
     * @return List of related JCT activation requests
     * @throws QueuingException Thrown if method fails 
     */
    public List<JCTActivationRequest> getSiblingJCTRecords(
        String appName, 
        String existingJobId)
        throws QueuingException
    {
        // An unregistered application name throws IllegalArgumentException, not QueuingException.
        ApplicationJobHandlerInterface handler = 
            getApplicationJobHandler(appName);
        List<JCTActivationRequest> siblings =
            handler.getSiblingJCTRecords(existingJobId);
        return siblings;
    }
    
	/**
	 * This final cleanup method tries extremely hard to make sure that all
	 * cleanup activities are completed successfully regardless of intermediate
	 * exceptions. If exceptions occur a log message is written with the
	 * offending exceptions.
	 * @param job The job that is completing
	 */
	private void doFinalJobCleanupVeryCarefully(JobInterface job)
	{
        //
        // Remove the finished interactive job from the queue,
        // or advance waiting batch jobs.
        //
        try
        {
    		// Finished interactive jobs leave the queue at once. Finished batch jobs stay in the
    		// queue until removeFinishedBatchJob is called; finishing one may instead release jobs
    		// waiting on it.
    		if (job.getIsInteractive())
            {
            	_jobRequestQueue.removeFinishedInteractiveJob(job);
            }
            else
            {
            	_jobRequestQueue.activateJobsWhoseDependenciesAreCleared();
            }
        }
        catch(Exception ex)
        {
            _logger.error(
            	"Failed to remove interactive job from " +
            	"queue or advance waiting batch jobs: " +
            	ex.getLocalizedMessage());
        }

        //
        // Pass to the job lifecycle listener, so it
        // can react to job completion (whether 
        // by success or failure).
        //
        try
        {
    		JobLifecycleListenerInterface listener = job.getLifecycleListener();
            if (listener != null)
            {
            	listener.notifyJobFinished(job);
            }
        }
        catch(Exception ex)
        {
            _logger.error(
            	"Failed during notification to listener that a job has completed: " +
            	ex.getLocalizedMessage());
        }
	        
        //
        // Pass to the job's corresponding factory, so
        // it can perform any completion activities.
        //
        try
        {
            if (!job.getIsInteractive())
            {
                String appName = job.getApplicationName();
                ApplicationJobHandlerInterface jobHandler = 
                    getApplicationJobHandler(appName);
                jobHandler.notifyJobFinished(job);
            }
        }
        catch(Exception ex)
        {
            _logger.error(
            	"Failed during notification to job factory that a job has completed: " +
            	ex.getLocalizedMessage());
        }
        
        //
        // If this job is using a one-time use
        // ExecContext, then end its session.
        //
        try
        {
        	ExecContext execContext = job.getExecContext();
        	// The one-time session is ended last, after the listener and handler notifications
        	// have run.
        	if (execContext.isOneTimeUse())
        	{
        		execContext.endOneTimeUseSession();
        	}
        }
        catch(Exception ex)
        {
            _logger.error(
            	"Failed during closing of one-time use execution context: " +
            	ex.getLocalizedMessage());
        }
	}
	
    /**
	 * Writes the job's termination errors to the logger and records the job
	 * in the error and summary indexes as needed.
	 * 
	 * @param owningJob
	 *            the job owning the error
	 */
	private void doPostJobErrorWritesToLoggingService(JobInterface owningJob)
	{
		try
		{
			boolean writeLogToErrorIndex = false;

			// Initialize
			List<Throwable> errors = owningJob.getAllJobTerminationErrors();

			// Write job errors to the logger
			if ((errors != null) && (errors.size() > 0))
			{
				writeLogToErrorIndex = true;

				// Errors are numbered from 1 in the formatted message: the first error is passed
				// as 1.
				for (int errorIdx = 0; errorIdx < errors.size(); errorIdx++)
				{
					Throwable t = errors.get(errorIdx);

        			// Format the error with its stack trace
        			String stackTrace = QueueClientUtil.getStackTrace(t);
        			String message =
        				MessageFormat.format(
        					RB.getStringResource("Queue.taskError.fmt.txt"),
        					new Integer(errorIdx+1), stackTrace);
        
    				// Record to logger
    				_logger.error(message);
    
    				// If running a SAS job, display SAS errors if appropriate:
    				Throwable rootCause = QueueClientUtil.getRootCause(t);
    				// Errors whose root cause is a SAS code exception also list each SAS error
    				// with its log line number.
    				if (rootCause instanceof RunningExceptionBaseSASCode)
    				{
    				    _logger.error(RB.getStringResource("Queue.logSASErrors.txt"));
    				    SASLogSummary logSummary = 
    				    	((RunningExceptionBaseSASCode)rootCause).getLogSummary();
    				    List<SASLogLineItem> sasErrors =
    				    	logSummary.getSASErrors();
    				    for(int i=0; i<sasErrors.size(); i++)
    				    {
    				    	SASLogLineItem sasError = 
    				    		sasErrors.get(i);
    				    	String currentMessage = sasError.getMessage();
    				    	int currentLineNumber = sasError.getLineNumber();
    				        _logger.error(
    				            "  " + 
    				        	currentLineNumber +
    				        	": " + 
    				            currentMessage);
    				    }
    				}
                } // done processing errors
            } // done looking for errors

			// Non-fatal SAS errors also
			// get the job written to the error index
			if (!writeLogToErrorIndex)
			{
				// Even without termination errors, non-fatal SAS errors still put the job in the
				// error index.
				if (owningJob.jobHadNonFatalSASErrors())
				{
					writeLogToErrorIndex = true;
				}
			}

            // Record job to error index, if needed
            if (writeLogToErrorIndex)
            {
            	QueueUtil.writeJobToErrorIndex(
                    _logger, 
                    owningJob);
            }
            
            // Record duration to time file, if desired
            if (LogCaptureUtil.isJobTimingsEnabled())
            {
            	// The summary index gets a second entry at job end; the first was written with
            	// false at submission.
            	QueueUtil.writeJobToSummaryIndex(
                    _logger, owningJob, true);
            }
        } // done with catch-all exception handling
		catch (Exception ex)
		{
			// Every failure in this method is logged and never thrown, so finalization always
			// continues.
			Throwable t = QueueClientUtil.getRootCause(ex);
	        String message = t.getLocalizedMessage();
	        _logger.error(
	        	"Failed to do post-job error reporting: " + 
	        	((message != null) ? message : t.getClass().getName()));
		}
	}
	
	private void doPostJobMetaMessageWrites(JobInterface job)
	{
		FileOutputStream logFos = null;
		try
		{
			// Read in all meta messages
			List<QueueMessageItem> metaMessages = job.getMetaMessages();
			if (metaMessages != null)
			{
				if (metaMessages.size() > 0)
				{
					// Open the meta message log file for writing
					File logFile = QueueUtil.getMetaMessageLogFile();
					// The header is suppressed inside getLogOutputStream and written explicitly
					// just below. This way every job appends its own header to the shared
					// meta-message file, whether or not the file already existed.
					logFos = getLogOutputStream(logFile, job, null, true);

					// Write start info
					writeJobHeader(job, logFos);

					int tableItemIdx = 0;
					for (int messageIdx=0; messageIdx<metaMessages.size(); messageIdx++)
					{
						QueueMessageItem messageItem = metaMessages.get(messageIdx);
						// A heading resets the item counter, closes the table opened by the
						// previous section (unless this is the very first message), and opens a
						// new table. Items are numbered from 1 within each section.
						if (messageItem.isHeading())
						{
							tableItemIdx = 0;
							if (messageIdx > 0)
							{
								QueueUtil.writeTableEnd(logFos);
							}
							QueueUtil.writeMetaHeader(messageItem, logFos);
							QueueUtil.writeTableStart(logFos);
						}
						else
						{
							tableItemIdx++;
							// When the list starts with an item rather than a heading, the table
							// is opened here. The closing writeTableEnd after the loop then
							// balances it.
							if (messageIdx == 0)
							{
								QueueUtil.writeTableStart(logFos);
							}
							QueueUtil.writeMetaItem(
								tableItemIdx, messageItem, logFos);
						}
					}
					QueueUtil.writeTableEnd(logFos);
				}
			}
		}
		catch (Exception ex)
		{
			Throwable t = QueueClientUtil.getRootCause(ex);
	        String message = t.getLocalizedMessage();
	        _logger.error(
	        	"Failed to do meta message log writing: " + 
	        	((message != null) ? message : t.getClass().getName()));
		}
		finally
		{
			try
			{
				if (logFos != null)
				{
					logFos.close();
				}
			}
			catch (Exception ex)
			{
	            Throwable rootCause = QueueClientUtil.getRootCause(ex);
	            _logger.error(
	                "Failed to close job log for job " +
	                job.getJobId() + ", reason: " +
	                rootCause.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Appends log contents after task complete
	 * @param job Job that contains the completing task
	 * @param task The completing task whose results may need to be written to the main job log
	 * @throws QueuingException If log handling fails 
	 */
	private void handleJobLogPostProcessing(JobInterface job, TaskInterface task)
		throws QueuingException
	{
		FileOutputStream logFos = null;
		long postProcessStartTime =
			System.currentTimeMillis();
		long postProcessEndTime = 0L;
		try
		{
			boolean taskHasContent = false;
			
			// Check for fatal errors
			List<TaskErrorDescriptor> taskErrorDescrs =
				job.getAllJobTerminationErrorDescriptors(task);
			if (taskErrorDescrs != null)
			{
				if (taskErrorDescrs.size() > 0)
				{
					taskHasContent = true;
				}
			}

			// Check for job logs
			List<Object> jobLogItems = job.getLogComments(true);
			// The log file is opened only when there are termination errors or log comments. A
			// task with neither creates no file and writes no task header.
			if (jobLogItems != null)
			{
				if (jobLogItems.size() > 0)
				{
					taskHasContent = true;
				}
			}
			
			// Copy task content to main log
			if (taskHasContent)
			{
				// Open the main log file for writing
				File logFile = QueueUtil.getJobLogFile(job);
				logFos = getLogOutputStream(logFile, job, task, false);
			
				// Copy task comments to main log
				if ((jobLogItems != null) && (jobLogItems.size() > 0))
				{
					for (int itemIdx=0; itemIdx<jobLogItems.size(); itemIdx++)
					{
						Object jobLogItem = jobLogItems.get(itemIdx);
						if (jobLogItem != null)
						{
							if (jobLogItem instanceof SASLogSummary)
							{
								SASLogSummary summary = (SASLogSummary)jobLogItem;
								writeItemToJobLog(job, task, summary, logFos);
							}
							else if (jobLogItem instanceof String)
							{
								String value = (String)jobLogItem;
								// Empty strings and objects whose toString() is empty are skipped,
								// so they produce no output.
								if (value.length() > 0)
								{
									writeItemToJobLog(job, task, value, logFos);
								}
							}
							else
							{
								String value = jobLogItem.toString();
								if (value.length() > 0)
								{
									writeItemToJobLog(job, task, value, logFos);
								}
							}
						}
					}
				}
				
				// Copy task errors to main log
				if ((taskErrorDescrs != null) && (taskErrorDescrs.size() > 0))
				{
					for (int errorIdx=0; 
						 errorIdx<taskErrorDescrs.size();
						 errorIdx++)
					{
						Object errObj = taskErrorDescrs.get(errorIdx);
						TaskErrorDescriptor ted = (TaskErrorDescriptor)errObj;
						
						// First display anchor, then error contents.
						String stackTrace = QueueClientUtil.getStackTrace(ted.getThrowable());
						String message =
							MessageFormat.format(
								RB.getStringResource("Queue.taskError.fmt.txt"),
								new Integer(errorIdx+1), stackTrace);
						
						// Write anchor
						if (!_stripHtmlSyntaxFromJobLogFiles)
						{
							// The anchor and HTML markup are written only when HTML stripping is
							// off. The error text itself is written in both cases.
							writeAnchorContent(logFos, ted.getJobErrorIndex());
							writeItemToJobLog(job, task, 
								"<strong><font color=red>", logFos);
						}
						
						// Write content
						writeItemToJobLog(job, task, message, logFos);
							
						// Terminate syntax
						if (!_stripHtmlSyntaxFromJobLogFiles)
						{
							writeItemToJobLog(job, task, "</font></strong>", logFos);
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Callers in doTaskPostProcessing catch this and log it, so a logging failure does not
			// fail the task.
			throw
                new QueuingException(
                    "Failed during job logging",
                    ex);
		}
		finally
		{
			try
			{
				// Register post-processing time
				postProcessEndTime =
					System.currentTimeMillis();
				// Elapsed time is added even when logging failed. For example, a start at 1000 ms
				// and an end at 1250 ms add 250 ms to the job's post-processing time.
				long postProcessTime = postProcessEndTime -
					postProcessStartTime;
				job.getStatistics().incrementLogPostProcessTime(
					postProcessTime);
				
				// Close out current task log content
				// in the job's main log
				if (logFos != null)
				{
					logFos.close();
				}
			}
			catch (Exception ex)
			{
	            Throwable rootCause = QueueClientUtil.getRootCause(ex);
	            _logger.error(
	                "Failed to close job log for job " +
	                job.getJobId() + ", reason: " +
	                rootCause.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Writes out final job statistics to the main job log.
	 * Write failures are logged, not thrown.
	 * @param job the job being terminated
	 * @throws QueuingException declared for callers
	 */
	private void writeJobLogEntryFooter(JobInterface job)
		throws QueuingException, IOException
	{
		FileOutputStream logFos = null;
		try
		{
			File logFile = QueueUtil.getJobLogFile(job);
			// File.length() is 0 for a missing file as well as an empty one. A job that never
			// wrote any log content therefore gets no footer and no new file.
			if (logFile.length() > 0)
			{
				// Open the log with append and no regeneration of the header
				logFos = getLogOutputStream(logFile, job, null, true);

                // Write anchors
                long errorCountVal = job.getStatistics().getErrorCount();
                String errorCount = "" + errorCountVal;

                long warningCountVal = job.getStatistics().getWarningCount();
                String warningCount = "" + warningCountVal;

                String headerContent =
                    RB.getStringResource("Queue.jobLog.statisticsHeader.txt");
                logFos.write(QueueUtil.EL.getBytes());
                logFos.write(
                    "<a name=\"Bottom\"><b>".getBytes());
                logFos.write(headerContent.getBytes());
                logFos.write("</a></b>".getBytes());

                // Top Anchor
                logFos.write(
                    "&nbsp;<a href=\"#Top\">"
                        .getBytes());
                logFos.write(
                    RB.getStringResource("Queue.logFile.anchorTop.txt")
                        .getBytes());
                logFos.write("</a>".getBytes());

    				// Last Error
    				if (errorCountVal > 0)
    				{
    					logFos.write(
                            "&nbsp;<a href=\"#"
                                .getBytes());
    					logFos.write(
                            "Error_"
                            	.getBytes());
    					// The footer link targets the anchor named "Error_" followed by the total
    					// error count. For example, 3 errors produce "#Error_3". Warnings follow
    					// the same scheme with "Warning_".
    					logFos.write(errorCount.getBytes());
    					logFos.write("\">".getBytes());
    					logFos.write(
                            RB.getStringResource("Queue.logFile.anchorLastError.txt")
                                .getBytes());
                        logFos.write("</a>".getBytes());
    				}
    				
    				// Last Warning
    				if (warningCountVal > 0)
    				{
    					logFos.write(
                            "&nbsp;<a href=\"#"
                                .getBytes());
    					logFos.write(
                            "Warning_".getBytes());
    					logFos.write(warningCount.getBytes());
    					logFos.write("\">".getBytes());
    					logFos.write(
    						RB.getStringResource("Queue.logFile.anchorLastWarning.txt")
    						    .getBytes());
                        logFos.write("</a>".getBytes());
    				}
                logFos.write(QueueUtil.EL.getBytes());

        			// Statistics
        			StatisticsJob stats = job.getStatistics();
                logFos.write(QueueUtil.EL.getBytes());
                // Colour markup surrounds the statistics only when HTML stripping is off.
                if (!_stripHtmlSyntaxFromJobLogFiles)
                {
                    logFos.write("<font color=blue>".getBytes());
                }
                logFos.write(stats.toString().getBytes());
                if (!_stripHtmlSyntaxFromJobLogFiles)
                {
                    logFos.write("</font>".getBytes());
                }
                
                // Write out javascript
    				JobManagerJobLogWriterHelper.writeJobLogJavascript(
                    logFos,
                    stats.getErrorCount(),
                    stats.getWarningCount());
			}
		}
		catch (Exception ex)
		{
            // Footer failures are logged, not thrown, so finalization goes on to set the FINISHED
            // run code.
            Throwable rootCause = QueueClientUtil.getRootCause(ex);
            _logger.error(
                "Failed to write out job log footer for job " +
                job.getJobId() + ", reason: " +
                rootCause.getLocalizedMessage());
		}
		finally
		{
            // Close the stream
            try
            {
            		
                if (logFos != null)
                {
                    logFos.close();
                }
            }
            catch (Exception ex)
            {
                Throwable rootCause = QueueClientUtil.getRootCause(ex);
                _logger.error(
                    "Failed to close job log for job " +
                    job.getJobId() + ", reason: " +
                    rootCause.getLocalizedMessage());
            }
		}
	}
	
	/**
	 * Writes content to main job log; write failures are logged
	 * @param job Job that contains the completing task
	 * @param task The completing task whose results may need to be written to the main job log
	 * @param logContent the main job content to be written
	 * @param logFos Stream going to main job log
	 */
	private void writeItemToJobLog(
		JobInterface job,
		TaskInterface task,
		String logContent,
		FileOutputStream logFos)
	{
		try
		{
			// getBytes() uses the platform default charset. Write failures are logged per item, so
			// later items are still attempted.
			logFos.write(logContent.getBytes());
		}
		catch (Exception ex)
		{
            Throwable rootCause = QueueClientUtil.getRootCause(ex);
            _logger.error(
                "Failed to write out job log item for job " +
                job.getJobId() + ", reason: " +
                rootCause.getLocalizedMessage());
		}
	}

	/**
	 * Appends the temporary log and list files of a SAS log summary to the
	 * main job log; write failures are logged
	 * @param job Job that contains the completing task
	 * @param task The completing task whose results may need to be written to the main job log
	 * @param logSummary the SAS log summary whose temporary files are appended
	 * @param logFos Stream going to main job log
	 */
	private void writeItemToJobLog(
		JobInterface job,
		TaskInterface task,
		SASLogSummary logSummary,
		FileOutputStream logFos)
	{
		try
		{
            // The temporary log file is appended before the list file, and each is deleted after
            // copying.
            File summaryTempLogFile = logSummary.getTempLogFile();
            if (summaryTempLogFile!= null)
            {
				appendFileToOutputStream(
					job, summaryTempLogFile, logFos, true);
            }
            
            File summaryTempListFile = logSummary.getTempListFile();
            if (summaryTempListFile!= null)
            {
				appendFileToOutputStream(
					job, summaryTempListFile, logFos, true);
            }
		}
		catch (Exception ex)
		{
            Throwable rootCause = QueueClientUtil.getRootCause(ex);
            _logger.error(
                "Failed to write out job log item for job " +
                job.getJobId() + ", reason: " +
                rootCause.getLocalizedMessage());
		}
	}
	
	/**
	 * Appends a temporary log file to the main job log
	 * @param inFile temporary file containing job log content
	 * @param fos output stream to main job log
	 * @param deleteInFileWhenDone indicates if job input file is deleted when done copying
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void appendFileToOutputStream(
		JobInterface job,
		File inFile,
		FileOutputStream fos,
		boolean deleteInFileWhenDone)
		throws FileNotFoundException, IOException
	{
		FileInputStream fis = null;
		try
		{		
			// A line ending separates the appended content from whatever precedes it.
			fos.write(QueueUtil.EL.getBytes());
			
			// The file is copied in 1024-byte chunks; a 2500-byte file takes writes of 1024, 1024
			// and 452 bytes. read() returns -1 at end of file, which ends the loop.
			byte[] incomingBytes = new byte[1024];
			fis = new FileInputStream(inFile);
			int bytesRead = fis.read(incomingBytes);
			while (bytesRead > 0)
			{
				fos.write(incomingBytes, 0, bytesRead);
				
				bytesRead = fis.read(incomingBytes);
			}
		}
		finally
		{
			try
			{
				if (fis != null)
				{
					fis.close();
				}
			}
			catch (Exception ex)
			{
                Throwable rootCause = QueueClientUtil.getRootCause(ex);
                _logger.error(
                    "Failed to close temporary summary log for job " +
                    job.getJobId() + ", reason: " +
                    rootCause.getLocalizedMessage());
			}
			// The deletion sits in finally, so the temporary file is removed even when copying
			// failed.
			if (deleteInFileWhenDone)
			{
				try
				{
					inFile.delete();
				}
				catch (Exception ex)
				{
	                Throwable rootCause = QueueClientUtil.getRootCause(ex);
	                _logger.error(
	                    "Failed to delete temporary summary log for job " +
	                    job.getJobId() + ", reason: " +
	                    rootCause.getLocalizedMessage());
				}
			}
		}
	}
	
	/**
	 * Returns the job log file to use from the task perspective
	 * @param logFile log file for the owning job
	 * @param job invoking job
	 * @param task invoking task (may be null if called from the job perspective)
	 * @param suppressHeader indicates if call should not write out standard header information
	 * @return File to use as logging stream for the requesting task
	 * @throws FileNotFoundException Thrown by FOS
	 * @throws IOException Thrown by FOS
	 */
	private FileOutputStream getLogOutputStream(
		File logFile,
		JobInterface job,
		TaskInterface task,
		boolean suppressHeader)
		throws FileNotFoundException, IOException
	{
		// Open the log file for writing,
		// appending if it already exists
		FileOutputStream logFos = null;
		// An existing log is appended to and gets no header. A new file is created and gets the
		// job header unless suppressHeader is set. When a task is given, a task header naming its
		// class is written in either case.
		if (logFile.exists())
		{
			logFos = new FileOutputStream(logFile, true);
		}
		else
		{
			logFos = new FileOutputStream(logFile, false);

			// Write start info unless suppressed
			if (!suppressHeader)
			{
				writeJobHeader(job, logFos);
			}
		}
		
		// If this is a task log writer
		// write the task header to the log.
		if (task != null)
		{
			String headerContent =
				MessageFormat.format(
					RB.getStringResource("Queue.jobLog.taskHeader.fmt.txt"),
						task.getClass().getName());
			logFos.write(QueueUtil.EL.getBytes());
			logFos.write(headerContent.getBytes());
            logFos.write(QueueUtil.EL.getBytes());
		}
		return logFos;
	}
	
	/**
	 * Writes full job header summary information
	 * @param job the source job from which a summary is drawn
	 * @param logFos stream used to write job start header
	 * @throws IOException Forwarded if log write fails
	 */
	private void writeJobHeader(JobInterface job, FileOutputStream logFos)
		throws IOException
	{
		// Create content
		Date dateStarted = 
			new Date(job.getJobStartedTime());
		StringBuffer sbDuration = 
			new StringBuffer();
		// For a job not yet finished, the duration runs up to the current time. A start at
		// 1,000,000 ms and a current time of 1,150,000 ms give 150,000 ms.
		long currentJobTime =
			(job.getJobFinishedTime() > 0) ?
				 job.getJobFinishedTime() :
				 System.currentTimeMillis();
        QueueClientUtil.displayTimeStandard(
        		sbDuration, (currentJobTime - job.getJobStartedTime()));
                
        // Write out the job summary header
		String jobHeader =
			MessageFormat.format(
				RB.getStringResource("Queue.jobLog.jobHeader.fmt.txt"),
				job.getLogRootFileName());
		logFos.write("<h3>".getBytes());
		logFos.write(jobHeader.getBytes());
		logFos.write("</h3>".getBytes());
		logFos.write(QueueUtil.EL.getBytes());

		// Write out the job's lower-level header
		String subMessageKey =
		    "Queue.jobLog.jobLowerHeader.fmt.txt";
		// If either subject value is null, the short format is used. Both values are still passed,
		// and MessageFormat ignores the arguments the pattern does not reference.
		if ((job.getSubjectId() == null) ||
			(job.getSubjectType() == null))
		{
			subMessageKey =
				"Queue.jobLog.jobLowerHeaderShort.fmt.txt";
		}
		String jobSubHeader =
			MessageFormat.format(
				RB.getStringResource(subMessageKey),
				dateStarted.toString(),
				sbDuration.toString(),
				job.getSubjectId(),
				job.getSubjectType());
		logFos.write("<b>".getBytes());
		logFos.write(jobSubHeader.getBytes());
		logFos.write("</b><br>".getBytes());
		logFos.write(QueueUtil.EL.getBytes());
	}
	
	/**
	 * Write out an error anchor
	 * @param logFos stream directed at job log
	 * @param errorIndex index of anchor 
	 */
	private void writeAnchorContent(
		FileOutputStream logFos,
		long errorIndex)
		throws IOException
	{
		StringBuffer sb = new StringBuffer();
		SASLogRetriever.formErrorWarningDivAnchor(sb, 6, errorIndex);
		logFos.write(sb.toString().getBytes());
		logFos.write(QueueUtil.EL.getBytes());
	}
	
	/**
     * Collects the list of jobs in the queue
     * @param jobMonitors Pre-allocated list that will hold the job monitors
     * @param userUniqueName Unique name of the requesting user in the form of
     * <Identity Name>/<Account Name>.
     * @param batchJobs Indicates whether return list contains batch jobs? 
     * <CODE>true</CODE> for just batch, <CODE>false</CODE> for interactive jobs
     * @throws QueuingException Thrown if job monitor generation fails
     */
    public void getJobQueueSnapshot(
        List<JobStatus> jobMonitors,
        String userUniqueName,
        boolean batchJobs)
        throws QueuingException
    {
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Asked for job queue snapshot before being ready");
            }
            
            _jobRequestQueue.getJobQueueSnapshot(
                jobMonitors, userUniqueName, batchJobs);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve Job monitor information", ex);
        }
    }
    
    
    /**
     * Returns the status of a single job
     * @param jobId Job ID to matched
     * @return Job status
     * @throws QueuingException Thrown if job monitor generation fails
     */
    public JobStatus getJobSnapshot(String jobId)
        throws QueuingException
    {
        JobStatus jobStat = null;
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Asked for job snapshot before being ready");
            }
            
            jobStat = _jobRequestQueue.getJobSnapshot(jobId);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve Job monitor information", ex);
        }
        return jobStat;
    }
    
    /**
     * Returns size of all queues
     * @return Queue counts
     */
    public JobRequestQueueCounts getJobQueueCounts()
    	throws QueuingException
    {
        // Initialize
        if (!_queuingSubsystemInitialized)
        {
            // This guard throws directly, without the wrapping used by the other query methods.
            throw
                new QueuingException(
                    "Asked for job queue counts before being ready");
        }
    	return _jobRequestQueue.getJobQueueCounts();
    }
	
    /**
     * Displays count per logical server.
     * @param tasksByServer Collection object holding counts per logical server.
     * This list is populated by this method.
     * @throws QueuingException Thrown if query fails
     */
    public void getAvailableTasksByServerType(
        List<LogicalServerCounts> tasksByServer)
    	throws QueuingException
    {
        // Initialize
        if (!_queuingSubsystemInitialized)
        {
            throw
                new QueuingException(
                    "Asked for waiting tasks per logical server before being ready");
        }

        // Report
    	_executionQueueManager.getAvailableTasksByServerType(tasksByServer);
    }
	
    /**
     * Sets priorities of waiting jobs
     * @param jobIds Job IDs
     * @param priorities Priorities of new jobs
     * @param userUniqueName Unique name of the requesting user in the form of
     * <Identity Name>/<Account Name>.
     * @throws QueuingException Thrown if priority update fails
     */
    public void updatePriorities(
        String[] jobIds,
        int[] priorities,
        String userUniqueName)
        throws QueuingException
    {
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job submitted prior to facility being ready");
            }
            
            _jobRequestQueue.updatePriorities(jobIds, priorities, userUniqueName);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve job snapshots", ex);
        }
    }
    
    /**
     * Updates job attributes of a running job.
     * @param jobStat Updated job status
     * @return Indicators of what changed
     * @throws QueuingException Thrown if update fails
     */
    public String[] updateRunningJob(JobStatus jobStat)
        throws QueuingException
    {
        String[] whatChanged = null;
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job submitted prior to facility being ready");
            }
            
            whatChanged = _jobRequestQueue.updateRunningJob(jobStat);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve job snapshots", ex);
        }
        return whatChanged;
    }
    
    /**
     * Removes a finished batch job from the queue.
     * @param jobId Job ID
     * @throws QueuingException Thrown if removal fails
     */
    public void removeFinishedBatchJob(String jobId)
        throws QueuingException
    {
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Batch job finished prior to facility being ready");
            }
            
            _jobRequestQueue.removeFinishedBatchJob(jobId);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve job snapshots", ex);
        }
    }
    
    /**
     * Removes every finished batch job from the queue.
     * @throws QueuingException Thrown if removal fails
     */
    public void removeFinishedBatchJobsAll()
        throws QueuingException
    {
        if (!_queuingSubsystemInitialized)
        {
            throw new QueuingException("Batch jobs removed prior to facility being ready");
        }
        _jobRequestQueue.removeFinishedBatchJobsAll();
    }

    /**
     * Writes a debug message to this class's log when debugging is on.
     * @param message the message
     */
    public void writeDebugMessage(String message)
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug(message);
        }
    }

    /**
     * Tests if job exists in the job queue
     * @param jobId Job ID being checked
     * @return Job instance if found, <CODE>null</CODE> otherwise
     * @throws QueuingException Thrown if method fails 
     */
    public JobInterface findJobByJobId(
        String jobId)
        throws QueuingException
    {
        JobInterface foundJob = null;
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job check submitted prior to facility being ready");
            }
            
            foundJob = 
                _jobRequestQueue.findJobByJobId(jobId);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to test if job found by subject ID", ex);
        }
        return foundJob;
    }
    
    /**
     * Finds a job by job name and subject ID.
     * @param jobName Name of the desired batch job
     * @param subjectId Subject ID of the desired job
     * @param mustBeNonFinished Indicates if finished jobs are first filtered out
     * @return Job specification if found, <CODE>null</CODE> otherwise
     * @throws QueuingException Thrown if method fails 
     */
    public JobSpec findJobBySubjectId(
        String jobName,
        String subjectId,
        boolean mustBeNonFinished)
        throws QueuingException
    {
        JobSpec jobSpec = null;
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job check submitted prior to facility being ready");
            }
            
            jobSpec = 
                _jobRequestQueue.findJobBySubjectId(
                    jobName,
                    subjectId,
                    mustBeNonFinished);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to test if job found by subject ID", ex);
        }
        return jobSpec;
    }
    
    /**
     * Finds a job by name and attribute name and value.
     * @param jobName Name of the desired batch job
     * @param attrName Name of the desired job attribute
     * @param attrValue Value of the desired job attribute
     * @param mustBeNonFinished Indicates if finished jobs are first filtered out
     * @return Job specification if found, <CODE>null</CODE> otherwise
     * @throws QueuingException Thrown if method fails 
     */
    public JobSpec findJobByAttributeValue(
        String jobName,
        String attrName,
        String attrValue,
        boolean mustBeNonFinished)
        throws QueuingException
    {
        JobSpec jobSpec = null;
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job check submitted prior to facility being ready");
            }
            
            jobSpec = 
                _jobRequestQueue.findJobByAttributeValue(
                    jobName, attrName, attrValue, mustBeNonFinished);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to test if job found by attribute value", ex);
        }
        return jobSpec;
    }
    
    /**
     * Cancels batch jobs.
     * @param jobIds Jobs to be cancelled
     * @param userUniqueName Unique name of the requesting user in the form of
     * <Identity Name>/<Account Name>.
     * @return Indicates if cancellation succeeded
     * @throws QueuingException Thrown if cancellation fails
     */
    public boolean cancelBatchJobs(String[] jobIds, String userUniqueName)
        throws QueuingException
    {
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job submitted prior to facility being ready");
            }
            
            boolean ok =
            	_jobRequestQueue.cancelBatchJobs(jobIds, userUniqueName);
            return ok;
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve job snapshots", ex);
        }
    }
    
    /**
     * Removes finished jobs from the monitor.
     * @param simpleLoginId Login ID passed to the request queue
     * @throws QueuingException Thrown if method fails
     */
    public void removeFinishedJobs(String simpleLoginId)
    	throws QueuingException
    {
        try
        {
            // Initialize
            if (!_queuingSubsystemInitialized)
            {
                throw
                    new QueuingException(
                        "Job submitted prior to facility being ready");
            }
            
            _jobRequestQueue.removeFinishedJobs(simpleLoginId);
        }
        catch(Exception ex)
        {
            throw
                new QueuingException(
                    "Failed to retrieve job snapshots", ex);
        }
    }
    
    /////
    // Queue Maintenance
    /////    
    
    /**
     * Deinitializes Job Manager
     * @throws QueuingException Thrown if deinitialization fails
     */
    public void deinitialize()
        throws QueuingException
    {
        // Each component is stopped and its field cleared, so a repeated call skips the ones
        // already stopped. The fixed 3-second sleep does not wait on the threads themselves.
        try
        {
        	// Stop the Job Control Table synchronizer
            if (_jobControlTableSynchronizer != null)
            {
                _jobControlTableSynchronizer.notifyStopThread();
                _jobControlTableSynchronizer = null;
            }
            
        	// Stop the general housekeeping manager
            if (housekeepingManager != null)
            {
                housekeepingManager.notifyStopThread();
                housekeepingManager = null;    
            }
            
        	// Stop the worker queues.
            if (_executionQueueManager != null)
            {
                _executionQueueManager.stopQueues();
                _executionQueueManager = null;
            }
            
            // Give the stopping threads time to finish
            Thread.sleep(3000L);

            _securityManager.releaseSystemUserSession();
        }
        catch(Exception ex)
        {
            // A failure here rethrows before the services below are stopped. Services are
            // terminated only after a successful shutdown of the components above.
            throw
                new QueuingException(
                    "Failed to deinitialize Queuing Subsystem", ex);
        }
            
        try
        {
            // We can now stop the services
            _logger.info(
            	"Stopping services.");
        	// Failures stopping the services are logged only.
        	FoundationServicesDeploymentManager.terminateServices();
            _logger.info(
            	"Stopping services - Success.");
        }
        catch(Exception ex2)
        {
            _logger.error(
            	"Failed to stop services: " +
            	ex2.getLocalizedMessage());
        }
    }
    
    //////
    // Runtime infostructure requests
    //////
    
    /**
     * Performs job level adjustments before the job is queued.
     * @param job Job being prepared for runtime
     */
    private void doPreRuntimeAdjustments(JobInterface job)
        throws QueuingException
    {
        // Do job-specific initialization
    	job.doPreRuntimeInitializations(
            getSystemExecContext());
        
        // Resolve optimized sequences
        job.optimizeTasks(configPropertyProvider.isShareActive());
    }
    
    public List<ExecutionQueueInfo> getExecutionQueueInformation()
    {
    	return _executionQueueManager.getConfiguredServerInformation();
    }
    
    public TaskSupplierInterface getTaskSupplier(
    	int serverType,
    	boolean isInteractive)
    	throws QueuingConfigurationException
    {
    	// Throws QueuingConfigurationException when no supplier matches the server type and
    	// interactive flag.
    	return _executionQueueManager.getTaskSupplierByType(
    		serverType, isInteractive);
    }
    
    //////
    // Job logging log file retrievals
    //////

    /**
     * Returns the collection of job summary log items
     * @return Job summary log items
     * @throws QueuingException Forwarded if read fails
     */
    public List<JobSummaryLine> getJobSummaryLogItems()
		throws QueuingException
    {
    	List<JobSummaryLine> items = 
    		QueueUtil.readJobSummaryLogItems(_logger);
    	return items;
    }

	/**
	 * Returns list of job log files from the user subdirectories of the
	 * job log directory
	 * @param userDirectoryMappings object containing the job log directory to
	 *            userId mapping
	 * @return List of LogFileInfo instances
	 * @throws QueuingException declared for callers
	 */
	public List<LogFileInfo> getAllLogFiles(
    	List<UserJobLogInfo> userDirectoryMappings, String nameFilter, boolean matchesFilter)
		throws QueuingException
	{
		List<LogFileInfo> allLogFiles = new ArrayList<LogFileInfo>();

		File jobLogFileRootPath = QueueUtil.getJobLogDirectoryPath();
		File[] childFiles = jobLogFileRootPath.listFiles();
		// Passing true means files directly in the root directory are not listed. Only files
		// inside subdirectories are collected.
		collectJobLogFilesInternal(
			childFiles, allLogFiles, userDirectoryMappings, true, nameFilter, matchesFilter);
		return allLogFiles;
	}
	
	/**
	 * Returns list of JCT synchronization items from the job log error index
	 * 
	 * @return List of LogFileInfo instances
	 * @throws QueuingException
	 *             forwarded if index read fails
	 */
	public List<LogFileInfo> getErrorJctSynchLogFiles()
		throws QueuingException
	{
		return QueueUtil.readJobLogErrorIndex(
            _logger, null, false, true);
	}
	
	/**
	 * Returns list of items from the job log error index
	 * @return List of LogFileInfo instances
	 * @throws QueuingException forwarded if index read fails
	 */
	public List<LogFileInfo> getErrorLogFiles(String nameFilter, boolean matchesFilter)
		throws QueuingException
	{
		return QueueUtil.readJobLogErrorIndex(
            _logger, nameFilter, matchesFilter, false);
	}
	
	/**
	 * Returns list of files from the meta message log directory
	 * @return List of LogFileInfo instances
	 * @throws QueuingException forwarded if directory read fails
	 */
	public List<LogFileInfo> getMetaMessageLogFiles()
		throws QueuingException
	{
		List<LogFileInfo> allLogFiles = new ArrayList<LogFileInfo>();
		
	    try
	    {
	        File metaMessageLogFileRootPath =
	            QueueUtil.getMetaMessageLogDirectoryPath();
	        File[] childFiles = metaMessageLogFileRootPath.listFiles();
	        // Every entry in the meta-message directory, including any subdirectory, is listed and
	        // attributed to the system user.
	        for (int i=0; i<childFiles.length; i++)
	        {
	            File childFile = childFiles[i];
	            
	            long lastModified = childFile.lastModified();
	            String filePath = childFile.getAbsolutePath();
	            String fileName = childFile.getName();
	            
	            LogFileInfo logFileInfo =
	                new LogFileInfo(
	                        getSystemUserUniqueName(),
	                        lastModified,
	                        false,
	                        fileName,
	                        filePath);
	            allLogFiles.add(logFileInfo);
	        }
	        return allLogFiles;
	    }
	    catch(Exception ex)
	    {
	        throw
	            new QueuingException(
	                "Failed to get list of meta message files", ex);
	    }
	}
	
	private void collectJobLogFilesInternal(
		File[] files,
		List<LogFileInfo> allLogFiles,
        List<UserJobLogInfo> userDirectoryMappings,
        boolean skipCollectingAtThislevel,
        String nameFilter, boolean matchesFilter)
	{
		if (files == null) return;
		for (int i=0; i<files.length; i++)
		{
			File childFile = files[i];
			if (childFile.isDirectory())
			{
                String testDirectoryName = childFile.getName();
                // MetaMesg and temp directories are skipped, matched case-insensitively. Every
                // other subdirectory is searched recursively at any depth.
                if ((!testDirectoryName.equalsIgnoreCase("MetaMesg")) &&
                        (!testDirectoryName.equalsIgnoreCase("temp")))
                {
                    File[] childFiles = childFile.listFiles();
                    collectJobLogFilesInternal(
                        childFiles, allLogFiles, userDirectoryMappings, false, nameFilter, matchesFilter);
                }
			}
			else
			{
                if (!skipCollectingAtThislevel)
                {
                    // A file's owner is taken from the name of its immediate parent directory.
                    // Unmapped names other than the system directory are shown with the localized
                    // unknown-user text.
                    File parent = new File(childFile.getParent());
                    String userDirectoryName = parent.getName();
                    String userId =
                        getUserIdForDirectory(
                            userDirectoryName, userDirectoryMappings);
                    if (userId == null)
                    {
                        // Directory used for system jobs
                        if (userDirectoryName.equalsIgnoreCase("11111111"))
                        {
                            userId = getSecurityManager().getSystemUserExecContext().getUserUniqueName();
                        }
                        else
                        {
                            userId = RB.getStringResource("Queue.unknownUserLogDir.txt");
                        }
                    }
                    
                    long lastModified = childFile.lastModified();
                    String filePath = childFile.getAbsolutePath();
                    String fileName = childFile.getName();
                    
                    // Keep files whose name prefix matches (or, if
                    // matchesFilter is false, does not match) the filter
                    if ((null == nameFilter) || (fileName.startsWith(nameFilter) && matchesFilter) || (!fileName.startsWith(nameFilter) && !matchesFilter))
                    {
                        // With filter "abc", matchesFilter true keeps "abc1.log" and false keeps
                        // "xyz.log". A null filter keeps every file.
                        LogFileInfo logFileInfo =
                            new LogFileInfo(
                                userId, lastModified, false, fileName, filePath);
                        allLogFiles.add(logFileInfo);
                    }
                }
			}
		}
	}
	
	private String getUserIdForDirectory(
        String dirName, List<UserJobLogInfo> userDirectoryMappings)
	{
		String userId = null;
		// Directory names are compared case-insensitively, and the first matching mapping wins.
		for(int i=0, cnt=userDirectoryMappings.size(); 
			 ((userId == null) && (i<cnt)); 
			 i++)
		{
			UserJobLogInfo item = userDirectoryMappings.get(i);
			if (item.getUserDirectory().equalsIgnoreCase(dirName))
			{
				userId = item.getUserName();
			}
		}
		return userId;
	}
	
	/**
	 * Returns the system user's locale
	 * @return Systems localization
	 */
	public Locale getSystemUserLocale()
	{
		return
			_securityManager.getSystemUserExecContext().getUserLocale();
	}

	/**
	 * Overrides subject ID for a job by changing the stored job objects
	 * @param jobId the job that will be changed
	 * @param overrideSubjectId the replacement subject ID for the job
	 * @throws QueuingException thrown if work fails
	 */
	public void overrideSubjectIdForJob(
		String jobId,
		String overrideSubjectId)
		throws QueuingException
	{
		try
		{
			JobInterface job =
				findJobByJobId(jobId);
			// An unknown job ID is silently ignored.
			if (job != null)
			{
				job.setSubjectId(overrideSubjectId);
			}
		}
		catch(Exception ex)
		{
			throw
				new QueuingException(
					"Failed to override subject ID " +
						overrideSubjectId + " for job " +
						jobId, ex);
		}
	}
	
	public ConfigProviderInterface getConfigProvider()
	{
		return configPropertyProvider;
	}
	
	public OneTimeUseCredentialInfo generateOneTimeUseCredentialForUser(
    	String userUniqueName,
		String applicationName)
		throws QueuingException
	{
		ApplicationJobHandlerInterface jobHandler = 
			getApplicationJobHandler(applicationName);
		// The application's handler maps the unique name to the user ID used for the one-time
		// identity. An unknown application throws IllegalArgumentException unwrapped.
		String userId = jobHandler.getUserIdForUser(userUniqueName);
		return _securityManager.getOneTimeUseIdentity(userId, userUniqueName);
	}
	
    //////////////////////////////
    // Implementation Helper Classes
    //////////////////////////////

	private class HousekeepingStatisticsManagerImpl
        implements HousekeepingWorkUnitInterface
    {
        //////////
        // Member Variables
        //////////

        private long lastRun;

        //////////
        // Method from HouseKeepingWorkUnitInterface
        //////////

        public long getRunInterval()
        {
            // The interval is re-read from configuration on every call, so a changed setting takes
            // effect without re-registering.
            return
                getConfigProvider().getQueueStatisticsSnapshotIntervalMinutes() *
                MILLIS_IN_A_MINUTE;
        }

        public long getLastRun()
        {
            // Zero until the first run.
            return lastRun;
        }

        public void doWork()
            throws QueuingException
        {
            cacheStatistics();
            // Recorded after the work, so the interval counts from the end of the previous
            // caching.
            lastRun = System.currentTimeMillis();
        }
    }
}
