package com.ralnoro.analytics.factoryminer.services;

import java.util.List;

/**
 * An application service interface for Job Scheduling Asynchronous Helper.
 *
 */
public interface JobSchedulingAsynchronousHelperService {

    /**
     * Schedule a job asynchronously.
     *
     * @param projectId
     * @param flowId
     * @param modelId
     * @param jobTicketId
     * @param isSystem
     * @param localeString
     * @param userId
     */
    public void scheduleJob(String projectId, String flowId, List<String> modelId, String jobTicketId, boolean isSystem, String localeString, String userId);
}
