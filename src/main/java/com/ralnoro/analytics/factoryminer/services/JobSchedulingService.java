package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.common.RunStatusEnum;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Job;

import java.util.List;

/**
 * Reserves, prepares and schedules model jobs. A dummy job puts its model in a locked/initializing
 * state so that other requests skip it. While the job ticket is not yet persisted, undo a
 * reservation with removeJobEntityFromJobTicket and then removeDummyJobEntity; neither call saves
 * to the database. prepareJobEntity returns the schedule code that scheduleJob sends to the
 * executor. updateJobStatusForScheduling readies the model and its latest job for a new run.
 * markJobAsExcludedForScheduling stops further retries. setJobAndModelStatus changes the model and
 * its latest job together, so the two statuses stay matched.
 */
public interface JobSchedulingService {

	/**
	 * Create a dummy job entity. This is used to reserve a ModelEntity resource and place it under locked/initializing state so
	 * that it won't be picked up by another API request.
	 *
	 * @param modelId
	 * @return
	 */
	public JobEntity createDummyJobEntity(String modelId);

    /**
     * Remove existing dummy job entity (not saving to DB).
     *
     * @param jobId
     */
	public void removeDummyJobEntity(String jobId);

	/**
	 * Prepare job for scheduling. This is used to prepare model and job settings for scheduling to job scheduler and returns schedule code
	 * which will be sent to job executor.
	 * 
	 * @param modelId
	 * @param userId
	 * @return
	 * @throws FactoryMinerException
	 */
	public String prepareJobEntity(String modelId, String userId) throws FactoryMinerException;

	/**
	 * Sends schedule code to job executor for processing.
	 * 
	 * @param projectId
	 * @param flowId
	 * @param modelId
	 * @param cancelExisitingJob
	 * @param userId
	 * @throws FactoryMinerException
	 */
	public void scheduleJob(String projectId, String flowId, String modelId, boolean cancelExisitingJob, String userId) throws FactoryMinerException;

	/**
	 * Add Job Entity to a job ticket. This is used to maintain jobs under a job ticket to keep track of multiple jobs.
	 * 
	 * @param jobTicketId
	 * @param jobId
	 * @return
	 * 
	 */
	public JobEntity addJobEntityToJobTicket(String jobTicketId, String jobId);

	/**
	 * Remove Job Entity association from job ticket (dummy job ticket entry). This is used to remove a job entity which has
	 * not been scheduled yet (job ticket not yet persisted) from a job ticket
	 * 
	 * @param jobId
	 */
	public void removeJobEntityFromJobTicket(String jobId);

	/**
	 * Cancel/Kill the job. This is used to programatically cancel a job based on job id.
	 * 
	 * @param jobId
	 * @return
	 * @throws FactoryMinerException
	 */
	public Job cancelJob(String jobId) throws FactoryMinerException;

	/**
	 * Mark the job ticket as canceled. This is used to update job ticket status to 'canceled'.
	 * 
	 * @param jobTicketId
	 * @param isSystem
	 * @throws FactoryMinerException
	 */
	public void markJobTicketAsCanceled(String jobTicketId, boolean isSystem) throws FactoryMinerException;

	/**
	 * Updates model and its latest job for a new model run. A new job will be scheduled again.
	 * 
	 * @param modelId
	 * @param runStatus
	 * @throws FactoryMinerException
	 */
	public void updateJobStatusForScheduling(String modelId, String runStatus) throws FactoryMinerException;

	/**
	 * Mark the model/job as excluded. This is used to update schedule status for a model to 'excluded' which would prevent it from being retried.
	 *
	 * @param modelId
	 */
	public void markJobAsExcludedForScheduling(String modelId) throws FactoryMinerException;

	/**
	 * Schedule jobs under system context. This is used to schedule jobs under system context.
	 *
	 * @param projectId
	 * @param flowId
	 * @param modelIds
	 * @param isSystem
	 * @param jobTicketId
	 * @param localeString
	 * @param userId
	 */
	public void scheduleJobsUnderSystemContext(String projectId, String flowId, List<String> modelIds, boolean isSystem, String jobTicketId, String localeString, String userId);

	/**
     * Set model and its latest job to a new run status.
     *
     * @param modelId
     * @param runStatusEnum
     * @param userId
	 * @throws FactoryMinerException
     */
	void setJobAndModelStatus(String modelId, RunStatusEnum runStatusEnum, String userId) throws FactoryMinerException;
}
