package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;

import java.util.List;

/**
 * Submits jobs to the job execution service and lists the running ones.
 */
public interface JobExecutionServiceHelper {

    Job submitJobRequest(JobRequest jobRequest) throws ResourceException;

    Job submitJobRequest(JobRequest jobRequest, String userId) throws ResourceException;

    List<Job> findRunningJobs();
}
