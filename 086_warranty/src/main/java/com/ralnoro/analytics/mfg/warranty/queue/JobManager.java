package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.LogFileInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.warranty.queue.jct.QueueGeneralHousekeepingManager;
import com.ralnoro.analytics.mfg.warranty.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.queue.task.TaskErrorDescriptor;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningExceptionBaseSASCode;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;
import com.ralnoro.services.logging.LoggerInterface;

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

/**
    This object is the core Java object for the queuing subsystem.
    To initialize the queuing subsystem, call the public constructor, followed by the initialize() method.  Then, register the different instances of JobFactoryInterface
    that handle each different type of job supported by the queuing subsystem.  All of this setup must be done prior to creating and submitting jobs to the queue.
    
    The primary job list supporting the queue is in JobRequestQueue.
            
    For interactive jobs, use a createInteractiveJob() method and submit the job; submitJob() waits until the job has started.
**/
public final class JobManager implements TaskSupplierManagerInterface {
    /**
        Result name keys for data passed between tasks
    **/
    public static final String LIST_APPLICATION_DATA_SOURCE_MAPS = "InterTaskResultName_ApplicationDataSourceMaps";
    public static final String JOB_CONTROL_TABLE_ROW_GENERATOR_LISTS = "InterTaskResultName_JCTRowGeneratorLists";
    public static final String JOB_CONTROL_TABLE_ALL_ROWS = "InterTaskResultName_JCTAllRows";
    public static final String IN_MEMORY_DATA_ALL_MONITORS = "InterTaskResultName_JCTAllMonitors";
    public static final String LIST_JCT_RECORDS_TO_DELETE = "InterTaskResultName_JCTToDelete";
    public static final String LIST_JCT_RECORDS_TO_UPDATE = "InterTaskResultName_JCTToUpdate";
    public static final String LIST_JCT_RECORDS_TO_ADD = "InterTaskResultName_JCTToAdd";
    public static final String LIST_JOB_PERFORM_RECORDS_TO_ADD = "InterTaskResultName_JobPerformToAdd";
    /**
     * This key has the same value as LIST_JCT_RECORDS_TO_UPDATE, so both names read and write the
     * same inter-task result.
     */
    public static final String LIST_JCT_RECORDS_WITH_COLUMN_VALUES_TO_UPDATE = LIST_JCT_RECORDS_TO_UPDATE;
    public static final String LIST_JOB_ATTR_UPDATES_TO_APPLY = "InterTaskResultName_JobAttrUpdates";
    public static final String JOB_ID_SELECTED_BY_PARAMETERS = "InterTaskResultName_JobIdSelectedByParameters";
    public static final String JOB_RUNCODE_SELECTED_BY_PARAMETERS = "InterTaskResultName_JobRuncodeSelectedByParameters";
    public static final String JOB_ID_FOUND_BY_PARAMETERS = "InterTaskResultName_JobIdFoundByParameters";
    
    /**
        JCT column names
    **/
    public static final String JCTCOL_JOBID = "jobid";
    public static final String JCTCOL_WAIT_ON_JOBID = "waitonjobid";
    public static final String JCTCOL_WAIT_ON_JOBTYPE = "waitonjobtype";
    public static final String JCTCOL_JOBNAME = "jobname";
    public static final String JCTCOL_JOBLABEL = "joblabel";
    public static final String JCTCOL_JOBTYPE = "jobtype";
    public static final String JCTCOL_JOBLOCALE = "locale";
    public static final String JCTCOL_SUBJECTID = "subjectid";
    public static final String JCTCOL_SUBJECTTYPE = "subjecttype";
    public static final String JCTCOL_APPNAME = "appname";
    public static final String JCTCOL_LOGINID = "loginid";
    public static final String JCTCOL_CANCELLED = "cancelled";
    public static final String JCTCOL_ERRORCODE = "errorcode";
    public static final String JCTCOL_RUNCODE = "runcode";
    public static final String JCTCOL_PRIORITY = "priority";
    public static final String JCTCOL_RUNDATE = "rundate";
    public static final String JCTCOL_DONEDATE = "donedate";
    public static final String JCTCOL_WAITSECONDS = "waitseconds";
    
    /**
        JAT column names
    **/
    public static final String JATCOL_JOBID = "jobid";
    public static final String JATCOL_ATTRNAME = "attrname";
    public static final String JATCOL_ATTRVALUE = "attrvalue";
    
    /**
        JPT column names
    **/
    public static final String JPTCOL_APPNAME = "appname";
    public static final String JPTCOL_JOBNAME = "jobname";
    public static final String JPTCOL_SUBJECTID = "subjectid";
    public static final String JPTCOL_SUBJECTTYPE = "subjecttype";
    public static final String JPTCOL_LOGINID = "loginid";
    public static final String JPTCOL_ERRORCODE = "errorcode";
    public static final String JPTCOL_RUNDATE = "rundate";
    public static final String JPTCOL_RUNSECONDS = "runseconds";
    public static final String JPTCOL_WAITSECONDS = "waitseconds";
    public static final String JPTCOL_ISBATCH = "isbatch";
    
    /**
        JFCT column names
    **/
    public static final String JFCTCOL_USERID = "userId";
    public static final String JFCTCOL_YEAR = "year";
    public static final String JFCTCOL_DAYOFYEAR = "dayOfYear";
    public static final String JFCTCOL_BATCHJOBCOUNT = "batchJobCount";
    public static final String JFCTCOL_INTERACTIVEJOBCOUNT = "interactiveJobCount";
    
    /**
        A mapping of Job Factories by Application Name => JobFactoryInterface.
    **/
    private Map _jobFactories;
    
    /**
        When this flag is 'true', then the Queuing Subsystem has had its initialize() method successfully called
     **/
    private boolean _queuingSubsystemInitialized = false;

    /**
        Tells whether to strip the HTML syntax off of the job log files.
        
        This is 'true' only when the STRIP_HTML_FROM_JOB_LOG_FILES configuration value is 'Y'.
    **/
    private boolean _stripHtmlSyntaxFromJobLogFiles = false;
    
    /**
        This object holds all of the jobs known to the queue.
    **/
    private JobRequestQueue _jobRequestQueue;
    
    /**
        This object handles the system user session, creates loggers and execution queues,
        and provides user credentials for jobs.
    **/
    private SecurityManager _securityManager; 
    
    /**
        This is the primary logger object for the Queuing Subsystem.
    **/
    private LoggerInterface _logger;
    
    /**
        This object does all of the work of scheduling tasks amongst the configured
        logical servers that the Queuing Subsystem has been configured to work with.
    **/
    private ExecutionQueueManager _executionQueueManager;
    
    /**
        Global statistics for jobs and tasks processed by the queuing subsystem.  Also used as the lock for all statistics members.
    **/
    private StatisticsJobManager _jobMgrStats;
    
    /**
        Snapshot of statistics - this variable is switched over any time the statistics are cached.
    **/
    private StatisticsJobManager _jobMgrStatsCurrentSnapshot;
    
    /**
        Contains the last N job manager statistics snapshots.  Newest snapshot is at position[0], next oldest at position[1], etc.
    **/
    private List _jobMgrStatsArchive = new ArrayList();
    
    /**
        Counter used to generate interactive Job ID values.
    **/
    private static long _jobSerialNumberCounter = 1;
    
    /**
        This is the ID generator for batch jobs.
    **/
    private BatchJobIdGeneratorInterface _batchIdGenerator;
    
    /**
        This Object guards the interactive job ID counter.
    **/
    private static Object _staticLockObject = new Object();
    
    /**
        Sleep interval between passes of the JCT synchronizer
    **/
    private long _jobControlTableSleepSynchIntervalMilliseconds;
       
    /**
        Expiration settings for finished jobs and job logs
    **/
    private long _finishedJobExpirationIntervalMilliseconds;
    private long _daysOldForNormalJobLogsToExpire;
    private long _hoursOldForSystemJobLogsToExpire;
    
    /**
        This holds the LIBNAME of the JCT that the user wants to use for this JobManager,
        and is passed to the QueueJobControlTableSynchManager to use.
    **/
    private String _jobControlTableLibname;
        
    /**
        This object synchronizes the queue with the job control table on its own thread.
    **/
    private QueueJobControlTableSynchManager _jobControlTableSynchronizer = null;
    
    /**
        This object does general housekeeping on its own thread.
    **/
    private QueueGeneralHousekeepingManager _generalHousekeepingManager = null;
    
    /**
     * Leaves every field at its default, including a null security manager.
     */
    protected JobManager() {
    }

