/*
 * Defines a named factory through which a JobManager obtains jobs and which takes part in batch
 * processing. It creates job-control-table row generators per application and builds jobs from
 * identifying fields, a locale, attributes and logging flags. It is also told when batch jobs
 * start and finish and when a synch cycle identified by a long id ends. All of these methods can
 * fail with QueuingException.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queue.jct.JobGeneratorInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.List;
import java.util.Map;

public interface JobFactoryInterface {
  String getFactoryName();
  void registerFatalError(Throwable t);
  void setLogger(LoggerInterface logger);
  /**
   * batchSize is passed through to the implementation together with the application name for which
   * row-generating jobs are produced.
   */
  JobGeneratorInterface getJobControlTableRowGeneratorJobs(JobManager jobManager,
                                                           String applicationName,
                                                           int batchSize) throws QueuingException;
  JobInterface createJob(JobManager jobManager,
                         String jobId,
                         String jobName,
                         String jobLabel,
                         String subjectId,
                         String subjectType,
                         String jobType,
                         String jobLocale,
                         String applicationName,
                         Map jobAttributes,
                         String sasPersonMetadataID,
                         boolean throwExceptionIfTaskFails,
                         boolean disableSasLogging,
                         String userDirectoryName) throws QueuingException;
  /**
   * Takes the same arguments as the previous overload, except that the user is given as a
   * UserCredential instead of a person metadata id string.
   */
  JobInterface createJob(JobManager jobManager,
                         String jobId,
                         String jobName,
                         String jobLabel,
                         String subjectId,
                         String subjectType,
                         String jobType,
                         String jobLocale,
                         String applicationName,
                         Map jobAttributes,
                         UserCredential userCredential,
                         boolean throwExceptionIfTaskFails,
                         boolean disableSasLogging,
                         String userDirectoryName) throws QueuingException;
  /**
   * The list is a raw List, so its element type is not checked at compile time.
   */
  public void processApplicationBatchJobs(List jobs) throws QueuingException;
  public void notifyBatchJobStarted(JobInterface job) throws QueuingException;
  public void notifyBatchJobFinished(JobInterface job) throws QueuingException;
  public void notifySynchCycleFinished(long cycleID) throws QueuingException;
}
