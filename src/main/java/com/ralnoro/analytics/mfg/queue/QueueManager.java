/*
 * Exposes the queuing subsystem to callers as a single facade over a JobManager. Setters inject
 * the fatal-error registration, configuration provider and platform service provider before
 * initializeQueuing runs. Before startup, callers can also register housekeeping work units and
 * DAV locations, which are handed to the job manager during startup. initializeQueuing brings up
 * platform services, builds the job manager, registers the default QueueJobHandler and starts the
 * batch-run simulation manager. The remaining job, log and statistics methods delegate to
 * _jobManager and wrap failures in QueuingException. terminateQueuing deinitializes the manager
 * and clears it.
 */
package com.ralnoro.analytics.mfg.queue;

import com.ralnoro.analytics.mfg.queue.jct.HousekeepingWorkUnitInterface;
import com.ralnoro.analytics.mfg.queue.jct.QueueGeneralHousekeepingManager;
import com.ralnoro.analytics.mfg.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.ApplicationJobHandlerInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.BatchRunSimulationManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueJobHandler;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.LogicalServerCounts;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import com.ralnoro.services.session.SessionContextInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class QueueManager
{
	/**
	 * Logger.getLogger returns the one shared logger for this name, so the level set in the
	 * constructor applies to it everywhere.
	 */
	protected Logger logger = Logger.getLogger(QueueManager.class.getName());
	
	
	protected FatalServerErrorRegistrationInterface fatalServerErrorRegistration;
	protected ConfigProviderInterface configurationPropertyProvider;
	protected PlatformServiceProviderInterface platformServiceProvider;
    /**
     * Parallel to contentServerDAVLocationIdentityNames: entry i of that list holds the identities
     * registered for location i here; both lists are passed to JobManager.initialize at startup.
     */
    protected List<String> contentServerDAVLocations;
    protected List<List<String>> contentServerDAVLocationIdentityNames;
	/**
	 * Created in the constructor so work units can be registered before startup; the same instance
	 * is handed to the JobManager.
	 */
	private QueueGeneralHousekeepingManager generalHousekeepingManager;
	/**
	 * Stays null until initializeJobManager reaches its last step.
	 */
	protected BatchRunSimulationManager batchRunSimulationManager;
	// This can be null if Queuing startup is in an errored state
	protected JobManager _jobManager;
	/**
	 * Set only when initializeQueuing catches a failure and never cleared in this class, so
	 * afterwards isInitialized is false and checkStartingConditions rejects work.
	 */
	protected boolean _errorOnStartup;
	
	
	/**
	 * Leaves the three provider fields null; they must be set before initializeQueuing, which
	 * dereferences fatalServerErrorRegistration and the other two.
	 */
	public QueueManager()
	{
      // Overrides any configured log4j level so this logger emits every level.
      logger.setLevel(Level.ALL); 
      
     this.contentServerDAVLocations = new ArrayList<String>();
     this.contentServerDAVLocationIdentityNames = new ArrayList<List<String>>();
		this.generalHousekeepingManager = new QueueGeneralHousekeepingManager();
		_jobManager = null;
		_errorOnStartup = false;
	}
	
	
	/**
	 * Does nothing when already initialized or when fatal server errors are registered. In the
	 * latter case no exception is thrown and SUCCEEDED is logged, but _jobManager stays null, so
	 * guarded calls later fail with "not initialized".
	 */
	public void initializeQueuing() throws QueuingException
	{
		logger.info("Start: Queuing initialization");

		try
		{
		   StringBuffer sbErrorInfo = new StringBuffer();
		   
			if (!isInitialized() && !fatalServerErrorRegistration.hasServerFatalErrors(sbErrorInfo))
			{
				initializePlatformServices();
				initializeJobManager();
			}
		}
		catch (Exception e)
		{
			// Set before rethrowing so the finally block logs FAILED and later calls are refused.
			_errorOnStartup = true;
			throw new QueuingException("Failed to initialize Queuing", e);
		}
		finally
		{
			// Runs on both paths, so each initialization attempt logs exactly one finish line.
			if (_errorOnStartup)
				logger.info("Finish: Queuing initialization FAILED");
			else
				logger.info("Finish: Queuing initialization SUCCEEDED");
		}
	}
	
	
	/**
	 * Skips setup when the provider reports it is already initialized, so a second startup after
	 * terminateQueuing does not redo it.
	 */
	private void initializePlatformServices() throws QueuingException
	{
		try
		{
			if (!platformServiceProvider.isInitialized())
			{
				logger.info("Start: Initializating platform services");
				platformServiceProvider.initializePlatformServiceAccess();
				logger.info("Finish: Initializating platform services");
			}
		}
		catch (Exception e)
		{
			logger.error("Error: Initializating platform services", e);
			throw new QueuingException("Failed initializing platform services", e);			
		}
	}
	
	
	/**
	 * The order matters: static log settings are set first, then the manager is built and
	 * initialized, then the default handler is registered, then the simulation manager is started.
	 * If a later step throws, _jobManager remains assigned even though startup is reported as
	 * failed.
	 */
	private void initializeJobManager() throws QueuingException
	{
		try
		{
        // These static settings are applied before any job manager exists to use them.
        QueueUtil.setJobLogLocation(configurationPropertyProvider.getQueueLogLocation());
        SASLogRetriever.setLogLinesPerRead(configurationPropertyProvider.getQueueLogLinesPerRead());
        
        logger.info("Start: Initializating job manager");
    		_jobManager = new JobManager(fatalServerErrorRegistration, 
    									 configurationPropertyProvider, 
    									 platformServiceProvider, 
    									 generalHousekeepingManager);
    		
    		// Passes the DAV locations and identity lists gathered by
    		// registerContentServerDAVLocation before startup.
    		_jobManager.initialize(contentServerDAVLocations, contentServerDAVLocationIdentityNames);
    		logger.info("Finish: Initializating job manager");
    		
    		// default system handler
    		QueueJobHandler qjh = new QueueJobHandler();
    		_jobManager.registerApplicationJobManager(qjh);
    		
    		// Initialize the batch run simulation manager
        batchRunSimulationManager = new BatchRunSimulationManager();
    		// Runs last, with the job manager and default handler already in place; receives this
    		// facade.
    		batchRunSimulationManager.initialize(this);
		}
		catch (Exception e)
		{
			logger.error("Error: Initializing Queuing internals", e);
			throw new QueuingException("Failed starting up core Queuing services", e);			
		}
	}
	

	/**
	 * Falls back to the key itself when no handler is registered for appName; for example app "x"
	 * with key "k" yields "k". Needs _jobManager to be non-null.
	 */
	public String getLabelForApplicationPropertyKey(String appName, String key)
	{
	   String label = key;
	   
	   ApplicationJobHandlerInterface ajh = _jobManager.getApplicationJobHandler(appName);
	   
	   if (ajh != null)
	      label = ajh.getLabelForApplicationPropertyKey(key);
	   
	   return label;
	}
	
	
	/**
	 * True only after a startup that built a job manager without error; false again after
	 * terminateQueuing clears the manager.
	 */
	public boolean isInitialized()
	{
		return !_errorOnStartup && (_jobManager != null);
	}
	
	
	/**
	 * Not guarded, so it needs a job manager to exist.
	 */
	public String getDAVServerUrl()
	{
		return _jobManager.getDAVServerUrl();
	}
	
	
	/**
	 * Silently does nothing when there is no job manager.
	 */
	public void deleteOldTempDAVFiles(String deleteOldFilesLocation, int deleteAfterMinutes, String nameFilterTag) throws QueuingException 
	{
		if (_jobManager != null)	
			_jobManager.deleteOldTempDAVFiles(deleteOldFilesLocation, deleteAfterMinutes, nameFilterTag);
	}
	
	
	/**
	 * Silently does nothing when there is no job manager.
	 */
	public void grantFullPrivsToUserForDAVFile(String davUrl, ExecContext execContext) throws QueuingException 
	{
		if (_jobManager != null)	
			_jobManager.grantFullPrivsToUserForDAVFile(davUrl, execContext);
	}
	
	
	/**
	 * Checks for a missing manager first, so a startup that failed before building one reports
	 * "not initialized". A startup that failed after building one reports the startup failure.
	 */
	private void checkStartingConditions() throws QueuingException
	{
		if (_jobManager == null)
			throw new QueuingException("Queuing subsystem not initialized");

		else if (_errorOnStartup)
			throw new QueuingException("Queuing subsystem failed on initialization, cannot do operation");
	}
	
	
	/**
	 * Accepted only while not initialized, which includes after a failed startup or after
	 * terminateQueuing.
	 */
	public void registerHousekeepingWorkUnit(HousekeepingWorkUnitInterface wui)
	{
		if (isInitialized())
			throw new IllegalStateException("Cannot add housekeeping tasks after Queuing has been initialized");
		
		generalHousekeepingManager.registerWorkUnit(wui);
	}
	
	
	/**
	 * Refused unless startup succeeded; any failure from the manager is wrapped.
	 */
	public void registerJobHandler(ApplicationJobHandlerInterface factory) throws QueuingException
	{
		checkStartingConditions();
		
		try
		{
			_jobManager.registerApplicationJobManager(factory);
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to submit a job", e);			
		}	
	}
	
	
	public ExecContext getSystemExecContext()
	{
		// This could be null on startup in error state
		return (_jobManager == null) ? null : _jobManager.getSystemExecContext();
	}
	
	
	// Returns the exec context for the user running SAS publishing
	public ExecContext getPublishUserExecContext()
	{
		// This could be null on startup in error state
		return (_jobManager == null) ? null : _jobManager.getPublishUserExecContext();
	}
	
	/**
	 * Requires a handler to be registered for appName; its result is returned as is.
	 */
	public String getLogDirectoryForUser(String userUniqueName, String appName) throws QueuingException
	{
		String logDir = null;
		
		ApplicationJobHandlerInterface jobHandler = _jobManager.getApplicationJobHandler(appName);
		logDir = jobHandler.getLogDirectoryForUser(userUniqueName);
		
		return logDir;
	}
	
	
	/**
	 * Requires a handler to be registered for appName.
	 */
	public String getUserIdForUser(String userUniqueName, String appName) throws QueuingException
	{
		String userId = null;
		
		ApplicationJobHandlerInterface jobHandler = _jobManager.getApplicationJobHandler(appName);
		userId = jobHandler.getUserIdForUser(userUniqueName);
		
		return userId;
	}
	
	
	/**
	 * Delegates directly to the job manager's security manager, with no initialization check.
	 */
	public ExecContext getOneTimeUseExecContext(String userUniqueName, String userId, Locale userLocale, String userDirectoryName) throws QueuingException
	{
		return _jobManager.getSecurityManager().getOneTimeSecurityCredential(userUniqueName, userId, userLocale, userDirectoryName);
	}

	/** Releases (unlocks and destroys) a user's platform session that the queue's security manager locked */
	public void closeUserSession(SessionContextInterface sci) throws RemoteException
	{
		_jobManager.getSecurityManager().releaseUserSession(sci);
	}
	
	
	/**
	 * The job name passed on is qualified by the application, for example appA and jobB become
	 * "appA.jobB".
	 */
	public JobInterface createInteractiveJob(String applicationName,
				 							 String jobName, 
				 							 ExecContext execContext) throws QueuingException
	{
		checkStartingConditions();
		
		try
		{
	      String fullJobName = applicationName + "." + jobName; 
			JobInterface job = _jobManager.createJob(fullJobName, execContext);
			return job;
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to create an interactive job", e);			
		}
	}
	
	
	/**
	 * Caller supplies the job id; the job is always created non-interactive and non-waiting.
	 */
	public JobInterface createBatchJob(String jobId, 
	      							   String applicationName,
									   String jobName, 
									   String jobType, 
									   String jobLocale, 
									   String subjectId, 
									   String subjectType, 
									   Map<String,Object> jobAttrs, 
									   ExecContext execContext, 
									   String assignedServerContextName) throws QueuingException
	{
		checkStartingConditions();
		
		try
		{
		   String fullJobName = applicationName + "." + jobName;
		   
			JobInterface job = _jobManager.createJob(jobId, 
			                                         fullJobName, 
													 jobType, 
													 jobLocale, 
													 subjectId, 
													 subjectType, 
													 jobAttrs, 
													 execContext, 
													 false,	// not interactive 
													 false, 	// not waiting
													 assignedServerContextName);
			return job;
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to create a batch job", e);			
		}		
	}


	/**
	 * Unlike createBatchJob, passes a null job id and lets the caller choose the interactive and
	 * waiting flags.
	 */
	public JobInterface createGeneralJob(String applicationName,
                                        String jobName, 
                                        String jobType, 
                                        String jobLocale, 
                                        String subjectId, 
                                        String subjectType, 
                                        Map<String,Object> jobAttrs, 
                                        ExecContext execContext, 
                                        boolean isInteractive, 
                                        boolean isWaiting,
                                        String assignedServerContextName) throws QueuingException
	{
		checkStartingConditions();
		
		try
		{
		   String fullJobName = applicationName + "." + jobName;
		   
			JobInterface job = _jobManager.createJob(null,  // jobId
													 fullJobName, 
													 jobType, 
													 jobLocale, 
													 subjectId, 
													 subjectType, 
													 jobAttrs, 
													 execContext, 
													 isInteractive, 
													 isWaiting,
													 assignedServerContextName);
			return job;
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to create a batch job", e);			
		}		
	}

	
	/**
	 * Goes through checkStartingConditions first, unlike runInteractiveJob.
	 */
	public void submitJob(JobInterface job) throws QueuingException
	{
		checkStartingConditions();
		
		try
		{
			_jobManager.submitJob(job);
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to submit a job", e);			
		}	
	}
	
	
	/**
	 * Has no initialization check; without a job manager the NullPointerException is caught and
	 * rethrown as QueuingException.
	 */
	public List<JCTActivationRequest> getSiblingJCTRecords(String appName, String existingJobId) throws QueuingException
	{
		List<JCTActivationRequest> siblings = null;
		
		try
		{
			siblings = _jobManager.getSiblingJCTRecords(appName, existingJobId);
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to retrieve sibling jobs", e);			
		}	
		
		return siblings;
	}

	
	/**
	 * Clears _jobManager only after deinitialize returns. If it throws, the manager reference is
	 * kept and the exception is wrapped.
	 */
	public void terminateQueuing() throws QueuingException
	{
		try
		{		
			if (_jobManager != null)
			{
				_jobManager.deinitialize();
				_jobManager = null;
			}
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed in terminateQueuing", e);
		}
	}


	public FatalServerErrorRegistrationInterface getFatalServerErrorRegistration() 
	{
		return fatalServerErrorRegistration;
	}


	public void setFatalServerErrorRegistration(
			FatalServerErrorRegistrationInterface fatalServerErrorRegistration) 
	{
		this.fatalServerErrorRegistration = fatalServerErrorRegistration;
	}


	public ConfigProviderInterface getConfigurationPropertyProvider() 
	{
		return configurationPropertyProvider;
	}


	public void setConfigurationPropertyProvider(
			ConfigProviderInterface configurationPropertyProvider) 
	{
		this.configurationPropertyProvider = configurationPropertyProvider;
	}
	
	
	public BatchRunSimulationManager getBatchRunSimulationManager()
	{
		return batchRunSimulationManager;
	}


	public PlatformServiceProviderInterface getPlatformServiceProvider() 
	{
		return platformServiceProvider;
	}


	public void setPlatformServiceProvider(
			PlatformServiceProviderInterface platformServiceProvider) 
	{
		this.platformServiceProvider = platformServiceProvider;
	}
	
	
	/**
	 * Matches locations case-insensitively and keeps the first match. Registering "/a" with u1 and
	 * then "/A" with u2 leaves one location "/a" with identities [u1, u2]. An identity is appended
	 * even if it is already listed.
	 */
	public void registerContentServerDAVLocation(String contentServerDAVLocation, String identityToGrantAccess)
	{
		int foundIdx = -1;
		
		for (int locIdx = 0; foundIdx == -1 && locIdx < contentServerDAVLocations.size(); locIdx++)
		{
		   String location = contentServerDAVLocations.get(locIdx);

		   if (location.equalsIgnoreCase(contentServerDAVLocation))
		   {
		      foundIdx = locIdx;
		   }
		}
		
		// A new location gets an empty identity list at the same index, which keeps the two lists
		// aligned.
		if (foundIdx == -1)
		{
		   foundIdx = contentServerDAVLocations.size();
         contentServerDAVLocations.add(contentServerDAVLocation);
         contentServerDAVLocationIdentityNames.add(new ArrayList<String>());
		}
		
		List<String> identitiesToGrantAccess = contentServerDAVLocationIdentityNames.get(foundIdx);
		
		identitiesToGrantAccess.add(identityToGrantAccess);
	}
	
	
	/**
	 * Not guarded, so it needs a job manager to exist.
	 */
	public List<ExecutionQueueInfo> getExecutionQueueInformation()
	{
	   return _jobManager.getExecutionQueueInformation();
	}
	
	
	// On any error this returns false
   public boolean lockOrUnlockJobSynchProcess(boolean doLock)
   {
      boolean isLocked = false;
      
      try
      {
         JobInterface synchJob = QueueJobControlTableSynchManager.createLockOrUnlockJob(doLock, _jobManager);
         
         try
         {
            // submitJob applies checkStartingConditions, so an uninitialized subsystem ends in the
            // catch below and yields false.
            submitJob(synchJob);
         }
         catch (Exception e)
         {
            throw new QueuingException("Failed to run data synch job", e);
         }
         
         Boolean gotLock = null;
         
         if (doLock)
         {
            // The lock job reports through the inter-task result "itrGotSynchLock". The value
            // returned is that result.
            gotLock = (Boolean)synchJob.getInterTaskResult("itrGotSynchLock");
            
            if (gotLock == null && doLock)
               throw new IllegalStateException("Failed to retrieve lock status from inter-task results");
            
            // Reached only with a non-null result, because a null one throws above.
            isLocked = gotLock.booleanValue();
         }
      }
      catch (Throwable e)
      {
         isLocked = false;
         Throwable rootCause = QueueClientUtil.getRootCause(e);
         String message = rootCause.getLocalizedMessage();
         
         // Falls back to the exception class name when the root cause carries no message.
         if (message == null)
            message = rootCause.getClass().getName();
            
         logger.info("Failed to lock job control synchronization datasets: " + message);
         e.printStackTrace();
      }
      
      return isLocked;
   }
   
   
   /**
    * Runs under the system exec context. When the job has fatal errors, the return value is the
    * job's termination errors instead of the requested result. The result is null when the job
    * succeeds but no result name is given.
    */
   public Object createAndRunPrivilegedJob(String jobName, 
                                           String appName,
                                           Map<String,Object> initialInterTaskResults,
                                           List<TaskInterface> addTasks,
                                           String interTaskResultNameToReturn) throws QueuingException
   {
      Object resultToReturn = null;
      
      try
      {
         // A QueuingException thrown here is wrapped again by the catch below.
         JobInterface job = createInteractiveJob(appName, jobName, getSystemExecContext());

         if (initialInterTaskResults != null)
            job.insertInterTaskResults(initialInterTaskResults);
      
         if (addTasks != null)
            job.addTasks(addTasks);
         
         boolean ranJobOk = runInteractiveJob(job);

         if (ranJobOk)
         {
            if (!QueueClientUtil.isEmpty(interTaskResultNameToReturn))
               resultToReturn = job.getInterTaskResult(interTaskResultNameToReturn);
         }
         else
         {
            // return all the error messages 
            resultToReturn = job.getAllJobTerminationErrors();
         }
         
         return resultToReturn;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to create and run a privileged job", e);         
      }     
   }
   
   
   /**
    * Builds, but does not submit, an interactive job under the publish-user exec context,
    * preloaded with the given inter-task results.
    */
   public JobInterface createSASADMJob(String jobName,
                                       String appName,
                                       Map<String,Object> initialInterTaskResults) throws QueuingException
   {
      JobInterface job = null;
      
      try
      {
         job = createInteractiveJob(appName, jobName, getPublishUserExecContext());

         if (initialInterTaskResults != null)
            job.insertInterTaskResults(initialInterTaskResults);
      
         return job;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to create and run a privileged job", e);         
      }     
   }
   
   
   /**
    * Same flow as createAndRunPrivilegedJob, except the job runs under the publish-user exec
    * context through createSASADMJob.
    */
   public Object createAndRunSASADMJob(String jobName, 
                                       String appName,
                                       Map<String,Object> initialInterTaskResults,
                                       List<TaskInterface> addTasks,
                                       String interTaskResultNameToReturn) throws QueuingException
   {
      Object resultToReturn = null;
      
      try
      {
         JobInterface job = createSASADMJob(jobName, appName, initialInterTaskResults);
         
         if (addTasks != null)
            job.addTasks(addTasks);
         
         boolean ranJobOk = runInteractiveJob(job);

         if (ranJobOk)
         {
            if (!QueueClientUtil.isEmpty(interTaskResultNameToReturn))
               resultToReturn = job.getInterTaskResult(interTaskResultNameToReturn);
         }
         else
         {
            // return all the error messages 
            resultToReturn = job.getAllJobTerminationErrors();
         }
         
         return resultToReturn;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to create and run a privileged job", e);         
      }     
   }

   
   
   /**
    * Submits straight to the job manager without checkStartingConditions. The job counts as
    * successful when hasFatalErrors is false once submitJob returns.
    */
   public boolean runInteractiveJob(JobInterface job) throws QueuingException
   {
      boolean ranSuccessfully = true;
      
      try
      {
         _jobManager.submitJob(job);
         
         if (job.hasFatalErrors())
            ranSuccessfully = false;
         
         return ranSuccessfully;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to run an interactive job", e);
      }
   }

   
   /**
    * Exceptions from the manager pass through unwrapped, and a missing manager is not checked.
    */
   public void removeFinishedBatchJobsAll() throws QueuingException
   {
      _jobManager.removeFinishedBatchJobsAll();
   }

   /**
    * Any failure, including a missing manager, is wrapped in QueuingException.
    */
   public void removeFinishedBatchJob(String jobId) throws QueuingException
   {
      try
      {
         _jobManager.removeFinishedBatchJob(jobId);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to remove finished batch job", e);
      }     
   }

   
   /**
    * Returns null when there is no job manager or no match is returned.
    */
   public JobSpec findJobBySubjectId(String jobName, String subjectId, boolean mustBeNonFinished) throws QueuingException
   {
      JobSpec jobSpec = null;
      
      try
      {
         if (_jobManager != null)
            jobSpec = _jobManager.findJobBySubjectId(jobName, subjectId, mustBeNonFinished);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve job snapshots", e);
      }     
      
      return jobSpec;
   }
   
   
   /**
    * Returns null rather than an empty list when there is no job manager.
    */
   public List<JobSummaryLine> readJobSummaryIndex() throws QueuingException
   {
      List<JobSummaryLine> items = null;
      
      try
      {
         if (_jobManager != null)
            items = _jobManager.getJobSummaryLogItems();
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to read job summary index", e);
      }     
      
      return items;
   }
   
   
   /**
    * Fills the caller's list; without a job manager the list is left untouched.
    */
   public void getJobQueueSnapshot(List<JobStatus> jobSnapshots, String userUniqueName, boolean batchJobs) throws QueuingException
   {
      try
      {
         if (_jobManager != null)
            _jobManager.getJobQueueSnapshot(jobSnapshots, userUniqueName, batchJobs);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve job snapshots", e);
      }
   }
   
   /**
    * Returns null when there is no job manager.
    */
   public JobStatus getJobSnapshot(String jobId) throws QueuingException
   {
	   JobStatus jobStat = null;
	      
      try
      {
         if (_jobManager != null)
         {
            jobStat = _jobManager.getJobSnapshot(jobId);
         }
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve job snapshots", e);
      }
      
      return jobStat;
   }

   
   /**
    * Returns null when there is no job manager.
    */
   public JobRequestQueueCounts getJobQueueCounts() throws QueuingException
   {
      try
      {
         return (_jobManager == null) ? null : _jobManager.getJobQueueCounts();
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to get job queue counts", e);
      }
   }

   
   /**
    * The manager fills a fresh list. A missing manager causes a NullPointerException that is
    * wrapped.
    */
   public List<LogicalServerCounts> getAvailableTasksByServerType() throws QueuingException
   {
      List<LogicalServerCounts> tasksByServer = new ArrayList<LogicalServerCounts>();
      
      try
      {
         _jobManager.getAvailableTasksByServerType(tasksByServer);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to get job queue counts", e);
      }
     
      return tasksByServer;
   }

   
   /**
    * Both arrays are passed through unchanged; without a job manager nothing happens.
    */
   public void updatePriorities(String[] jobIds, int[] priorities, String userUniqueName) throws QueuingException
   {
      try
      {
         if (_jobManager != null)
            _jobManager.updatePriorities(jobIds, priorities, userUniqueName);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve job snapshots", e);
      }
   }


   /**
    * Returns null when there is no job manager or nothing is found.
    */
   public JobSpec findJobByAttributeValue(String jobName, String attrName, String value, boolean mustBeNonFinished) throws QueuingException
   {
      JobSpec jobSpec = null;

      try
      {
         if (_jobManager != null)
            jobSpec = _jobManager.findJobByAttributeValue(jobName, attrName, value, mustBeNonFinished);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve job snapshots", e);
      }     
      
      return jobSpec;
   }
   
   
   
   /**
    * The manager takes the job ids before the user name, the reverse of this method's parameters;
    * its boolean is returned as is.
    */
   public boolean cancelJobs(String userUniqueName, String[] jobIds) throws QueuingException
   {
      try
      {
         return _jobManager.cancelBatchJobs(jobIds, userUniqueName);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to cancel batch queue job", e);
      }     
   }
   
   
   
   /**
    * A missing manager causes a NullPointerException that is wrapped like any other failure.
    */
   public void removeFinishedJobs(String userUniqueName) throws QueuingException
   {
      try
      {
         _jobManager.removeFinishedJobs(userUniqueName);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to cancel batch queue job", e);
      }     
   }
   
   
   /**
    * Returns null when there is no job manager.
    */
   public StatisticsJobManager getStatistics()
   {
      StatisticsJobManager stats = null;
      
      if (_jobManager != null)
         stats = _jobManager.getStatistics();
      
      return stats;
   }
   
   
   /**
    * Returns null when there is no job manager; the index is passed through unchecked.
    */
   public StatisticsJobManager getStatisticsNthSnapshot(int snapShotIdx)
   {
      StatisticsJobManager stats = null;
      
      if (_jobManager != null)
         stats = _jobManager.getStatisticsNthSnapshot(snapShotIdx);
      
      return stats;
   }
   
   
   /**
    * Returns 0 when there is no job manager, so a loop over snapshots does not run.
    */
   public int getStatisticsSnapshotCount()
   {
      int count = 0;
      
      if (_jobManager != null)
         count = _jobManager.getStatisticsSnapshotCount();
      
      return count;
   }
   
   
   /**
    * Delegates directly; a missing manager or any failure is wrapped in QueuingException.
    */
   public List<LogFileInfo> getAllLogFiles(List<UserJobLogInfo> userDirectoryMapping, String nameFilter, boolean matchesFilter) throws QueuingException
   {
      try
      {
         return _jobManager.getAllLogFiles(userDirectoryMapping, nameFilter, matchesFilter);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve all log file information objects", e);
      }
   }
   
   
   /**
    * Delegates directly; a missing manager or any failure is wrapped in QueuingException.
    */
   public List<LogFileInfo> getErrorJctSynchLogFiles() throws QueuingException
   {
      try
      {
         return _jobManager.getErrorJctSynchLogFiles();
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve JCT synch log file information objects", e);
      }
   }
   

   /**
    * The filter and its match flag are passed through unchanged to the manager.
    */
   public List<LogFileInfo> getErrorLogFiles(String nameFilter, boolean matchesFilter) throws QueuingException
   {
      try
      {
         return _jobManager.getErrorLogFiles(nameFilter, matchesFilter);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve all log file information objects", e);
      }
   }
   
   

   /**
    * Delegates directly; a missing manager or any failure is wrapped in QueuingException.
    */
   public List<LogFileInfo> getMetaMessageLogFiles() throws QueuingException
   {
      try
      {
         return _jobManager.getMetaMessageLogFiles();
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve all log file information objects", e);
      }
   }


}
