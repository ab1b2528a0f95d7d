package com.ralnoro.analytics.factoryminer.services;

/**
 * An application service interface for Job Scheduling Asynchronous Processor.
 *
 */
public interface JobSchedulingAsynchronousProcessorService {

    /**
     * Process and schedule job
     *
     * @param projectId
     * @param flowId
     * @param modelId
     * @param userId
     */
    public void processAndScheduleJobs(String projectId, String flowId, String modelId, String userId);
}
