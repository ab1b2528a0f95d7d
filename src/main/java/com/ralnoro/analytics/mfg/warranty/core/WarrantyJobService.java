package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.misc.MetadataDeploymentPlatformServiceProvider;
import com.ralnoro.analytics.mfg.queue.misc.PropertyConfigProvider;
import com.ralnoro.analytics.mfg.queue.misc.SystemPrintFatalServerErrorRegistration;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.apps.session.AppServer;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import org.springframework.context.support.GenericXmlApplicationContext;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton facade over one QueueManager (the queue's job manager); failures are rethrown as
 * WarrantyException, and methods that check for a missing job manager return null, 0 or true
 * instead of calling it.
 */
public class WarrantyJobService
{
	// Flag to indicate whether to use foundation services remotely
	private static final boolean _useFoundationServicesRemotely = false;
	
	// Flag to indicate whether to use analytics platform services directly
	private static final boolean _useAnalyticsPlatformServicesDirectly = true;
	
	/**
	 * Set only by initialize(); deinitialize() clears the singleton but leaves this field as it
	 * is.
	 */
	private QueueManager _jobManager = null;
	private LoggerInterface _logger = null;

	// Singleton instance
	private static WarrantyJobService _instance = null;
	
	
	// Not callable externally
	private WarrantyJobService()		
	{
	}
	

	// Whether the singleton has been created
	public static boolean isInitialized()
	{
		// Becomes true as soon as instance() assigns the field, and false again only after a
		// successful deinitialize().
		return (_instance != null);
	}
	
	
	// Get the WarrantyJobService singleton, ensure it's initialized
	public static WarrantyJobService instance() throws WarrantyException
	{
		try
		{
			if (_instance == null)
			{
				WarrantyJobService service = new WarrantyJobService();
				service.initialize();
				_instance = service;
			}
		}		
		catch (WarrantyException we)
		{
			// Rethrown as is so a WarrantyException is not wrapped a second time; everything else
			// is wrapped.
			throw we;
		}
		catch (Exception e)
		{
			throw new WarrantyException(e);
		}
		return _instance;
	}
	

	// Get rid of the singleton
	public void deinitialize()
	{
		try
		{
			_jobManager.terminateQueuing();
			// The singleton is cleared only when the job manager shuts down without error; on
			// failure the instance stays and the reason goes to standard output only.
			_instance = null;
		}
		catch (Exception e)
		{
			String message = MiscUtil.getRootFailureReason(e);
			System.out.println("Failed to shut down WarrantyJobService, reason: " + message);
		}
	}
	
	
	// Get the execution queue information from the job manager
	public List getExecutionQueueInformation()
	{
		return _jobManager.getExecutionQueueInformation();
	}
	
	
	// Forward request to toggle the admin process lock for job control table synch to
	// the job manager
	public boolean lockOrUnlockJobSynchProcess(boolean doLock, SessionInfo si)
	{
		boolean gotLock = false;
		
		try
		{
			// The queue manager creates and runs the job that locks or unlocks the job control
			// table datasets
			gotLock = _jobManager.lockOrUnlockJobSynchProcess(doLock);
		}
		catch (Throwable e)
		{
			// Every Throwable, including Errors, ends here as a logged message and a false return;
			// an unlock request returns false even when it succeeds.
			gotLock = false;
			
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			String message = rootCause.getLocalizedMessage();

			if (message == null)
				message = rootCause.getClass().getName();
			
			_logger.addConsoleOutput("Failed to lock job control synchronization datasets: " + message);
			e.printStackTrace();
		}
		return gotLock;
	}
	
	
	// Create a job that runs with admin authority, run it, and then returns any
	// result necessary
	public Object createAndRunPrivilegedJob(String      jobName,
						                    Map         initialInterTaskResults,  // may be null
						                    List        addTasks,                 // may be null
						                    String      interTaskResultNameToReturn)  // may be null
		                                       throws WarrantyException
	{
		Object resultToReturn = null;
		
		// The job name gets the same "warrantyAnalysis." prefix, and the job runs in the default
		// system locale rather than the caller's locale.
		try
		{
			// Create the job under the queuing application domain, with the system's credential
			JobInterface job =
				_jobManager.createInteractiveJob("warrantyAnalysis", jobName, _jobManager.getSystemExecContext());
			
			// Add any InterTaskResults
			if (initialInterTaskResults != null)
				job.insertInterTaskResults(initialInterTaskResults);
			
			// Add any tasks
			if (addTasks != null)
				job.addTasks(addTasks);
			
			// Run the job
			boolean ranJobOk = runInteractiveJob(job);
			
			// Retrieve the result if there is one else
			// retrieve the errors
			if (ranJobOk)
			{
				// On success the named InterTaskResult is returned, or null if no name was given;
				// on failure the termination errors are returned instead, so callers must tell the
				// two apart by type.
				if (!QueueClientUtil.isEmpty(interTaskResultNameToReturn))
					resultToReturn = job.getInterTaskResult(interTaskResultNameToReturn);
			}
			else
				resultToReturn = job.getAllJobTerminationErrors();
			
			return resultToReturn;
		}
		catch (Exception e)
		{
			// Any exception is wrapped here, including a WarrantyException from runInteractiveJob,
			// so callers may see it nested one level deeper.
			throw new WarrantyException("Failed to create and run a privileged job", e);
		}
	}
	
	
	// Creates an interactive job suitable for execution and assigns it the proper
	// credential.
	public JobInterface createInteractiveJob(String      jobName,
			                                 SessionInfo si)
			                                    throws WarrantyException
	{
		try
		{
			// The queue manager gives the user's credential for the job
			ExecContext queuingUserCredential =
				_jobManager.getOneTimeUseExecContext(si.getUserIdentity().getInternalRep(),
						si.getUserUniqueName(), si.getLocale(), si.getUserDirectoryName());
			
			// Create an interactive job under the queuing application domain
			JobInterface job =
				_jobManager.createInteractiveJob("warrantyAnalysis", jobName, queuingUserCredential);

			return job;
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to create an interactive job", e);
		}
	}
	
	
	/**
	 * Creates a batch job named with the "warrantyAnalysis." prefix, e.g. "Foo" becomes
	 * "warrantyAnalysis.Foo", owned by the user's internal identity and with no fixed server
	 * context; preExistingJobId and jobAttrs are passed through unchanged.
	 */
	public JobInterface createBatchJob(String      preExistingJobId,
						               String      jobName,
						               String      jobLabel,
						               String      jobType,
						               String      jobLocale,
						               String      subjectId,
						               String      subjectType,
						               Map         jobAttrs,
								       SessionInfo si)
			                                 throws WarrantyException
	{
		try
		{
			// No specific job server context is assigned to this job
			String assignedServerContextName = null;
			
			// Create a batch job under the queuing application domain, with a one-time credential
			// of the user; the queue's jobs carry no label
			JobInterface job =
				_jobManager.createBatchJob(preExistingJobId,
						                   "warrantyAnalysis",
						                   jobName,
						                   jobType,
						                   jobLocale, 
						                   subjectId,
						                   subjectType,
						                   jobAttrs,
						                   _jobManager.getOneTimeUseExecContext(si.getUserIdentity().getInternalRep(),
						                		   si.getUserUniqueName(), si.getLocale(), si.getUserDirectoryName()),
							               assignedServerContextName);
			
			return job;
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to create an interactive job", e);
		}		
	}
	
	
	// Run an interactive job; returns false if the job had fatal errors
	public boolean runInteractiveJob(JobInterface job) throws WarrantyException
	{
		boolean ranSuccessfully = true;
		try
		{
			_jobManager.submitJob(job);
			
			// Fatal errors are read right after submitJob returns; a submission failure throws
			// instead of returning false.
			if (job.hasFatalErrors())
			{
				ranSuccessfully = false;
			}
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to run an interactive job", e);
		}		
		
		return ranSuccessfully;
	}
	
	
	// Submits a non-analytic batch job
	public void runNonAnalyticBatchJob(JobInterface job) throws QueuingException
	{
		// Unlike the other submit paths, a QueuingException is passed through unwrapped.
		_jobManager.submitJob(job);
	}
	
	
	// Run the batch job train
	public void runBatchJobTrain(List jobTrain) throws WarrantyException, QueuingException
	{
		// jobTrain must hold at least one JobInterface; an empty list fails on get(0) and surfaces
		// as WarrantyException.
		try
		{
			// First job in the train is the locomotive; the jobs that follow (train cars)
			// wait on it.  The locomotive itself may have to wait on a preceding
			// AnalysisResultCopy or AnalyticRun job.
			JobInterface locomotiveJob = (JobInterface) jobTrain.get(0);

			// Look for a non-finished result copy job for the same data selection
			String dataSelectionId = locomotiveJob.getJobAttribute("DataSelectionId");
			
			String fullJobName = "warrantyAnalysis.AnalysisResultCopyJob";

			// Only a non-finished result copy job whose subject id equals the locomotive's
			// DataSelectionId counts as a predecessor.
			JobSpec locomotiveWaitsForJobSpec =
				findJobBySubjectId(fullJobName, dataSelectionId, true);		

			// The analytic run lookup is tried only when no result copy job was found, so a result
			// copy job always takes precedence.
			if (locomotiveWaitsForJobSpec == null)
			{
				// No result copy job found, look for an analytic run on the same filter subset
				String filterSubsetId = locomotiveJob.getJobAttribute("FilterSubsetId");
	
				fullJobName = "warrantyAnalysis.AnalyticRunJob";
				
				locomotiveWaitsForJobSpec =
					findJobByAttributeValue(fullJobName,
							                "FilterSubsetId",
							                filterSubsetId,
							                true);
			}
			
			if (locomotiveWaitsForJobSpec != null)
			{
				// Found a preceding job
				String waitOnJobId = locomotiveWaitsForJobSpec.getJobId();
				String optionalPreviousTrainLocomotiveJobId =
					locomotiveWaitsForJobSpec.getWaitOnJobId();
				String waitOnJobType = null;
				
				// If the preceding job waits on nothing, wait on it specifically; otherwise
				// wait on the job it waits on.
				if (QueueClientUtil.isEmpty(optionalPreviousTrainLocomotiveJobId))
				{
					waitOnJobType = "WAITSPECIFIC";
				}
				else 
				{
					waitOnJobId = optionalPreviousTrainLocomotiveJobId;
					
					// With train cars behind it the locomotive uses WAITALLDEPENDENT; a lone
					// locomotive falls back to WAITSPECIFIC.
					if (jobTrain.size() > 1)
						waitOnJobType = "WAITALLDEPENDENT";
					else
						waitOnJobType = "WAITSPECIFIC";
				}
				
				// Wait settings are touched only when a preceding job was found; otherwise the
				// locomotive keeps whatever it was created with.
				locomotiveJob.setWaitOnJobId(waitOnJobId);
				locomotiveJob.setWaitOnJobType(waitOnJobType);
			}

			// Whatever the case, submit the locomotive
			boolean locomotiveFailed = false;
			
			// A failed locomotive submit is not rethrown; the method returns normally and the
			// failure shows as SUBMITERROR on the locomotive and the train cars.
			try
			{
				_jobManager.submitJob(locomotiveJob);
			}
			catch (Exception e)
			{
				// If it failed to submit, mark it so the train car jobs are marked in error also
				locomotiveFailed = true;
				locomotiveJob.setRunCode("SUBMITERROR");
				locomotiveJob.setJobSubmissionError(
					new WarrantyException("Locomotive submit failed", e));
			}
			
			// The train cars wait explicitly on their locomotive
			String trainCarWaitsForLocomotiveJobId = locomotiveJob.getJobId();				
			
			for (int jobIdx=1; jobIdx<jobTrain.size(); ++jobIdx)
			{
				// Depend on the train car's locomotive				
				JobInterface trainCarJob = (JobInterface) jobTrain.get(jobIdx);
				
				// The wait target is set on every train car, even one that is then marked as a
				// submit error and never queued.
				trainCarJob.setWaitOnJobId(trainCarWaitsForLocomotiveJobId);
				trainCarJob.setWaitOnJobType("WAITSPECIFIC");

				// Submit it only if the locomotive was submitted successfully
				if (locomotiveFailed)
				{
					// Mark the train car as failed on submit without submitting it
					trainCarJob.setRunCode("SUBMITERROR");
					trainCarJob.setJobSubmissionError(
						new WarrantyException("Train car not submitted because locomotive submit failed"));
				}
				else	 // We successfully added the locomotive job to the JobManager
				{
					// A train car that fails to submit is marked as a submit error, and the
					// remaining cars are still submitted.
					try
					{
						// Add the train car to the job queue, it will wait on its locomotive
						_jobManager.submitJob(trainCarJob);
					}
					catch (Exception e)
					{
						// Mark the train car as failed on submit, then continue on with the next train car
						trainCarJob.setRunCode("SUBMITERROR");
						trainCarJob.setJobSubmissionError(
							new WarrantyException("Train car submit failed", e));
					}
				}
			}	
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to submit batch job train", e);
		}
	}
	
	
	// Remove the indicated finished batch job
	public void removeFinishedBatchJob(String jobId) throws WarrantyException
	{
		try
		{
			_jobManager.removeFinishedBatchJob(jobId);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to remove finished batch job", e);
		}
	}
	
	
	// Load the job summary log items; failures yield null
	public List readJobSummaryIndex() throws WarrantyException
	{
		// Returns null both when there is no job manager and when reading fails; the exception is
		// dropped.
		List items = null;
		
		try
		{
			if (_jobManager != null)
				items = _jobManager.readJobSummaryIndex();
		}
		catch (Exception e)
		{
			// Eat it
		}
		
		return items;
	}
	
	
	// Get the current snapshot of the queue into the provided list
	public void getJobQueueSnapshot(List    jobSnapshots,
			                        String  userUniqueName,
			                        boolean batchJobs)
			                             throws WarrantyException
	{
		try
		{
			if (_jobManager != null)
				_jobManager.getJobQueueSnapshot(jobSnapshots, userUniqueName, batchJobs);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}
	}
	
	
	// Query a specified job by its job id
	public JobStatus getJobSnapshot(String jobId) throws WarrantyException
	{
		JobStatus jobStat = null;
		
		try
		{
			if (_jobManager != null)
				jobStat = _jobManager.getJobSnapshot(jobId);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}
		
		return jobStat;
	}
	
	
	// Retrieve the job queue counts for the applications job queue.
	public JobRequestQueueCounts getJobQueueCounts() throws WarrantyException
	{
		try
		{
			// Null means no job manager exists, not that the queue is empty.
			return (_jobManager == null) ?
				null :
			    _jobManager.getJobQueueCounts();			
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to get job queue counts", e);
		}
	}
	
	
	// Query the servers for their task status, one entry per server type
	public List getAvailableTasksByServerType() throws WarrantyException
	{
		// The list is created here and filled from the queue manager's answer, so it may come back
		// empty.
		List tasksByServer = new ArrayList();
		
		try
		{
			tasksByServer.addAll(_jobManager.getAvailableTasksByServerType());
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to get job queue counts", e);
		}
		
		return tasksByServer;
	}
	
	
	// Perform a priority change operation on the indicated jobs
	public void updatePriorities(String[] jobIds,
			                     int[]    priorities,
			                     String   userUniqueName)
			                            throws WarrantyException
	{
		try
		{
			if (_jobManager != null)
				_jobManager.updatePriorities(jobIds, priorities, userUniqueName);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}
	}
	
	
	// Find the specified job by its subject id, optionally only among non-finished jobs
	public JobSpec findJobBySubjectId(String  jobName,
			                          String  subjectId,
			                          boolean mustBeNonFinished)
			                                throws WarrantyException
	{
		JobSpec jobSpec = null;
		
		try
		{
			if (_jobManager != null)
				jobSpec = _jobManager.findJobBySubjectId(jobName, subjectId, mustBeNonFinished);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}

		return jobSpec;
	}
	
	
	public JobSpec findJobByAttributeValue(String  jobName,
			                               String  attrName,
			                               String  value,
			                               boolean mustBeNonFinished)
			                                      throws WarrantyException
	{
		JobSpec jobSpec = null;
		
		try
		{
			if (_jobManager != null)
				jobSpec = _jobManager.findJobByAttributeValue(jobName,
						                                      attrName,
						                                      value,
						                                      mustBeNonFinished);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}

		return jobSpec;
	}
	
	
	// Cancel the indicated execution queue jobs
	public boolean cancelJobs(String[] jobIds, String userUniqueName) throws WarrantyException
	{
		boolean cancelledAllJobs = true;
		
		try
		{
			// With no job manager this reports true, as if all jobs were cancelled.
			if (_jobManager != null)
				cancelledAllJobs = _jobManager.cancelJobs(userUniqueName, jobIds);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}
		
		return cancelledAllJobs;
	}
	
	
	// Delete the finished jobs
	public void removeFinishedJobs(String userUniqueName) throws WarrantyException
	{
		try
		{
			if (_jobManager != null)
				_jobManager.removeFinishedJobs(userUniqueName);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve job snapshots", e);
		}
	}
	
	
	// Return the current statistics
	public StatisticsJobManager getStatistics()
	{
		StatisticsJobManager stats = null;
		
		if (_jobManager != null)
			stats = _jobManager.getStatistics();
		
		return stats;
	}
	
	
	// Return the n'th statistics snapshot
	public StatisticsJobManager getStatisticsNthSnapshot(int snapShotIdx)
	{
		StatisticsJobManager stats = null;
		
		if (_jobManager != null)
			stats = _jobManager.getStatisticsNthSnapshot(snapShotIdx);
		
		return stats;		
	}
	
	
	// Return the number of historical snapShots.
	public int getStatisticsSnapshotCount()
	{
		int count = 0;
		
		if (_jobManager != null)
			count = _jobManager.getStatisticsSnapshotCount();
		
		return count;
	}

	
	// Get all the log files matching the name filter
	public List getAllLogFiles(Map     userAttrs,
	                           String  nameFilter,
	                           boolean matchesFilter)
	                                      throws WarrantyException
	{
		try
		{
			// The user attributes by user log directory name, as the queue's user directory mappings
			List<UserJobLogInfo> userDirectoryMappings = new ArrayList<UserJobLogInfo>();
			for (Object userDirectoryName : userAttrs.keySet())
				userDirectoryMappings.add(new UserJobLogInfo(((UserAttributes) userAttrs.get(userDirectoryName)).getPersonMetadataName(),
						                                     (String) userDirectoryName, 0));
			return _jobManager.getAllLogFiles(userDirectoryMappings, nameFilter, matchesFilter);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve all log file information objects", e);
		}
	}
	
	
	// Get the JCT synch log files that contain error records
	public List getErrorJctSynchLogFiles() throws WarrantyException
	{
		try
		{
			return _jobManager.getErrorJctSynchLogFiles();
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve JCT synch log file information objects", e);
		}	
	}
	
	
	// Get the error log files matching the name filter
	public List getErrorLogFiles(String nameFilter, boolean matchesFilter) throws WarrantyException
	{
		try
		{
			return _jobManager.getErrorLogFiles(nameFilter, matchesFilter);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve all log file information objects", e);
		}		
	}
	
	
	// Get the meta-message log files of the job queuing infrastructure
	public List getMetaMessageLogFiles() throws WarrantyException
	{
		try
		{
			return _jobManager.getMetaMessageLogFiles();
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve all log file information objects", e);
		}		
	}
	
	
	// Dump statistics to the specified output
	public void dumpStatistics(PrintStream output)
	{
		output.println("WarrantyJobService Statistics:");
		// println prints "null" when there is no job manager.
		output.println(getStatistics());
	}
	
	
	// Get the Logger interface implementation associated with the job manager
	public LoggerInterface getLogger(String loggerContext) throws WarrantyException
	{
		LoggerInterface logger = null;
		
		try
		{
			if (_jobManager != null)
				logger = Logger.getLogger(loggerContext);
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to get LoggerInterface", e);
		}
		
		return logger;
	}
	
	
	// Form a connection to the AP and bootstrap the queuing functionality
	// using foundation services directly
	public static void bootstrapAP(AppServer appServer) throws WarrantyException
	{
		try
		{
			// A missing or unparsable locale setting fails inside this try and is reported as a
			// bootstrap failure.
			String defaultQueuingLocale = Configuration.METASERVER_TRUSTED_USERLOCALE.getValue();
			Locale queuingLocale = QueueClientUtil.getLocaleFromLocaleStr(defaultQueuingLocale);

			// The application reaches the mid tier's services through the client's proxies at
			// wrtyanl.appserver.url (a system property), signed on as the queuing user
			WarrantyAnalysisApplication.initialize(
					new GenericXmlApplicationContext("classpath:com/ralnoro/analytics/mfg/warranty/webapp/lpage/user/warranty-client.xml"),
					new SecurityContext(AnalyticsPlatformInfo.OMR_USER.getValue(), AnalyticsPlatformInfo.OMR_USER.getValue(),
					                    AnalyticsPlatformInfo.OMR_PASSWORD.getValue()),
					queuingLocale,
					5);
		}
		catch (WarrantyException we)
		{
			throw we;
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to bootstrap AP on " + Configuration.MIDTIERSERVER_HOST_NAME + " with Queuing user ID " + AnalyticsPlatformInfo.OMR_USER, e);
		}		
	}
	
	
	// Form a connection to the Queuing Repository and establish the job queue instance and helper interface
	// abstractions:
	private void initialize() throws WarrantyException
	{
		try
		{
			// Establish the JOB MANAGER through the queue manager: its settings are read from the
			// site's app.config ([ap.home]/apps/SASWarrantyAnalysis/app.config), the platform
			// services are started from the metadata deployment it names and fatal server errors
			// are printed
			_jobManager = new QueueManager();
			PropertyConfigProvider configProvider = new PropertyConfigProvider();
			configProvider.setPathToProperties(System.getProperty("ap.home") + "/apps/SASWarrantyAnalysis/app.config");
			_jobManager.setConfigurationPropertyProvider(configProvider);
			MetadataDeploymentPlatformServiceProvider platformServiceProvider = new MetadataDeploymentPlatformServiceProvider();
			platformServiceProvider.setConfigurationPropertyProvider(configProvider);
			_jobManager.setPlatformServiceProvider(platformServiceProvider);
			_jobManager.setFatalServerErrorRegistration(new SystemPrintFatalServerErrorRegistration());
			_jobManager.initializeQueuing();
			
			// Get the logger instance for this class
			_logger = Logger.getLogger(this.getClass().getName());
		}
		catch (Exception e)
		{
			throw new WarrantyException(e);
		}
	}
}
