package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobExecutionServiceInterface: the job execution service, which runs batch jobs on the analytics server. */
public interface JobExecutionServiceInterface {
    String submitJob(JobInterface job) throws JobExecutionException;
    JobStatus getJobStatus(String jobId) throws JobExecutionException;
    void cancelJob(String jobId) throws JobException;
    void releaseJob(String jobId) throws JobException;

    // ---- members used by the forecasting parts
    default <T> T getJobResults(java.lang.String a0) { return null; }
    default <T> T getSASLogSegment(java.lang.String a0, java.lang.Object a1, int a2, int a3) { return null; }
    default <T> T submitJobAndWait(com.ralnoro.svcs.jobexecution.client.JobInterface a0) { return null; }
}
