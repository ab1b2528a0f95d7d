/*
 * Runs a data mining project's partition as a job and keeps concurrent jobs for the same project
 * from partitioning it twice, using a status property on the project folder as a lock. runJob
 * wraps runJobWithLogger so the job log is flushed however the run ends. runJobWithLogger finds
 * the folder from the job's ComponentUri and completes at once if the partinfo report shows
 * partition already ran. Otherwise it tries to stamp the folder Started: the winner runs the
 * partition and always stamps Completed, while a job that finds Started or loses a version
 * conflict polls the folder in waitForPartitionRunCompletion.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.datamining.commons.loggers.JobExecutionProviderLogger;
import com.ralnoro.analytics.datamining.commons.loggers.LoglineType;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.service.helpers.ComponentServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SecurityHelper;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.PreconditionFailedException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceProperties;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Registered as the Spring bean partitionJobProviderService; updateJob,
 * writeToLogAndReturnException, auditHelper, methodArgumentValidator, restLinkUtil and
 * resourceExceptionSupplierFactory are inherited from JobProviderServiceImpl, as none is declared
 * here.
 */
@Component("partitionJobProviderService")
public class PartitionJobProviderServiceImpl extends JobProviderServiceImpl
{
	
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private ComponentServiceHelper componentServiceHelper;
	
	@Autowired
	private PartitionHelper partitionHelper;
	
	@Autowired
	private ResultServiceHelper resultServiceHelper;
	
	@Autowired
	private FoldersServiceHelper foldersServiceHelper;
	
	/**
	 * Used only to re-read the project folder after a partition run, so the Completed stamp is
	 * written against the folder's current state.
	 */
	@Autowired
	private ComponentFolderFactory componentFolderFactory;
	
	/**
	 * Supplies the provider HTTP headers for the fallback Completed stamp and the current user
	 * name for error logs.
	 */
	@Autowired
	private SecurityHelper securityHelper;
	
	@Override
	public void runJob(Job job) throws BadRequestException, ServerErrorException, ConflictException, ResourceException
	{
		// The log title is resolved in the client's locale, and the job returned by addJobLogger
		// is the one used from here on.
		JobExecutionProviderLogger jobLogger = this.getJobLogger(auditHelper.getClientLocaleMessage(MessageKey.PARTITION_LOG_TITLE), job);
		job = addJobLogger(job, jobLogger);
		try
		{
			runJobWithLogger(job, jobLogger);			
		} finally
		{
			// flush sits in finally, so lines appended before an exception are still flushed.
			this.flush(jobLogger);
		}
	}
	
	@Override
	protected void runJobWithLogger(Job job, JobExecutionProviderLogger jobLogger) throws BadRequestException, ServerErrorException, NotFoundException, ResourceException{
		// A null job fails as BadRequestException before any property is read; the component URI
		// is then taken from the first ComponentUri property, and canProcessJob accepts only jobs
		// with exactly one.
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);
		
		//get component uri
		String componentUri = job.getJobRequest().getJobDefinition().getProperties().stream()
				.filter(prop -> prop.getName().equals("ComponentUri")).findFirst()
				.map(ResourceProperties.ResourceProperty::getValue).get();
		//get project folder using component uri
		Folder projectFolder = null;
		try {
			projectFolder = componentServiceHelper.getDataminingProjectFolderForComponent(componentUri);
		} catch (ServerErrorException ex) {
			// Any ServerErrorException from the folder lookup is reported as the component not
			// belonging to a data mining project, code 16584, with the component URI as the log
			// argument.
			throw writeToLogAndReturnException(job, jobLogger, ServerErrorException.class, MessageKey.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, LogMessages.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT,
					16584, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList(componentUri));
		}
		