    /**
        This is the publicly exposed constructor for JobManager.
        
        After creating, to use the queuing subsystem the caller needs to call initialize().
        
        @param systemUserId = the user id to use to log in as the system user.
        @param systemUserPw = the password corresponding to the user id.
        @param systemUserLocale = the locale of the system user
        @param omrHost = the host where the metadata server is that the user wants to connect to
        @param omrPort = the port the metadata server is running on
        @param repositoryName = the name of the repository to use
        @param authenticationDomain = the domain to use to authenticate users at runtime
        @param deploymentName = the name of the deployment
        @param useFoundationServicesRemotely = whether to use the foundation services remotely
        @param useAnalyticsPlatformServicesDirectly = whether to use the analytics platform services directly
        @param jobControlTableSleepSynchIntervalMinutes = how many minutes to wait in between each pass over the Job Control Table    
    	@param finishedJobExpirationIntervalMinutes = how many minutes that finished jobs should be allowed to sit around before they expire
    	@param daysOldForNormalJobLogsToExpire = how many days old should user job logs be before they are expired
    	@param hoursOldForSystemJobLogsToExpire = how many hours old should system job logs be before they are expired
        @param pathToLogFileRoot = not used by this constructor
        @throws QueuingException if the job manager fails to initialize
    **/
    public JobManager(String systemUserId, 
    				  String systemUserPw, 
    				  Locale systemUserLocale,
    				  String omrHost,
    				  String omrPort,
    				  String repositoryName,
    				  String authenticationDomain,
    				  String deploymentName,
    				  boolean useFoundationServicesRemotely,
    				  boolean useAnalyticsPlatformServicesDirectly,
    				  int jobControlTableSleepSynchIntervalMinutes,
    				  int finishedJobExpirationIntervalMinutes, 
    				  String jobControlTableLibname,
    				  long daysOldForNormalJobLogsToExpire,
    				  long hoursOldForSystemJobLogsToExpire,
    				  String pathToLogFileRoot) throws QueuingException {
    	
        try {
            // Do we strip HTML syntax from the job log files?
            String stripHtmlStr = Configuration.STRIP_HTML_FROM_JOB_LOG_FILES.getValue();
           
            // Only "Y", in any case, turns stripping on. A missing value or any other value leaves
            // it off.
            if (stripHtmlStr != null &&
            	(stripHtmlStr.equalsIgnoreCase("Y"))) {
            	_stripHtmlSyntaxFromJobLogFiles = true;
            } 
            
            // The long literal makes the multiplication long, so large minute values do not
            // overflow int. For example, 30 minutes gives 1,800,000 ms.
            _jobControlTableSleepSynchIntervalMilliseconds = jobControlTableSleepSynchIntervalMinutes * 60000L;
        	_finishedJobExpirationIntervalMilliseconds = finishedJobExpirationIntervalMinutes * 60000L;
            _daysOldForNormalJobLogsToExpire = daysOldForNormalJobLogsToExpire;
            _hoursOldForSystemJobLogsToExpire = hoursOldForSystemJobLogsToExpire;
            _jobControlTableLibname = jobControlTableLibname;
            
            // The security manager is only constructed here. It is initialized, and loggers become
            // available, in initialize().
            _securityManager = new SecurityManager(this,
            				 					   systemUserId,
            				 					   systemUserPw,
            				 					   systemUserLocale,
            				 					   authenticationDomain,
            				 					   omrHost,
            				 					   omrPort,
            				 					   repositoryName,
            				 					   deploymentName, 
            				 					   useFoundationServicesRemotely, 
            				 					   useAnalyticsPlatformServicesDirectly);
        
        } catch (Exception e) {
        	// Any failure, including one while reading configuration, surfaces as
        	// QueuingException.
        	throw new QueuingException("Failed to initialize Job Manager", e);
        }
    }
   
    
    public boolean stripHtmlSyntaxFromJobLogFiles() {
    	return _stripHtmlSyntaxFromJobLogFiles;
    }
    
    
    /**
        This method is used to initialize the queuing facilities.  Use of this facility must
        center around creating an instance of this object, calling this method, and registering
        an instance of JobFactoryInterface for each worker application running jobs.
        
        @param batchIdGenerator = the batch job id generator to use
        @throws QueuingException - if the facility does not initialize
    **/
    public void initialize(BatchJobIdGeneratorInterface batchIdGenerator) throws QueuingException {
        try {
        	// A second call after a successful one does nothing. The flag is set before the helper
        	// threads are created, so a failure while starting them still leaves the subsystem
        	// marked initialized.
        	if (!_queuingSubsystemInitialized) {
        		_batchIdGenerator = batchIdGenerator;
        		
                // Must come first, because getLogger() and every logger below are obtained from
                // the security manager.
                _securityManager.initialize();
                _logger = _securityManager.getLogger(this.getClass().getName());
                
                _jobRequestQueue = new JobRequestQueue(this, getLogger(JobRequestQueue.class.getName()));
                // The factory map exists only from here on, so registerJobFactory() can only be
                // used after initialize().
                _jobFactories = new HashMap();
                
                List executionQueues = new ArrayList();
                // The security manager fills the supplied list, and that list then seeds the
                // execution queue manager.
                _securityManager.createExecutionQueues(executionQueues);
                _executionQueueManager = new ExecutionQueueManager(executionQueues, _securityManager.getLogger(ExecutionQueueManager.class.getName()));
                _jobMgrStats = new StatisticsJobManager(getLogger(StatisticsJobManager.class.getName()));
                _jobMgrStatsCurrentSnapshot = new StatisticsJobManager(getLogger(StatisticsJobManager.class.getName()));
                _executionQueueManager.initialize();
                
                _queuingSubsystemInitialized = true;
                
                // Start the system-level activity threads
                
                // Start the job control table synchronizer
                _jobControlTableSynchronizer = new QueueJobControlTableSynchManager(this, 
                																    _jobControlTableLibname,
                																    _jobControlTableSleepSynchIntervalMilliseconds, 
                																    _jobFactories, 
                																    _securityManager.getSystemUserLoginCredentialId(),
                																    _securityManager.getSystemUserUniqueName());
                
                Thread jobControlTableSynchThread = new Thread(_jobControlTableSynchronizer, RB.getStringResource("Queue.jobControlTableSynchThreadName.txt"));
                // The owning thread is recorded before start(), so it is already set when the
                // runnable begins. The housekeeping thread below follows the same order.
                _jobControlTableSynchronizer.setOwningThread(jobControlTableSynchThread);
                jobControlTableSynchThread.start();
            	                
            	// Start the other house keeping manager
            	_generalHousekeepingManager = new QueueGeneralHousekeepingManager(this);
            	Thread generalHousekeepingThread = new Thread(_generalHousekeepingManager, RB.getStringResource("Queue.otherHousekeepingThreadName.txt"));
            	_generalHousekeepingManager.setOwningThread(generalHousekeepingThread);
            	generalHousekeepingThread.start();
        	}
        
        } catch (Exception e) {
            throw new QueuingException("Failed to initialize Job Manager in Queuing Subsystem", e);
        }
    }

    /**
     * Already converted from minutes by the constructor.
     */
    public long getFinishedJobExpirationIntervalMilliseconds() {
    	return _finishedJobExpirationIntervalMilliseconds;
    }
    
    public long getDaysOldForNormalJobLogsToExpire() {
    	return _daysOldForNormalJobLogsToExpire;
    }
    
    public long getHoursOldForSystemJobLogsToExpire() {
    	return _hoursOldForSystemJobLogsToExpire;
    }
    
    /**
        Use this method to get the next job id: interactive jobs use a counter, batch jobs use the batch job id generator.
    **/
    public String getNextJobId(boolean isInteractive) {
    	// Batch ids depend on the generator passed to initialize(); interactive ids do not.
    	if (isInteractive) {
    		return getNextInteractiveJobId();
    		
    	} else {
    		return _batchIdGenerator.nextUniqueBatchJobId();
    	}
    }
    
    /**
        This is our counter-based interactive job ID generator.
        
        @return the new Job id
    **/
    private static String getNextInteractiveJobId() {
        // The counter is static, so ids are unique across all JobManager instances in the JVM but
        // restart at "1" whenever the class is loaded again. Post-increment returns the old value:
        // the first call yields "1" and leaves the counter at 2.
        String s = "";
        
        synchronized(_staticLockObject) {
            s = "" + _jobSerialNumberCounter++;
        }
        
        return s;
    }
    
    /**
        This method retrieves the global job manager statistics.
    **/
    public StatisticsJobManager getStatistics() {
        return _jobMgrStats;
    }
    
    /**
        This method retrieves the list of historical job manager statistics snapshots.
        
        @return a read-only list of StatisticsJobManager objects
    **/
    public List getStatisticsSnapshots() {
        List list;
        
        synchronized(_jobMgrStats) {
            // The result is a read-only copy of the archive taken under the lock, so snapshots
            // added or trimmed by later cacheStatistics() calls do not show through it.
            list = Collections.unmodifiableList(new ArrayList(_jobMgrStatsArchive));
        }
        
        return list;
    }
        
    /**
        This method retrieves just a single job manager statistics snapshot instance.  An index past the end
        returns the oldest snapshot, a negative index the newest; with no snapshots, the global statistics are returned.
        
        @param snapShotIdx = the index to the item to retrieve.  Index 0 is the newest snapshot.
        @return a StatisticsJobManager instance
    **/
    public StatisticsJobManager getStatisticsNthSnapshot(int snapShotIdx) {
        StatisticsJobManager statsToReturn = null;
        
        synchronized(_jobMgrStats) {
            // Out-of-range indexes are clamped rather than rejected. With 3 snapshots, index 7
            // returns index 2 and index -4 returns index 0.
            if (_jobMgrStatsArchive.size() > 0) {
                if (snapShotIdx >= _jobMgrStatsArchive.size()) {
                	snapShotIdx = _jobMgrStatsArchive.size() - 1;  
                }
                
                if (snapShotIdx < 0) {
                    snapShotIdx = 0;
                }
                
                statsToReturn = (StatisticsJobManager)_jobMgrStatsArchive.get(snapShotIdx);
            } else {
                // With an empty archive, the live global statistics object is returned.
                statsToReturn = _jobMgrStats;
            }
        }
        
        return statsToReturn;
    }
    
    /**
        This method tells how many historical job manager statistics snapshots we have 
    **/
    public int getStatisticsSnapshotCount() {
        int size;
        
        synchronized(_jobMgrStats) {
            size = _jobMgrStatsArchive.size();
        }
        
        return size;
    }
    
    /**
        This method saves the current statistics snapshot to the list of previous snapshots and creates a clean one for subsequent accumulation
    **/
    public void cacheStatistics() {
        synchronized(_jobMgrStats) { 
            boolean switchOverSucceeded = true;
            // The replacement is created before the old snapshot is archived. If creating it
            // throws, the old snapshot stays current and keeps accumulating, and nothing is
            // archived.
            StatisticsJobManager statsSave = _jobMgrStatsCurrentSnapshot;
            
            try {
                _jobMgrStatsCurrentSnapshot = new StatisticsJobManager(getLogger(StatisticsJobManager.class.getName()));
            
            } catch (Exception e) {
                _jobMgrStatsCurrentSnapshot = statsSave;
                switchOverSucceeded = false;
            }
            
            if (switchOverSucceeded) {
                // Add to front of statistics
                _jobMgrStatsArchive.add(0, statsSave);
                
                // The oldest entries are dropped from the end until the configured maximum is met.
                // With a maximum of 5, adding a sixth snapshot removes index 5; a maximum of 0
                // leaves the archive empty after every call.
                while (_jobMgrStatsArchive.size() > Configuration.JOB_STATISTICS_SNAPSHOT_COUNT_MAX.getNumericValue()) {
                    _jobMgrStatsArchive.remove(_jobMgrStatsArchive.size() - 1);
                } 
            }
        }
    }
    
    /**
        This is a convenience method for any objects that need a logger.
        
        @param loggerContext = the logger context - most of the time this might be passed as the class name.
        @return a logger interface instance
        @throws QueuingException 
    **/
    public LoggerInterface getLogger(String loggerContext) throws QueuingException {
        LoggerInterface logger = null;
        
        try {
            logger = _securityManager.getLogger(loggerContext);
            
        } catch (Exception e) {
            throw new QueuingException("Failed to create logger for context [" + loggerContext + "]", e);
        }
        
        return logger;
    }
    
    /**
        This method retrieves the unique user identifier for the system user used by the queuing subsystem
    **/
    public String getSystemUserUniqueName() {
        return _securityManager.getSystemUserUniqueName();
    }
    
    protected SecurityManager getSecurityManager() {
        return _securityManager;
    }
    
    /**
        Once the facility is initialized, the job factory for each application that this Job Manager is to be used for
        needs to be registered with this method.
        
        @param jobFactory = the JobFactoryInterface instance being registered with the Queuing Subsystem
        @throws QueuingException = if the factory's logger cannot be created
    **/
    public void registerJobFactory(JobFactoryInterface jobFactory) throws QueuingException {
        // The logger is set before the factory is put in the map, so the factory has one by the
        // time lookups can find it. Registering a second factory under the same name replaces the
        // first.
        jobFactory.setLogger(getLogger(jobFactory.getClass().getName()));
        _jobFactories.put(jobFactory.getFactoryName(), jobFactory);
    }
    
