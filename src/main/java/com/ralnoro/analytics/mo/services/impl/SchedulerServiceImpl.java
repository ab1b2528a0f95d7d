/*
 * Turns a schedule request for a scenario optimization or an input-data refresh into a recurring
 * batch job on a job scheduler server, and records the job flow id that comes back. scheduleJob
 * drives the whole sequence. For non-refresh requests it first takes a read lock on the scenario's
 * input data. It then builds a unique job name and a command line carrying the credentials and
 * request id, creates the metadata job and its batch job, attaches a folder and scheduler
 * credentials, schedules it against the time event, submits it, and saves the scheduling info
 * through the scenario or input data service. A read lock that was taken is released in a finally
 * block, and the remaining public methods hand job flow ids straight to SchedulerServiceUtil.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.MOSchedulerException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.scheduler.IScheduleJobRequest;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleOptimizeRequest;
import com.ralnoro.analytics.mo.model.scheduler.ScheduleRefreshRequest;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IConfigurationService;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ISchedulerService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.StoredProcessUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.oma.BatchJob;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Collaborators arrive through the setters and none is null-checked here, so each service
 * scheduleJob touches must be injected before it is called.
 */
public class SchedulerServiceImpl implements ISchedulerService 
{
	private static final Logger log = Logger.getLogger(SchedulerServiceImpl.class.getName());

	/**
	 * Refresh job names are this prefix, the sanitized request name, an underscore and the current
	 * time in milliseconds; if the sanitized name were "weekly-run", the job would be
	 * "mo_refresh_weekly_run_" followed by the millis, after replaceCharTo swaps the hyphen.
	 */
	private static final String REFRESH_JOB_NAME_PREFIX   = "mo_refresh_";

	/**
	 * Used for every request type whose isRefresh() is false, which covers optimize,
	 * optimize-promote, refresh-optimize and refresh-optimize-promote, because scheduleJob chooses
	 * the prefix on isRefresh alone.
	 */
	private static final String OPTIMIZE_JOB_NAME_PREFIX   = "mo_optimize_";
	
	/**
	 * Source of the current user, user context, username and password, each read through
	 * ServicesContextUtil on every call.
	 */
	private SessionServiceInterface sessionService;
	
	private IConfigurationService configurationService;

	private IInputDataService inputDataService;
	
	private IScenarioService scenarioService;

	/**
	 * Supplies the metadata object store, the batch and scheduler server lookups and the actual
	 * scheduling, and backs every pass-through job query below.
	 */
	private SchedulerServiceUtil schedulerServiceUtil;
	
	/**
	 * Provides the pooled workspace connection whose SQL connection resolves a scenario's input
	 * data before locking.
	 */
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	
	/**
	 * Read-lock registry keyed by input data id, user id and scenario id; scheduleJob releases
	 * with the same three keys it acquired with.
	 */
	private TasksInProgressMonitor tasksInProgressMonitor;
	
	/**
	 * Maps a scenario id to its input data id and an input data id to its name for the
	 * lock-failure message.
	 */
	private DBQueryManager dbQueryManager;

	
	public SessionServiceInterface getSessionService()
	{
		return this.sessionService;
	}

	public void setSessionService(SessionServiceInterface sessionService)
	{
		this.sessionService = sessionService;
	}
	
	public IConfigurationService getConfigurationService() 
	{
    	return configurationService;
    }

	public void setConfigurationService(IConfigurationService configurationService) 
	{
    	this.configurationService = configurationService;
    }
	
	public IInputDataService getInputDataService() 
	{
    	return inputDataService;
    }

	public void setInputDataService(IInputDataService inputDataService) 
	{
    	this.inputDataService = inputDataService;
    }
	
	public IScenarioService getScenarioService()
	{
		return scenarioService;
	}

	public void setScenarioService(IScenarioService scenarioService)
	{
		this.scenarioService = scenarioService;
	}

	public SchedulerServiceUtil getSchedulerServiceUtil()
	{
		return schedulerServiceUtil;
	}

	public void setSchedulerServiceUtil(SchedulerServiceUtil schedulerServiceUtil)
	{
		this.schedulerServiceUtil = schedulerServiceUtil;
	}
	
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory()
	{
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory)
	{
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}
	