		//The absence of the partinfo report means partition has NOT been run
		Report partitionReport = null;
		try
		{
			// A null report is not an error here and is passed on, because the absence of partinfo
			// is what marks partition as not yet run.
			partitionReport = resultServiceHelper.getReportByName("partinfo", projectFolder.getId());
		} catch (BadRequestException | ServerErrorException ex)
		{
			throw writeToLogAndReturnException(job, jobLogger, ServerErrorException.class, MessageKey.ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS, LogMessages.ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS,
					16585, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList( projectFolder.getId()));
		}
		//run partition on the project, if not already run 
		boolean isPartitionAlreadyRun;
		try {
			// Each failure gets its own code: 16512 for a bad request, 16513 for a server error,
			// and 16504 for a missing project folder, which is still raised as
			// ServerErrorException rather than NotFoundException.
			isPartitionAlreadyRun = partitionHelper.isPartitionAlreadyRun(projectFolder.getId(),
					partitionReport, true);
		} catch (BadRequestException ex)
		{
			throw writeToLogAndReturnException(job, jobLogger, BadRequestException.class, MessageKey.CANNOT_VERIFY_PARTITION_ALREADY_RUN_INVALID_REQUEST, LogMessages.CANNOT_VERIFY_PARTITION_ALREADY_RUN_INVALID_REQUEST,
					16512, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList( projectFolder.getId()));
		} catch (ServerErrorException ex) {
			throw writeToLogAndReturnException(job, jobLogger, ServerErrorException.class, MessageKey.CANNOT_VERIFY_PARTITION_ALREADY_RUN_PARTITION_TABLE_DETAILS_NOT_FOUND, LogMessages.CANNOT_VERIFY_PARTITION_ALREADY_RUN_PARTITION_TABLE_DETAILS_NOT_FOUND,
					16513, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList( projectFolder.getId()));
		} catch (NotFoundException ex) {
			throw writeToLogAndReturnException(job, jobLogger, ServerErrorException.class, MessageKey.CANNOT_VERIFY_PARTITION_ALREADY_RUN_PROJECT_FOLDER_NOT_FOUND, LogMessages.CANNOT_VERIFY_PARTITION_ALREADY_RUN_PROJECT_FOLDER_NOT_FOUND,
					16504, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList( projectFolder.getId()));
		}
		// When partition already ran, the job completes without touching the folder's run status,
		// so no Started stamp is left behind for other jobs to wait on.
		if (isPartitionAlreadyRun) {
			logger.debug("Partition has already been run for the project with id:"
					+ projectFolder.getId());
			jobLogger.appendLine(LoglineType.normal,
					auditHelper.getClientLocaleMessage(MessageKey.PARTITION_ALREADY_RUN));
			logger.debug("Partition has already been run for the project with id:"
					+ projectFolder.getId()
					+ ". The job status will be set to completed and partition will not be run.");
			jobLogger.appendLine(LoglineType.normal,
					auditHelper.getClientLocaleMessage(MessageKey.PARTITION_TABLE_LOADED));
			
			// mark the job as completed
			job.setState(Job.State.completed.name());
			this.updateJob(job);
			return;
		}
		// The status property acts as a lock: Started means another job owns the run, and anything
		// else, including a missing key or Completed, lets this job try to claim it.
		boolean needToWaitForPartitionRunComplete = false;
		//Stamp the project folder saying that partition is running
		Map<String, String> folderProperties = projectFolder.getProperties();
		//check the 'projectPartitionRunStatusKey' property of the project folder
		//projectPartitionRunStatusKey	Value(one of):NULL, projectPartitionRunStatusValueStarted, projectPartitionRunStatusValueCompleted  
		if (folderProperties.containsKey("projectPartitionRunStatusKey") && folderProperties.get("projectPartitionRunStatusKey").equals("projectPartitionRunStatusValueStarted")) {
			// partition is already running, so wait for it to complete
			needToWaitForPartitionRunComplete =true;
		}else {
			//if it is set to NULL or not available then set it to start
			try {
				// The update is version-checked, so if another job changed the folder after it was
				// read, PreconditionFailedException arrives and this job waits instead of starting
				// a second partition; on success the returned folder replaces the one read
				// earlier.
				projectFolder = updateProjectFolderPartitionRunProperty(job, projectFolder, "projectPartitionRunStatusValueStarted", jobLogger);
			} catch (PreconditionFailedException ex) {
				// Another job jumped in before this one had a chance to run
				needToWaitForPartitionRunComplete =true;
			}
			
		}
		// Only the job that stamped Started reaches this branch.
		if (!needToWaitForPartitionRunComplete) {
			Job partitionJob = null;
			try
			{
				// A ServerErrorException or BadRequestException from the partition run becomes
				// ERROR_PARTITION_FAILED, code 16497, but the finally block below still runs
				// first.
				partitionJob = partitionHelper.performPartition(projectFolder);
			} catch (ServerErrorException | BadRequestException ex)
			{
				//partitionHelper threw an error
				throw writeToLogAndReturnException(job, jobLogger, ServerErrorException.class, MessageKey.ERROR_PARTITION_FAILED, LogMessages.ERROR_PARTITION_FAILED,
						16497, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList(projectFolder.getId()));
			} finally
			{
				try
				{
					// The finally block stamps Completed even when performPartition threw, so
					// waiting jobs stop polling; the folder is re-read first so the
					// version-checked update sees the current folder rather than the copy saved
					// with Started. An exception thrown here replaces any exception already
					// leaving the catch above.
					projectFolder = componentFolderFactory.getProjectFolder(projectFolder.getId());
					// Mark the partition run status as completed
					projectFolder = updateProjectFolderPartitionRunProperty(job, projectFolder,"projectPartitionRunStatusValueCompleted", jobLogger);
				} catch (ResourceException e)
				{
					// Fallback: the Completed stamp is retried with provider headers so waiting
					// jobs are released, and this job is still failed with 16497 so the user sees
					// the error.
					markPartitionCompleteAsAdministrator(projectFolder);
					ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RUN_PARTITION_FAILED,projectFolder.getName()), 16497, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
					logger.error(LogMessages.ERROR_UPDATING_PARTITION_RUN_STATUS, projectFolder.getId(), securityHelper.getCurrentUserName().orElse(null), toThrow);
					//The project folder could not be updated, so the partition is marked as complete as administrator, but 
					//an exception is still thrown here so that the user can try to resolve the error
					throw toThrow;
				}
			}
			
