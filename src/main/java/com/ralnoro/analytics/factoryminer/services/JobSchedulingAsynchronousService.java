package com.ralnoro.analytics.factoryminer.services;

import java.util.List;

/**
 * An application service interface for Job Scheduling Asynchronous.
 *
 */
public interface JobSchedulingAsynchronousService {

    /**
     * Schedule a job asynchronously.
     *
     * @param projectId
     * @param flowId
     * @param modelIds
     * @param jobTicketId
     * @param isSystem
     * @param localeString
     * @param userId
     */
    public void scheduleJob(String projectId, String flowId, List<String> modelIds, String jobTicketId, boolean isSystem, String localeString, String userId);
}
