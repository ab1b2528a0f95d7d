package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainProcessEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.BatchRetrainProcessRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.BatchRetrainService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.RetrainService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.OperationCancelledException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ModelManagerRegistration;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.commons.rest.links.ApplicationBaseUrl;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.text.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Implementation of {@link BatchRetrainService}.
 */
@Service
public class BatchRetrainServiceImpl implements BatchRetrainService 
{
	/** The logger to which log will be written. */
	private final static Logger logger = Logger.getLogger(BatchRetrainServiceImpl.class);
	
	/** All valid values for registerUponCompletion parameter. */
	private static final Set<String> REGISTER_SCOPES = new HashSet<String>(Arrays.asList("all", "champion", "none"));

	/** The name of the FactoryMiner Application */
	private final static String FACTORY_MINER_SERVICE_NAME = "FactoryMiner REST";
	
	/** The name of the FactoryMiner REST endpoint */
	private final static String FACTORY_MINER_REST_ENDPOINT = "/rest";
		
	/** The name of the LogonTicket Application */
	private final static String LOGON_SERVICE_NAME = "LogonTicketService REST"; // LogonTicketService
	
	/** The name of the batch retrain template file. */
	private final static String BATCH_RETRAIN_TEMPLATE_NAME = "batchRetrain.template";

	/** Token to replace logon url with. */
	private final static String LOGON_URL_TOKEN = "logonURL";
	/** Token to replace FactoryMiner url with. */
	private final static String FM_URL_TOKEN = "fmURL";
	/** Token to replace username with. */
	private final static String USER_NAME_TOKEN = "userName";
	/** Token to replace Project id with. */
	private final static String PROJECT_ID_TOKEN = "projectId";
	/** Token to replace library name with. */
	private final static String LIB_NAME_TOKEN = "libName";
	/** Token to replace member name with. */
	private final static String MEMBER_NAME_TOKEN = "memberName";
	
	@Autowired
	private ProjectService projectService;

	@Autowired
	private RetrainService retrainService;

	@Autowired
	private JobService jobService;

	@Autowired
	private ServiceRegistryInterface serviceRegistry;

	@Autowired
	private UrlGeneratorInterface urlGenerator;

	@Autowired
	private BatchRetrainProcessRepository batchRetrainProcessRepository;

	@Autowired
	private ProjectRepository projectRepository;
	
	@Autowired
	private ResourceLoader resourceLoader;

