package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.JobSpecification;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.PreferenceSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.PreferenceRepository;
import com.ralnoro.analytics.factoryminer.rest.FCMRMediaType;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.JobCleanupService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousHelperService;
import com.ralnoro.analytics.factoryminer.services.RunStatusService;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.mapper.JobMapper;
import com.ralnoro.commons.rest.cas.TicketingRestTemplate;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Walks every job that still holds a JES job ID. Completed jobs release their JES resources. Jobs
 * whose tasks ended on a connection exception are rescheduled up to a limit, and any other task
 * exception marks the job failed. Jobs still running are left alone.
 */
@Service
@Transactional
public class JobCleanupServiceImpl implements JobCleanupService {
     private static final Logger logger = Logger.getLogger(JobCleanupServiceImpl.class);
    /*
     * The factoryMinerUrl string contains the complete path to the environment
     * that this instance of Factory Miner is part of.
     */
    private static String factoryMinerUrl = null;

    /**
     * External dependencies.
     */
    @Autowired
    private JobExecutionServiceInterface jobExecutionService;

    @Autowired
    private JobRetrievalServiceInterface jobRetrievalService;

    @Autowired
    private RunStatusService runStatusService;

    @Autowired
    private ServiceRegistryInterface serviceRegistry;

    @Autowired
    private UrlGeneratorInterface urlGeneratorInterface;

    @Autowired
    private SettingService settingService;

    @Autowired
    private JobSchedulingAsynchronousHelperService jobSchedulingAsynchronousHelperService;

     /**
     * Auditor provides information about who is performing persistence operations.
     */
    @Autowired
    private FCMRAuditorAware auditor;

    /**
     * Repository containing persisted jobs.
     */
    @Autowired
    private JobRepository jobRepository;

    @Autowired
    private PreferenceRepository preferenceRepository;

    @Autowired
    private ModelRepository modelRepository;