    /**
        This method is invoked for fatal facility-level errors so that all job factories get notified.
    **/
    public void registerFatalError(Throwable t) {
        // An exception from one factory propagates to the caller and ends the loop, so later
        // factories are not notified.
        Iterator keys = _jobFactories.keySet().iterator();
        while (keys.hasNext()) {
            String appName = (String)keys.next();
            JobFactoryInterface factory = (JobFactoryInterface)_jobFactories.get(appName);
            factory.registerFatalError(t);
        }
    }
    
    /**
        This method creates an interactive job that runs under the system user credential.
        
	        @param fullJobName = the full qualified name of the job
	    	@param assignedServerContextName = the server context name to assign the job to, if you want to specify that
        	@param jobLocale = the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
	    
	    	@return the newly created job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createPrivilegedJob(String fullJobName,
    		 				   				String assignedServerContextName,
    		 				   				String jobLocale) throws QueuingException {
    	// Uses the credential overload with the system user credential, so the job runs as the
    	// system user. It is always interactive, never starts waiting, and the factory chooses its
    	// id.
    	JobInterface job = this.createJob(fullJobName,												// job name
    									  null,														// job label
										  null,														// job type
    									  jobLocale,												// user locale
										  null, 													// subject id
										  null,														// subject type
										  null,														// job attributes
										  _securityManager.getSystemUserCredential(),				// user credential
										  true,														// is interactive
										  false,													// don't wait immediately
										  assignedServerContextName);								// server context name
    	return job;
    }

    /**
        Creates an interactive job; the full job name must have the application name prefix.
    
	    	@param fullJobName = the full qualified name of the job
	    	@param invokingUserId = the user id of the user who created the job
	    	@param assignedServerContextName = the server context name to assign the job to, if you want to specify that
	    
	    	@return the newly created job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createInteractiveJob(String fullJobName,
    		 			 			   		 String invokingUserId,
    		 			 			   		 String assignedServerContextName) throws QueuingException {
    	// This job is identified by user id, not credential. If it has no credential at
    	// submission, doPreRuntimeAdjustments() fetches a one-time credential for its user.
    	JobInterface job = this.createJob(null,														// jobId
				  						  fullJobName,												// job name
										  null,														// job label
										  null,														// job type
										  null,														// job locale
										  null, 													// subject id
										  null,														// subject type
										  null,														// job attributes
										  invokingUserId, 											// user unique name
										  true,														// is interactive
										  false,													// don't wait immediately
										  assignedServerContextName);								// server context name
    	
    	return job;
    }

    /**
        Creates an interactive job with job attributes; the full job name must have the application name prefix.
    
	    	@param fullJobName = the full qualified name of the job
	    	@param invokingUserId = the user id of the user who created the job
	    	@param assignedServerContextName = the server context name to assign the job to, if you want to specify that
	    	@param jobAttrs = the job attributes associated with the job
	    
	    	@return the newly created job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createInteractiveJob(String fullJobName,
    		 			 			   		 String invokingUserId,
    		 			 			   		 String assignedServerContextName,
    		 			 			   		 Map jobAttrs) throws QueuingException {
    	JobInterface job = this.createJob(null,														// jobId
				  						  fullJobName,												// job name
										  null,														// job label
										  null,														// job type
										  null,														// job locale
										  null, 													// subject id
										  null,														// subject type
										  jobAttrs,													// job attributes
										  invokingUserId, 											// user unique name
										  true,														// is interactive
										  false,													// don't wait immediately
										  assignedServerContextName);								// server context name
    	
    	return job;
    }
        
    /**
        Creates an interactive job that runs under the given user credential; the full job name must have the application name prefix.
        	
	    	@param fullJobName = the full qualified name of the job
	    	@param userCredential = the user credential that the job is to run under
	    	@param assignedServerContextName = the server context name to assign the job to, if you want to specify that
	    
	    	@return the newly created job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createInteractiveJob(String fullJobName,
    		 			 			   		 UserCredential userCredential,
    		 			 			   		 String assignedServerContextName) throws QueuingException {
    	JobInterface job = this.createJob(fullJobName,												// job name
    									  null,														// job label
										  null,														// job type
    									  null,														// user locale
										  null, 													// subject id
										  null,														// subject type
										  null,														// job attributes
										  userCredential,											// user credential
										  true,														// is interactive
										  false,													// don't wait immediately
										  assignedServerContextName);								// server context name
    	return job;
    }
        
    /**
        Creates a batch job from a job status, then inserts the status's job attributes into the job.
    
	        @param jobStat = the job status of the job to create
        	
	    	@return the newly created batch job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createBatchJob(JobStatus jobStat) throws QueuingException {
    	// A null job id in the status lets the factory pick one. The job is batch, does not start
    	// waiting and has no server context.
    	JobInterface job = this.createBatchJob(jobStat.getJobId(),											// job id
    			  							   jobStat.getJobName(),										// job name
    			  							   jobStat.getJobLabel(),										// job label
				  							   jobStat.getJobType(),										// job type
				  							   jobStat.getJobLocale(),										// locale
				  							   jobStat.getSubjectId(),										// subject id
				  							   jobStat.getSubjectType(),									// subject type
				  							   jobStat.getJobAttributes(),									// job attributes
				  							   jobStat.getUserId(), 										// user id
				  							   false,														// don't wait immediately
				  							   null);														// server context name
    	
    	// If the map is available, populate the job attributes
    	Map jobAttrs = jobStat.getJobAttributes();
    	// The attribute map was already handed to the factory above. When non-null, it is inserted
    	// into the created job again.
    	if (jobAttrs != null) {
        	job.insertJobAttributes(jobAttrs);	
    	}
    	return job;
    }

    /**
        Creates a batch job with an explicit job id; if the job id is null, the job gets a generated one.
        
	        @param jobId = the job id to use in instantiating this job
	    	@param fullJobName = the full qualified name of the job
	    	@param jobLabel = the labeling string for the job
	    	@param jobType = the type of job
	    	@param jobLocale = the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
	    	@param subjectId = the subject id that the job is for, of the specified type
	    	@param subjectType = the type of the subject id
	    	@param jobAttrs = a key-value pair list of job attributes to put into the map
	    	@param invokingUserId = the user id of the user who created this job
	    	@param startLater = set to 'true' if the job starts in a waiting state
        	@param assignedServerContextName = the name of the server context to assign the job to, if you want to specify that
	    
	    	@return the newly created batch job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createBatchJob(String jobId,
    								   String fullJobName,
						 			   String jobLabel,
							   		   String jobType,
							   		   String jobLocale,
							   		   String subjectId,
							   		   String subjectType,
							   		   Map jobAttrs,
							   		   String invokingUserId,
							   		   boolean startLater,
							   		   String assignedServerContextName) throws QueuingException {
    	// startLater becomes the job's initial waiting state.
    	JobInterface job = this.createJob(jobId,														// jobId
				  						  fullJobName,												// job name
										  jobLabel,													// job label
										  jobType,													// job type
										  jobLocale,												// job locale
										  subjectId, 												// subject id
										  subjectType,												// subject type
										  jobAttrs,													// job attributes
										  invokingUserId, 											// user unique name
										  false,													// is interactive
										  startLater,												// wait
										  assignedServerContextName);								// server context name
    	
    	return job;  			   									
    }
    
    /**
	    Creates a batch job with a generated job id, for the user given by id.
	    
	    	@param fullJobName = the full qualified name of the job
	    	@param jobLabel = the job label for the job
	    	@param jobType = the type of job
	    	@param jobLocale = the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
	    	@param subjectId = the subject id that the job is for, of the specified type
	    	@param subjectType = the type of the subject id
	    	@param jobAttrs = the job attributes for the job
	    	@param invokingUserId = the user id of the user who created this job
	    	@param startLater = set to 'true' if the job starts in a waiting state
        	@param assignedServerContextName = the server context name to assign the job to, if you want to specify that
	        
	    	@return the newly created batch job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createBatchJob(String fullJobName,
						 			   String jobLabel,
						   			   String jobType,
						  			   String jobLocale,
						  			   String subjectId,
						  			   String subjectType,
						  			   Map jobAttrs,
						  			   String invokingUserId,
						  			   boolean startLater,
						  			   String assignedServerContextName) throws QueuingException {
    	JobInterface job = this.createJob(null,														// jobId
				  						  fullJobName,												// job name
										  jobLabel,													// job label
										  jobType,													// job type
										  jobLocale,												// job locale
										  subjectId, 												// subject id
										  subjectType,												// subject type
										  jobAttrs,													// job attributes
										  invokingUserId, 											// user unique name
										  false,													// is interactive
										  startLater,												// wait
										  assignedServerContextName);								// server context name
    	
    	return job;
    }
    
    /**
	    Creates a batch job that runs under the given user credential; the full job name must have the application name prefix.
	    
	    	@param fullJobName = the full qualified name of the job
	    	@param jobLabel = the job label for the job
	    	@param jobType = the type of job
	    	@param jobLocale = the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
	    	@param subjectId = the subject id that the job is for, of the specified type
	    	@param subjectType = the type of the subject id
	    	@param jobAttrs = the job attributes for the job
	    	@param userCredential = the user credential that the job is to run under
	    	@param startLater = set to 'true' if the job starts in a waiting state
        	@param assignedServerContextName = the server context name to assign the job to, if you want to specify that
	        
	    	@return the newly created batch job instance
	    	
        @throws QueuingException
    **/
    public JobInterface createBatchJob(String fullJobName,
						 			   String jobLabel,
						   			   String jobType,
						  			   String jobLocale,
						  			   String subjectId,
						  			   String subjectType,
						  			   Map jobAttrs,
						  			   UserCredential userCredential,
						  			   boolean startLater,
						  			   String assignedServerContextName) throws QueuingException {
    	JobInterface job = this.createJob(fullJobName,												// job name
    									  jobLabel,													// job label
										  jobType,													// job type
										  jobLocale,												// user locale
										  subjectId, 												// subject id
										  subjectType,												// subject type
										  jobAttrs,													// job attributes
										  userCredential,											// user credential
										  false,													// not interactive 
										  startLater,												// wait
										  assignedServerContextName);								// server context name
    	
    	return job;
    }