	@Autowired
	private FCMRAuditorAware fcmrAuditorAware;

	
	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.BatchRetrainService#getBatchRetrainSampleCode(java.lang.String)
	@Override
	public String getBatchRetrainSampleCode(String projectId) throws FactoryMinerException 
	{
		//Find the project
		ProjectEntity entity = projectRepository.findOne(projectId);

		//Throw not found exception if the entity could not be found by id
		if(entity == null)
		{
			// The message is formatted in the client's locale because it is returned to the
			// caller.
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ProjectEntity.class.getSimpleName(), projectId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		
		// Read in file from file system
		String templateContents = readBatchRetrainTemplate();
		
		String userName = fcmrAuditorAware.getCurrentAuditor();
		//Strip the domain if it exists
		userName = userName.replaceAll("\\w+(\\\\|/)", "");
		//Strip the realm if it exists
		userName = userName.replaceAll("@" + userName.replaceAll("\\w+(@)", ""), "");
		
		// Replace tokens in template with values from request, server and database
		// Leverage 3rd party template utility to cut down on code
		Map<String, String> tokenMap = new HashMap<>();
		// Both URLs come from the service registry. If either service or its root URL is missing,
		// no code is produced and a FactoryMinerException is thrown.
		tokenMap.put(LOGON_URL_TOKEN, getApplicationUrl(LOGON_SERVICE_NAME));
		tokenMap.put(FM_URL_TOKEN, getApplicationUrl(FACTORY_MINER_SERVICE_NAME));
		tokenMap.put(USER_NAME_TOKEN, userName);
		tokenMap.put(PROJECT_ID_TOKEN, projectId);
		// The library and member names come from the project's data source, not from the request.
		tokenMap.put(LIB_NAME_TOKEN, entity.getDatasource().getLibname());
		tokenMap.put(MEMBER_NAME_TOKEN, entity.getDatasource().getMemname());
		// StrSubstitutor replaces ${name} placeholders using the keys above. A placeholder with no
		// matching key is left in the output as written.
		StrSubstitutor stringSubstitutor = new StrSubstitutor(tokenMap);			
		
		return stringSubstitutor.replace(templateContents);
	}
	

	/**
	 * Reads the resource in {@link #BATCH_RETRAIN_TEMPLATE_NAME} and returns the contents as a String.
	 * @return The contents of the file as a String.
	 * @throws FactoryMinerException If there was an error reading the file.
	 */
	private String readBatchRetrainTemplate() throws FactoryMinerException
	{
		//Get the resource
		Resource batchRetrainTemplateResource = resourceLoader.getResource("classpath:" + BATCH_RETRAIN_TEMPLATE_NAME);

		// The reader is declared outside the try so the finally block can close it on both the
		// success and the failure path.
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		try
		{
			//Read the contents of the resource using a buffered reader
			InputStream stream = batchRetrainTemplateResource.getInputStream();
			// No charset is given, so the template is decoded with the platform default charset.
			br = new BufferedReader(new InputStreamReader(stream));
			String line;
			while((line = br.readLine()) != null)
			{
				// Every line, including the last, ends with "\n", whatever separators the file
				// used.
				sb.append(line + "\n");
			}
		}
		catch(IOException e)
		{
			String msg = RB.getString("error.reading.batch.retrain.template.txt");
			logger.error(msg, e);
			throw new FactoryMinerException(msg);
		}
		finally
		{
			//Close the reader
			if(br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					// A failure while closing is only logged. If the read itself succeeded, the
					// contents are still returned.
					String msg = RB.getString("error.reading.batch.retrain.template.txt");
					logger.error(msg, e);
				}
			}
		}

		// An empty template gives an empty string, not an error.
		return sb.toString();
	}
	
	
	/**
	 * Get the service URL for the specified application.
	 * @param applicationName The name of the application.
	 * @return The service URL
	 * @throws FactoryMinerException If the application or its URL could not be found.
	 */
	private String getApplicationUrl(String applicationName) throws FactoryMinerException
	{
		// Make sure service name is registered
	    RegisteredService service = serviceRegistry.getServiceByInterface(applicationName);
		// The registry is looked up by interface name, and the internal URL by the registered
		// application name.
		if (service == null) {
			logger.debug("Unable to find the \"" + applicationName + "\" service in the service registry");
			throw new FactoryMinerException(Message.format(RB.getString("error.getting.service.info.fmt"), applicationName));
		}
		
	    // Get internal service URL
		String serviceURL = urlGenerator.getRootInternalUrl(service.getApplicationName());
		// Both failures raise the same user message. Only the debug log shows which lookup failed.
		if (serviceURL == null) {
			logger.debug("Unable to get the root internal URL for " + service.getApplicationName());
			throw new FactoryMinerException(Message.format(RB.getString("error.getting.service.info.fmt"), applicationName));
		}
		
		return serviceURL;
	}
	
	
	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.BatchRetrainService#doBatchRetrainOperation(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	@Async
	@Override
	public void doBatchRetrainOperation(String projectId, String batchRetrainProcessId, String libName, String memberName, String registerScope, String serverName, int pollingIntervalInSeconds) 
	{
		
		// This method is @Async and returns void, so no exception can reach the caller. Every
		// failure path ends by writing an error status to the project instead.
		String msg;

		logger.info( Message.format(RB.getString("batch.retrain.start.fmt"), projectId));
		
		//Setup our Thread Local storage
		try
		{
			// This must run first, on this same worker thread, so that the later steps see the
			// FactoryMiner base URL.
			setupThreadLocalStorage();
		}
		catch (FactoryMinerException e)
		{
			logger.error(e.getMessage());
			updateProjectBatchRetrainStatusNoThrows(projectId, "errorInitialize");
			return;
		}	
		catch(Exception e)
		{
			logger.error(Message.format(RB.getString("batch.retrain.unexpected.error.fmt"), projectId), e);
			updateProjectBatchRetrainStatusNoThrows(projectId, "errorInitialize");
			return;
		}
		
		// A failure here ends the run with "errorInitialize", the same status used for a setup
		// failure.
		try 
		{
			// Call Retrain Service to run check to see if retraining is required.
			// This will also perform various initialize steps to ready the project to run the jobs.
			retrainService.retrain(projectId, libName, memberName, false);
		} 
		catch (FactoryMinerException fme) 
		{
			msg = MessageFormat.format(RB.getString("batch.retrain.error.initialize.fmt"), projectId);
			logger.error(msg, fme);
			updateProjectBatchRetrainStatusNoThrows(projectId, "errorInitialize");
			return;
		}
		catch(Exception e)
		{
			logger.error(Message.format(RB.getString("batch.retrain.unexpected.error.fmt"), projectId), e);
			updateProjectBatchRetrainStatusNoThrows(projectId, "errorInitialize");
			return;
		}
		
		//Run the models
		try
		{
			// Cancellation is handled before the general failure cases. On cancellation no status
			// is written, because the process record was removed when the user reset or aborted
			// the run.
			runModels(projectId, batchRetrainProcessId, serverName, pollingIntervalInSeconds);
		}
		catch(OperationCancelledException e)
		{
			//batch retrain process id has been removed; this means that the user has chosen to abort or clear status; therefore, return here; we are done.
			msg = Message.format(RB.getString("batch.retrain.canceled.fmt"), projectId);
			logger.info(msg);
			return;
		}
		catch(FactoryMinerException e)
		{
			logger.error(e.getMessage(), e);
			updateProjectBatchRetrainStatusNoThrows(projectId, "errorRunModels");
			return;
		}	
		catch(Exception e)
		{
			logger.error(Message.format(RB.getString("batch.retrain.unexpected.error.fmt"), projectId), e);
			updateProjectBatchRetrainStatusNoThrows(projectId, "errorRunModels");
			return;
		}
		
		//Register the models
		if("all".equalsIgnoreCase(registerScope) || "champion".equalsIgnoreCase(registerScope))
		{
			// Registration runs only for "all" or "champion", in any case. "none", null or any
			// other value skips it and still ends as "completed".
			try
			{
				registerModels(projectId, batchRetrainProcessId, registerScope, pollingIntervalInSeconds);
			}
			catch(OperationCancelledException e)
			{
				//batch retrain process id has been removed; this means that the user has chosen to abort or clear status; therefore, return here; we are done.
				msg = Message.format(RB.getString("batch.retrain.canceled.fmt"), projectId);
				logger.info(msg);
				return;
			}
			catch(FactoryMinerException e)
			{
				logger.error(e.getMessage(), e);
				updateProjectBatchRetrainStatusNoThrows(projectId, "errorRegisterModels");
				return;
			}
			catch(Exception e)
			{
				logger.error(Message.format(RB.getString("batch.retrain.unexpected.error.fmt"), projectId), e);
				updateProjectBatchRetrainStatusNoThrows(projectId, "errorRegisterModels");
				return;
			}
		}
		else
		{
			// register scope is neither "all" nor "champion", so don't do register models operation.
			msg = Message.format(RB.getString("batch.retrain.no.model.registration.fmt"), projectId);
			logger.info(msg);
		}
		
		//log success and update batch retrain status to completed
		logger.info( Message.format(RB.getString("batch.retrain.complete.fmt"), projectId));
		// This point is reached only when every step succeeded, or when registration was skipped.
		updateProjectBatchRetrainStatusNoThrows(projectId, "completed");
	}
	
