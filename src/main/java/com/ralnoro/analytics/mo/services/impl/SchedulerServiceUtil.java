/*
 * Wraps the scheduler and metadata-server client calls that manage scheduled jobs identified by a
 * job flow id. It reads and changes a job's schedule, checks whether the job is running or has
 * future runs, cancels it, and copies scheduling details onto a list of scheduled job objects.
 * Operations on a single job share one path: getObjectStore resolves the metadata object store
 * from the session's user context, and the session's credentials are attached to a BatchJob built
 * from the flow id and the configured repository id. In most of them a non-zero credential status
 * aborts with MOException. Library exceptions are logged with the current user's name and rethrown
 * as MOException, and several methods call doesFlowExist first so that a flow the metadata server
 * does not know becomes a quiet no-op or false rather than an error.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.model.scheduler.IScheduledJob;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleRequestType;
import com.ralnoro.analytics.mo.services.IConfigurationService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.scheduler.api.oma.BatchJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.oma.TimeEvent;
import com.ralnoro.scheduler.api.servers.FlowHistory;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.InvalidRecurrenceException;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state beyond the two injected services, so each operation rebuilds its object
 * store and BatchJob from scratch.
 */
public class SchedulerServiceUtil {
	
	private static final Logger log = Logger.getLogger(SchedulerServiceUtil.class.getName());
	/**
	 * Passed unchanged as the count argument of getNextDates in containsFutureScheduledJobs.
	 */
	private static final int NO_LIMIT_NUMBER_OF_FUTURE_SCHEDULED_DATES_CODE = 0;
	/**
	 * Added to the current year to set the end of the window searched for future run dates, so the
	 * window spans one year from the moment of the call.
	 */
	private static final int NUMBER_YEARS_IN_FUTURE_SCHEDULED_DATES_HORIZON = 1;
	/**
	 * Job flow id that marks a scheduled job with no flow id recorded; both assign methods skip
	 * such jobs without querying the metadata server.
	 */
	private static final String MISSING_JOB_FLOW_ID_VALUE = ".";
	/**
	 * Source of the user context, username and password for every operation; it is read without a
	 * null check, so it must be injected through the setter before any operation runs.
	 */
	private SessionServiceInterface sessionService;
	/**
	 * Supplies the metadata repository id used for every BatchJob and lookup, plus the scheduler
	 * and Java batch server names that the server lookups match against.
	 */
	private IConfigurationService configurationService;
	