    /**
        Creates a job for the user given by id through the job factory of the application named by the
        prefix of the full job name (appName.jobName).
        	
	    	@param jobId = the id to use for the job, or null
	    	@param fullJobName = the full qualified name of the job
	    	@param jobLabel = the labeling string for the job
	    	@param jobType = the type of job
	    	@param jobLocale = the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
	    	@param subjectId = the subject id that the job is for, of the specified type
	    	@param subjectType = the type of the subject id
	    	@param jobAttrs = a key-value pair list of job attributes to put into the map
	    	@param invokingUserId = the user id of the user who created the job
	    	@param isInteractive = true if the job is interactive
	        @param isWaiting = if the job starts in a waiting state
        	@param assignedServerContextName = the name of the server context to assign the job to, if you want to specify that
	    
	    	@return the newly created job instance
	    	
        @throws QueuingException
    **/
    private JobInterface createJob(String jobId,
    							   String fullJobName,
								   String jobLabel,
								   String jobType,
								   String jobLocale,
								   String subjectId,
			   			 		   String subjectType,
								   Map jobAttrs,
								   String invokingUserId,
								   boolean isInteractive,
								   boolean isWaiting,
								   String assignedServerContextName) throws QueuingException {
    	JobInterface createdJob = null;
    	
    	try {
            // The name splits at the first dot: "app.group.run" gives application "app" and short
            // name "group.run". A name with no dot, a leading dot or a trailing dot raises
            // IllegalArgumentException, and a null name fails at indexOf. All of these reach the
            // caller as QueuingException naming the full job name.
            int prefixSplitIdx = fullJobName.indexOf(".");
            
            if (prefixSplitIdx == -1) {
            	throw new IllegalArgumentException("Failed to find dot (.) splitting job name prefix from job name in [" + fullJobName + "] (should be appName.jobName)");
            }
            
            String appName = fullJobName.substring(0, prefixSplitIdx);
            if (QueueClientUtil.isEmpty(appName)) {
	            throw new IllegalArgumentException("Failed to find application name in full job name [" + fullJobName + "]");
            }
            
            String jobName = fullJobName.substring(prefixSplitIdx + 1);
            if (QueueClientUtil.isEmpty(jobName)) {
	            throw new IllegalArgumentException("Failed to find short job name in full job name [" + fullJobName + "]");
            }
            
            // An application with no registered factory is rejected by getJobFactory(), and that
            // error is wrapped the same way.
            JobFactoryInterface jobFactory = getJobFactory(appName);
            // The factory receives both the short and the full name. It gets a null jobId when the
            // caller left the id to it.
            createdJob = jobFactory.createJob(this, 				
            						  		  jobId,
				            		  		  jobName,        				// short name for this job
				            		  		  fullJobName,            		// full, qualified name for this job
				            		  		  jobLabel,              		// label for this job instance
				            		  		  jobType,						// job type for this job
									  		  jobLocale,				    // the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).                      
				            		  		  subjectId,              		// subject ID context for this job
				            		  		  subjectType,            		// subject type context for this job
				            		  		  jobAttrs,                     // job attributes in map form
				            		  		  invokingUserId,         		// the user id of the invoking user
				            		  		  isInteractive,          		// true if this job is interactive, false if it is a batch job 
                            		  		  isWaiting,                    // attribute to indicate starting up as a wait job
                            		  		  assignedServerContextName);   // the server context to assign the job to, if you are specifying that
                            		  		  
    	} catch (Exception e) {
    		throw new QueuingException("Failed to create job with name [" + fullJobName + "]", e);	
    	}
    	
    	return createdJob;
    }
    
    /**
        Creates a job under the given user credential through the job factory of the application named by the
        prefix of the full job name (appName.jobName).  The job id is always left to the factory.
        	
	    	@param fullJobName = the full qualified name of the job
	    	@param jobLabel = the labeling string for the job
	    	@param jobType = the type of job
	    	@param jobLocale = the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
	    	@param subjectId = the subject id that the job is for, of the specified type
	    	@param subjectType = the type of the subject id
	    	@param jobAttrs = a key-value pair list of job attributes to put into the map
	    	@param userCredential = the user credential that the job is to run under
	    	@param isInteractive = true if the job is interactive
	        @param isWaiting = if the job starts in a waiting state
        	@param assignedServerContextName = the name of the server context to assign the job to, if you want to specify that
	    
	    	@return the newly created job instance
	    	
        @throws QueuingException
    **/
    private JobInterface createJob(String fullJobName,
								   String jobLabel,
								   String jobType,
								   String jobLocale,
								   String subjectId,
			   			 		   String subjectType,
								   Map jobAttrs,
								   UserCredential userCredential,
								   boolean isInteractive,
								   boolean isWaiting,
								   String assignedServerContextName) throws QueuingException {
    	JobInterface createdJob = null;
    	
    	try {
            int prefixSplitIdx = fullJobName.indexOf(".");
            
            if (prefixSplitIdx == -1) {
            	throw new IllegalArgumentException("Failed to find dot (.) splitting job name prefix from job name in [" + fullJobName + "] (should be appName.jobName)");
            }
            
            String appName = fullJobName.substring(0, prefixSplitIdx);
            if (QueueClientUtil.isEmpty(appName)) {
	            throw new IllegalArgumentException("Failed to find application name in full job name [" + fullJobName + "]");
            }
            
            String jobName = fullJobName.substring(prefixSplitIdx + 1);
            if (QueueClientUtil.isEmpty(jobName)) {
	            throw new IllegalArgumentException("Failed to find short job name in full job name [" + fullJobName + "]");
            }
            
            JobFactoryInterface jobFactory = getJobFactory(appName);
            // This overload always passes a null job id, so the factory chooses it.
            createdJob = jobFactory.createJob(this, 				
            						  		  null,
				            		  		  jobName,        				// short name for this job
				            		  		  fullJobName,            		// full, qualified name for this job
				            		  		  jobLabel,              		// label for this job instance
				            		  		  jobType,						// job type for this job
				            		  		  jobLocale,				    // the ICU locale string of the user who invoked it (e.g. fr_FR, en_US, etc.).
				            		  		  subjectId,              		// subject ID context for this job
				            		  		  subjectType,            		// subject type context for this job
				            		  		  jobAttrs,                     // job attributes in map form
				            		  		  userCredential,         		// user credential the job runs under
				            		  		  isInteractive,          		// true if this job is interactive, false if it is a batch job 
                            		  		  isWaiting,                    // attribute to indicate starting up as a wait job
                            		  		  assignedServerContextName);   // the server context to assign the job to, if you are specifying that
                            		  		  
    	} catch (Exception e) {
    		throw new QueuingException("Failed to create job with name [" + fullJobName + "]", e);	
    	}
    	
    	return createdJob;
    }
    
    /**
    	This method hands a list of jobs to the job factory for the specified application name.
        
		@param appName = the name of the application
		@param appJobs = the list of jobs for the application
    **/
    public void processBatchJobListForApplication(String appName, List appJobs) throws QueuingException {
    	try {
        	// Any failure, including an unknown application name, is wrapped with the application
        	// name.
        	JobFactoryInterface jobFactory = getJobFactory(appName);
        	jobFactory.processApplicationBatchJobs(appJobs);
        
        } catch (Exception e) {
    		throw new QueuingException("Failed to submit set of batch jobs for application name ["
    								   + appName
    								   + "]",
    								   e);	
        }
    }
    
    private JobFactoryInterface getJobFactory(String appName) {
        // Null or empty names, and names with no registered factory, both raise
        // IllegalArgumentException; this method never returns null.
        if (appName == null || appName.length() == 0) {
            throw new IllegalArgumentException("Failed to find application name to get application's job factory");
        }
        
        JobFactoryInterface jobFactory = (JobFactoryInterface)_jobFactories.get(appName);
        if (jobFactory == null) {
            throw new IllegalArgumentException("Failed to find JobFactoryInterface instance for application name [" + appName + "]");
        }
        
        return jobFactory;
    }

    /**
        This method queues a job request for the queuing subsystem to process.  For an interactive job,
        the caller waits until the job starts.
        
		@param job = the job to submit
    **/
    public void submitJob(JobInterface job) throws QueuingException {
        try {
            // Even this rejection goes through the catch below, so a job submitted before
            // initialize() is marked SUBMITERROR.
            if (!_queuingSubsystemInitialized) {
                throw new QueuingException("Job submitted prior to facility being ready");
            }
            
            // SUBMITTED is the value notifyTaskStarted() looks for to move the job to RUNNING on
            // its first task.
            job.setRunCode("SUBMITTED");
            
            // Notify the listener that a job is started
            JobLifecycleListenerInterface listener = job.getLifecycleListener();
            if (listener != null) {
                listener.notifyJobStarted(job);
            }
            // The application listener hears of the start before the job's own listeners do.
            job.notifyJobStarted();

            // Optimize tasks in job prior to running them
            doPreRuntimeAdjustments(job);
            // Follows the pre-runtime adjustments. If those fail, this notification is never sent
            // and the job ends as SUBMITERROR.
            job.notifyJobOptimized();
            
            // Record the job in the summary index
            QueueUtil.writeJobToSummaryIndex(_logger, job, false);
    
            // Notify the job factory that a batch job is starting
            try {
        		// Only batch jobs are reported to their factory. A missing factory becomes an
        		// exception here and, like any factory failure, is only logged, so the job is
        		// still queued.
        		if (!job.getIsInteractive()) {
                    String appName = job.getApplicationName();
                    JobFactoryInterface jobFactory = (JobFactoryInterface)_jobFactories.get(appName);
                    if (jobFactory == null) {
                        throw new IllegalArgumentException("Failed to find JobFactoryInterface instance for application name [" + appName + "]");
                    }
                    
                    jobFactory.notifyBatchJobStarted(job);
        		}
            } catch (Exception e) {
                _logger.error("Failed during notification to job factory that a job has started: " + e.getLocalizedMessage());
            }
            
            // Finally, at this point, add the job to the request queue...
            _jobRequestQueue.submitJob(job);
            
            // This might wait for us
            if (job.getIsInteractive()) {
            	// The wait comes only after the job has been added to the request queue, so the
            	// caller blocks until the queued job starts.
            	job.waitStartForInteractiveExecution();
            }
            
        } catch (Exception e) {
        	// Any failure above, including the readiness check and a failed wait, marks the job
        	// SUBMITERROR and keeps the cause on the job before rethrowing.
        	job.setRunCode("SUBMITERROR");
        	job.setJobSubmissionError(e);
            throw new QueuingException("Failed to submit Job to Queuing Subsystem", e);
        }
    }

    /**
        This method is called from tasks when they start.
    **/
    public void notifyTaskStarted(TaskInterface task) throws QueuingException {
        try {
            JobInterface owningJob = task.getOwningJob();

            // Only a job still at SUBMITTED moves to RUNNING, so tasks after the first leave the
            // run code alone. The comparison ignores case.
            if ((owningJob.getRunCode()).equalsIgnoreCase("SUBMITTED")) {
                owningJob.setRunCode("RUNNING");
            }
            
            // Notify our main listener that a task is starting
            JobLifecycleListenerInterface listener = owningJob.getLifecycleListener();
            if (listener != null) {
                listener.notifyTaskStarted(task);
            }
            
            // Notify any job listeners that a task just started
            owningJob.notifyTaskStarted(task);
            
            // Record the task in the summary index, except for task sequences
            if (!(task instanceof TaskSequence)) {
                // The false flag writes the start record; doTaskFinishedProcessing() writes the
                // matching record with true. Task sequences get neither record.
                QueueUtil.writeTaskToSummaryIndex(_logger, task, false);
            } 
        } catch (Exception e) {
        	throw new QueuingException("Failed to handle notification of Task started", e);
        }
    }
    
