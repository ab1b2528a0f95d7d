package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobExecutionServiceInterface: the job execution service, which runs batch jobs on the analytics server. */
public interface JobExecutionServiceInterface {
    String submitJob(JobInterface job) throws JobExecutionException;
    JobStatus getJobStatus(String jobId) throws JobExecutionException;
    void cancelJob(String jobId) throws JobException;
    void releaseJob(String jobId) throws JobException;
    /** Submits the job and waits for it to end; the job's id. */
    default String submitJobAndWait(JobInterface job) throws JobExecutionException { throw new UnsupportedOperationException("submitJobAndWait"); }
    /** Lines first to last (from 1) of the SAS log of the job's task. */
    default <L> L getSASLogSegment(String jobId, String taskName, int first, int last) throws JobExecutionException { throw new UnsupportedOperationException("getSASLogSegment"); }
    default JobResults getJobResults(String jobId) throws JobExecutionException { throw new UnsupportedOperationException("getJobResults"); }
}
