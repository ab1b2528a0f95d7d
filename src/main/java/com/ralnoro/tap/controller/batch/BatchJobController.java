package com.ralnoro.tap.controller.batch;

import java.util.List;
import java.util.Map;

/**
 * Runs batch jobs on the engines of a cluster: takes jobs into a queue, hands them to free
 * engines, follows their state and is told by the engines when a job completes.
 */
public interface BatchJobController extends BatchCompletionNotifier
{
    long submitJob(String eventName, String inLibraryName, String inTableName, String outLibraryName,
                   String outTableName, String statsLibraryName, String statsTableName, boolean overwriteOutput,
                   boolean isMultithreaded, Job.TimeZoneOverride timeZoneOverride, String globalValue);

    Job getJob(long id);

    JobStatus getJobStatus(long id);

    JobStatistics getJobStatistics(long id);

    void updateStatus();

    void dispatchJobs();

    long[] getJobQueue();

    boolean cancelJob(long id);

    /** The engines that run a job, with the job each runs. */
    Map<EngineInfo, Long> getClusterStatus();

    List<String> getActiveFlowNames();
}