    /**
        This method is called soon after a task has run, before advanceJobProcessing().  It notifies the
        job that the task finished and writes the task's job log content.
        
        @param task = the task whose post processing is to start
    **/
    public void doTaskPostProcessing(TaskInterface task) throws QueuingException {
        try {
            // notifyTaskFinished() runs outside the inner try block. Its failure aborts post
            // processing and is rethrown, while job log failures below are only logged.
            JobInterface owningJob = task.getOwningJob();
            
            // This tells the task's event listeners that the task is done
            owningJob.notifyTaskFinished(task);

            // Job logging failures are logged and swallowed, so the caller's later steps still
            // run. The root cause message falls back to its class name when it has none.
            try {
                // Skip job logging for tasks inside a task sequence, and for task sequences
                // without first run statistics.
                if (task.getOwningTaskSequence() != null ||
                    ((task instanceof TaskSequence) && ((TaskSequence)task).getFirstRunStats() == null)) {
                    // Do nothing...
                    
                } else {                    
                    // Reached for top-level tasks, and for task sequences that have first run
                    // statistics.
                    handleJobLogPostProcessing(owningJob, task);
                }
                
            } catch (Exception e) {
                // Log it, but continue
                Throwable t = QueueClientUtil.getRootCause(e);
                String message = t.getLocalizedMessage();
                _logger.error("Job logging failed: " + (message != null ? message : t.getClass().getName()));
            }
        
        } catch (Exception e) {
        	throw new QueuingException("Failed to handle notification of Task completion", e);
        }
    }
    
    /**
        This method does the last bit of work with a finished task, and is responsible for doing task
        statistics accumulation.
        
        @param task = the task whose post processing is to work on finishing up
    **/
    public void doTaskFinishedProcessing(TaskInterface task) throws QueuingException {
        try {
            JobInterface owningJob = task.getOwningJob();
            
            // Notify our main listener that a task has finished
            JobLifecycleListenerInterface listener = owningJob.getLifecycleListener();
            // Task sequences are not reported to the listener as finished, although
            // notifyTaskStarted() does report their start.
            if (listener != null &&
            	!(task instanceof TaskSequence)) {
                listener.notifyTaskFinished(task);
            }
            
            // Record the finished task in the summary index, except for task sequences
            if (!(task instanceof TaskSequence)) {
                QueueUtil.writeTaskToSummaryIndex(_logger, task, true);
            } 

            task.getStatistics().setPostProcessingCompleted();
            
            // Accumulate the task statistics
            synchronized(_jobMgrStats) { 
                // Both statistics objects are updated under the same lock that cacheStatistics()
                // holds, keeping the global totals and the current snapshot in step.
                _jobMgrStats.addTaskAccumulations(task);
                _jobMgrStatsCurrentSnapshot.addTaskAccumulations(task);
            }
        
        } catch (Exception e) {
        	throw new QueuingException("Failed to handle notification of Task completion", e);
        }
    }
    
    /**
        This method is called when a job's task completes.  If the job no longer has
        anything else to do, then the job is finalized.
        
        @param owningJob = the job to advance into another task, finalize, etc.
    **/
    public void advanceJobProcessing(JobInterface owningJob) throws QueuingException { 
        try {
            boolean jobIsFinished = owningJob.getIsWorkCompleted();
            
            // A job that still has work, but for which the queue cannot make another task
            // available, is finalized as if finished.
            if (!jobIsFinished) {
                // First, try to make another task available to the job...
                // If we can't do this, then finish the job
                if (!_jobRequestQueue.makeNextTaskFromJobAvailable(owningJob)) {
                    jobIsFinished = true;
                }
            }
            
            if (jobIsFinished) {
                finalizeJob(owningJob);
            }
    
        } catch (Exception e) {
            throw new QueuingException("Failed to handle notification of Job completion", e);
        }
    }
    
    /**
        This method finishes a job that has no more work to do
        
        @param owningJob = the job to finalize in the queue
        @throws QueuingException
    **/
    private void finalizeJob(JobInterface owningJob) throws QueuingException {
        // Order matters here. The finish time is set first so the headers and statistics written
        // below use it. Statistics are accumulated before the footer is written, and the run code
        // becomes FINISHED only after all log writes. The error, meta message and footer steps
        // catch their own failures. So only a failure in the earlier steps (finish time, waiting,
        // tracker registration, statistics) aborts finalization, which leaves the run code
        // unchanged and skips cleanup.
        try {
            // Set the finish time for the job
            owningJob.setJobFinishedTime();
            
            // An interactive job waits here until its execution is finished
            boolean isInteractive = owningJob.getIsInteractive();
            if (isInteractive) {
                // An interactive job blocks here until its execution reports finished. It is
                // therefore registered as finished, and its statistics counted, only after that.
                owningJob.waitFinishForInteractiveExecution();
            }

            // Register the job as finished
            JobsFinishedTracker.instance().registerFinishedJob(owningJob, isInteractive);
            
            // Accumulate the job statistics
            synchronized(_jobMgrStats) { 
                // The global totals and the current snapshot get the same job under the
                // _jobMgrStats lock, so cacheStatistics() cannot swap the snapshot between the two
                // calls.
                _jobMgrStats.addJobToAccumulations(owningJob);
                _jobMgrStatsCurrentSnapshot.addJobToAccumulations(owningJob);
            }

            // Write any errors out that have been encountered by the job
            doPostJobErrorWritesToLoggingService(owningJob);
            
            // Write any meta messages about the job to the meta message log
            doPostJobMetaMessageWrites(owningJob);
            
            // Write the final job log footer
            writeJobLogEntryFooter(owningJob);
            
            // Mark the job finished before the final cleanup
            owningJob.setRunCode("FINISHED");
                
            // Runs after FINISHED is set, so the queue removal and the listener and factory
            // notifications all see a finished job.
            doFinalJobCleanupVeryCarefully(owningJob);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to finalize job", e);
        }
    }
    
    /**
    	Activates the waiting jobs whose dependencies have cleared.
    **/
    public void flushWaitingJobsWhoseDependenciesHaveCleared() {
    	try {
    		// Failures are logged, not thrown.
    		_jobRequestQueue.activateJobsWhoseDependenciesAreCleared();
        } catch (Exception e) {
            _logger.error("Failed to flush waiting jobs whose dependencies have cleared: " + e.getLocalizedMessage());
        }
    }
    
    /**
        This method removes a finished interactive job from the job queue (or activates waiting batch jobs) and
        notifies the listener and job factory.  Each step only logs its errors.
        
        @param job = the job to cleanup
    **/
    private void doFinalJobCleanupVeryCarefully(JobInterface job) {
        // Remove this job from the job queue
        try {
        	// Interactive job only
        	if (job.getIsInteractive()) {
        		// Interactive jobs leave the queue here. Batch jobs stay until
        		// removeFinishedBatchJob() is called, and their completion can let waiting jobs
        		// with cleared dependencies become active.
        		_jobRequestQueue.removeFinishedInteractiveJob(job);
        		
            // Batch job only
        	} else {
                _jobRequestQueue.activateJobsWhoseDependenciesAreCleared();
        	}
        } catch (Exception e) {
            _logger.error("Failed to remove interactive job from queue or advance waiting batch jobs: " + e.getLocalizedMessage());
        }
    
        // Notify application listener that a job is done
        try {
            JobLifecycleListenerInterface listener = job.getLifecycleListener();
            if (listener != null) {
                listener.notifyJobFinished(job);
            }  
        } catch (Exception e) {
            _logger.error("Failed during notification to listener that a job has completed: " + e.getLocalizedMessage());
        }

        // Notify the job factory that the job is finished
        try {
            // Only batch jobs are reported to their factory, mirroring the start notification in
            // submitJob().
            if (!job.getIsInteractive()) {
                String appName = job.getApplicationName();
                JobFactoryInterface jobFactory = (JobFactoryInterface)_jobFactories.get(appName);
                if (jobFactory == null) {
                    throw new IllegalArgumentException("Failed to find JobFactoryInterface instance for application name [" + appName + "]");
                }
                
                jobFactory.notifyBatchJobFinished(job);
            }
        } catch (Exception e) {
            _logger.error("Failed during notification to job factory that a job has completed: " + e.getLocalizedMessage());
        }
    }

    /**
        This method writes out errors encountered during a job to the logger and the error and summary indexes.
        
        @param owningJob = the job whose errors are written
    **/
    private void doPostJobErrorWritesToLoggingService(JobInterface owningJob) {
        // All failures here are logged and swallowed, so finalizeJob() continues with the meta
        // message and footer writes.
        try {
            // Write error summary stack traces out so as to not lose them.
            boolean writeLogToErrorIndex = false;
            
            List errors = owningJob.getAllJobTerminationErrors();
            if (errors != null &&
                errors.size() > 0) {
                writeLogToErrorIndex = true;
                
                // Errors are numbered from 1 in the formatted message, so the first termination
                // error is written as error 1.
                for (int errorIdx = 0; errorIdx < errors.size(); errorIdx++) {
                    Throwable t = (Throwable)errors.get(errorIdx);
                    String stackTrace = QueueClientUtil.getStackTrace(t);
                    String message = MessageFormat.format(RB.getStringResource("Queue.taskError.fmt.txt"), 
                                                          new Integer(errorIdx + 1), 
                                                          stackTrace);
                    

                    // Write high-level error message out to wrap the SAS-specific errors
                    _logger.error(message);
                    
                    // If the root cause was a SAS code error, log its SAS errors too
                    Throwable rootCause = QueueClientUtil.getRootCause(t);
                    // The SAS errors come from the root cause, not the outer exception. Each one
                    // is logged as two spaces, its line number, a colon and its message.
                    if (rootCause instanceof RunningExceptionBaseSASCode) {
                        _logger.error(RB.getStringResource("Queue.logSASErrors.txt"));
                        SASLogSummary logSummary = ((RunningExceptionBaseSASCode)rootCause).getLogSummary();
                        
                        List sasErrors = logSummary.getSASErrors();
                        for (int i = 0; i < sasErrors.size(); i++) {
                            SASLogLineItem sasError = (SASLogLineItem)sasErrors.get(i);
                            String currentMessage = sasError.getMessage();
                            int currentLineNumber = sasError.getLineNumber();
                            
                            _logger.error("  " + currentLineNumber + ": " + currentMessage);
                        }
                    }
                }
            }
            
            // Non-fatal SAS errors also put the job into the error index
            if (!writeLogToErrorIndex &&
                 owningJob.jobHadNonFatalSASErrors()) {
                // A job with no termination errors but with non-fatal SAS errors still goes into
                // the error index.
                writeLogToErrorIndex = true;
            }

            // The error index gets the job only when one of the conditions above held. The summary
            // index finish record below is written for every job unless a step above threw.
            if (writeLogToErrorIndex) {
                QueueUtil.writeJobToErrorIndex(_logger, owningJob);
            }
            
            // Record the finished job in the summary index
            QueueUtil.writeJobToSummaryIndex(_logger, owningJob, true);
        
        } catch (Exception e) {
            // Errors here are only logged
            Throwable t = QueueClientUtil.getRootCause(e);
            String message = t.getLocalizedMessage();
            _logger.error("Failed to do post-job error reporting: " + (message != null ? message : t.getClass().getName()));
        }
    }
    