	public TasksInProgressMonitor getTasksInProgressMonitor()
	{
		return tasksInProgressMonitor;
	}

	public void setTasksInProgressMonitor(TasksInProgressMonitor tasksInProgressMonitor)
	{
		this.tasksInProgressMonitor = tasksInProgressMonitor;
	}

	public DBQueryManager getDbQueryManager()
	{
		return dbQueryManager;
	}

	public void setDbQueryManager(DBQueryManager dbQueryManager)
	{
		this.dbQueryManager = dbQueryManager;
	}

	/**
	 * Returns the batch job id once the job is scheduled and submitted; a normal return always
	 * carries that id, since every non-zero status code raises MOSchedulerException with that code
	 * instead. Encoding, scheduler, metadata, service, remote and runtime errors are logged and
	 * rethrown as MOException carrying the localized message.
	 */
	public String scheduleJob(IScheduleJobRequest scheduleJobRequest) throws MOException, MOSchedulerException 
	{
		// Stays empty until submission succeeds; every path that would leave it empty throws
		// rather than returning.
		String jobFlowId = "";
		
		log.debug(ServicesContextUtil.getCurrentUserName() + " process schedule job request " + scheduleJobRequest);
		
		// Determine if it is a recur indefinitely time event or a date-based time event.
		//
		boolean recurIndefinitely = TimeEventInfoUtil.isRecurIndefinitelyTimeEvent(scheduleJobRequest.getTimeEvent());
		
		Calendar lastScheduledDate = null;
		Timestamp lastScheduledTimestamp = null;
		
		// Only a date-bounded time event has a last occurrence; for indefinite recurrence both
		// values stay null and saveSchedulingInfo receives a null date.
		if (recurIndefinitely == false)
		{
			lastScheduledDate = TimeEventInfoUtil.getLastScheduledFutureDate(scheduleJobRequest.getTimeEvent());
			lastScheduledTimestamp = new Timestamp(lastScheduledDate.getTimeInMillis());
		}
		
		// Formatted only for the debug line below, using the default locale's short date-time
		// format, or an empty string when the event recurs indefinitely.
		String lastScheduledTimestampString = lastScheduledTimestamp != null ? SimpleDateFormat.getInstance().format(lastScheduledTimestamp) : "";
		
		log.debug(ServicesContextUtil.getCurrentUserName() + 
				  " with the following schedule request [recurIndefinitely=" + recurIndefinitely +
				  " lastScheduledJob=" + lastScheduledTimestampString + "]");
		
		
		
		// Declared outside the try so the finally block can see them; inputDataId of -1 with
		// acquiredReadLock false means no lock is held, which is always the case for refresh
		// requests.
		WorkspaceConnection workspaceConnection = null;
		User user = null;
		int inputDataId = -1;
		boolean acquiredReadLock = false;
		
		try
		{
			// A refresh request's id is an input data id and takes no lock; every other type
			// carries a scenario id, which is resolved to its input data id and read-locked for
			// the duration of job setup.
			if (scheduleJobRequest.getType().isRefresh() == false)
			{
				user = ServicesContextUtil.getUser(sessionService);
				
				// Acquire a read lock on the input data used by this scenario.
				workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();

				inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scheduleJobRequest.getId());

				// A refused lock is reported as a refresh in progress on that input data, naming
				// it rather than showing its id.
				acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scheduleJobRequest.getId());
				if (!acquiredReadLock)
				{
					// Lookup the input data name using the input data id.
					String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
					// Thrown inside the try, so the finally block runs, but acquiredReadLock is
					// false and nothing is released.
					throw new RefreshInProgressException(inputDataName);
				}
			}
			
			
			// Get the user context associated with this request.
			//
			UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);
	        
	        // Get the Object Store from the metadata server and the default connection.
			//
	        MdObjectStore objectStore = schedulerServiceUtil.getObjectStore();
	        
	        // The plain password is kept for setSchedulerInfo further down, while the
	        // base64-encoded form goes only into the job command line; an encoding failure lands
	        // in the SasPasswordEncodingException handler.
	        String username = ServicesContextUtil.getUsername(sessionService);
	        String password = ServicesContextUtil.getPassword(sessionService);
	        String encodedPassword = SasPasswordString.encode("base64", password);
			
			// Construct the job name.
			//
	        String validJobName = MetaUtilities.makeValidJobName(scheduleJobRequest.getName());
	        validJobName = StringUtil.replaceCharTo(validJobName, '-', "_");
	        
			String jobName = "";
			
			// The millisecond suffix keeps two schedules of the same request name apart, e.g.
			// "mo_optimize_plan_A_" plus the current millis.
			if (scheduleJobRequest.getType().isRefresh())
			{
				jobName = REFRESH_JOB_NAME_PREFIX + validJobName + '_' + System.currentTimeMillis();
			}
			else
			{
				jobName = OPTIMIZE_JOB_NAME_PREFIX + validJobName + '_' + System.currentTimeMillis();
			}
			
			// The job object is created in this configured metadata repository.
			String metadataRepositoryId = configurationService.getMetadataRepositoryId();
			
			// Create job object.
			//
			Job job = MetaUtilities.createJobObject(jobName, objectStore, metadataRepositoryId);
	        
	        // Set the transform role for the job.
			//
			job.setTransformRole("SCHEDULER_BRIDGE_JOB");
			log.debug(ServicesContextUtil.getCurrentUserName() + " created job object and set the transform role to bridge job");
		        	
	        // Create the batch job object, which is the job entity component of the job object just created.
			//
			BatchJob batchJob = new BatchJob();
			
			// Verify and obtain the java batch server first.
			//
			ServerComponent batchServerComponent = schedulerServiceUtil.getJavaBatchServer(objectStore);
			
			// Server lookups fail with fixed codes: 100 for a missing batch server and 101 for a
			// missing scheduler server, each with the configured server name as the message
			// argument; 102 signals a missing deployed job.
			if (batchServerComponent == null)
			{
				String batchServerName = configurationService.getJavaBatchServerName();
				log.error(ServicesContextUtil.getCurrentUserName() + " a java batch server with the following name could not be found: " + batchServerName);
				String[] args = new String[] {batchServerName};
				throw new MOSchedulerException(100, args);
			}
			
			// The BatchJob.createUniqueName(Job job, String userInfo) method
			// creates a name that contains the user that created the job.
			//
			String batchJobName = BatchJob.createUniqueName(job, username);
			log.debug(ServicesContextUtil.getCurrentUserName() + " created the following unique name for the batch job: " + batchJobName);
			
			// Create the job command line parameter.
			//
			String jobArgs = createJobCommandLineArguments(username, encodedPassword, scheduleJobRequest);
	        log.debug(ServicesContextUtil.getCurrentUserName() + " created the job command line arguments");
			
	        // Left empty, so every argument, the encoded password included, travels in jobArgs.
	        String hiddenJobArgs = "";
	        
			// Create the batch job using the extension method.
	        //
	        int statusCode = batchJob.createJob(job, batchServerComponent, batchJobName, jobArgs, hiddenJobArgs, userContext);    
	        log.debug(ServicesContextUtil.getCurrentUserName() + " created job using the batch job object, the scheduler returned the following status code: " + SchedulerStatusCodes.getStatusCodeMessage(statusCode));
	        
	        // Get the deployed job object from the batch job. 
			DeployedJob deployedJob = batchJob.getDeployedJob();
			
			if (deployedJob == null || deployedJob.getDeployedJobObject() == null)
			{
				log.error(ServicesContextUtil.getCurrentUserName() + " the deployed job associated with the batch job does not exist");
				throw new MOSchedulerException(102);
			}
			
			// Use the following method to insert the deployed job instance reference(new deployment)
			//  or to replace the deployed job instance reference (V9 deployment) in the job's 
			// "Transformation Requires" list, which is the list of derived- from  objects.
			// 
			boolean success = job.getTransformationSources().add(deployedJob.getDeployedJobObject());
			
			if (success)
			{
				log.debug(ServicesContextUtil.getCurrentUserName() + " successfully added the deployed job associated with the batch job to the job's transformation sources");
			}
			else
			{
				log.error(ServicesContextUtil.getCurrentUserName() + " failed to add the deployed job associated with the batch job to the job's transformation sources");
			}
			
			
			// Assign the scheduled jobs folder to the batch job before it gets scheduled.
			//
			assignScheduledJobsFolder(batchJob);
			
			// Set scheduler information to make batchJob a real Scheduler object.
			//
			ServerComponent schedulerServer = schedulerServiceUtil.getSchedulerServer(objectStore);
			
			if (schedulerServer == null)
			{
				String schedulerServerName = configurationService.getJobSchedulerName();
				log.error(ServicesContextUtil.getCurrentUserName() + " a job scheduler server with the following name could not be found: " + schedulerServerName);
				String[] args = new String[] {schedulerServerName};
				throw new MOSchedulerException(101, args);
			}
			
			// Takes the plain password, not the encoded one built for the command line.
			statusCode = batchJob.setSchedulerInfo(schedulerServer, username, password);			
			log.debug(ServicesContextUtil.getCurrentUserName() + " assigned scheduler information to the batch job, the scheduler returned the following status code: " + SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			
			// A non-zero status from the scheduler becomes the MOSchedulerException code as is.
			if (statusCode != 0)
			{
				log.error(ServicesContextUtil.getCurrentUserName() + " the batch job could not be updated with schedule server and user credential information" +
						  ", status code returned by scheduler when trying to set scheduler information on the batch job = " + statusCode);
				throw new MOSchedulerException(statusCode);
			}
			log.debug(ServicesContextUtil.getCurrentUserName() + " the batch job was successfully updated with schedule server and user credential information");
			
			
			// Schedule the batch job.
			//
			statusCode = scheduleBatchJob(batchJob, scheduleJobRequest.getTimeEvent());
			log.debug(ServicesContextUtil.getCurrentUserName() + " scheduled the batch job with the time event, the scheduler returned the following status code: " + SchedulerStatusCodes.getStatusCodeMessage(statusCode));
			
			// Only if completely successful, submit the job.
			//
			if (statusCode == 0)
			{
				log.debug(ServicesContextUtil.getCurrentUserName() + " the batch job was successfully scheduled");
				
				// Submit the batch job to run.
				//
				statusCode = batchJob.runRecurring();
				log.debug(ServicesContextUtil.getCurrentUserName() + " submitted the batch job to run, the scheduler returned the following status code: " + SchedulerStatusCodes.getStatusCodeMessage(statusCode));
				
				if (statusCode != 0)
				{
					log.error(ServicesContextUtil.getCurrentUserName() + " the batch job could not be submitted to run" +
							  ", status code returned by scheduler when trying to submit the batch job = " + statusCode);
					throw new MOSchedulerException(statusCode);
				}

				jobFlowId = batchJob.getId();
				
				// Check the type of request and save the scheduled information for this job.
				saveSchedulingInfo(scheduleJobRequest, jobFlowId, recurIndefinitely, lastScheduledDate);
			}
			else
			{
				log.error(ServicesContextUtil.getCurrentUserName() + " the batch job could not be scheduled");
				throw new MOSchedulerException(statusCode);
			}
		} 
        catch (SasPasswordEncodingException e) 
        {
	    	log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while scheduling this job " + scheduleJobRequest + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
        }
		catch (SchedulerException e) 
        {
	    	log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while scheduling this job " + scheduleJobRequest + " : " + e.getMessage());
	    	Locale locale = LocaleHolder.getLocale();
	    	throw new MOException(e.getLocalizedMessage(locale));
        }
		catch(MdException e) 
        {  
	    	log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while scheduling this job " + scheduleJobRequest + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
        }
        catch(ServiceException e) 
        {
	    	log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while scheduling this job " + scheduleJobRequest + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
        }
        catch(RemoteException e) 
        {
	    	log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while scheduling this job " + scheduleJobRequest + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
        }
		catch(RuntimeException e) 
        {
	    	log.error(ServicesContextUtil.getCurrentUserName() + " the following runtime exception error occurred while scheduling this job " + scheduleJobRequest + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
        } 
        finally
        {
        	// Only a lock this call took is released; user is non-null here because it was set
        	// before getReadLock ran.
        	if (acquiredReadLock)
			{
				tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scheduleJobRequest.getId());
			}
        }
        
		return jobFlowId;
	}
	
	/**
	 * Picks the argument builder by request type and casts the request to match: optimization
	 * types need a ScheduleOptimizeRequest and refresh needs a ScheduleRefreshRequest. A type
	 * matching none of the five checks yields an empty string.
	 */
	private String createJobCommandLineArguments(String username, String encodedPassword, IScheduleJobRequest request)
	{
		String jobArgs = "";
		
		if (request.getType().isOptimize())
		{
			jobArgs = createOptimizeCommandLineArguments(username, encodedPassword, (ScheduleOptimizeRequest) request);
		}
		else if (request.getType().isOptimizeAndPromote())
		{
			jobArgs = createOptimizeWithPromoteCommandLineArguments(username, encodedPassword, (ScheduleOptimizeRequest) request);
		}
		else if (request.getType().isRefresh())
		{
			jobArgs = createRefreshCommandLineArguments(username, encodedPassword, (ScheduleRefreshRequest) request);
		}
		else if (request.getType().isRefreshAndOptimize())
		{
			jobArgs = createRefreshWithOptimizeCommandLineArguments(username, encodedPassword, (ScheduleOptimizeRequest) request);
		}
		else if (request.getType().isRefreshOptimizeAndPromote())
		{
			jobArgs = createRefreshWithOptimizeAndPromoteCommandLineArguments(username, encodedPassword, (ScheduleOptimizeRequest) request);
		}
		
		return jobArgs;
	}
	
	/**
	 * Produces single-space-separated flag/value pairs with unquoted values, e.g. "-u user1 -p
	 * <encoded> -t optimize -i 42 -l en_US", where the -l value is the Locale's toString.
	 */
	private String createOptimizeCommandLineArguments(String username, String encodedPassword, ScheduleOptimizeRequest request)
	{
		StringBuffer jobArgsBuffer = new StringBuffer();
		
		jobArgsBuffer.append("-u");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(username);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-p");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(encodedPassword);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-t");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("optimize");
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-i");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(request.getId());
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-l");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(LocaleHolder.getLocale());
		
		return jobArgsBuffer.toString();
	}
	
	/**
	 * Same layout as the optimize arguments with type "optimize-promote", plus a quoted -n
	 * solution data set name and an optional quoted -d description, both passed through
	 * removeSpecialCharacters first.
	 */
	private String createOptimizeWithPromoteCommandLineArguments(String username, String encodedPassword, ScheduleOptimizeRequest request)
	{
		StringBuffer jobArgsBuffer = new StringBuffer();
		
		jobArgsBuffer.append("-u");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(username);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-p");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(encodedPassword);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-t");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("optimize-promote");
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-i");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(request.getId());
		jobArgsBuffer.append(" ");
		
	    // Solution output data set
	    jobArgsBuffer.append("-n");
		// The preceding -i segment already ends in a space, so this yields -n "<name>" with one
		// space on each side of -n.
		jobArgsBuffer.append(" \"");
		jobArgsBuffer.append(StoredProcessUtil.removeSpecialCharacters(request.getSolutionDataSetName()));
		jobArgsBuffer.append("\"");
				
		// The description is trimmed before the emptiness test, so it must not be null; an
		// all-blank description omits -d entirely.
		if (!StringUtil.isEmpty(request.getSolutionDataSetDescription().trim()))
		{
			String desc = StoredProcessUtil.removeSpecialCharacters(request.getSolutionDataSetDescription());
			
			jobArgsBuffer.append(" ");
			jobArgsBuffer.append("-d");
			jobArgsBuffer.append(" \"");
			jobArgsBuffer.append(desc);
			jobArgsBuffer.append("\"");
		}
				
		// Neither the -n nor the -d segment ends with a space, so one is added before -l.
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("-l");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(LocaleHolder.getLocale());
		
		return jobArgsBuffer.toString();
	}
	
	/**
	 * Identical to the optimize layout except for type "refresh"; here -i is the input data id
	 * rather than a scenario id.
	 */
	private String createRefreshCommandLineArguments(String username, String encodedPassword, ScheduleRefreshRequest request)
	{
		StringBuffer jobArgsBuffer = new StringBuffer();
		
		jobArgsBuffer.append("-u");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(username);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-p");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(encodedPassword);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-t");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("refresh");
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-i");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(request.getId());
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-l");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(LocaleHolder.getLocale());
		
		String jobArgs = jobArgsBuffer.toString();
		
		return jobArgs;
	}
	
	/**
	 * Carries type "refresh-optimize" and no -n or -d flags, even though it receives an
	 * optimization request.
	 */
	private String createRefreshWithOptimizeCommandLineArguments(String username, String encodedPassword, ScheduleOptimizeRequest request)
	{
		StringBuffer jobArgsBuffer = new StringBuffer();
		
		jobArgsBuffer.append("-u");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(username);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-p");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(encodedPassword);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-t");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("refresh-optimize");
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-i");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(request.getId());
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-l");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(LocaleHolder.getLocale());
		
		return jobArgsBuffer.toString();
	}
	
	/**
	 * Mirrors the optimize-promote layout, including the conditional description, with type
	 * "refresh-optimize-promote".
	 */
	private String createRefreshWithOptimizeAndPromoteCommandLineArguments(String username, String encodedPassword, ScheduleOptimizeRequest request)
	{
		StringBuffer jobArgsBuffer = new StringBuffer();
		
		jobArgsBuffer.append("-u");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(username);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-p");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(encodedPassword);
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-t");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("refresh-optimize-promote");
		jobArgsBuffer.append(" ");
		
		jobArgsBuffer.append("-i");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(request.getId());
		jobArgsBuffer.append(" ");
			
	    // Solution output data set		
		jobArgsBuffer.append("-n");
		jobArgsBuffer.append(" \"");
		jobArgsBuffer.append(StoredProcessUtil.removeSpecialCharacters(request.getSolutionDataSetName()));
		jobArgsBuffer.append("\"");
		
		if (!StringUtil.isEmpty(request.getSolutionDataSetDescription().trim()))
		{
			String desc = StoredProcessUtil.removeSpecialCharacters(request.getSolutionDataSetDescription());
			
			jobArgsBuffer.append(" ");
			jobArgsBuffer.append("-d");
			jobArgsBuffer.append(" \"");
			jobArgsBuffer.append(desc);
			jobArgsBuffer.append("\"");
		}		
		
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append("-l");
		jobArgsBuffer.append(" ");
		jobArgsBuffer.append(LocaleHolder.getLocale());
		
		return jobArgsBuffer.toString();
	}
	
	private void assignScheduledJobsFolder(BatchJob batchJob) throws RemoteException, ServiceException, MdException
	{
		// The configured path gets a trailing slash before lookup, so "/Jobs/Scheduled" is
		// resolved as "/Jobs/Scheduled/".
		String scheduledJobsPath = configurationService.getScheduledJobsDeploymentDirectoryPath() + "/";
		
		// Get the user context associated with this request.
		//
		UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);
		
		ServerInterface mdServer = userContext.getAuthServer();
		
		PathUrl path = PathUrl.newPathUrlFromAbsolutePath(mdServer, scheduledJobsPath);
		MetadataInterface folder = mdServer.getObjectByPath(path);
		// An entity that is not a Tree fails this cast with a ClassCastException, which
		// scheduleJob wraps as MOException.
		Tree tree = (Tree) folder.getRepositoryEntity();
		
		// A null entity only logs an error; the batch job then continues to scheduling without a
		// folder.
		if (tree != null && tree instanceof Tree)
		{
			batchJob.setFolder(tree);
			log.debug(ServicesContextUtil.getCurrentUserName() + " successfully assigned the following scheduled jobs folder to the batch job " + scheduledJobsPath);
		}
		else
		{
			log.error(ServicesContextUtil.getCurrentUserName() + " could not assign the following scheduled jobs folder to the batch job " + scheduledJobsPath);
		}
	}
	
	/**
	 * The four optimization types save against the scenario id and refresh saves against the input
	 * data id; any other type saves nothing. The date is null for indefinite recurrence.
	 */
	private void saveSchedulingInfo(IScheduleJobRequest request, String jobFlowId, 
									boolean recurIndefinitely, Calendar lastScheduledFutureDate) throws MOException
	{
		if (request.getType().isOptimize() || request.getType().isRefreshAndOptimize() || request.getType().isOptimizeAndPromote() || request.getType().isRefreshOptimizeAndPromote())
		{
			int scenarioId = request.getId();
			
			// Update scheduling information for this scenario optimization.
			scenarioService.saveScheduledScenarioOptimizationInfo(scenarioId, jobFlowId, recurIndefinitely, lastScheduledFutureDate);
			log.debug(ServicesContextUtil.getCurrentUserName() + " saved scheduled scenario optimization information to MO data store for scenario id " + scenarioId);
		}
		else if (request.getType().isRefresh())
		{
			int inputDataId = request.getId();
			
			// Update scheduling information for the input data refresh.
			inputDataService.saveScheduledRefreshInputDataInfo(inputDataId, jobFlowId, recurIndefinitely, lastScheduledFutureDate);
			log.debug(ServicesContextUtil.getCurrentUserName() + " saved scheduled input data refresh information to MO data store for input data id " + inputDataId);
		}
	}
	
	/**
	 * Returns the scheduler's status code, where 0 is what scheduleJob treats as success.
	 */
	private int scheduleBatchJob(BatchJob batchJob, TimeEventInfo timeEventInfo) throws MdException, RemoteException, SchedulerException
	{
		return schedulerServiceUtil.scheduleBatchJob(batchJob, timeEventInfo);
	}
	
	/**
	 * Each of the following job queries takes the flow id that scheduleJob returned and answers
	 * through SchedulerServiceUtil without extra handling.
	 */
	public TimeEventInfo getSchedule(String jobFlowId) throws MOException
	{
		return schedulerServiceUtil.getSchedule(jobFlowId);
	}
	
	public boolean rescheduleJob(String jobFlowId, TimeEventInfo timeEventInfo) throws MOException
	{
		return schedulerServiceUtil.rescheduleJob(jobFlowId, timeEventInfo);
	}

	public boolean isJobRunning(String jobFlowId) throws MOException
	{
		return schedulerServiceUtil.isJobRunning(jobFlowId);
	}
	
	public boolean containsFutureScheduledJobs(String jobFlowId) throws MOException
	{
		return schedulerServiceUtil.containsFutureScheduledJobs(jobFlowId);
	}
	
	public void cancelJob(String jobFlowId) throws MOException
	{
		schedulerServiceUtil.cancelJob(jobFlowId);
	}
	
	public void cancelJobInstance(String jobFlowId) throws MOException
	{
		schedulerServiceUtil.cancelJobInstance(jobFlowId);
	}
	
	/**
	 * Deleting currently does exactly what cancelJob does.
	 */
	public void deleteJob(String jobFlowId) throws MOException
	{
		cancelJob(jobFlowId);
	}
	
	/**
	 * Only MdException, ServiceException and RemoteException are converted to MOException here;
	 * unchecked exceptions pass through unchanged.
	 */
	public boolean isSchedulerOfTypeOsScheduler() throws MOException 
	{
		boolean osScheduler = false;
		
		try
        {
			// Get the Object Store from the metadata server and the default connection.
			//
	        MdObjectStore objectStore = schedulerServiceUtil.getObjectStore();

			osScheduler = schedulerServiceUtil.isSchedulerOfTypeOsScheduler(objectStore);
        } 
        catch (MdException e) 
        {
        	String err = "the following error occurred while checking if the scheduler in use is of type OS scheduler";
	    	log.error(ServicesContextUtil.getCurrentUserName() + " " + err + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
	    }
        catch(ServiceException e) 
        {
        	String err = "the following error occurred while checking if the scheduler in use is of type OS scheduler";
	    	log.error(ServicesContextUtil.getCurrentUserName() + " " + err + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
	    }
        catch(RemoteException e) 
        {
        	String err = "the following error occurred while checking if the scheduler in use is of type OS scheduler";
	    	log.error(ServicesContextUtil.getCurrentUserName() + " " + err + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
	    }
		
		return osScheduler;
	}
	
	/**
	 * Unlike the OS-scheduler check, any exception here, unchecked ones included, is logged with
	 * the flow id and rethrown as MOException.
	 */
	public boolean doesFlowExist(String jobFlowId) throws MOException
	{
		boolean flowExists = false;
		
		try
		{
			// Get the Object Store from the metadata server and the default connection.
			//
	        MdObjectStore objectStore = schedulerServiceUtil.getObjectStore();
	        
	        flowExists = schedulerServiceUtil.doesFlowExist(jobFlowId, objectStore);
		}
		catch (Exception e)
		{
			String err = "the following error occurred while checking if job flow id " + jobFlowId + " exists in OMR";
	    	log.error(ServicesContextUtil.getCurrentUserName() + " " + err + " : " + e.getMessage());
	    	throw new MOException(e.getLocalizedMessage());
		}
		
		return flowExists;
	}
	
	public boolean isRecurIndefinitelyTimeEvent(TimeEventInfo timeEventInfo)
	{
		return TimeEventInfoUtil.isRecurIndefinitelyTimeEvent(timeEventInfo);
	}
	
	/**
	 * The same helper scheduleJob uses to find the last occurrence of a date-bounded event;
	 * callers should first check isRecurIndefinitelyTimeEvent.
	 */
	public Calendar getLastScheduledFutureDate(TimeEventInfo timeEvent)
	{
		return TimeEventInfoUtil.getLastScheduledFutureDate(timeEvent);
	}
	
	/**
	 * Console check that prints a quoted string, a date one year ahead, timestamps in the default
	 * and an explicit pattern, an encoded sample password, and a job name before and after
	 * makeValidJobName and hyphen replacement.
	 */
	public static void main(String[] args) 
	{
        try
        {
        	String s = "\"enclosed in double quotes\"";
        	System.out.println(s);
        	
        	
        	
        	Calendar now = Calendar.getInstance();
        	int currentYear = now.get(Calendar.YEAR);
        	int futureYear = currentYear + 1;
        	
        	Calendar future = Calendar.getInstance();
        	// Setting only YEAR keeps month, day and time; with the lenient default Calendar, Feb
        	// 29 moved to a non-leap year rolls over to Mar 1.
        	future.set(Calendar.YEAR, futureYear);
        	
        	System.out.println(SimpleDateFormat.getDateTimeInstance().format(future.getTime()));
	        Timestamp nowTimestamp = new Timestamp(new Date().getTime());	        
	        // Milliseconds come after a colon as three digits, so the printed time ends like
	        // "HH:mm:ss:042".
	        String pattern = "MM/dd/yyyy HH:mm:ss:SSS";
	        System.out.println("Timestamp = " + SimpleDateFormat.getDateTimeInstance().format(nowTimestamp));
	        
	        
	        SimpleDateFormat format = new SimpleDateFormat(pattern);
	        System.out.println("Timestamp2 = " + format.format(new Timestamp(new Date().getTime())));
	        // The 100 ms pause makes Timestamp3 differ from Timestamp2 by roughly 100 in the
	        // millisecond field.
	        Thread.sleep(100);
	        System.out.println("Timestamp3 = " + format.format(new Timestamp(new Date().getTime())));
	        
	        String password = "Pass99";
	        String encodedPassword = SasPasswordString.encode("base64", password);
	        
	        System.out.println(encodedPassword);
	        
	        String jobName = "job name with hyphens --- and spaces";
	        
	        // The output of makeValidJobName is printed before and after replaceCharTo, so the
	        // effect of each step can be compared.
	        String validName = MetaUtilities.makeValidJobName(jobName);
	        
	        String validName2 = StringUtil.replaceCharTo(validName, '-', "_");
	        
	        System.out.println("name        = " + jobName);
	        System.out.println("valid name  = " + validName);
	        System.out.println("valid name2 = " + validName2);
	        
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
}