	/**
	 * Register the models for the project.
	 * 
	 * @param projectId The ID of the project.
	 * @param batchRetrainProcessId the ID of the {@link BatchRetrainProcessEntity}.
	 * @param registerScope The scope of the models that will be registered upon completion of the batch retrain operation. This parameter should be "champion", "all", or "none".
	 * @param pollingIntervalInSeconds The interval in seconds to poll the status of the jobs that are running.
	 * @throws FactoryMinerException If a problem occurs while registering models for the project.
	 */
	private void registerModels(String projectId, String batchRetrainProcessId, String registerScope, int pollingIntervalInSeconds) throws FactoryMinerException 
	{
		// Cancellation is checked before the status is changed, so a reset run is not marked in
		// progress again.
		logger.trace("registerModels(projectId=" + projectId + ", registerScope=" + registerScope + ", pollingIntervalInSeconds=" + pollingIntervalInSeconds + ")");
		
		//Check for a valid process id.
		//If the the UI User resets the batch retrain status of the project, this process id will be removed and, consequently, we will have to abort execution.
		checkValidProcessId(batchRetrainProcessId);

		//set the status
		updateProjectBatchRetrainStatus(projectId, "inProgressRegisterModels");

		//Get the status of the registration
		String registrationStatus = null;
		try 
		{
			// Start model registration
			logger.debug("Starting model registration for batch retrain process for project " + projectId );
			
			// Only champion models are registered when the scope is "champion". Otherwise the flag
			// is false.
			ModelManagerRegistration modelRegistration = projectService.startRegistration(projectId, "champion".equalsIgnoreCase(registerScope), Boolean.FALSE, Boolean.FALSE);
			registrationStatus = modelRegistration.getStatus();
		} 
		catch (FactoryMinerException e) 
		{
			throw new FactoryMinerException(Message.format(RB.getString("batch.retrain.error.start.register.jobs.fmt"), projectId), e);
		}

		//Wait until the registration is complete.
		while(MODEL_MANAGER_REGISTER_IN_PROGRESS.contains(registrationStatus))
		{
			// Wait for jobs to complete for pollingIntervalInSeconds seconds
			logger.trace("Waiting for registration for project " + projectId + " to complete.  Current status: " + registrationStatus);
			// Polling repeats while the status is one of the in-progress values. The interval is
			// in seconds, so 30 gives a 30,000 ms sleep. An interval of 0 or less polls without
			// pausing.
			try 
			{
				if(pollingIntervalInSeconds > 0)
				{
					Thread.sleep(pollingIntervalInSeconds * 1000);
				}
			} 
			catch (InterruptedException e) 
			{
				// An interrupt ends the wait and stops polling.
				logger.trace("Batch Retrain thread interrupted waiting for models to run for project " + projectId, e);
				Thread.currentThread().interrupt();
				throw new OperationCancelledException();
			}

			//Check for a valid process id.
			//If the the UI User resets the batch retrain status of the project, this process id will be removed and, consequently, we will have to abort execution.
			checkValidProcessId(batchRetrainProcessId);

			//Get the state of the registration process
			try 
			{
				logger.trace("Fetch the current model registration status for project " + projectId );
				// After the first call, the status is read from the registration record's key.
				RegistrationStatus registrationStatusObject = projectService.getRegistration(projectId, false);
				logger.trace("Found registration status: " + registrationStatusObject );
				registrationStatus = registrationStatusObject.getKey();

			} 
			catch (FactoryMinerException e) 
			{
				throw new FactoryMinerException(Message.format(RB.getString("batch.retrain.error.registration.status.fmt"), projectId), e);
			}
		}

		// Only "failed" counts as failure. Any other status that ends the loop is treated as
		// success.
		if("failed".equals(registrationStatus))
		{
			//Failure, don't continue, throw exception
			throw new FactoryMinerException(Message.format(RB.getString("batch.retrain.error.registration.fmt"), projectId));
		}

		logger.trace("registerModels(projectId=" + projectId + ", registerScope=" + registerScope + ", pollingIntervalInSeconds=" + pollingIntervalInSeconds + ") complete");
	}