    /**
        This method writes out any meta messages that were encountered during job runtime to the
        meta message log.
        
        @param job = the job to pull all meta messages from
    **/
    private void doPostJobMetaMessageWrites(JobInterface job) {
        FileOutputStream logFos = null;
        
        try {
            List metaMessages = job.getMetaMessages();
            
            if (metaMessages != null &&
                metaMessages.size() > 0) {
                File logFile = QueueUtil.getMetaMessageLogFile();
                
                // Create the output stream and write the job header
                logFos = getLogOutputStream(logFile, job, null, true);
                writeJobHeader(job, logFos);
                
                // Rows are numbered from 1 within each table, and a heading resets the count. For
                // messages [heading, item, item, heading, item] the writes are: heading, table
                // start, rows 1 and 2, table end, heading, table start, row 1, then the final
                // table end after the loop.
                int tableItemIdx = 0;
                for (int messageIdx = 0; messageIdx < metaMessages.size(); messageIdx++) {
                    QueueMessageItem messageItem = (QueueMessageItem)metaMessages.get(messageIdx);
                    if (messageItem.isHeading()) {
                        // Reset index counter for table item writing
                        tableItemIdx = 0;
                        
                        // A heading at position 0 has no earlier table to close. Every later
                        // heading closes the table opened by the previous heading or by a leading
                        // item.
                        if (messageIdx > 0) {
                            // Close the previous table
                            QueueUtil.writeTableEnd(logFos);
                        }
                            
                        // Write message's content as heading
                        QueueUtil.writeMetaHeader(messageItem, logFos); 
                        QueueUtil.writeTableStart(logFos);
                    
                    } else {
                        // Write message's values as another row
                        tableItemIdx++;
                        
                        // Only an item at position 0 opens a table here. Any later item follows a
                        // heading or item that already opened one.
                        if (messageIdx == 0) {
                            // No heading came first, so open the table here
                            QueueUtil.writeTableStart(logFos);
                        }
                        
                        QueueUtil.writeMetaItem(tableItemIdx, messageItem, logFos);
                    }
                }
                
                // Closes the last open table. The loop always leaves exactly one table open when
                // the message list is non-empty.
                QueueUtil.writeTableEnd(logFos);
            }
        
        } catch (Exception e) {
            // Errors here are only logged
            Throwable t = QueueClientUtil.getRootCause(e);
            String message = t.getLocalizedMessage();
            _logger.error("Failed to do meta message log writing: " + (message != null ? message : t.getClass().getName()));
        
        } finally {
            try {
            	if (logFos != null) {
                    logFos.close();
            	}
            } catch (Exception e) {
                Throwable rootCause = QueueClientUtil.getRootCause(e);
                _logger.error("Failed to close job log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
            }
        }
    }
    
    /**
        This method writes a task's log comments, including the temporary SAS log and list file contents,
        and its termination errors into the job log, and records the time this took in the job statistics.
        
        @param job = the job whose log is written
        @param task = the task whose content is written
    **/
    private void handleJobLogPostProcessing(JobInterface job, TaskInterface task) throws QueuingException {
        FileOutputStream logFos = null;
        // Taken before any work, so the elapsed time added in the finally block covers the whole
        // method, including runs that have nothing to write or that fail.
        long postProcessStartTime = System.currentTimeMillis();
        long postProcessEndTime = 0;
        
        try {
        	// Only write the log if there is something to write
            boolean taskHasContent = false;
            
            List taskErrorDescrs = job.getAllJobTerminationErrorDescriptors(task);
            if (taskErrorDescrs != null && 
                taskErrorDescrs.size() > 0) {
            	taskHasContent = true;
            }

            List jobLogItems = job.getLogComments(true);
            if (jobLogItems != null && 
                jobLogItems.size() > 0) {
            	taskHasContent = true;
            }
            
            // If there's no reason to create the log, then
            // don't bother...
            if (taskHasContent) {
                // The file is opened only when there is something to write. A task with neither
                // log comments nor termination errors adds nothing to the job log, not even its
                // task header.
                File logFile = QueueUtil.getJobLogFile(job);
            
                // Create the output stream with the header information
                logFos = getLogOutputStream(logFile, job, task, false);
                
                if (jobLogItems != null && 
                    jobLogItems.size() > 0) {
                    // Write what we have captured...
                    for (int itemIdx = 0; itemIdx < jobLogItems.size(); itemIdx++) {
                        Object jobLogItem = jobLogItems.get(itemIdx);
                        // Null items and empty strings are skipped; any other object type is
                        // written through toString().
                        if (jobLogItem != null) {
                            // Handle the types of content that we could get back
                            if (jobLogItem instanceof SASLogSummary) {
                                SASLogSummary summary = (SASLogSummary)jobLogItem;
                                // A SASLogSummary contributes the contents of its temporary log
                                // and list files, not text of its own.
                                writeItemToJobLog(job, task, summary, logFos);
                        
                            } else if (jobLogItem instanceof String) {
                                String value = (String)jobLogItem;
                                if (value.length() > 0) {
                                    writeItemToJobLog(job, task, value, logFos);
                                }
                            
                            } else {
                                String value = jobLogItem.toString();
                                if (value.length() > 0) {
                                    writeItemToJobLog(job, task, value, logFos);
                                }
                            }
                        }
                    }
                }
            
                if (taskErrorDescrs != null && 
                    taskErrorDescrs.size() > 0) {
                    // Write error information into job log, too...
                    for (int errorIdx = 0; errorIdx < taskErrorDescrs.size(); errorIdx++) {
                        Object errObj = taskErrorDescrs.get(errorIdx);
                        TaskErrorDescriptor ted = (TaskErrorDescriptor)errObj;
                    
                        String stackTrace = QueueClientUtil.getStackTrace(ted.getThrowable());
                        String message = MessageFormat.format(RB.getStringResource("Queue.taskError.fmt.txt"), 
                                                              new Integer(errorIdx + 1), 
                                                              stackTrace);
                    
                        // Write the error anchor and the formatted error message in red, unless HTML is stripped
                        if (!_stripHtmlSyntaxFromJobLogFiles) {
                            // With stripping on, the anchor and red wrapper are left out but the
                            // error message itself is still written.
                            writeAnchorContent(logFos, ted.getJobErrorIndex());
                        
                            writeItemToJobLog(job, task, "<strong><font color=red>", logFos);
                        }
                        
                        writeItemToJobLog(job, task, message, logFos);
                        
                        if (!_stripHtmlSyntaxFromJobLogFiles) {
                            writeItemToJobLog(job, task, "</font></strong>", logFos);
                        }
                    }
                }
            }
        
        } catch (Exception e) {
            // The failure is rethrown to doTaskPostProcessing(), which logs it. The finally block
            // still records the time and closes the file.
            throw new QueuingException("Failed during job logging", e);
            
        } finally {
            try {
                // Do statistics update for this task's log post processing time
                postProcessEndTime = System.currentTimeMillis();
                
                long postProcessTime = (postProcessEndTime - postProcessStartTime);
                job.getStatistics().incrementLogPostProcessTime(postProcessTime);
                
            	if (logFos != null) {
                    // Closed after the time is recorded. A close failure is logged, not thrown.
                    logFos.close();
                }
            } catch (Exception e) {
                Throwable rootCause = QueueClientUtil.getRootCause(e);
                _logger.error("Failed to close job log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
            }
        }
    }
    
    /**
        This method completes the job log by writing out a footer with links and the job statistics.
        This is called from finalizeJob().
    **/
    private void writeJobLogEntryFooter(JobInterface job) throws QueuingException, IOException {
        FileOutputStream logFos = null;
               
        try {
            File logFile = QueueUtil.getJobLogFile(job);
        
            // Don't write anything if the log file is zero length
            if (logFile.length() > 0) {
            	logFos = getLogOutputStream(logFile, job, null, true);
            	
                long errorCountVal = job.getStatistics().getErrorCount();
                String errorCount = "" + errorCountVal; 
                
                long warningCountVal = job.getStatistics().getWarningCount();
                String warningCount = "" + warningCountVal;
            	
            	// Write a header with links to the top, the last error and the last warning
                String headerContent = (String)RB.getStringResource("Queue.jobLog.statisticsHeader.txt");
                
                logFos.write(QueueUtil.EL.getBytes());
                logFos.write("<a name=\"Bottom\"><b>".getBytes());
                logFos.write(headerContent.getBytes());
                logFos.write("</a></b>".getBytes());
                logFos.write("&nbsp;<a href=\"#Top\">".getBytes());
                logFos.write(((String)RB.getStringResource("Queue.logFile.anchorTop.txt")).getBytes());
                logFos.write("</a>".getBytes());
                
                // Last error link
                if (errorCountVal > 0) {
                    logFos.write("&nbsp;<a href=\"#".getBytes());
                    logFos.write("Error_".getBytes());
                    logFos.write(errorCount.getBytes());
                    logFos.write("\">".getBytes());
                    logFos.write(((String)RB.getStringResource("Queue.logFile.anchorLastError.txt")).getBytes());
                    logFos.write("</a>".getBytes());
                }
                
                // Last warning link
                if (warningCountVal > 0) {
                    logFos.write("&nbsp;<a href=\"#".getBytes());
                    logFos.write("Warning_".getBytes());
                    logFos.write(warningCount.getBytes());
                    logFos.write("\">".getBytes());
                    logFos.write(((String)RB.getStringResource("Queue.logFile.anchorLastWarning.txt")).getBytes());
                    logFos.write("</a>".getBytes());
                }
                
                logFos.write(QueueUtil.EL.getBytes());

                StatisticsJob stats = job.getStatistics();
                logFos.write(QueueUtil.EL.getBytes());
                
                // Stripping drops only the blue font wrapper; the anchors and links above are
                // written regardless.
                if (!_stripHtmlSyntaxFromJobLogFiles) {
                    logFos.write("<font color=blue>".getBytes());
                }
                
                logFos.write(stats.toString().getBytes());
                
                if (!_stripHtmlSyntaxFromJobLogFiles) {
                    logFos.write("</font>".getBytes());
                }
                
                JobManagerJobLogWriterHelper.writeJobLogJavascript(logFos, stats.getErrorCount(), stats.getWarningCount());
            }  
        } catch (Exception e) {
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            _logger.error("Failed to write out job log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
        
        } finally {
            try {
            	if (logFos != null) {
                    logFos.close();
                }
            } catch (Exception e) {
                Throwable rootCause = QueueClientUtil.getRootCause(e);
                _logger.error("Failed to close job log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
            }
        }
    }
    
    private void writeItemToJobLog(JobInterface job, 
                                   TaskInterface task,
                                   String logContent,
                                   FileOutputStream logFos) {
        // Write failures are logged and swallowed, so one failed item does not stop the remaining
        // items.
        try {
            logFos.write(logContent.getBytes());
        
        } catch (Exception e) {
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            _logger.error("Failed to write out job log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
        }
    }
    
    private void writeItemToJobLog(JobInterface job, 
    							   TaskInterface task,
    		                       SASLogSummary logSummary,
    		                       FileOutputStream logFos) {
        try {
            File summaryTempLogFile = logSummary.getTempLogFile();
  
            // The log file is appended before the list file, and each is deleted once appended. If
            // appending the log file throws, the list file is skipped.
            if (summaryTempLogFile != null) {
                // Delete the temporary file, too, once it's appended to the job log file
                appendFileToOutputStream(job, summaryTempLogFile, logFos, true);
            }
            
            File summaryTempListFile = logSummary.getTempListFile();
            
            if (summaryTempListFile != null) {
                appendFileToOutputStream(job, summaryTempListFile, logFos, true);
            }
        
        } catch (Exception e) {
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            _logger.error("Failed to write out job log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
        
        }
    }
    
    private void appendFileToOutputStream(JobInterface job, 
                                          File inFile,
                                          FileOutputStream fos,
                                          boolean deleteInFileWhenDone) throws FileNotFoundException, IOException {
        FileInputStream fis = null;
        
        try {
            // Put extra newline between parts
        	fos.write(QueueUtil.EL.getBytes());
            
            byte[] incomingBytes = new byte[1024];
            fis = new FileInputStream(inFile);
            // read() returns -1 at end of file, which ends the loop. Content is copied in chunks
            // of up to 1024 bytes.
            int bytesRead = fis.read(incomingBytes);
            while (bytesRead > 0) {
                fos.write(incomingBytes, 0, bytesRead);
                bytesRead = fis.read(incomingBytes);
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Throwable rootCause = QueueClientUtil.getRootCause(e);
                _logger.error("Failed to close temporary summary log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
            }
            
            // Delete after we're done appending it
            if (deleteInFileWhenDone) {
                // Deletion sits in the finally block, so the input file is deleted even when
                // copying failed partway.
                try {
                    inFile.delete();
                } catch (Exception e) {
                    Throwable rootCause = QueueClientUtil.getRootCause(e);
                    _logger.error("Failed to delete temporary summary log for job " + job.getJobId() + ", reason: " + rootCause.getLocalizedMessage());
                }
            }
        }
    }
    
    /**
    	Opens the log file for appending; the suppressHeader flag tells whether to skip writing the job header for a newly created log file
    **/
    private FileOutputStream getLogOutputStream(File logFile,  
    		                                    JobInterface job,
    		                                    TaskInterface task,
    		                                    boolean suppressHeader) throws FileNotFoundException, IOException {
        FileOutputStream logFos = null;
        
        // An existing file is appended to. Only a newly created file gets the job header, and only
        // when suppressHeader is false. The task header is written on every call that passes a
        // task.
        if (logFile.exists()) {
            logFos = new FileOutputStream(logFile, true);
        }
        else {
            logFos = new FileOutputStream(logFile, false);
            
            if (!suppressHeader) {
                // Write job details...
                writeJobHeader(job, logFos);
            }
        }
    
        // Write task details
        if (task != null) {
            // Write a header divider to separate the previous log
            String headerContent = (String)MessageFormat.format(RB.getStringResource("Queue.jobLog.taskHeader.fmt.txt"), task.getClass().getName());
            
            logFos.write(QueueUtil.EL.getBytes());
            logFos.write(headerContent.getBytes());
            logFos.write(QueueUtil.EL.getBytes());
        }

        return logFos;
    }
    
    private void writeJobHeader(JobInterface job, FileOutputStream logFos) throws IOException {
        Date dateStarted = new Date(job.getJobStartedTime());
        
        // Format the job duration so far
        StringBuffer sbDuration = new StringBuffer();
        
        // Before the job finishes its finish time is 0, so the duration runs to now; afterwards it
        // is finish minus start. A job started at 1,000,000 ms whose header is written at
        // 1,150,000 ms shows 150,000 ms.
        long currentJobTime =  job.getJobFinishedTime() > 0 ? job.getJobFinishedTime() : System.currentTimeMillis(); 
        QueueClientUtil.displayTimeUnits(sbDuration, currentJobTime - job.getJobStartedTime()); 
    
        String jobHeader = (String)MessageFormat.format(RB.getStringResource("Queue.jobLog.jobHeader.fmt.txt"), job.getLogRootFileName());
        logFos.write("<h3>".getBytes());
        logFos.write(jobHeader.getBytes());
        logFos.write("</h3>".getBytes());
        logFos.write(QueueUtil.EL.getBytes());
        
        // Start date and duration of the job
        String subMessageKey = "Queue.jobLog.jobLowerHeader.fmt.txt";
        
        // Jobs without a subject use the short form
        if (job.getSubjectId() == null ||
            job.getSubjectType() == null) {
        	subMessageKey = "Queue.jobLog.jobLowerHeaderShort.fmt.txt";
        }
        
        // Both forms receive the same four arguments; in the short form the subject values may be
        // null.
        String jobSubHeader = (String)MessageFormat.format(RB.getStringResource(subMessageKey), dateStarted.toString(), sbDuration.toString(), job.getSubjectId(), job.getSubjectType());
        logFos.write("<b>".getBytes());
        logFos.write(jobSubHeader.getBytes());
        logFos.write("</b><br>".getBytes());
        logFos.write(QueueUtil.EL.getBytes());
    }
    
    private void writeAnchorContent(FileOutputStream logFos, 
    								long errorIndex) throws IOException {
        StringBuffer sb = new StringBuffer();
        
        // Error anchor
        SASLogRetriever.formErrorWarningDivAnchor(sb, 
        										  6, 
        										  errorIndex);
        
        logFos.write(sb.toString().getBytes());
        logFos.write(QueueUtil.EL.getBytes());
    }
    
    /**
        This method loads the job monitors list with a snapshot of the jobs in the queue.
        
        @param jobMonitors = the List that will contain the results
        @param userUniqueName = the user's name
        @param batchJobs = whether the snapshot is for batch jobs
    **/
    public void getJobQueueSnapshot(List jobMonitors, String userUniqueName, boolean batchJobs) throws QueuingException {
        try {
            // Like most queue operations below, this rejects calls made before initialize(). The
            // rejection and any queue failure are wrapped together as QueuingException.
            if (!_queuingSubsystemInitialized) {
                throw new QueuingException("Asked for job queue snapshot before being ready");
            }
            
            _jobRequestQueue.getJobQueueSnapshot(jobMonitors, userUniqueName, batchJobs);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve Job monitor information", e);
        }
    }
        
    /**
        This method queries the job manager for a single JobStatus instance.
        
        @param jobId = the job id of the job to find
        @return the JobStatus instance found
    **/
    public JobStatus getJobSnapshot(String jobId) throws QueuingException {
    	JobStatus jobStat = null;
    	
        try {
            if (!_queuingSubsystemInitialized) {
                throw new QueuingException("Asked for job snapshot before being ready");
            }
            
            jobStat = _jobRequestQueue.getJobSnapshot(jobId);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve Job monitor information", e);
        }
        
        return jobStat;
    }
    
    /**
        This method retrieves counts of jobs in the queue.  It delegates all of the work to JobRequestQueue.
        
        @return an instance of JobRequestQueueCounts
    **/
    public JobRequestQueueCounts getJobQueueCounts() throws QueuingException {
        // Unlike the wrapped operations, exceptions from the request queue propagate here
        // unwrapped.
        if (!_queuingSubsystemInitialized) {
            throw new QueuingException("Asked for job queue counts before being ready");
        }
        
        return _jobRequestQueue.getJobQueueCounts();
    }
    
    /**
        This method retrieves an aggregation of tasks by the different server types.  This method
        just calls the ExecutionQueueManager method of the same name.
        
        @param tasksByServer = the output list to contain the results
    **/
    public void getAvailableTasksByServerType(List tasksByServer) throws QueuingException {
        if (!_queuingSubsystemInitialized) {
            throw new QueuingException("Asked for waiting tasks per logical server before being ready");
        }
        
        _executionQueueManager.getAvailableTasksByServerType(tasksByServer);
    }
    
    /**
        This method updates the jobs with the specified updated priorities.
        
        @param jobIds = the jobs to update priorities for, based upon the corresponding indexes in the parallel array below.
        @param priorities = the updated priorities to give to the jobs listed by jobIds.
		@param userUniqueName = the user name passed on to the request queue
    **/
    public void updatePriorities(String[] jobIds, int[] priorities, String userUniqueName) throws QueuingException {
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job submitted prior to facility being ready");
        	}
        	
        	// jobIds and priorities are parallel arrays: priorities[i] applies to jobIds[i].
        	_jobRequestQueue.updatePriorities(jobIds, priorities, userUniqueName);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve job snapshots", e);
        }
    }
    
    /**
        This method updates a queued job from the given job status.
        
        @param jobStat = the job status object to use to update a job with
        
        @return an array of Strings describing what changed
    **/
    public String[] updateRunningJob(JobStatus jobStat) throws QueuingException {
    	String[] whatChanged = null;
    	
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job submitted prior to facility being ready");
        	}
        	
        	whatChanged = _jobRequestQueue.updateRunningJob(jobStat);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve job snapshots", e);
        }
        
        return whatChanged;
    }
    
    /**
        This method removes a finished batch job from the request queue.
        
        @param jobId = the id of the job to remove from the request queue
    **/
    public void removeFinishedBatchJob(String jobId) throws QueuingException {
        try {
            if (!_queuingSubsystemInitialized) {
                throw new QueuingException("Batch job finished prior to facility being ready");
            }
            
            _jobRequestQueue.removeFinishedBatchJob(jobId);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve job snapshots", e);
        }
    }
        
    /**
        This method looks up a job in the request queue by its ID
        
        @param jobId = the id of the job to look for
        
        @return the job found by the request queue
    **/    
    public JobInterface findJobByJobId(String jobId) throws QueuingException {
    	JobInterface foundJob = null;
    	
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job check submitted prior to facility being ready");
        	}
        	
        	foundJob = _jobRequestQueue.findJobByJobId(jobId);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to test if job found by subject ID", e);
        }
        
        return foundJob;
    }
    
    /**
        This method looks up a job in the request queue by job name and subject ID.
        
        @param jobName = the name to use for finding jobs that match it as their job name
        @param subjectId = the subject id that a job must have to possibly match
        @param mustBeNonFinished = whether the matched job must not be finished
        
        @return the JobSpec found by the request queue
    **/    
    public JobSpec findJobBySubjectId(String jobName, String subjectId, boolean mustBeNonFinished) throws QueuingException {
    	JobSpec jobSpec = null;
    	
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job check submitted prior to facility being ready");
        	}
        	
        	jobSpec = _jobRequestQueue.findJobBySubjectId(jobName, subjectId, mustBeNonFinished);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to test if job found by subject ID", e);
        }
        