    @Autowired
    private JobMapper jobMapper;

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Default constructor.
     */
    public JobCleanupServiceImpl() {
        logger.trace("Create JobCleanupServiceImpl");
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.factoryminer.services.JobCleanupService#cleanupJobs(java.lang.Integer)
     */
    @Override
    public void cleanupJobs(Integer maxJobRecheduleAttempts) throws FactoryMinerException {
        logger.trace("cleanupJobs(maxJobRescheduleAttempts = " + maxJobRecheduleAttempts + ")");
        List<JobEntity> entityList = null;

        try {

            /*
             * Get a list of all jobs where the jesJobId is not null and not empty
             * These are jobs that still have JES resources allocated for them.
             */
            entityList = jobRepository.findAll(JobSpecification.jesJobIdIsNotNullAndNotAnEmptyString());

            // The list is a snapshot from one query, so each entry is re-read by ID before use to
            // pick up changes saved since.
            for (JobEntity jobEntity : entityList) {
                /* Get a fresh copy of the job from the database */
                jobEntity = jobRepository.findOne(jobEntity.getId());

                String jesJobId = jobEntity.getJesJobId();
                JobStatus jesJobStatus = null;
                // Any exception for one job is logged and the loop moves on, so one bad JES job
                // cannot stop cleanup of the rest.
                try {
                    /* Get the job completion status */
                    jesJobStatus = jobExecutionService.getJobStatus(jesJobId);

                    if (jesJobStatus.isCompleted()) {

                        List<TaskStatus> jesTaskStatusList = jesJobStatus.getTaskStatus();
                        boolean wasRescheduled = false;

                        // Only tasks with an EXCEPTION completion code are acted on. Each such
                        // task is handled in turn against the same job entity.
                        for (TaskStatus status : jesTaskStatusList) {
                            if (status.getCompletionCode() == CompletionCode.EXCEPTION) {
                                /* Get the exception out of the completed job status */
                                logger.info("Job ID: " + jobEntity.getId() + ", JES job ID: " + jesJobId
                                        + ", completed with an exception completion code, embedded exception: "
                                        + status.getException());

                                String jesExceptionMsg = status.getException().getMessage();
                                /*
                                 * An embedded exception message reflecting a connection timeout or a fatal
                                 * connection factory exception is treated as retryable.
                                 */
                                if (jesExceptionMsg != null
                                        && (jesExceptionMsg.contains("com.ralnoro.services.connection.ConnectionTimeoutException")
                                            || jesExceptionMsg.contains("com.ralnoro.services.connection.FatalConnectionFactoryException"))) {
                                    // A canceled job is neither retried nor marked failed here,
                                    // but it still falls through to the resource release below.
                                    if (jobEntity.getStatus() != RunStatusEnum.CANCELED) {
                                        Integer currentCleanupAttempts = jobEntity.getCleanupAttempts();
                                        // The limit is exclusive. With a maximum of 3, counts 0, 1
                                        // and 2 reschedule, and the failure seen at count 3 marks
                                        // the job failed.
                                        if (currentCleanupAttempts < maxJobRecheduleAttempts) {
                                            /* Release JES resources without resetting the retry count */
                                            releaseJESResources(jobEntity, jesJobStatus, true);

                                            logger.info("Job: " + jobEntity.getId()
                                                    + ", completed with a retryable exception, will attempt to reschedule it");

                                            /*
                                             * Flag that the job was rescheduled so that its resources are not
                                             * released again below
                                             */
                                            wasRescheduled = true;

                                            /* increment the retries prior to scheduling the next retry */
                                            currentCleanupAttempts = currentCleanupAttempts + 1;
                                            jobEntity.setCleanupAttempts(currentCleanupAttempts);
                                            // The incremented count is saved before scheduling, so
                                            // it persists even if scheduling throws into the catch
                                            // below.
                                            jobRepository.save(jobEntity);

                                            /* TODO: find a more cost effective way to do this check ... */
                                            boolean serverDebugEnabled = this.isServerDebugEnabled(jobEntity.getProjectEntity());
                                            String debugOptions = this.getServerDebugOptionsString(jobEntity.getProjectEntity());

                                            // The queue holds only this job's model, so only that
                                            // model is rerun, under the project's current job
                                            // ticket.
                                            List<String> jobQueue = new ArrayList<String>();
                                            jobQueue.add(jobEntity.getModelEntity().getId());
                                            jobSchedulingAsynchronousHelperService.scheduleJob(
                                                    "",
                                                    jobEntity.getProjectEntity().getJobTicketEntity().getId(),
                                                    jobQueue,
                                                    /* TODO: setting userid to who last modified this model.... */
                                                    jobEntity.getModelEntity().getLastModifiedBy(), serverDebugEnabled,
                                                    debugOptions, null);
                                            // One reschedule covers the whole job.
                                            break;
                                        } else {
                                            logger.error("Job " + jobEntity.getId()
                                                    + " has reached maximum rescheduling retry limit and will be marked as failed");
                                            // markJobAsFailed returns a freshly loaded entity, so
                                            // the release below works on the saved state rather
                                            // than this instance.
                                            jobEntity = markJobAsFailed(jobEntity);
                                        }
                                    } else {
                                        logger.info("Job " + jobEntity.getId() + " is CANCELED, not retrying.");
                                    }
                                } else {
                                    logger.error("Job: " + jobEntity.getId() + ", JES job ID: " + jesJobId
                                            + ", completed with an unknown exception: " + jesExceptionMsg
                                            + ", stack trace: " + status.getException().getStackTrace());
                                    // Any other message, including a null one, is never retried.
                                    // The job is failed at once.
                                    jobEntity = markJobAsFailed(jobEntity);
                                }
                            }
                        }

                        /* If the job was not rescheduled, release the JES resources */
                        if (!wasRescheduled) {
                            /* Release JES resources and reset the retry count */
                            releaseJESResources(jobEntity, jesJobStatus, false);
                        }
                    } else {
                        logger.debug("jobEntityId=" + jobEntity.getId() + " has a jesJobId=" + jesJobId
                                + " with status=" + jesJobStatus.getExecutionState().toString());
                    }
                } catch (Exception ex) {
                    logger.error("Exception: " + ex + " received when cleaning up jobId = " + jobEntity.getId()
                            + ", JES job Id = " + jesJobId);
                }
            }

        } catch (EmptyResultDataAccessException ex) {
            logger.error(ex);
            throw new ResourceNotFoundException(ex);
        }
        logger.trace("cleanupJobs() completed");
    }

    /**
     * Returns true only when the first "debug" preference for the current auditor in this project
     * equals "true", ignoring case. Returns false when there is no such preference.
     */
    private boolean isServerDebugEnabled(ProjectEntity projectEntity) {

        Boolean debugEnabled = new Boolean(false);

        String userId = auditor.getCurrentAuditor();

        List<PreferenceEntity> preferences = preferenceRepository.findAll(PreferenceSpecification
                .findByProjectAndUserId(projectEntity, userId));

        for (PreferenceEntity pref : preferences) {
            if (pref.getKey().equals("debug")) {
                debugEnabled = pref.getValue().equalsIgnoreCase("true") ? true : false;
                break;
            }
        }
        return debugEnabled;

    }

    /**
     * Returns the value of the first "debugOptions" preference for the current auditor in this
     * project, or null when there is none.
     */
    private String getServerDebugOptionsString(ProjectEntity projectEntity) {

        String debugOptions = null;

        String userId = auditor.getCurrentAuditor();

        List<PreferenceEntity> preferences = preferenceRepository.findAll(PreferenceSpecification
                .findByProjectAndUserId(projectEntity, userId));

        for (PreferenceEntity pref : preferences) {
            if (pref.getKey().equals("debugOptions")) {
                debugOptions = pref.getValue();
                break;
            }
        }
        return debugOptions;

    }

    /**
     * Logs out the cloned session and blanks its key. A null or empty key does nothing. The caller
     * must save the entity.
     */
    private void cleanupJobResources(JobEntity jobEntity)  {
        
        String sessionKey = jobEntity.getSessionKey();
        
        if ( sessionKey != null && !sessionKey.equalsIgnoreCase("") ) {
            
            RegisteredService casService = serviceRegistry.getServiceByInterface("LogonTicketService REST");
            String casURL = urlGeneratorInterface.getRootInternalUrl(casService.getApplicationName());

            try {
                AuthenticationClient authClient = new AuthenticationClient(casURL, sessionKey);

                if (authClient != null) {
                    logger.debug("logging out of clone session for job: " + jobEntity.getId());
                    authClient.logout();
                    jobEntity.setSessionKey("");
                    logger.debug("Setting the sessionKey to blank for job: " + jobEntity.getId() + ".");
                }

            }
            catch (Exception e) {
                // The key is kept when logout fails.
                logger.error("Unable to log out of cloned sesssion for job: "
                        + jobEntity.getId()+ ". Exception caught: " + e);
            }
    
        }
        
    }

    /**
     * A failed release is only logged. The JES job ID is still cleared, so later cleanup runs will
     * not revisit this JES job.
     */
    private void releaseJESResources(JobEntity jobEntity, JobStatus jesJobStatus, boolean rescheduling) {
        String jesJobId = jobEntity.getJesJobId();
        logger.info("Releasing resources for jesJobId=" + jesJobId + ", jobEntityId=" + jobEntity.getId()
                + ", jobEntity status=" + jobEntity.getStatus() + ", jesJobStatus = "
                + jesJobStatus.getExecutionState().toString());
        try {
            jobExecutionService.releaseJob(jesJobId);
        } catch (Exception ex) {
            logger.error("Exception: " + ex + " received when cleaning up jobId = " + jobEntity.getId()
                    + ", JES job Id = " + jesJobId);
        }

        /* Clear the JES job ID from this job */
        jobEntity.setJesJobId("");

        /* If we are not rescheduling, reset the retry count */
        if (!rescheduling) {
            // Only a release without rescheduling resets the retry count.
            jobEntity.setCleanupAttempts(0);
        }

        jobRepository.save(jobEntity);
    }

    /**
     * Marks the job as failed through the Factory Miner REST API. If that fails, explicitly set the job status
     * to 'FAILED'.
     * 
     * @param jobEntity the job to mark as failed
     * @return the job as reloaded from the repository
     */
    private JobEntity markJobAsFailed(JobEntity jobEntity) {
        // When the URL could not be resolved, nothing is changed and the job is simply reloaded.
        if (!getFactoryMinerUrl().equalsIgnoreCase("")) {
            // For job 42 the URL ends in "/tgtp/rest/jobs/42/status?jobId=42".
            String jobStatusUrl = getFactoryMinerUrl() + "/tgtp/rest/jobs/" + jobEntity.getId() + "/status"
                    + "?jobId=" + jobEntity.getId();

            // The template receives only the path part of the environment URL.
            TicketingRestTemplate template = new TicketingRestTemplate(getFactoryMinerUrlPath());

            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> types = new ArrayList<>();
            types.add(FCMRMediaType.JOB_JSON);
            types.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(types);
            requestHeaders.setContentType(MediaType.APPLICATION_JSON);
            requestHeaders.set("Accept-Language", getAcceptLanguageHeader());

            /* Translate the job entity to a job domain object */
            Job failedJob = jobMapper.domain(jobEntity);
            // Only the domain copy is set to FAILED. The entity itself changes only in the
            // fallbacks below.
            failedJob.setStatus(RunStatusEnum.FAILED.keyword);

            HttpEntity<Job> requestEntity = new HttpEntity<Job>(failedJob, requestHeaders);

            logger.debug("setting Job status to FAILED for Job " + jobEntity.getId());
            try {
                HttpEntity<Job> response = template.exchange(jobStatusUrl, HttpMethod.PUT, requestEntity, Job.class);
                Job retVal = response.getBody();

                if (retVal != null) {
                    String status = retVal.getStatus();
                    if (status != null) {
                        logger.debug("Job update request completed with status code " + retVal.getStatus());
                    } else {
                        logger.debug("Job update request completed, no status returned.");
                    }
                } else {
                    logger.debug("Job update request completed, no response returned.");
                }
            } catch (HttpStatusCodeException e) {
                logger.error("Failed to update the job: ", e);
                logger.error(e.getMessage());
                logger.error(e.getResponseBodyAsString());
                /*
                 * Failed to update the job through REST, explicitly set job status to FAILED and clear
                 * jobTicketEntity so it does not show as running
                 */
                jobEntity.setStatus(RunStatusEnum.FAILED);
                // Clearing the ticket keeps the job from showing as running.
                jobEntity.setJobTicketEntity(null);

                /* Remove Session Key */
                cleanupJobResources(jobEntity);
                
                // Saved after the session cleanup so the blanked session key is persisted too.
                jobRepository.save(jobEntity);

                /* Update the related model so it indicates Failed */
                ModelEntity modelEntity = modelRepository.findOne(jobEntity.getModelEntity().getId());
                try {
                    RunStatusEntity runStatusEntity = runStatusService.findEntityByName("FAILED");
                    modelEntity.setStatus(runStatusEntity);
                    modelEntity = modelRepository.save(modelEntity);
                } catch (FactoryMinerException ex) {
                    /* Unable to update the model, log a message and fall through */
                    logger.error("Unable to update the related model " + modelEntity.getId() + " for Job "
                            + jobEntity.getId());
                }
            } catch (Exception e) {
                // Any non-HTTP failure gets the same local fallback as an HTTP error status.
                logger.error("Failed to update the job", e);
                /*
                 * Failed to update the job through REST, explicitly set job status to FAILED and clear jobTicketEntity
                 * so it does not show as running
                 */
                jobEntity.setStatus(RunStatusEnum.FAILED);
                jobEntity.setJobTicketEntity(null);

                /* Remove Session Key */
                cleanupJobResources(jobEntity);
                
                jobRepository.save(jobEntity);

                /* Update the related model so it indicates Failed */
                ModelEntity modelEntity = modelRepository.findOne(jobEntity.getModelEntity().getId());
                try {
                    RunStatusEntity runStatusEntity = runStatusService.findEntityByName("FAILED");
                    modelEntity.setStatus(runStatusEntity);
                    modelEntity = modelRepository.save(modelEntity);
                } catch (FactoryMinerException ex) {
                    /* Unable to update the model, log a message and fall through */
                    logger.error("Unable to update the related model " + modelEntity.getId() + " for Job "
                            + jobEntity.getId());
                }
            }
        }

        // Always return a JobEntity pulled back from the database
        entityManager.flush();
        JobEntity reloaded = jobRepository.findOne(jobEntity.getId());
        if (reloaded != null) {
            entityManager.refresh(reloaded);
        }
        return reloaded;
    }

    /**
     * Gets the URL for the environment this Factory Miner instance is part of.
     * 
     * @return the URL, or an empty string if it cannot be determined
     */
    private String getFactoryMinerUrl() {
        // Resolved lazily on first use. Every later call returns the cached value.
        if (factoryMinerUrl == null) {
            RegisteredService fmService = serviceRegistry.getServiceByInterface("FactoryMiner REST");
            if (fmService == null) {
                logger.error("Unable to locate " + "'" + "FactoryMiner REST" + "' service.");
            }
            String fmSvcURL = fmService == null ? null : urlGeneratorInterface.getRootInternalUrl(fmService.getApplicationName());

            if (fmSvcURL == null) {
                logger.error("Unable to get the URL for the " + "'" + "FactoryMiner REST" + "' service.");
            }

            // A missing URL is cached as an empty string, which markJobAsFailed treats as "do not
            // update".
            factoryMinerUrl = fmSvcURL == null ? "" : fmSvcURL;
        }
        return factoryMinerUrl;
    }

    /**
     * Gets the URL path for the environment this TGTP instance is part of.
     * 
     * @return the URL path, or null if the URL is malformed
     */
    private String getFactoryMinerUrlPath() {
        // An empty or malformed URL makes this return null.
        String url = null;
        try {
            url = new URL(getFactoryMinerUrl()).getPath();
        } catch (MalformedURLException e) {
            logger.error("Unable to obtain the Factory Miner Services Path");
        }
        return url;
    }

    /**
     * Gets the Accept-Language header description
     * 
     * @return A string language - country
     */
    private String getAcceptLanguageHeader() {
        // Locale text uses underscores, but the header expects hyphens. For example, "en_US"
        // becomes "en-US".
        return BaseController.getClientsLocale().toString().replaceAll("_", "-");
    }
}