			// Reaching here means performPartition returned normally; only the completed state
			// counts as success, and any other state fails this job with a 500 ErrorResponse.
			boolean partitionCompleted = verifyComputeJobIsComplete(partitionJob);
			if (partitionCompleted)
			{
				logger.debug("Marking job as completed");
				logger.info(LogMessages.RUN_PARTITION_SUCCESSFUL, projectFolder.getId());
				job.setState(Job.State.completed.name());
				this.updateJob(job);
				jobLogger.appendLine(LoglineType.normal, auditHelper.getClientLocaleMessage(MessageKey.RUN_PARTITION_SUCCESSFUL,projectFolder.getName()));
			} else
			{
				logger.debug("Marking job as failed");
				job.setState(Job.State.failed.name());
				job.setError(new ErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(), auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_FAILED) ));
				this.updateJob(job);
				jobLogger.appendLine(LoglineType.normal, auditHelper.getClientLocaleMessage(MessageKey.RUN_PARTITION_FAILED, projectFolder.getName()));
			}
		}else {
				// Completed is written whether the other run succeeded or failed, so the partition
				// is checked again once the run finished. If a run never writes Completed, this job
				// waits the full MAX_ATTEMPTS and then fails.
				boolean isPartitionRunComplete = waitForPartitionRunCompletion(projectFolder.getId())
						&& partitionHelper.isPartitionAlreadyRun(projectFolder.getId(),
								resultServiceHelper.getReportByName("partinfo", projectFolder.getId()), true);
				// isPartitionRunComplete needs both a Completed stamp within MAX_ATTEMPTS polls
				// and a partinfo report that isPartitionAlreadyRun accepts; the report is fetched
				// only after the stamp is seen, and exceptions from these calls propagate without
				// the code mapping used above.
				if(isPartitionRunComplete) {
					jobLogger.appendLine(LoglineType.normal,
							auditHelper.getClientLocaleMessage(MessageKey.PARTITION_ALREADY_RUN));
					job.setState(Job.State.completed.name());
					
					logger.debug("Data component job {} completed successfully.", job.getId());
				}else {
					// This failure sets only the job state and a log line; no ErrorResponse is
					// attached here.
					jobLogger.appendLine(LoglineType.error, auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARTITION_WAIT_FAILED));
					job.setState(Job.State.failed.name());
					logger.debug("Data component job {} failed since an error occurred while waiting for partition run to complete.", job.getId());
				}
				// update the job
				this.updateJob(job);
			}
	}

	/**
	 * Stamps Completed on the folder using securityHelper's provider headers, called only when the
	 * normal stamp failed. It re-reads the folder through its self link, sets the status property
	 * and sends the folder back through its update link. A missing link raises 16531, an empty
	 * response body 16472, a malformed URI 16411 and any HTTP error status 16493.
	 */
	private void markPartitionCompleteAsAdministrator(Folder projectFolder) throws ServerErrorException {
		HttpHeaders providerServiceHttpHeaders = securityHelper.getProviderHttpHeaders();
		Link projectFolderSelfLink = projectFolder.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst().orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND,
				LogMessages.RESOURCE_LINK_NOT_FOUND, 16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
				Arrays.asList(projectFolder.getName(), "self"), Arrays.asList(projectFolder.getId(), "self")));
		try {
			projectFolder = restLinkUtil
					.executeRestLink(projectFolderSelfLink, null, Folder.class, providerServiceHttpHeaders)
					.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
							MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("/folders"),
							Collections.singletonList(projectFolderSelfLink.getUri())));
		}catch(URISyntaxException e) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(),e.getReason(),e.getIndex(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// Every HTTP error status, not only 404, is reported as project not found.
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND), 16493, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.PROJECT_NOT_FOUND,projectFolder.getId(), toThrow);
			throw toThrow;
		}
		// The properties come from the folder just read, so the stamp is applied to its current
		// contents.
		Map<String, String> folderProperties = projectFolder.getProperties();
		folderProperties.put("projectPartitionRunStatusKey", "projectPartitionRunStatusValueCompleted");
		projectFolder.setProperties(folderProperties);
		Link projectFolderUpdateLink = projectFolder.getLinks().stream().filter(LinkPredicates.hasRel("update")).findFirst().orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND,
				LogMessages.RESOURCE_LINK_NOT_FOUND, 16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
				Arrays.asList(projectFolder.getName(), "update"), Arrays.asList(projectFolder.getId(), "update")));
		try
		{
			restLinkUtil
					.executeRestLink(projectFolderUpdateLink, projectFolder, Folder.class, providerServiceHttpHeaders)
					.orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
							MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("/folders"),
							Collections.singletonList(projectFolderSelfLink.getUri())));
		} catch(URISyntaxException e) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(),e.getReason(),e.getIndex(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND), 16493, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.PROJECT_NOT_FOUND,projectFolder.getId(), toThrow);
			throw toThrow;
		}
	}
	
	/**
	 * Upper bound on status reads in waitForPartitionRunCompletion, from max.job.polling.attempts
	 * with a default of 600; with one-second sleeps that is about ten minutes of waiting plus
	 * request time.
	 */
	@Value("${max.job.polling.attempts:600}")
	int MAX_ATTEMPTS;
	
	/**
	 * Milliseconds slept before each status read.
	 */
	long SLEEP_INTERVAL = 1000;
	
	/**
	 * Polls the folder until its status is Completed or MAX_ATTEMPTS reads are made, sleeping
	 * before every read. As a do-while it reads at least once, even when MAX_ATTEMPTS is 0.
	 * Example: with MAX_ATTEMPTS 3 and Completed written during the second sleep, it reads twice
	 * and returns true; with no Completed it reads three times and returns false. An interrupt
	 * also returns false.
	 */
	private boolean waitForPartitionRunCompletion(String projectId) throws ServerErrorException {
		 boolean isPartitionRunComplete = false;
	        int attempt = 0;
	        do {
	            // Sleep first to give the job time to finish
	            try {
	                Thread.sleep(SLEEP_INTERVAL);
	            } catch (InterruptedException e) {
	                // An interrupt stops polling; the interrupt flag is kept for the caller.
	                logger.debug("Job Monitor sleep interrupted", e);
	                Thread.currentThread().interrupt();
	                return false;
	            }

	            logger.info("waitForPartitionRunCompletion Attempt {}", attempt);

	            // The folder is fetched afresh on every attempt, since the stamp is written by
	            // another job.
	            Folder projectFolder = foldersServiceHelper.getFolderById(projectId).get();
	            
				Map<String, String> folderProperties = projectFolder.getProperties();
				// Started, any other value or a missing key all count as not complete and keep the
				// loop going.
				isPartitionRunComplete = folderProperties.containsKey("projectPartitionRunStatusKey")
						&& folderProperties.get("projectPartitionRunStatusKey").equals("projectPartitionRunStatusValueCompleted");
	            attempt++;
	        } while (!isPartitionRunComplete && attempt < MAX_ATTEMPTS);
	        
	        logger.info("waitForPartitionRunCompletion completed");

	        return isPartitionRunComplete;
	}
	
	/**
	 * Gets the Partition Report for the project.
	 * @param projectId
	 * @return partinfo Report instance if available, throws a not found exception otherwise
	 * @throws ServerErrorException
	 * @throws NotFoundException
	 */
	public Report getPartitionReport(String projectId) throws ServerErrorException, NotFoundException {
		// A null or empty projectId fails as ServerErrorException, not BadRequestException.
		methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "projectId", projectId);

		logger.debug("calling results service to get Partition Report for project {}", projectId);

		// A null report becomes NotFoundException with code 16585, the same code runJobWithLogger
		// uses when reading the report fails.
		Report partitionReport = resultServiceHelper.getReportByName("partinfo", projectId);
		if (partitionReport == null) {
			NotFoundException e = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS),
					16585, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			
			logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS, projectId, e);
			throw e;
		}

		return partitionReport;
	}
	
	@Override
	public boolean canProcessJob(Job job) throws BadRequestException {
		// validateJob runs first and may throw BadRequestException; only then is the ComponentUri
		// property checked.
		validateJob(job);
		return isPartitionJob(job);
	}
	
	/**
	 * Checks whether the project has a partition report.
	 * @param projectId
	 * @return true if there is a partinfo report available, false otherwise
	 * @throws ServerErrorException
	 */
	
	public boolean checkForPartitionReport(String projectId) throws ServerErrorException {
		// The same validator applies, so a null or empty projectId throws instead of returning
		// false.
		methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "projectId", projectId);

		boolean hasReport = true;

		// Unlike getPartitionReport, a null report gives false rather than an exception.
		Report partitionReport = resultServiceHelper.getReportByName("partinfo", projectId);
		if (partitionReport == null) {
			hasReport = false;
		}

		return hasReport;
	}
	
	private boolean isPartitionJob(Job job) {
		// Exactly one ComponentUri property is required: zero, or two or more, give false.
		boolean isPartitionJob = job.getJobRequest().getJobDefinition().getProperties().stream().filter(prop -> prop.getName().equals("ComponentUri")).count() == 1;
		if(!isPartitionJob) {
			logger.debug("isPartitionJob evaluated to false for Job {} because it is missing the componentURI property.", job.getId());
		}
		else {
			logger.debug("isPartitionJob evaluated to true for Job {}", job.getId());
		}
		return isPartitionJob;
	}
	
	private boolean verifyComputeJobIsComplete(Job computeJob) {
		// Comparing from the constant side means a null state counts as not completed rather than
		// throwing.
		boolean isJobCompleted = Job.State.completed.name().equals(computeJob.getState());
		if (isJobCompleted) {
			logger.debug("Partition Job completed");
		} else {
			logger.debug("Partition Job failed");
		}
		return isJobCompleted;
	}
	
    /**
     * Writes the given status into the folder's properties and saves it through
     * foldersServiceHelper, returning the saved folder for later updates.
     */
    private Folder updateProjectFolderPartitionRunProperty(Job job, Folder projectFolder, String status, JobExecutionProviderLogger jobLogger ) throws PreconditionFailedException, ServerErrorException {
        Folder updatedFolder = null;
        
        Map<String, String> folderProperties = projectFolder.getProperties();
        // Copying into a new map keeps every other property and replaces only the status key; the
        // passed folder itself is given the new map.
        Map<String, String> folderPropertiesToSet = new HashMap<>();
        folderPropertiesToSet.putAll(folderProperties);
        folderPropertiesToSet.put("projectPartitionRunStatusKey", status);
        projectFolder.setProperties(folderPropertiesToSet);
		// ServerErrorException is logged to the job and rethrown with code 16595, while
		// PreconditionFailedException is left uncaught so the caller can treat a version conflict
		// as losing the race.
		try
        {
			// need to use the folders service helper so that if there is a version conflict, a PreconditionFailedException will be thrown
			updatedFolder = foldersServiceHelper.updateFolder(projectFolder);
        } catch (ServerErrorException ex)
		{
			throw writeToLogAndReturnException(job, jobLogger, ServerErrorException.class, MessageKey.ERROR_UPDATING_PROJECT_FOLDER, LogMessages.ERROR_UPDATING_PROJECT_FOLDER,
					16595, MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList(projectFolder.getId()));
		}
        return updatedFolder;
    }

}
