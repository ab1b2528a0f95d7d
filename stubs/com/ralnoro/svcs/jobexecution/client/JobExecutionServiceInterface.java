package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobExecutionServiceInterface: the job execution service, which runs batch jobs on the analytics server. */
public interface JobExecutionServiceInterface {
    String submitJob(JobInterface job) throws JobExecutionException;
    JobStatus getJobStatus(String jobId) throws JobExecutionException;
    void cancelJob(String jobId) throws JobException;
    void releaseJob(String jobId) throws JobException;
}
