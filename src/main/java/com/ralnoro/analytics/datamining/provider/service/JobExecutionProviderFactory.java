package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.jobexecution.representations.Job;

/**
 * The {@link JobExecutionProviderFactory} finds the appropriate job submission service's implementation that will be
 * used to run the job and returns the job submission service object which later on is used to kick off the job.
 */
public interface JobExecutionProviderFactory
{
   /**
    * Returns the proper {@link JobProviderService} implementation to process the specified {@link Job}.
    *
    * @param job The {@link Job} to process.
    * @return The {@link JobProviderService} that can run this job.
    * @throws BadRequestException if the job can not be processed.
    */
   public JobProviderService getJobExecutionProvider(Job job) throws BadRequestException;
}
