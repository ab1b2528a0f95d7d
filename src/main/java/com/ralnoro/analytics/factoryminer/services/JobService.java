package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;
import com.ralnoro.analytics.factoryminer.services.domain.JobTicket;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;

import java.util.List;

/**
 * An application service interface for job.
 *
 */
public interface JobService {

    /**
     * Finds a job given its ID.
     *
     * @param jobId
     * @return
     * @throws FactoryMinerException
     */
    public Job find(String jobId) throws FactoryMinerException;

    /**
     * Finds all the jobs for a model.
     *
     * @param projectId
     * @param modelId
     * @param options
     * @return
     * @throws FactoryMinerException
     */
    public List<Job> findAll(String projectId, String modelId, ListOptions options) throws FactoryMinerException;

    /**
     * Create a JobEntity from the provided model
     *
     * @param model
     * @return
     * @throws FactoryMinerException
     */
    public JobEntity createJobEntity(ModelEntity model) throws FactoryMinerException;

    /**
     * Schedule jobs under user context.
     *
     * @param projectId
     * @param flowId
     * @param modelId
     * @throws FactoryMinerException
     */
    public JobTicket scheduleJobs(String projectId, String flowId, String modelId) throws FactoryMinerException;

    /**
     * Schedule jobs under system context.
     *
     * @param projectId
     * @param flowId
     * @param modelId
     * @param isSystem
     * @throws FactoryMinerException
     */
    public JobTicket scheduleJobs(String projectId, String flowId, String modelId, boolean isSystem) throws FactoryMinerException;

    /**
     * Schedules a job for the provided model. This would mark the model in running state and would schedule a job to score it.
     *
     * @param modelId
     * @param userId
     * @throws FactoryMinerException
     */
    public JobTicket scheduleJob(String modelId, String userId) throws FactoryMinerException;

    /**
     * Schedules a job for <code>modelId</code>. Note: Do not call this - this is intended for the asynchronous job worker service.
     *
     * @param modelId
     * @param userId
     * @return
     * @throws FactoryMinerException
     */
    public JobTicket scheduleJobForModel(String modelId, String userId) throws FactoryMinerException;

    /**
     * Update the status of a job.
     *
     * @param jobId
     * @param statusCode
     * @return
     * @throws FactoryMinerException
     */
    public Job updateStatus(String jobId, String statusCode) throws FactoryMinerException;

    /**
     * Update a job.
     *
     * @param jobId
     * @param job
     * @return
     * @throws FactoryMinerException
     */
    public Job updateStatus(String jobId, Job job) throws FactoryMinerException;

    /**
     * Cancel a job ticket and its child jobs (SCORING, POSTSCORING, POSTRUN).
     *
     * @param jobTicketId
     * @param projectId
     * @param userId
     * @return
     * @throws FactoryMinerException
     */
    public List<Job> cancelJobTicket(String jobTicketId, String projectId, String userId) throws FactoryMinerException;

    /**
     * Cancel a job ticket and its child jobs (SCORING, POSTSCORING, POSTRUN).
     *
     * @param jobTicketId
     * @param projectId
     * @param userId
     * @param force
     * @return
     * @throws FactoryMinerException
     */
    public List<Job> cancelJobTicket(String jobTicketId, String projectId, String userId, boolean force) throws FactoryMinerException;

    /**
     * Marks the provided model and job as ERROR.
     *
     * @param modelEntity
     * @param jobEntity
     */
    public void resetStatusForSchedulingFailure(ModelEntity modelEntity, JobEntity jobEntity);
}