        return jobSpec;
    }
    
    /**
        This method looks up a job in the request queue by job name and job attribute name and value.
        
        @param jobName = the name to use for finding jobs that match it as their job name
        @param attrName = the job attribute name that must be in effect for this job
        @param attrValue = the job attribute value that must be in effect for this job
        @param mustBeNonFinished = whether the matched job must not be finished
        
        @return the JobSpec found by the request queue
    **/    
    public JobSpec findJobByAttributeValue(String jobName, String attrName, String attrValue, boolean mustBeNonFinished) throws QueuingException {
    	JobSpec jobSpec = null;
    	
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job check submitted prior to facility being ready");
        	}
        	
        	jobSpec = _jobRequestQueue.findJobByAttributeValue(jobName, attrName, attrValue, mustBeNonFinished);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to test if job found by attribute value", e);
        }
        
        return jobSpec;
    }
    
    /**
        This method cancels the batch jobs that match up to the specified list of IDs.
        
		@param jobIds = the list of IDs to cancel
		@param userUniqueName = the user name passed on to the request queue
		
		@return the request queue's result of the cancellation
    **/
    public boolean cancelBatchJobs(String[] jobIds, String userUniqueName) throws QueuingException {
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job submitted prior to facility being ready");
        	}
        	
        	return _jobRequestQueue.cancelBatchJobs(jobIds, userUniqueName);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve job snapshots", e);
        }
    }
    
    /**
        This method removes finished jobs from the request queue.
                
		@param simpleLoginId = the login id passed on to the request queue
    **/
    public void removeFinishedJobs(String simpleLoginId) throws QueuingException {
        try {
        	if (!_queuingSubsystemInitialized) {
        		throw new QueuingException("Job submitted prior to facility being ready");
        	}
        	
        	_jobRequestQueue.removeFinishedJobs(simpleLoginId);
        
        } catch (Exception e) {
            throw new QueuingException("Failed to retrieve job snapshots", e);
        }
    }
        
    /**
    	This method deinitializes the queuing subsystem and stops the services.
    **/
    public void deinitialize() throws QueuingException {
        // Shutdown order: the two helper threads are told to stop first, then the execution
        // queues. A fixed 3000 ms pause then lets the stopping threads finish before the system
        // user session is released. The references are cleared, so a second call skips the helper
        // threads.
        try {
        	// Shutdown thread-based stuff that's not managed by the logical server logic
        	if (_jobControlTableSynchronizer != null) {
        		_jobControlTableSynchronizer.notifyStopThread();
        		_jobControlTableSynchronizer = null;
        	}
        	
        	if (_generalHousekeepingManager != null) {
        		_generalHousekeepingManager.notifyStopThread();
        		_generalHousekeepingManager = null;
        	}
        	
        	// Then the logical server infrastructure
            _executionQueueManager.stopQueues();
            
            // Give the stopping threads some time to finish
			Thread.sleep(3000);
			
            _securityManager.releaseSystemUserSession();
         
        } catch (Exception e) {
            throw new QueuingException("Failed to deinitialize Queuing Subsystem", e);
        }
        
        // Services are terminated in a separate block whose failure is only logged. If the block
        // above throws, this block is never reached.
        try {
            _logger.info("Stopping services.");
            FoundationServicesDeploymentManager.terminateServices();
            _logger.info("Stopping services - Success.");
            
        } catch (Exception serviceException) {
            _logger.error("Failed to stop services: " + serviceException.getLocalizedMessage());
        }
    }
    
    /**
        This helper method does the pre-runtime initializations of the job under a user credential,
        then optimizes the job's tasks.
            
		@param job = the job to do pre-runtime adjustments on
    **/
    private void doPreRuntimeAdjustments(JobInterface job) throws QueuingException {
    	UserCredential preRunTimeUserCredential = job.getUserCredential();
    	
    	// Without a credential on the job, get a one-time credential for the job's user
        if (preRunTimeUserCredential == null) {
        	preRunTimeUserCredential = _securityManager.getOneTimeSecurityCredential(job.getUserUniqueName(), job.getUserLocale(), job.getUserDirectoryName());
        }
        
    	// Do pre-runtime work for tasks
        job.doPreRuntimeInitializations(preRunTimeUserCredential);
    	
        job.optimizeTasks();     
    }

    /**
        This method returns the configured server information from the execution queue manager.
    **/
    public List getExecutionQueueInformation() {
    	return _executionQueueManager.getConfiguredServerInformation();
    }
    
	public TaskSupplierInterface getTaskSupplier(int serverType, boolean isInteractive) throws QueuingConfigurationException {
		return _executionQueueManager.getTaskSupplierByType(serverType, isInteractive);
    }
    
    /**
        This method reads the job summary log items.
    **/
	public List getJobSummaryLogItems() throws QueuingException {
		List items = QueueUtil.readJobSummaryLogItems(_logger);
		
		return items;
	}
	
	/**
	    This method collects the job log files below the job log root directory.
	    
		@param userAttrs = the user attributes by user log directory name
		@param nameFilter = the starts-with filter to use for the file name, or null for no filter
		@param matchesFilter = if true, the filter on the file name is for what it matches; otherwise, it's for what it doesn't match
	**/
	public List getAllLogFiles(Map userAttrs, String nameFilter, boolean matchesFilter) throws QueuingException {
		List allLogFiles = new ArrayList();
		
	    File jobLogFileRootPath = QueueUtil.getJobLogDirectoryPath();
	    File[] childFiles = jobLogFileRootPath.listFiles();
	        
	    // Recursively walk the tree, skipping the files directly under the root
	    collectJobLogFilesInternal(childFiles, allLogFiles, userAttrs, true, nameFilter, matchesFilter);
		
		return allLogFiles;
	}
	
	public List getErrorJctSynchLogFiles() throws QueuingException {
        return QueueUtil.readJobLogErrorIndex(_logger, null, false, true);
	}
	
	public List getErrorLogFiles(String nameFilter, boolean matchesFilter) throws QueuingException {
        return QueueUtil.readJobLogErrorIndex(_logger, nameFilter, matchesFilter, false);
	}
	
	public List getMetaMessageLogFiles() throws QueuingException {
		List allLogFiles = new ArrayList();
		
    	try {
            File metaMessageLogFileRootPath = QueueUtil.getMetaMessageLogDirectoryPath();
    		File[] childFiles = metaMessageLogFileRootPath.listFiles();
    		// Every entry directly in the directory is listed, without recursion, and attributed
    		// to the system user.
    		for (int i = 0; i < childFiles.length; i++) {
    			File childFile = childFiles[i];
    			long lastModified = childFile.lastModified();
    			String filePath = childFile.getAbsolutePath();
    			String fileName = childFile.getName();
    			
    			LogFileInfo logFileInfo = new LogFileInfo(this.getSystemUserUniqueName(), lastModified, false, fileName, filePath);
    			allLogFiles.add(logFileInfo);
    		}
    		
    	} catch (Exception e) {
            throw new QueuingException("Failed to get list of meta message files", e);
    	}

		return allLogFiles;
	}	
	
	/**
	 * Only the top-level call has skipCollectingAtThislevel true, so files directly in the root
	 * are ignored and files at every deeper level are collected. Directories named MetaMesg or
	 * temp, in any case, are skipped at every depth.
	 */
	private void collectJobLogFilesInternal(File[] files, List allLogFiles, Map userAttrsLookup, boolean skipCollectingAtThislevel, String nameFilter, boolean matchesFilter) {
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File childFile = files[i];
		    if (childFile.isDirectory()) { 
		        // Skip the MetaMesg and temp directories
		    	String testDirectoryName = childFile.getName();
		    	if (!testDirectoryName.equalsIgnoreCase("MetaMesg") &&
		    		!testDirectoryName.equalsIgnoreCase("temp")) {
			        File[] childFiles = childFile.listFiles();
			        collectJobLogFilesInternal(childFiles, allLogFiles, userAttrsLookup, false, nameFilter, matchesFilter);
		    	}
		
		    } else {
		        if (!skipCollectingAtThislevel) {
		            // The parent directory name identifies the user
		            File parent = new File(childFile.getParent());
		            // The file's immediate parent directory name is the lookup key, so a file
		            // nested two levels down uses the inner directory's name.
		            String userDirectoryName = parent.getName();
		            String userId = null;
		                        
		            UserAttributes userAttrs = (UserAttributes)userAttrsLookup.get(userDirectoryName);
		            if (userAttrs == null) {
		            	// "11111111" is the system user's log directory
		            	if (userDirectoryName.equalsIgnoreCase("11111111")) {
		            	    userId = this.getSecurityManager().getSystemUserUniqueName();
		            	} else {
		            	    // Other unmatched directory names get a localized placeholder instead
		            	    // of a user id.
		            	    userId = (String)RB.getStringResource("Queue.unknownUserLogDir.txt");
		            	}
		            } else {
		                userId = userAttrs.getPersonMetadataName();
		            }
		            
		            // With nameFilter "err", matchesFilter true keeps only names starting with
		            // "err" and false keeps only names that don't. A null filter keeps everything,
		            // and startsWith makes the match case-sensitive.
		            long lastModified = childFile.lastModified();
		            String filePath = childFile.getAbsolutePath();
	    			String fileName = childFile.getName();
				    		
		            // With a name filter, skip files that don't match when matches are wanted, and files that match when non-matches are wanted
		            if (nameFilter != null &&
			        		((!fileName.startsWith(nameFilter) && matchesFilter) ||
			        		(fileName.startsWith(nameFilter) && !matchesFilter))) {
		            	// Skip this file
		            } else {
				        LogFileInfo logFileInfo = new LogFileInfo(userId, lastModified, false, fileName, filePath);
				        allLogFiles.add(logFileInfo);
		        	}
		         }
		    }
		}
	}
}