	/**
	 * Run the models for the project.
	 * 
	 * @param projectId The ID of the project.
	 * @param batchRetrainProcessId the ID of the {@link BatchRetrainProcessEntity}.
	 * @param serverName The name of the server on which the models for the project will be run upon completion of the batch retrain operation.
	 * @param pollingIntervalInSeconds The interval in seconds to poll the status of the jobs that are running.
	 * @throws FactoryMinerException If a problem occurs while running the models for the project.
	 */
	private void runModels(String projectId, String batchRetrainProcessId, String serverName, int pollingIntervalInSeconds) throws FactoryMinerException 
	{
		logger.trace("runModels(projectId=" + projectId + ", serverName=" + serverName + ", pollingIntervalInSeconds=" + pollingIntervalInSeconds + ")");
		
		//Check for a valid process id.
		//If the the UI User resets the batch retrain status of the project, this process id will be removed and, consequently, we will have to abort execution.
		checkValidProcessId(batchRetrainProcessId);

		//set the status
		updateProjectBatchRetrainStatus(projectId, "inProgressRunModels");
		
		// Scheduling failures are wrapped so that the message names the project. The cause is
		// kept.
		JobTicket jobTicket = null;
		try
		{
			//Set up the jobs
			logger.debug("Scheduling model jobs for project " + projectId );
			jobTicket = jobService.scheduleJobs(projectId, null, serverName, false);
		}
		catch(FactoryMinerException e)
		{
			throw new FactoryMinerException(MessageFormat.format(RB.getString("batch.retrain.error.schedule.jobs.fmt"), projectId), e);
		}
	
		//run the jobs
		logger.trace("Waiting for models in project " + projectId + " to complete" );
		// The loop runs until the refetched ticket lists no jobs. A ticket that starts empty skips
		// the wait entirely.
		while(jobTicket.getJobs().size() > 0)
		{
			// Wait for jobs to complete for pollingIntervalInSeconds seconds
			try 
			{
				// Same pause rule as for registration: an interval of 0 or less means no sleep.
				if(pollingIntervalInSeconds > 0)
				{
					Thread.sleep(pollingIntervalInSeconds * 1000);
				}
			} 
			catch (InterruptedException e) 
			{
				logger.trace("Batch Retrain thread interrupted waiting for models to run for project " + projectId, e);
				Thread.currentThread().interrupt();
				throw new OperationCancelledException();
			}
			
			//Check for a valid process id.
			//If the the UI User resets the batch retrain status of the project, this process id will be removed and, consequently, we will have to abort execution.
			checkValidProcessId(batchRetrainProcessId);
			
			// Re-fetch job ticket to find the state of the jobs in the project that are running 
			logger.trace("Refetching job ticket for project " + projectId );
			try
			{
				// The ticket is fetched again by its id. The jobs it still lists are the ones not
				// yet finished.
				jobTicket = projectService.getJobTicket(projectId, jobTicket.getId(), null, null);
			}
			catch(FactoryMinerException e)
			{
				throw new FactoryMinerException(Message.format(RB.getString("batch.retrain.can.not.find.jobs.fmt"), projectId), e);
			}		
			
			logger.trace("Running jobs for project " + projectId + ". " + jobTicket.getJobs().size() + " jobs remaining." );
		}

		logger.trace("runModels(projectId=" + projectId + ", serverName=" + serverName + ", pollingIntervalInSeconds=" + pollingIntervalInSeconds + ") complete");
	}

