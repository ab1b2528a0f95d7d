/*
 * Schedules model runs as SAS batch jobs through the job execution service (JES) and keeps job,
 * job ticket and model status records in step with each run. prepareJobEntity clones a SAS session
 * onto the model's job and marks the model SCHEDULED. scheduleJob then checks the model's segment
 * or target training figures, builds the SAS program and submits it to JES. The returned JES id is
 * stored so that cancelJob can later cancel and release the JES job before detaching the job from
 * its ticket and marking job and model CANCELED. Most public methods run in REQUIRES_NEW
 * transactions, so each status change commits on its own, apart from the caller's transaction.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.ComponentOrderEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ComponentOrderingId;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTransformEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.ComponentOrderingRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobTicketRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousHelperService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingService;
import com.ralnoro.analytics.factoryminer.services.JobService;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SASService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceCreationFailedException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.mapper.JobMapper;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JobSchedulingServiceImpl implements JobSchedulingService {
	// Static variables
	private static final Logger logger = Logger.getLogger(JobSchedulingServiceImpl.class);
	/**
	 * Format template for the model run macro call. Each %% comes out as a single %, so the
	 * %dmwb_mdlfctry and %nrbquote macro calls survive String.format. The eight %s slots are
	 * filled in this order: model id, flow name, user id, segment id, segment server id, project
	 * path, project name and template dataset. The text values are wrapped in %nrbquote so that
	 * special characters in them are masked from the SAS macro processor.
	 */
	private static final String RUN_MODEL =
			"%%dmwb_mdlfctry(action=RUN, Id=%s, modelName=%%nrbquote(%s), "
					+"userid=%%nrbquote(%s), segmentId=%s, "
					+"segmentServerId=%s, Path=%%nrbquote(%s), Name=%%nrbquote(%s), "
					+"templateDs=%s);";

	/**
	 * SAS options used when debugging is on and the caller supplied no options string. They go in
	 * as a single source line ahead of all other generated code. They turn on macro tracing, full
	 * timing and notes, print the WORK, UTILLOC and memory/performance option settings, and list
	 * all librefs and product status to the SAS log.
	 */
	private static final String DEFAULT_DEBUG_OPTIONS = "OPTIONS mprint symbolgen; "
			+ "OPTIONS FULLSTIMER SOURCE SOURCE2 MSGLEVEL=I MPRINT NOTES; "
			+ "OPTIONS SASTRACE=',,,d' SASTRACELOC=saslog NOSTSUFFIX; "
			+ "PROC OPTIONS OPTION=WORK; "
			+ "PROC OPTIONS OPTION=UTILLOC; " 
			+ "PROC OPTIONS GROUP=(MEMORY PERFORMANCE); "
			+ "RUN; LIBNAME _ALL_ LIST; " 
			+ "PROC PRODUCT_STATUS; " 
			+ "RUN;";
	// Injected services and components
	@Autowired private ModelService modelService;
	@Autowired private SASService sasService;
	/**
	 * Receives the job queue from scheduleJobsUnderSystemContext, which hands off all of its work
	 * to it.
	 */
	@Autowired private JobSchedulingAsynchronousHelperService jobSchedulingAsynchronousHelperService;
	@Autowired private JobExecutionServiceInterface jobExecutionService;
	@Autowired private JobRetrievalServiceInterface jobRetrievalService;
	@Autowired private EnumerationService enumerationService;
	@Autowired private ProfileSegmentService segmentService;
	@Autowired private SettingService settingService;
	@Autowired private JobService jobService;
	/**
	 * Used together with urlGeneratorInterface to turn a registered service's application name
	 * into its internal root URL. This is done for the logon ticket service during cleanup and for
	 * the FactoryMiner REST callback during scheduling.
	 */
	@Autowired private ServiceRegistryInterface serviceRegistry;
	@Autowired private UrlGeneratorInterface urlGeneratorInterface;
	
	// Injected repositories, etc.
	@Autowired private ProjectRepository projectRepository;
	@Autowired private JobRepository jobRepository;
	@Autowired private ModelRepository modelRepository;
	@Autowired private ComponentOrderingRepository componentOrderingRepository;
	@Autowired private JobTicketRepository jobTicketRepository;
	@Autowired private JobMapper jobMapper;
	@Autowired private LockStatus lockStatusHelper;

	
	public JobSchedulingServiceImpl() {
		logger.trace("Create JobSchedulingServiceImpl");
	}
	
	/**
	 * Updates JobEntity state to SCHEDULED for JobEntities in state RUN_NEEDED,
	 * CANCELED, ERROR or FAILED associated with project.
	 * @param projectId
	 * @param jobTicketId
	 * @throws FactoryMinerException
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public void updateJobStatusForScheduling(String projectId, String jobTicketId)
			throws FactoryMinerException {
		logger.trace("updatingJobStatusForScheduling(projectId="+projectId+", "
				+"jobTicketId="+jobTicketId+")");

		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
		// Statuses are passed to the repository as enum ordinals, so these values depend on the
		// declaration order of RunStatusEnum; reordering its constants changes the codes that are
		// compared and written.
		Integer scheduledStatusCode = RunStatusEnum.SCHEDULED.ordinal();
		Integer runNeededStatusCode = RunStatusEnum.RUN_NEEDED.ordinal();
		Integer canceledStatusCode = RunStatusEnum.CANCELED.ordinal();
		Integer errorStatusCode = RunStatusEnum.ERROR.ordinal();
		Integer failedStatusCode = RunStatusEnum.FAILED.ordinal();
		// The project and ticket from findOne are passed as they are, including a null for an
		// unknown id. The returned row count is used only for the debug message.
		int result = jobRepository.updateProjectJobStatus(
				scheduledStatusCode, jobTicketEntity, projectEntity, runNeededStatusCode, 
				canceledStatusCode, errorStatusCode, failedStatusCode);
		logger.debug("Updated "+result+" jobs to SCHEDULED state for projectId="+projectId+", "
				+"jobTicketId="+jobTicketId);

		logger.trace("updatingJobStatusForScheduling(projectId="+projectId+", "
				+"jobTicketId="+jobTicketId+") completed");
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public void markJobAsExcludedForScheduling(String jobId) throws FactoryMinerException {
		logger.trace("markJobAsExcludedForScheduling(jobId="+jobId+")");
		
		// A missing job is reported as ResourceNotFoundException, with a message built from the
		// client's locale. An existing job has its status set to EXCLUDED and flushed within this
		// new transaction.
		JobEntity jobEntity = jobRepository.findOne(jobId);
		if (jobEntity != null) {
			jobEntity.setStatus(RunStatusEnum.EXCLUDED);
			jobRepository.saveAndFlush(jobEntity);
			logger.trace("markJobAsExcludedForScheduling(jobId="+jobId+") completed");
		} else {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), jobId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public void markJobTicketAsCanceled(String jobTicketId, boolean cancelFlag)
			throws FactoryMinerException {
		logger.trace("markJobTicketAsCanceled(jobTicketId="+jobTicketId+", "
				+"cancelFlag="+cancelFlag+")");
		// The cancel flag is set on a ticket loaded inside this new transaction with no explicit
		// save call, so it is written when the persistence context flushes on commit.
		JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
		if (jobTicketEntity == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt"), JobTicketEntity.class.getSimpleName(), jobTicketId);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		jobTicketEntity.setCanceled(cancelFlag);
		logger.trace("markJobTicketAsCanceled(jobTicketId="+jobTicketId+", "
				+"cancelFlag="+cancelFlag+") completed");
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public void removeJobEntityFromJobTicket(String jobEntityId) {
		logger.trace("removeJobEntityFromJobTicket(jobEntityId="+jobEntityId+")");

		// The debug block guards each step of the ticket → project chain against null, so a job
		// with no ticket logs "null" instead of failing. The string is built only when debug
		// logging is on.
		JobEntity jobEntity=jobRepository.findOne(jobEntityId);
		if (logger.isDebugEnabled()) {
			JobTicketEntity jte = jobEntity.getJobTicketEntity();
			ProjectEntity pe = (jte == null) ? null : jte.getProjectEntity();
			logger.debug("Removing jobEntity "+jobEntity.getId()+
					" from jobTicketId "+((jte==null)?"null":jte.getId())+
					", project = "+((pe == null) ? "null" : pe.getId()));

		}
		jobEntity.setJobTicketEntity(null);
	
		// Cleanup runs before the save so that the blanked session key, when logout succeeds, is
		// stored together with the cleared ticket reference. A failed logout is only logged, so
		// the removal still goes ahead.
		cleanupJobResources(jobEntity);

		jobRepository.save(jobEntity);
		
		logger.trace("removeJobEntityFromJobTicket(jobEntityId="+jobEntityId+") completed");
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public JobEntity addJobEntityToJobTicket(String jobTicketId, String jobEntityId) {
		logger.trace("addJobEntityToJobTicket(jobTicketId="+jobTicketId+", "
				+"jobEntityId="+jobEntityId+")");

		// The ticket is marked as having been run and flushed first. The job is then set to
		// SCHEDULED and linked to that ticket, and the same saved job instance is returned to the
		// caller.
		JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
		jobTicketEntity.setHasBeenRun(true);
		jobTicketRepository.saveAndFlush(jobTicketEntity);

		JobEntity jobEntity = jobRepository.findOne(jobEntityId);
		
		// Set the job status to SCHEDULED and save
		jobEntity.setStatus(RunStatusEnum.SCHEDULED);
		jobEntity.setJobTicketEntity(jobTicketEntity);
		jobRepository.saveAndFlush(jobEntity);

		logger.trace("addJobEntityToJobTicket(jobTicketId="+jobTicketId+", "
				+"jobEntityId="+jobEntityId+") completed, returns jobEntity="+jobEntity);

		return jobEntity;
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public JobEntity createDummyJobEntity(String projectId) {
		ProjectEntity projectEntity = projectRepository.findOne(projectId);
		// Placeholder job tied only to the project. Its session key and JES id are empty strings
		// rather than null: cleanupJobResources skips an empty key, and cancelJobUsingJES calls
		// equalsIgnoreCase on the JES id, which needs a non-null value. The result of save is
		// reassigned because the repository returns the persisted instance.
		JobEntity dummyJobEntity = new JobEntity();
		dummyJobEntity.setHasEverBeenRun(Boolean.FALSE);
		dummyJobEntity.setSessionKey("");
		dummyJobEntity.setJesJobId("");
		dummyJobEntity.setCleanupAttempts(0);
		dummyJobEntity.setProjectEntity(projectEntity);
		
		dummyJobEntity = jobRepository.save(dummyJobEntity);
		return dummyJobEntity;
	}

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public void removeDummyJobEntity(String dummyJobId) {
		JobEntity dummyJobEntity = jobRepository.findOne(dummyJobId);
		// An unknown id is ignored. For a known id the job is first detached from its ticket,
		// which also logs out any session key on it, and only then deleted.
		if(dummyJobEntity != null) {
			removeJobEntityFromJobTicket(dummyJobId);
			jobRepository.delete(dummyJobEntity);
		}
		
	}
	
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW)
	public String prepareJobEntity(String jobTicketId, String modelId) throws FactoryMinerException {
		logger.trace("prepareJobEntity(jobTicketEntityId="+jobTicketId+", "
				+ "modelEntityId: "+modelId+", dummyJobId="+")");				

		// Get the JobTicketEntity
		JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);
		// Get the ModelEntity
		ModelEntity modelEntity = modelRepository.findOne(modelId);

		// Get the session key
		String tgt = sasService.cloneSession();
		if ((tgt != null) && (!tgt.equalsIgnoreCase(""))) {
			JobEntity jobEntity = modelEntity.getJobEntity();
			jobEntity.setSessionKey(tgt);
			jobEntity = jobRepository.save(jobEntity);

			// Mark the model as SCHEDULED
			modelEntity.setStatus(enumerationService.toRunStatusEntity("SCHEDULED"));
			modelEntity = modelRepository.save(modelEntity);

			modelService.clearModelResults(modelEntity, false);

			logger.trace("prepareJobEntity(jobTicketEntityId="+jobTicketEntity.getId()+", "
					+"modelEntityId: "+modelEntity.getId()+") completed, returns jobEntity="+jobEntity);				

			return jobEntity.getId();
		} else {
			// Unable to get the session key
			jobService.resetStatusForSchedulingFailure(modelEntity, modelEntity.getJobEntity());
			String msg =MessageFormat.format(RB.getString("unable.to.get.session.fmt", BaseController.getClientsLocale()), modelEntity.getModelFlowEntity().getName());
			logger.error(msg);
			throw new ResourceCreationFailedException(msg);
		}
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW) 
	public void scheduleJob(String serverName, String jobId, String userId, boolean debugFlag, String debugOptionsString) throws FactoryMinerException {
		logger.trace("scheduleJob(serverName="+serverName+", jobId="+jobId+", "
				+ "userid="+userId+")");
		// Get the JobEntity and schedule it
		JobEntity jobEntity = jobRepository.findOne(jobId);
		this.scheduleJobUsingJES(serverName, jobEntity, userId, debugFlag, debugOptionsString);
		
		logger.trace("scheduleJob(serverName="+serverName+", jobId="+jobId+", "
				+ "userid="+userId+") completed");
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW) 
	public Job cancelJob(String jobEntityId) throws FactoryMinerException {
		logger.trace("cancelJob(jobEntityId="+jobEntityId+")");
		
		// Cancel the running SAS Job
		Job job = this.cancelJobUsingJES(jobEntityId);

		logger.trace("cancelJob(jobEntityId="+jobEntityId+") completed, returns job="+job);
		return job;
	}

	@Override
	@Transactional(propagation=Propagation.NOT_SUPPORTED)
	public void scheduleJobsUnderSystemContext(String serverName, String jobTicketId, List<String> jobQueue, boolean debugFlag, String debugOptionString, String userId, String dummyJobId)  {
		logger.trace("scheduleJobsUnderSystemContext(serverName="+serverName+", "
				+ "jobTicketId="+jobTicketId+", "
				+"jobQueue="+jobQueue+", dummyJobId="+((dummyJobId==null) ? "null" : dummyJobId)+")");

		// NOT_SUPPORTED suspends any transaction held by the caller, so the helper's scheduling of
		// the queue, ticket and optional dummy job is not bound to one here.
		jobSchedulingAsynchronousHelperService.scheduleJob(serverName, jobTicketId, jobQueue, userId, debugFlag, debugOptionString, dummyJobId);

		logger.trace("scheduleJobsUnderSystemContext(serverName="+serverName+", jobTicketId="+jobTicketId+", "
				+ "jobQueue="+jobQueue+", "
				+"dummyJobId="+((dummyJobId==null) ? "null" : dummyJobId)+") completed");
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW) 
	public void setJobAndModelStatus(String jobId, RunStatusEnum jobStatus, String modelStatus)
			throws FactoryMinerException {
		logger.trace("setJobAndModelStatus(jobId="+jobId+", jobStatus="+jobStatus+", "
				+"modelStatus="+modelStatus+")");
		
		JobEntity jobEntity = jobRepository.findOne(jobId);
		// The model updated is the one linked to this job. Its status arrives as an internal name
		// string and is converted through enumerationService, while the job takes the enum
		// directly.
		ModelEntity modelEntity = jobEntity.getModelEntity();
		jobEntity.setStatus(jobStatus);
		jobEntity = jobRepository.save(jobEntity);
		modelEntity.setStatus(enumerationService.toRunStatusEntity(modelStatus));
		modelEntity = modelRepository.save(modelEntity);
		logger.debug("Setting jobid="+jobId+" and modelId="+modelEntity.getId()+" status to "+modelStatus);
		
		logger.trace("setJobAndModelStatus(jobId="+jobId+", jobStatus="+jobStatus+", "
				+"modelStatus="+modelStatus+")");
		
	}

	private void cleanupJobResources(JobEntity jobEntity) {
		// A null or empty session key means no cloned session is held, so nothing is done.
		// Otherwise the logon ticket service's internal URL is resolved and a client for that key
		// logs out.
		String sessionKey = jobEntity.getSessionKey();
		if ((sessionKey != null) && (!sessionKey.equalsIgnoreCase(""))) {
			RegisteredService casService = serviceRegistry.getServiceByInterface("LogonTicketService REST");
			String casURL = urlGeneratorInterface.getRootInternalUrl(casService.getApplicationName());
			
			try {
				AuthenticationClient authClient = new AuthenticationClient(casURL, sessionKey);
				if ( authClient != null ) { 
					logger.debug("logging out of clone session for job: "+jobEntity.getId());
					authClient.logout();
					// The key is blanked only after logout returns, so a logout that throws leaves
					// the key in place and the error is only logged.
					jobEntity.setSessionKey("");
					logger.debug("Setting the sessionKey to blank for job: "+ jobEntity.getId()+".");
				}

			} catch (Exception e) {
				logger.error("Unable to log out of cloned sesssion for job: "
						+ jobEntity.getId()+". Exception caught: "+e);
			}
		}
	}
	

	/**
	 * Cancels a running JOB using Job Execution Service (JES).
	 * 
	 * @param jobEntityId JobEntity id
	 * @return the Job for the cancelled or detached JobEntity
	 * @throws FactoryMinerException
	 */
	private Job cancelJobUsingJES(String jobEntityId) throws FactoryMinerException {

		// Get the jobEntity from the jobId        	
		JobEntity jobEntity = jobRepository.findOne(jobEntityId);
		Job job = null;
		String jesJobId = jobEntity.getJesJobId();
		// An empty JES id marks a job with no recorded JES submission. In that case JES is neither
		// queried nor asked to cancel.
		boolean hasJesJobId = !(jesJobId.equalsIgnoreCase("")); 
		JobStatus jobStatus = null;
		logger.debug("cancelJobUsingJES(modelId = "+jobEntity.getModelEntity().getId()
				+ ", jobId ="+jobEntityId+", jesJobId = "+jesJobId+")");

		// Job is not running; only detach it from the job ticket.
		if ((jobEntity.getStatus() != RunStatusEnum.SCHEDULED) && 
				(jobEntity.getStatus() != RunStatusEnum.RUNNING)) {
			// A job that is neither SCHEDULED nor RUNNING is only detached from its ticket. Its
			// status is left as it is and returned as the domain Job.
			logger.info("cancelJobUsingJES(jobId="+jobEntityId+") called but job "
					+"state is : "+jobEntity.getStatus().keyword+", removing job from "
					+"the job ticket.");
			removeJobEntityFromJobTicket(jobEntity.getId());
			job = jobMapper.domain(jobEntity);
		} else {
			// A failed status lookup is logged as a warning and leaves jobStatus null. The code
			// below then treats the job as not yet running and goes on to cancel it through JES.
			try {
				if (hasJesJobId) {
					// If the job was actually submitted but not running, must call releaseJob
					jobStatus = jobExecutionService.getJobStatus(jesJobId);
				}
			} catch (JobExecutionException e) {
				String msg = MessageFormat.format(RB.getString("unable.to.get.jes.status.fmt", BaseController.getClientsLocale()), jobEntityId, jesJobId);
				logger.log(Level.WARN, msg); 
			}

			try {
				// When JES reports running, restarted or completed, JES is not asked to cancel,
				// but the job is still detached and marked CANCELED locally. For example, a
				// SCHEDULED job with a JES id in the queued state is canceled and released, and
				// its id is blanked.
				if ((jobStatus != null) && (jobStatus.isRunning() || 
						jobStatus.isRestarted() || jobStatus.isCompleted())) {
					String msg = "cancelJobUsingJES(Not calling JES to cancel the job, "
							+"as JES job status for jesJobId = "+jesJobId+" is: "
							+ ((jobStatus == null) ? "null" : jobStatus.toString()); 
					logger.debug(msg);
				} else if (hasJesJobId) {
					logger.debug("cancelJobUsingJES(canceling jesJobId = "+jesJobId+")");
					// Cancel is followed by release, and the stored JES id is then blanked so that
					// a later cancel call skips JES for this job.
					jobExecutionService.cancelJob(jesJobId);
					jobExecutionService.releaseJob(jesJobId);
					jobEntity.setJesJobId("");
				}

				removeJobEntityFromJobTicket(jobEntity.getId());
				// The job is reloaded after the detach step has saved it, so CANCELED is applied
				// to the stored state that already has the ticket cleared and the session logged
				// out.
				jobEntity = jobRepository.findOne(jobEntity.getId());
				jobEntity.setStatus(RunStatusEnum.CANCELED);
				jobEntity = jobRepository.save(jobEntity);
				job = jobMapper.domain(jobEntity); 

				// Set the modelEntity status
				ModelEntity modelEntity = modelRepository.findOne(jobEntity.getModelEntity().getId());
				modelEntity.setStatus(enumerationService.toRunStatusEntity("CANCELED"));
				modelEntity = modelRepository.save(modelEntity);
				
				logger.debug("job: id = "+jobEntity.getId()+", status = "
						+jobEntity.getStatus().toString()
						+ " and model: id = "+modelEntity.getId()+", status = "
						+modelEntity.getStatus().toString()+" (should be CANCELED)");
			} catch (JobException e) {
				// Failures from the cancel or release calls surface as FactoryMinerException, with
				// the JES error kept as the cause.
				String msg = MessageFormat.format(RB.getString("unable.to.cancel.jes.job.fmt", BaseController.getClientsLocale()), jobEntityId, jesJobId);
				logger.log(Level.ERROR, msg, e);
				throw new FactoryMinerException(msg, e);
			}
			logger.debug("cancelJobUsingJES(jobId="+jobEntityId+") successful");
		}
		return job;
	}
	
	private Job scheduleJobUsingJES(String serverName, JobEntity jobEntity, String userId, boolean serverDebugEnabled, String debugOptionsString) throws FactoryMinerException {
		logger.debug("scheduleJobUsingJES(serverName="+serverName+", "
				+"jobEntityId="+jobEntity.getId()+", "
				+ "jobTicketEntity="+jobEntity.getJobTicketEntity()+")");

		logger.info("scheduling job "+jobEntity.getId()+" for model "+jobEntity.getModelEntity().getId()+" for project "+jobEntity.getProjectEntity().getId());
		
		// The model is re-read through its repository. Its project supplies the minimum event
		// rate, the project name and the run code.
		ModelEntity modelEntity = modelRepository.findOne(jobEntity.getModelEntity().getId());
		ProjectEntity projectEntity = modelEntity.getProject();
		
		// Confirm that model state is SCHEDULED and not something else
		if (!modelEntity.getStatus().getInternalName().equals("SCHEDULED")) {
			logger.debug("Model state is not SCHEDULED for modelId="+modelEntity.getId()+".");
			return null;
		}

		// Baseline models skip every runnability check and go straight to code generation.
		if (!modelEntity.isBaseline()) {
			// Validate the eventRate or Mean to confirm modeling can be performed
			boolean runnable = false;
			String reason = null;
			
			// Valid if segment model or target level model
			ProfileSegmentEntity profileSegmentEntity = modelEntity.getSegmentParent();
			if (profileSegmentEntity != null) {
				// For a segment parent, a null training observation count or a missing event rate
				// and mean marks the job EXCLUDED and throws. If either rate or mean is present,
				// the model counts as runnable.
				Long trainObs = profileSegmentEntity.getTrainObs();
				// Train Obs should have been set during import of records.
				if (trainObs == null) {
					String msg = MessageFormat.format(RB.getString("segment.training.obs.null.fmt", BaseController.getClientsLocale()), profileSegmentEntity.getId());
					logger.error(msg);
					jobService.updateStatus(jobEntity.getId(), RunStatusEnum.EXCLUDED.toString());
					throw new ParameterInvalidException(msg);
				}
				// Non-null eventRate or mean should have been during set import of records
				if ((profileSegmentEntity.getTrainEventRate() == null) && (profileSegmentEntity.getTrainingMean() == null)) {
					String msg = MessageFormat.format(RB.getString("segment.event.rate.and.mean.null.fmt", BaseController.getClientsLocale()), profileSegmentEntity.getId());
					logger.error(msg);
					jobService.updateStatus(jobEntity.getId(), RunStatusEnum.EXCLUDED.toString());
					throw new FactoryMinerException(msg);
				}
				runnable = true;
			}
			// Valid if target level model
			ProfileTargetEntity profileTargetEntity = modelEntity.getTargetParent();
			if (profileTargetEntity != null) {
				Double eventRate = profileTargetEntity.getTrainingEventRate();
				if (eventRate == null) {
					// Non-null eventRate or mean should have been during set import of records
					// Use mean if eventRate null
					if (profileTargetEntity.getTrainingMean() == null) {
						String msg = MessageFormat.format(RB.getString("target.event.rate.and.mean.null.fmt", BaseController.getClientsLocale()), profileTargetEntity.getId());
						logger.error(msg);
						jobService.updateStatus(jobEntity.getId(), RunStatusEnum.EXCLUDED.toString());
						throw new FactoryMinerException(msg);
					}
					// eventRate is null and Training Mean is non-null
					runnable = true;
				} else if (eventRate >= 1.0) {
					runnable = false;
					reason = "eventRate ("+eventRate+") >= 1.0";
				} else {
					runnable = (eventRate >= projectEntity.getMinEventRate());
					if (!runnable) {
						reason = "eventRate ("+eventRate+") < "
								+"project minimum eventRate ("+projectEntity.getMinEventRate()+")";
					}

				}
			}

			// When the model has neither parent, runnable stays false and the logged reason is
			// "null". In every not-runnable case the job is set to EXCLUDED and null is returned,
			// without an exception.
			if (!runnable) {
				String msg =  "Unable to run modelId="+modelEntity.getId()+"for reason: "
						+((reason == null) ? "null" : reason);
				logger.info(msg);
				jobService.updateStatus(jobEntity.getId(), RunStatusEnum.EXCLUDED.toString());
				return null;
			}
		}

		// Any FactoryMinerException raised below, including the ones rethrown by the inner catch
		// blocks, marks the job ERROR again here and surfaces as ResourceCreationFailedException.
		try {
			List<String> sasCodeLines = this.generateModelRunSASCode(projectEntity, modelEntity, userId);
			SubmitLinesType sasCode = new SubmitLinesType();

			// Debug options are added when either this logger is at debug level or the caller
			// asked for server debugging. A null or empty options string falls back to
			// DEFAULT_DEBUG_OPTIONS. The options line comes before the %let lines and the
			// generated model code.
			if (logger.isDebugEnabled() || serverDebugEnabled) {
				if(null == debugOptionsString || debugOptionsString.isEmpty()) {	
					debugOptionsString = DEFAULT_DEBUG_OPTIONS;
				}
				sasCode.getSourceLine().add(debugOptionsString);
			}
			RegisteredService fmService;
			String fmSvcURL;
			
			// Both a missing service registration and a missing URL stop scheduling, because the
			// SAS job needs the callback address.
			fmService = serviceRegistry.getServiceByInterface("FactoryMiner REST");

			if (fmService == null) {
				throw new FactoryMinerException("Unable to locate 'FactoryMiner REST' service.");
			}

			fmSvcURL = urlGeneratorInterface.getRootInternalUrl(fmService.getApplicationName());
			if (fmSvcURL == null) {
				throw new FactoryMinerException("Unable to get the URL for the 'FactoryMiner REST' service.");
			}
			// Pass the job id and the job status callback URL to the SAS code.
			sasCode.getSourceLine().add("%let dmwb_jes_jobid="+jobEntity.getId()+";");
			// For job id J, the callback value is the service root URL followed by
			// /tgtp/rest/jobs/J/status?jobId=J. It is wrapped in %nrbquote so that characters in
			// the URL are masked when the macro variable resolves.
			sasCode.getSourceLine().add("%let dmwb_serviceURL=%nrbquote("+fmSvcURL+"/tgtp/rest/jobs/"+jobEntity.getId()+"/status?jobId="+jobEntity.getId()+");");
			
			// Add the SAS Code for the Model run
			for ( String sasCodeLine : sasCodeLines ) { 
				sasCode.getSourceLine().add(sasCodeLine);
			}

			// Output SAS code in debug mode
			if (logger.isDebugEnabled()) {
				// The full program is joined with newlines only for the debug log. The list
				// submitted to JES is left unchanged.
				String debugSasCode = "";
				List<String> debugCodeLines = sasCode.getSourceLine();
				for ( String debugCodeLine : debugCodeLines ) { 
					debugSasCode += debugCodeLine+"\n";
				}
				logger.debug("Debug SAS Code = "+debugSasCode);
			}

			// Schedule the JES Job
			String jesJobId;
			try {
				// The same key, for example MF_Model_ followed by the model id, names both the SAS
				// task and the JES job.
				String runKey = "MF_Model_"+modelEntity.getId();

				SASTaskInterface task = (SASTaskInterface) jobRetrievalService.newTask(TaskType.SAS_CODE);
				ReadSASLogListing readLogListing = new ReadSASLogListing();
				// The server is asked not to return the SAS log or listing with the task. The task
				// runs in the configured scheduling context and does not use the client identity
				// on the server.
				readLogListing.setReadLog(false);
				readLogListing.setReadListing(false);
				task.setReadSASLogListingFromServer(readLogListing);
				task.setServerContextName(settingService.getModelSchedulingContext());
				task.setSASCode(sasCode.getSourceLine());
				task.setRunAsClientIdentityOnServer(false);                
				task.setName(runKey);

				JobInterface job = jobRetrievalService.newJob();
				// The job is submitted as a batch job with this single task and without reused
				// connections. Any exception while building or submitting it is wrapped in
				// FactoryMinerException.
				job.setExecutionType(JobExecutionType.BATCH);
				job.setName(runKey);
				job.addTask(task);
				job.setReusingConnections(false);

				jesJobId = jobExecutionService.submitJob(job);
			} catch (Exception ex) {
				logger.error("Error scheduling via JES: "+ex);
				throw new FactoryMinerException(ex);
			}	

			// Check to see if JES scheduled the job successfully
			try {
				// The status is read right after submission. Submitted, queued, running, completed
				// or restarted all count as accepted: the JES id is stored and flushed for later
				// cancellation, and the parent segment's status, if there is one, is refreshed.
				JobStatus jesJobStatus = jobExecutionService.getJobStatus(jesJobId);
				if ( jesJobStatus.isSubmitted() || jesJobStatus.isQueued() || 
						jesJobStatus.isRunning() || jesJobStatus.isCompleted() || 
						jesJobStatus.isRestarted()) {
					// Save the jesJobId for use in cancelling the job
					jobEntity.setJesJobId(jesJobId);
					jobEntity = jobRepository.saveAndFlush(jobEntity);
					ProfileSegmentEntity segmentEntity = modelEntity.getSegmentParent();
					if (segmentEntity != null) {
						segmentService.updateStatus(segmentEntity.getId());
					}
					logger.debug("jobId="+jobEntity.getId()+" scheduled, jesJobId="+jesJobId+")" );
				} else {
					logger.error("runJob() failed: Error scheduling JES Job. "
							+"JES Job status = "+jesJobStatus.toString());
					// Any other JES status sets job and model to FAILED on the loaded entities. No
					// exception is raised here, and the method goes on to return the mapped job.
					jobEntity.setStatus(RunStatusEnum.FAILED);
					modelEntity.setStatus(enumerationService.toRunStatusEntity("FAILED"));
				}
			} catch (Exception ex) {
				// A failed status check marks the job ERROR before rethrowing. The outer catch
				// then repeats the ERROR update.
				logger.error(ex);
				jobService.updateStatus(jobEntity.getId(), RunStatusEnum.ERROR.toString());
				throw new FactoryMinerException(ex);
			}
		} catch (FactoryMinerException e) {
			logger.error(e);
			jobService.updateStatus(jobEntity.getId(), RunStatusEnum.ERROR.toString());
			throw new ResourceCreationFailedException(e);
		}

		// The result is mapped from the model's job entity rather than from the local variable,
		// although both refer to the job of this model.
		return jobMapper.domain(modelEntity.getJobEntity());
	}

	private List<String> generateModelRunSASCode(ProjectEntity projectEntity, ModelEntity modelEntity, String userId) throws FactoryMinerException {
		ProfileSegmentEntity segmentEntity = modelEntity.getSegmentParent();
		ProfileTargetEntity targetEntity = modelEntity.getTargetParent();

		// The model needs a segment parent, a target parent or both, because the run macro and the
		// runnability checks depend on one of them.
		if ((segmentEntity == null) && (targetEntity == null)) {
			String msg = MessageFormat.format(RB.getString("segment.and.target.cannot.both.be.null.fmt", BaseController.getClientsLocale()), projectEntity.getName(), projectEntity.getId());
			logger.error(msg);
			throw new FactoryMinerException(msg);
		}


		List<String> sasCodeLines = new ArrayList<>();
		
		// The program is built in this order: load the catalog, write the flow template data step,
		// write the transform step, then call the run macro with WORK.DMWB_TEMPLATE as its
		// template dataset.
		sasService.addLoadCatalog(sasCodeLines);
		// Determine which Model flow is assigned to the Model from the MODELFLOWENTITY table
		ModelFlowEntity modelFlowEntityForProperties = modelEntity.getModelFlowEntity();
		if (modelFlowEntityForProperties == null) {
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ModelFlowEntity.class.getSimpleName(), "null");
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}
		// Get all the properties of the model flow; at least one is required.
		List<ModelFlowPropertyEntity> flowPropertyEntities = modelFlowEntityForProperties.getProperties();
		// A flow with a null or empty property list is refused before any data step is generated,
		// because the template dataset would have no rows.
		if ((flowPropertyEntities == null) || (flowPropertyEntities.size() < 1)) {
			String msg = MessageFormat.format(RB.getString("no.flow.assigned.fmt", BaseController.getClientsLocale()), ModelEntity.class.getSimpleName(), modelFlowEntityForProperties.getName());
			logger.error(msg);
			throw new FactoryMinerException(msg);
		}
		
		// Generate the flow FLOW property dataset.
		this.generateFlowDataset(sasCodeLines, modelEntity);

		// Generate the TRANSFORM property dataset.
		this.generateTransformDataset(sasCodeLines, projectEntity);
		
		// A target-only model passes empty segment ids, so the macro receives segmentId= and
		// segmentServerId= with no values. A segment model passes its entity id and the segment's
		// own id as text.
		String segmentId = "";
		String segmentServerId = "";
		if (segmentEntity != null) {
			segmentId = segmentEntity.getId();
			segmentServerId = segmentEntity.getSegmentId().toString();
		}
		// The project path comes from settings, while the project name comes from the entity. Both
		// are placed inside %nrbquote by the template.
		String path = settingService.getDefaultProjectPath();
		// Run the model
		sasCodeLines.add(String.format(RUN_MODEL, modelEntity.getId(), modelFlowEntityForProperties.getName(), userId, segmentId, 
				segmentServerId, path ,projectEntity.getName(), "WORK.DMWB_TEMPLATE"));

		return sasCodeLines;
	}


	private void generateFlowDataset(List<String> sasCodeLines, ModelEntity modelEntity) {
		// Properties are grouped by their order number rounded down to a multiple of 100.
		// The _use property of a node maps its position to its order number, which
		// corresponds to the ordering used by the component dataset.
		
		HashMap<Integer,SortedSet<ModelFlowPropertyEntity>> holdProperties = new HashMap<>();
		HashMap<Integer,Integer> holdNodePosition = new HashMap<>();
		for (ModelFlowPropertyEntity entity : modelEntity.getModelFlowEntity().getProperties() ) {
			// Worked example: order 1234 has remainder 34 and falls in group 1200, and so does
			// order 1200. All properties of one component therefore share a hundreds-based key.
			int remainder = entity.getOrderNumber().intValue() % 100;
			
			Integer key = Integer.valueOf(entity.getOrderNumber().intValue() - remainder);
			SortedSet<ModelFlowPropertyEntity> properties = holdProperties.get(key);  
			if ( properties == null ) {
				// A TreeSet orders the properties by their natural ordering, and entities that
				// compare equal keep only one entry.
				properties = new TreeSet<>();
				holdProperties.put(key, properties);
			}
			properties.add(entity);
			// Only _use properties that have a position register a node. The map stores the full
			// order number, and a later _use with the same position replaces the earlier one.
			if ((entity.getPosition() != null) && ("_use".equals(entity.getPropertyName()))) {
				holdNodePosition.put(entity.getPosition(), entity.getOrderNumber());
			}
		}
		// Collect the node positions in sorted order
		Set<Integer> keys = holdNodePosition.keySet();
		// Positions are copied into a sorted set, so components are written in ascending position
		// order, whatever order the HashMap holds them in.
		SortedSet<Integer> nodePosition = new TreeSet<>();
		for (Integer position : keys) {
			nodePosition.add(position);
		}
		
		// Start structuring the dataset
		sasCodeLines.add("data dmwb_template;");
		// Columns have fixed lengths, so longer group, component, property or value text is
		// truncated by the data step when it is assigned.
		sasCodeLines.add("length Group $12 component $83 property $83 value $400;");
		// Each property becomes one observation through an explicit output statement carrying
		// group, component, property name and value.
		String format = "GROUP='%s'; COMPONENT='%s'; PROPERTY='%s'; VALUE='%s'; output;";

		// The component ordering table is read in full on every call, mapping each order number to
		// its group and component names.
		Map<Integer, ComponentOrderingId> ordering = getComponentOrdering();
		for ( Integer positionKey : nodePosition ) {
			// The node's _use order number is used directly as both the group key and the
			// component ordering key. It finds its group only when it is a multiple of 100, for
			// example 1200.
			Integer orderKey = holdNodePosition.get(positionKey);
			SortedSet<ModelFlowPropertyEntity> properties = holdProperties.get(orderKey);
			ComponentOrderingId id = ordering.get(orderKey);
			for (ModelFlowPropertyEntity entity : properties) {
				sasCodeLines.add(String.format(format, quoteSasLiteral(id.getGroupName()), quoteSasLiteral(id.getComponentName()),
						quoteSasLiteral(entity.getPropertyName()), quoteSasLiteral(entity.getPropertyValue()))); 
			}
		}
		// Closes the dmwb_template data step opened above. The run macro reads it as
		// WORK.DMWB_TEMPLATE.
		sasCodeLines.add("run;");
	}

	private void generateTransformDataset(List<String> sasCodeLines, ProjectEntity project) {
		// No transforms are collected, so no dataset is emitted.
		Set<VariableTransformEntity> transformSet = new HashSet<>();
		if (transformSet.size() > 0) {
			sasCodeLines.add("data dmwb_transform;");
			sasCodeLines.add("length Name $40 Transform $40 Formula $500;");
			String format = "NAME='%s'; TRANSFORM='%s'; FORMULA='%s'; output;";
			
			for (VariableTransformEntity transform : transformSet) { 
				sasCodeLines.add(String.format(format, quoteSasLiteral(transform.getVariableName()), 
						quoteSasLiteral(transform.getTransformName()), quoteSasLiteral(transform.getTransformCode())));
			}
			sasCodeLines.add("run;");
		}
	}

	/**
	 * Doubles embedded single quotes so the value can be placed inside a
	 * single-quoted SAS string literal.
	 */
	private static String quoteSasLiteral(Object value) {
		// String.valueOf turns a null into the text null. A value such as it's becomes it''s,
		// which fits inside a single-quoted SAS literal.
		return String.valueOf(value).replace("'", "''");
	}

	private Map<Integer, ComponentOrderingId> getComponentOrdering() {
		// When several rows share an order number, the last one returned by findAll wins.
		Map<Integer, ComponentOrderingId> componentOrderingMap = new HashMap<>(128);
		List<ComponentOrderEntity> list = componentOrderingRepository.findAll(); 
		for (ComponentOrderEntity entity : list) {
			componentOrderingMap.put(entity.getOrderNumber(), entity.getId());
		}
		return componentOrderingMap;
	}
}