	public SessionServiceInterface getSessionService() {
		return sessionService;
	}
	
	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}
	
	public IConfigurationService getConfigurationService() {
		return configurationService;
	}
	
	public void setConfigurationService(IConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	
	/**
	 * 
	 * scheduleBatchJob - Use this method to schedule a batch job
	 * 
	 * @param batchJob -
	 *            The batch job to schedule
	 * @param timeEventInfo -
	 *            The time event periodicity info
	 * 
	 * @return statusCode -
	 *            int The status code returned by the method 
	 * 
	 */	
	public int scheduleBatchJob(BatchJob batchJob, TimeEventInfo timeEventInfo) 
		throws MdException, RemoteException, SchedulerException 
	{
		// get the time event recurring info
		IRecurrenceInfo recurrenceInfo = timeEventInfo.getRecurrence();
		// get the time of day of the schedule
		String hours = timeEventInfo.getHours();
		String minutes = timeEventInfo.getMinutes();
		// Fixed duration handed to setTimeEvent with every schedule; callers have no way to change
		// it.
		int duration = 5;
		// Returns the scheduler's status code as is instead of throwing; rescheduleJob treats 0 as
		// success and only then starts the recurring run.
		int status = batchJob.setTimeEvent(recurrenceInfo, hours, minutes, duration);							
		return status;
	}
	
	
	
	/**
	 * 
	 * getSchedule - Use this method to retrieve schedule of the batch job passed in the parameter
	 * 
	 * @param jobFlowId -
	 *            The job flow id of the batch job whose schedule is to be returned
	 * 
	 * @return timeEventInfo -
	 *            TimeEventInfo The schedule of the batch job
	 * 
	 */	
	public TimeEventInfo getSchedule(String jobFlowId) throws MOException 
	{
		TimeEventInfo timeEventInfo = null;				
		try
		{
			MdObjectStore objectStore = getObjectStore();			
			String username = ServicesContextUtil.getUsername(sessionService);
			String password = ServicesContextUtil.getPassword(sessionService);	
			// The BatchJob is built from the flow id, the session's object store and the
			// configured repository id; every job operation in this class builds a fresh one.
			BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
			// Credentials are attached before any scheduler query; a non-zero status is turned
			// into an MOException carrying the decoded status message from SchedulerStatusCodes.
			int statusCode = batchJob.setSchedulerCredentials(username, password);
			if (statusCode != 0)
			{
				log.error(ServicesContextUtil.getCurrentUserName() + 
				" the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
				SchedulerStatusCodes.getStatusCodeMessage(statusCode));
				throw new MOException(ServicesContextUtil.getCurrentUserName() + 
						              " the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
						              SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			}
			TimeEvent timeEvent = batchJob.getTimeEvent();					
			timeEventInfo = timeEvent.getInfo();			
		}
		catch (SchedulerException e)
		{
			// Each library exception is logged with the flow id and rethrown as an MOException
			// that carries only the message text.
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule for job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule for job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());		
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule for job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());		
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule for job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());		
		}
		
		return timeEventInfo;		
	}					
	
	
	/**
	 * 
	 * rescheduleJob - Use this method to reschedule job 
	 * 
	 * @param jobFlowId -
	 *            String Job flow id of the job to be rescheduled
	 * @param timeEventInfo -
	 *            TimeEventInfo New time event info to reschedule the job
	 * 
	 * @return status -
	 *            boolean Whether the job was rescheduled 
	 * 
	 */	
	public boolean rescheduleJob(String jobFlowId, TimeEventInfo timeEventInfo) throws MOException 
	{   
	    // Starts at 0 so the return expression reflects whichever status was assigned last below.
	    int statusCode = 0;
		try
		{
			MdObjectStore objectStore = getObjectStore();
			String username = ServicesContextUtil.getUsername(sessionService);
			String password = ServicesContextUtil.getPassword(sessionService);	
			BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
			batchJob.getCommandLineArgs();
			statusCode = batchJob.setSchedulerCredentials(username, password);
			if (statusCode != 0)
			{
				log.error(ServicesContextUtil.getCurrentUserName() + 
				" the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
				SchedulerStatusCodes.getStatusCodeMessage(statusCode));
				throw new MOException(ServicesContextUtil.getCurrentUserName() + 
						              " the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
						              SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			}
			// The status of the new time event decides whether the job is started. Example: status
			// 0 leads to runRecurring, whose code becomes the result; a non-zero status skips
			// runRecurring and stays as the result, so the method returns false.
			statusCode = scheduleBatchJob(batchJob, timeEventInfo);
			log.debug(ServicesContextUtil.getCurrentUserName() + " rescheduled the batch job with new time event, the scheduler returned the following status code: " + 
					  SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			if (statusCode == 0)
			{
				statusCode = batchJob.runRecurring();
				log.debug(ServicesContextUtil.getCurrentUserName() + " submitted batch job to run, the scheduler returned the following status code: " + 
 						  SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			} 			
		}
		catch (SchedulerException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while re-scheduling job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while re-scheduling job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while re-scheduling job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while re-scheduling job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}	
		// True only when both setTimeEvent and runRecurring returned 0; a credential failure
		// throws instead of returning false.
		return statusCode == 0;
	}
	
	
	/**
	 * 
	 * isJobRunning - Use this method to check whether the job is currently running
	 * 
	 * @param jobFlowId -
	 *            jobFlowId of the optimization job to check whether it is running 
	 * 
	 * @return boolean -
	 *            true if the job is running 
	 * 
	 */
	public boolean isJobRunning(String jobFlowId) throws MOException 
	{
		boolean jobRunning = false;
		try
		{
			MdObjectStore objectStore = getObjectStore();
			// A flow the metadata server cannot find yields false instead of an error, because
			// doesFlowExist maps both a null lookup and a SchedulerException to false.
			if (doesFlowExist(jobFlowId, objectStore))
			{
				String username = ServicesContextUtil.getUsername(sessionService);
				String password = ServicesContextUtil.getPassword(sessionService);
				BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
				int statusCode = batchJob.setSchedulerCredentials(username, password);
				if (statusCode != 0)
				{
					log.error(ServicesContextUtil.getCurrentUserName() + 
					" the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
					SchedulerStatusCodes.getStatusCodeMessage(statusCode));
					throw new MOException(ServicesContextUtil.getCurrentUserName() + 
							              " the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
							              SchedulerStatusCodes.getStatusCodeMessage(statusCode));
				}	
				com.ralnoro.scheduler.api.servers.Scheduler scheduler = batchJob.getScheduler();
				// A null history counts as not running, and so does any state other than the one
				// tested below.
				FlowHistory flowInstance = scheduler.getFlowHistory(batchJob.getFlow());
				// flow state 3 means the flow is running
				jobRunning = ((flowInstance != null) && (flowInstance.getState() == 3));
			}						
		}
		catch (SchedulerException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " is executing : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " is executing : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " is executing : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " is executing : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}		
		return jobRunning;
	}
	
	
	/**
	 * 
	 * containsFutureScheduledJobs - Use this method to check whether the job flow id parameter passed in has scheduled jobs in the future
	 * 
	 * @param jobFlowId -
	 *            job flow id of the job to check
	 * @return boolean -
	 *            true if the job contains scheduled jobs in the future
	 * 
	 */
	public boolean containsFutureScheduledJobs(String jobFlowId) throws MOException
	{
		boolean containsFutureScheduledJobs = false;
		try
		{
			MdObjectStore objectStore = getObjectStore();
			String username = ServicesContextUtil.getUsername(sessionService);
			String password = ServicesContextUtil.getPassword(sessionService);
			BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
			batchJob.setSchedulerCredentials(username, password);
			TimeEvent timeEvent = batchJob.getTimeEvent();
			// A flow with no time event has no future runs, so false is returned before any date
			// arithmetic.
			if (timeEvent == null)
			{
				return containsFutureScheduledJobs;
			}
			IRecurrenceInfo recurrenceInfo = timeEvent.getRecurrence();
			Calendar now = Calendar.getInstance();
			// get current year
			int currentYear = now.get(Calendar.YEAR);
			// get +1 year
			int futureYear = currentYear + NUMBER_YEARS_IN_FUTURE_SCHEDULED_DATES_HORIZON;
			// future keeps the current month, day and time, and only its year moves forward.
			// Example: with current year Y, the window runs from now to the same moment in year
			// Y+1.
			Calendar future = Calendar.getInstance();
			future.set(Calendar.YEAR, futureYear);
			int countAtMostNumberJobs = NO_LIMIT_NUMBER_OF_FUTURE_SCHEDULED_DATES_CODE;
			// getNextDates lists the recurrence dates that fall between now and future; a single
			// entry is enough to report future runs.
			List futureDates = recurrenceInfo.getNextDates(now, future, countAtMostNumberJobs);
			containsFutureScheduledJobs = !futureDates.isEmpty();
		}
		catch (InvalidRecurrenceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " has additional jobs scheduled in the future : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (SchedulerException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " has additional jobs scheduled in the future : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " has additional jobs scheduled in the future : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " has additional jobs scheduled in the future : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while checking if job with job flow id " + jobFlowId + " has additional jobs scheduled in the future : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}		
		return containsFutureScheduledJobs;
	}
	
	
	/**
	 * 
	 * cancelJob - Use this method to cancel the job flow with the job flow id parameter passed in
	 * 
	 * @param jobFlowId -
	 *            job flow id of the job to cancel
	 * 
	 */
	public void cancelJob(String jobFlowId) throws MOException 
	{
		try
		{
			MdObjectStore objectStore = getObjectStore();
			// A missing flow makes this a silent no-op, so cancelling a job that is already gone
			// raises no error.
			if (doesFlowExist(jobFlowId, objectStore))
			{				
				String username = ServicesContextUtil.getUsername(sessionService);
				String password = ServicesContextUtil.getPassword(sessionService);
				BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
				int statusCode = batchJob.setSchedulerCredentials(username, password);
				if (statusCode != 0)
				{
					log.error(ServicesContextUtil.getCurrentUserName() + 
					" the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
					SchedulerStatusCodes.getStatusCodeMessage(statusCode));
					throw new MOException(ServicesContextUtil.getCurrentUserName() + 
							              " the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
							              SchedulerStatusCodes.getStatusCodeMessage(statusCode));
				}
				// The deleteJob status is only logged at debug level; the method returns normally
				// whatever code the scheduler gives back.
				statusCode = batchJob.deleteJob();
				log.debug(ServicesContextUtil.getCurrentUserName() + " deleted job with job flow id " + jobFlowId + ", the scheduler returned the following status code: " + 
						  SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			}			
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while deleting job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while deleting job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while deleting job with job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}		
	}
	

	/**
	 * 
	 * cancelJobInstance - Use this method to cancel a job job flow instance
	 * 
	 * @param jobFlowId -
	 *            job flow id of the job whose running instance is cancelled
	 * 
	 */
	public void cancelJobInstance(String jobFlowId) throws MOException 
	{
		try
		{
			MdObjectStore objectStore = getObjectStore();
			if (doesFlowExist(jobFlowId, objectStore))
			{				
				String username = ServicesContextUtil.getUsername(sessionService);
				String password = ServicesContextUtil.getPassword(sessionService);
				BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
				int statusCode = batchJob.setSchedulerCredentials(username, password);
				if (statusCode != 0)
				{
					log.error(ServicesContextUtil.getCurrentUserName() + 
							  " the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
							  SchedulerStatusCodes.getStatusCodeMessage(statusCode));
					throw new MOException(ServicesContextUtil.getCurrentUserName() + 
							              " the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
							              SchedulerStatusCodes.getStatusCodeMessage(statusCode));
				}
				// Looks up the flow's history entry and passes it to killFlowInstance; unlike
				// cancelJob, the flow itself is not deleted here.
				com.ralnoro.scheduler.api.servers.Scheduler scheduler = batchJob.getScheduler();
				FlowHistory flowInstance = scheduler.getFlowHistory(batchJob.getFlow());
			    scheduler.killFlowInstance(flowInstance);			    
			}			
		}
		catch (SchedulerException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while killing a job flow instance job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while killing a job flow instance job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while killing a job flow instance job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while killing a job flow instance job flow id " + jobFlowId + " : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}		
	}		
	
	/**
	 * 
	 * deleteJob - Use this method to delete the scheduled job with the job flow id passed in
	 * 
	 * @param jobFlowId -
	 *            job flow id of the job to delete
	 * 
	 */
	public void deleteJob(String jobFlowId) throws MOException 
	{
		// Same effect as cancelJob: the scheduled flow is removed, and a flow unknown to the
		// metadata server is ignored.
		cancelJob(jobFlowId);
	}
	
	/**
	 * 
	 * Use this method to retrieve the object store
	 * 
	 * @return objectStore -
	 *            MdObjectStore The object store
	 * 
	 */
	public MdObjectStore getObjectStore() throws RemoteException, ServiceException {
		// Walks from the session's user context to its authentication server and then to the root
		// folder's repository entity, whose object store is returned; both casts throw
		// ClassCastException if the server hands back other types.
		UserContextInterface userContext = ServicesContextUtil
				.getUserContext(sessionService);
		ServerInterface server = userContext.getAuthServer();
		// get the root folder from Metadata Server
		MetadataInterface rootFolder = server.getRootFolder();
		Root root = (Root) rootFolder.getRepositoryEntity();
		MdObjectStore objectStore = (MdObjectStore) root.getObjectStore();
		return objectStore;
	}
	
	/**
	 * 
	 * getSchedulerServer - Based on the configured job scheduler name this method retrieves
	 * scheduler server and returns it 
	 * 
	 * @return ServerComponent -
	 *             scheduler server 
	 *  
	 * @throws MdException
	 * @throws RemoteException
	 */
	public ServerComponent getSchedulerServer(MdStore objectStore) throws MdException,
			RemoteException 
	{
		
		// Matches the configured job scheduler name exactly and case-sensitively; the first match
		// wins, and null is returned when none matches, so callers must check for null.
		List scheduledServers = MetaUtilities.getSchedulerServers(
				100, objectStore,
				configurationService.getMetadataRepositoryId());
		ServerComponent schedulerServer = null;
		for (int i = 0; i < scheduledServers.size(); i++) {
			ServerComponent tempServer = (ServerComponent) scheduledServers.get(i);
			if (tempServer.getName().equals(
					configurationService.getJobSchedulerName())) {
				schedulerServer = tempServer;
				break;
			}
		}

		return schedulerServer;
	}
	
	public boolean isSchedulerOfTypeOsScheduler(MdStore objectStore) throws MdException,
	             RemoteException 
	{
		// True only when the configured scheduler name appears, with the same case, among the
		// servers listed below; an empty list gives false.
		boolean osScheduler = false;
		// 104 selects the operating system scheduler servers
		List scheduledServers = MetaUtilities.getSchedulerServers(
				104, objectStore,
				configurationService.getMetadataRepositoryId());
		for (int i = 0; i < scheduledServers.size(); i++) {
			ServerComponent tempServer = (ServerComponent) scheduledServers.get(i);
			if (tempServer.getName().equals(
					configurationService.getJobSchedulerName())) {
				osScheduler = true;
				break;
			}
		}	
		return osScheduler;
	}
	
	
	
	/**
	 * 
	 * getJavaBatchServer - Based on the configured java batch server name this method retrieves
	 * java batch server and returns it 
	 * 
	 * @return ServerComponent -
	 *             java batch server 
	 *  
	 * @throws MdException
	 * @throws RemoteException
	 */
	public ServerComponent getJavaBatchServer(MdStore objectStore) throws MdException,
			RemoteException 
	{
		
		String batchServerName = configurationService.getJavaBatchServerName();
		// 2 and 12 select the java batch servers
		List batchServers = MetaUtilities.getBatchServers(
				2,
				12,
				objectStore, configurationService.getMetadataRepositoryId());

		ServerComponent batchServer = null;
		for (int i = 0; i < batchServers.size(); i++) {
			ServerComponent tempServer = (ServerComponent) batchServers.get(i);
			// Unlike the scheduler lookups, this comparison ignores case, so a configured name
			// that differs only in letter case still matches; null is returned when nothing
			// matches.
			if (tempServer.getName().equalsIgnoreCase(batchServerName)) {
				batchServer = tempServer;
				break;
			}
		}

		return batchServer;
	}
	
	
	/**
	 * 
	 * assignSchedulingMetadataInfo - Use this method to assign the scheduling metadata info (e.g. schedule and isJobMissingInOMR) 
	 *                                for each scheduled job in the list passed in the parameter (containing the list of all the scheduled jobs in MO metadata)
	 * 
	 * @param scheduledJobs - List of the scheduled jobs in MO metadata
	 *
	 * @throws MOException
	 */
	public void assignSchedulingMetadataInfo(ArrayList scheduledJobs) throws MOException 
	{
		try
		{
			// The object store and credentials are fetched once and reused for every job; an
			// exception partway through aborts the pass with MOException, and jobs already
			// processed keep their updates.
			MdObjectStore objectStore = getObjectStore();
			String username = ServicesContextUtil.getUsername(sessionService);
		    String password = ServicesContextUtil.getPassword(sessionService);
		    for (int i=0; i < scheduledJobs.size(); i++)
		    {
		    	// Each element must implement IScheduledJob, or the cast throws
		    	// ClassCastException.
		    	IScheduledJob job = (IScheduledJob) scheduledJobs.get(i);
		    	String jobFlowId = job.getJobFlowId();
		    	// jobFlowId is missing in MO metadata (jobFlowId = ".")
		    	if (MISSING_JOB_FLOW_ID_VALUE.equals(jobFlowId))
		    	{
		    		continue;
		    	}		    	
		    	// check to see if job flow with the jobFlowId stored in MO repository exists in OMR
		    	// if jobFlowId is missing from OMR set corresponding scheduled job isJobMissingInOMR to true
		    	if (!doesFlowExist(jobFlowId, objectStore))
				{
		    		job.setJobMissingInOMR(true);
		    		log.debug(ServicesContextUtil.getCurrentUserName() + " the scheduled (" + 
		    				 (job.getScheduledJobType().isOptimizationJob() ? "optimization" : "refresh") + 
		    				 " job " + job.getName() + " has the following job flow id in the MO data store " + jobFlowId + ", but no scheduled job can be found with that same job flow id in OMR.");
					continue;
				}		    	
				BatchJob batchJob = new BatchJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());		
				int statusCode = batchJob.setSchedulerCredentials(username, password);
				// Here a credential failure is logged and the job skipped rather than thrown, so
				// one job's failure does not stop the rest of the list.
				if (statusCode != 0)
				{
					log.error(ServicesContextUtil.getCurrentUserName() + 
					" the scheduler was not able to authenticate the user credentials, the scheduler returned the following status code: " + 
					SchedulerStatusCodes.getStatusCodeMessage(statusCode) + ""+" MO will not be able to retrieve the lastest schedule information for job with job flow id = " + jobFlowId);
					continue;
				}
				TimeEvent timeEvent = batchJob.getTimeEvent();
				if (timeEvent != null)
				{
				    // The description is rendered in the JVM default locale; a null time event
				    // leaves the job's existing description untouched.
				    String scheduleDescription = timeEvent.toString(Locale.getDefault());
				    job.setScheduleDescription(scheduleDescription);	
				}
				if (job instanceof ScheduledOptimizationJob)
				{
					ScheduledOptimizationJob scheduledOptimizationJob = (ScheduledOptimizationJob) job;
					// Only optimization jobs get refresh and promote flags, derived from the
					// command line arguments stored with the flow.
					String jobCommandLineArguments = batchJob.getCommandLineArgs();
					if (jobCommandLineArguments != null)
					{
					    ScheduleRequestType requestType = createRequestType(jobCommandLineArguments);
					    // The flags are only ever set to true, never cleared. Example: arguments
					    // containing refresh-optimize-promote give REFRESH_OPTIMIZE_PROMOTE, which
					    // passes both tests and sets refresh and promote; a null type, when no
					    // keyword matches, sets neither.
					    if (requestType != null && (requestType.isRefresh() || requestType.isRefreshAndOptimize() || requestType.isRefreshOptimizeAndPromote()))
					    {
					    	scheduledOptimizationJob.setRefresh(true);
					    }
					    if (requestType != null && (requestType.isOptimizeAndPromote() || requestType.isRefreshOptimizeAndPromote()))
					    {
					    	scheduledOptimizationJob.setPromote(true);
					    }
					}
					else
					{
						log.error(ServicesContextUtil.getCurrentUserName() + " the scheduled optimization job " + scheduledOptimizationJob.getName() + " doesn't have any job command line arguments in OMR.");
					}					
				}									
		    }		    		    
		}
		catch (SchedulerException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule description for all scheduled jobs : " +  e.getMessage());
			// SchedulerException, MdException and RemoteException are wrapped whole, while a
			// ServiceException passes on only its message.
			throw new MOException(e);
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule description for all scheduled jobs : " +  e.getMessage());
			throw new MOException(e);
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule description for all scheduled jobs : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while retrieving schedule description for all scheduled jobs : " +  e.getMessage());
			throw new MOException(e);
		}		
	}
	
	
	/**
	 * 
	 * assignJobMissingInOMRStatus - Use this method to assign the scheduled job isJobMissingInOMR status
	 * 
	 * @param scheduledJobs - List of the scheduled jobs in MO metadata
	 *
	 * @throws MOException
	 */
	public void assignJobMissingInOMRStatus(ArrayList scheduledJobs) throws MOException 
	{
		try
		{
			MdObjectStore objectStore = getObjectStore();
			// Only flags missing flows and never contacts the scheduler; jobs whose flow exists,
			// or whose id is the missing marker, are left unchanged, and a flag already true is
			// never reset.
			for (int i=0; i < scheduledJobs.size(); i++)
		    {
		    	IScheduledJob job = (IScheduledJob) scheduledJobs.get(i);
		    	String jobFlowId = job.getJobFlowId();		    	
		    	// jobFlowId is missing in MO metadata (jobFlowId = ".")
		    	// check to see if job flow with the jobFlowId stored in MO repository exists in OMR
		    	// if jobFlowId is missing from OMR set corresponding scheduled job isJobMissingInOMR to true
		    	if ((!MISSING_JOB_FLOW_ID_VALUE.equals(jobFlowId)) && (!doesFlowExist(jobFlowId, objectStore)))		    		
				{		    		
		    		job.setJobMissingInOMR(true);
		    		continue;
				}	
		    }
		}
		catch (MdException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while updating scheduled job missing in OMR status : " +  e.getMessage());
			throw new MOException(e);
		}
		catch (ServiceException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while updating scheduled job missing in OMR status : " +  e.getMessage());
			throw new MOException(e.getMessage());
		}
		catch (RemoteException e)
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception error occurred while updating scheduled job missing in OMR status : " +  e.getMessage());
			throw new MOException(e);
		}		
	}
	
		
	/**
	 * Picks a request type by case-sensitive substring search, testing longer keywords before the
	 * shorter ones they contain, so the order of the checks decides the result. Example:
	 * refresh-optimize also contains refresh and optimize, but the second test matches first and
	 * gives REFRESH_OPTIMIZE. Returns null when no keyword occurs; the argument must not be null.
	 */
	private ScheduleRequestType createRequestType(String jobCommandLineArguments)
	{
		ScheduleRequestType requestType = null;
		if (jobCommandLineArguments.indexOf("refresh-optimize-promote") != -1)
		{
			requestType = ScheduleRequestType.REFRESH_OPTIMIZE_PROMOTE;
		}
		else if (jobCommandLineArguments.indexOf("refresh-optimize") != -1)
		{
			requestType = ScheduleRequestType.REFRESH_OPTIMIZE;
		}
		else if (jobCommandLineArguments.indexOf("optimize-promote") != -1)
		{
			requestType = ScheduleRequestType.OPTIMIZE_PROMOTE;
		}
		else if (jobCommandLineArguments.indexOf("refresh") != -1)
		{
			requestType = ScheduleRequestType.REFRESH;
		}
		else if (jobCommandLineArguments.indexOf("optimize") != -1)
		{
			requestType = ScheduleRequestType.OPTIMIZE;
		}
		return requestType;	
	}
	
	
   /**
    * Returns true only when MetaUtilities.getJFJob finds a job flow; a null result and a
    * SchedulerException both give false, while RemoteException and MdException propagate to the
    * caller. Several operations call it before building a BatchJob so that an unknown flow is
    * skipped rather than failing.
    */
   public boolean doesFlowExist(String jobFlowId, MdObjectStore objectStore) throws RemoteException, MdException
   {
	   boolean flowExists = false;
	   try
	   {
		   JFJob jobFlow = MetaUtilities.getJFJob(jobFlowId, objectStore, configurationService.getMetadataRepositoryId());
		   if (jobFlow == null)
		   {
			   return flowExists;
		   }
		   flowExists = true;
	   }
	   catch(SchedulerException ex)
	   {
		   return flowExists;
	   }	
	   return flowExists;
   }

	
}