	/**
	 * Setup any Thread Local storage required for the batch retrain to run appropriate.
	 * @throws FactoryMinerException 
	 */
	private void setupThreadLocalStorage() throws FactoryMinerException
	{
		logger.trace("setupThreadLocalStorage()");
		
		// Use the FactoryMiner REST URL as the application base URL for this thread
		String fmSvcURL = getApplicationUrl(FACTORY_MINER_SERVICE_NAME);
		// The base URL is the registered root URL with "/rest" appended.
		String URL = fmSvcURL + FACTORY_MINER_REST_ENDPOINT;
		try 
		{
			// A malformed URL becomes a FactoryMinerException whose message includes that URL, so
			// setup fails with "errorInitialize".
			ApplicationBaseUrl.setUrl(URL);
		} 
		catch (MalformedURLException e) 
		{
			logger.debug("An error occurred setting the application base URL: " + URL, e);
			throw new FactoryMinerException(Message.format(RB.getString("error.parsing.service.url.fmt"), URL));
		}
		
		logger.trace("setupThreadLocalStorage() complete");
	}
	
	/**
	 * Determine whether the specified registerScope parameter is valid.
	 * @return True if the parameter value is valid else false.
	 */
	@Override
	public boolean isValidRegisterScope(String registerScope)
	{
		// Null is rejected. The check ignores case, so "ALL" and "Champion" are accepted.
		return registerScope == null ? false : REGISTER_SCOPES.contains(registerScope.toLowerCase());
	}

	
	/**
	 * Update the batch retrain status of the project without throwing an exception. 
	 * If an error occurs, it is merely logged in the server log.
	 * @param projectId The id of the project that will be updated.
	 * @param status the status to apply to the project
	 */
	private void updateProjectBatchRetrainStatusNoThrows(String projectId, String status)
	{
		logger.trace("updateProjectBatchRetrainStatusNoThrows(projectId=" + projectId + ", status=" + status + ")");
		
		// This is used on the final paths, so a failed status write is logged and never hides the
		// error being reported.
		try
		{
			updateProjectBatchRetrainStatus(projectId, status);
		}
		catch(FactoryMinerException e)
		{
			String msg = MessageFormat.format(RB.getString("batch.retrain.error.update.status.fmt"), projectId, status);
			logger.error(msg, e);
		}
		
		logger.trace("updateProjectBatchRetrainStatusNoThrows(projectId=" + projectId + ", status=" + status + ") complete");
	}
	
