/*
 * Declares the store's operations over a job's life. A job is created from its submission values,
 * and each engine that runs it is marked started, then completed or in error. Its counts and
 * statistics are recorded and read back. Most status, statistics and delete calls come in two
 * forms: one for a single engine's record of the job and one keyed by the job id alone.
 */
package com.ralnoro.tap.controller.data;

import com.ralnoro.tap.controller.batch.EngineInfo;
import com.ralnoro.tap.controller.batch.Job;
import com.ralnoro.tap.controller.batch.JobStatistics;
import com.ralnoro.tap.controller.batch.JobStatus;

import java.util.List;
import java.util.Map;

/**
 * The store of batch jobs: the jobs submitted, the engines that run them, their state and the
 * statistics that the engines report when a job completes.
 */
public interface JobRepository
{
    long newJob(String eventName, String inputLibraryName, String inputTableName, String outputLibraryName,
                String outputTableName, String tempLibraryName, String tempTableName, boolean overwrite,
                boolean multithreaded, Job.TimeZoneOverride timeZoneOverride, String timeZoneFlowIn);

    Job getJob(long jobId);

    void markStarted(long jobId, EngineInfo engineInfo);

    List<EngineInfo> getEngineInfoForJob(long jobId);

    long[] getQueuedJobs();

    void markCompleted(long jobId, EngineInfo engineInfo);

    void markError(long jobId, EngineInfo engineInfo);

    long[] getActiveJobs();

    Map<Long, List<EngineInfo>> getActiveJobsDispatchInfo();

    void updateTransactionCounts(long jobId, EngineInfo engineInfo, long totalTransactions,
                                 long completedTransactions, long errorTransactions);

    JobStatus getJobStatus(long jobId, EngineInfo engineInfo);

    JobStatus getJobStatus(long id);

    void newEventCount(long id, EngineInfo engineInfo, String name, long count);

    /**
     * Activity names take no engine, unlike the counts and responses beside them, so they are
     * keyed by job id and uuid only.
     */
    void newActivityName(long id, String uuid, String name, String methodName);

    void newNodeCount(long id, EngineInfo engineInfo, String name, long count);

    void newFlowResponse(long id, EngineInfo engineInfo, String name, double average);

    JobStatistics getJobStatistics(long id, EngineInfo engineInfo);

    JobStatistics getJobStatistics(long id);

    void deleteJobStatistics(long id, EngineInfo engineInfo);

    void deleteJobStatistics(long id);

    void deleteJobStatus(long id, EngineInfo engineInfo);

    void deleteJobStatus(long id);

    /**
     * Takes the job id alone; the status and statistics have their own delete calls above.
     */
    void deleteJob(long jobID);
}