	/**
	 * Update the batch retrain status of the project.
	 * @param projectId The id of the project that will be updated.
	 * @param status the status to apply to the project
	 * @throws FactoryMinerException If there is an error with the project or one of its mappings could not be found.
	 */
	private void updateProjectBatchRetrainStatus(String projectId, String status) throws FactoryMinerException
	{
		logger.trace("updateProjectBatchRetrainStatus(projectId=" + projectId + ", status=" + status + ")");
		
		// Cancellation is rethrown unwrapped so callers can tell it apart from failure. Wrapping
		// it would turn a user reset into an error status.
		try
		{
			projectService.updateBatchRetrainStatus(projectId, status);
		}
		catch(OperationCancelledException e) 
		{
			// Someone reset the status of the batch retrain, re-throw so that aborting is triggered
			throw e;
		}
		catch(FactoryMinerException e)
		{
			throw new FactoryMinerException(MessageFormat.format(RB.getString("batch.retrain.error.update.status.fmt"), projectId, status), e);
		}
		catch(Exception e)
		{
			// Runtime exceptions are wrapped as well, so callers only have to handle
			// FactoryMinerException.
			throw new FactoryMinerException(Message.format(RB.getString("batch.retrain.unexpected.error.fmt"), projectId), e);
		}
		
		logger.trace("updateProjectBatchRetrainStatus(projectId=" + projectId + ", status=" + status + ") complete");
	}
	

	/**
	 * Find the batch retrain process id corresponding to the {@link BatchRetrainProcessEntity id}.
	 * @param batchRetrainProcessId The id to search for.
	 * @throws OperationCancelledException if the {@link BatchRetrainProcessEntity id} is not found, i.e. it is not valid.
	 */
	private void checkValidProcessId(String batchRetrainProcessId) throws OperationCancelledException
	{
		// This is called before each status change and after each poll. A reset is therefore
		// noticed within about one polling interval.
		BatchRetrainProcessEntity processEntity = batchRetrainProcessRepository.findOne(batchRetrainProcessId);
		if(processEntity == null)
		{
			//not found; this implies that the ui user has reset the batch retrain status; we must therefore throw an exception to signal that this operation has been cancelled.
			throw new OperationCancelledException();
		}
	}
}
