package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.jobexecution.representations.Job;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link JobExecutionProviderFactory} that finds the appropriate job submission service's
 * implementation that will be used to run the {@link Job} and returns the job submission service object which later on
 * is used to kick off the job.
 */
@Component
public class JobExecutionProviderFactoryImpl implements JobExecutionProviderFactory
{
   private final Logger logger = LoggerFactory.getLogger(getClass());

   @Autowired
   @Qualifier("partitionJobProviderService")
   private JobProviderService partitionJobProviderService;

   @Autowired
   @Qualifier("initiateRetrainingJobProviderService")
   private JobProviderService initiateRetrainingJobProviderService;

   @Autowired
   @Qualifier("batchRetrainingJobProviderService")
   private JobProviderService batchRetrainingJobProviderService;

   @Autowired
   private MethodArgumentValidator methodArgumentValidator;

   @Autowired
   protected AuditHelper auditHelper;

   /**
    * Returns the proper {@link JobProviderService} implementation to process the specified {@link Job}.
    *
    * @param job The {@link Job} to process.
    * @return The {@link JobProviderService} that can run this job.
    * @throws BadRequestException if the job can not be processed.
    */
   @Override
   public JobProviderService getJobExecutionProvider(Job job) throws BadRequestException
   {
      // Checked first, because every provider's canProcessJob reads the job.
      this.methodArgumentValidator.checkParameterForNull(BadRequestException.class, this.logger, "job", job);

      JobProviderService jobProviderService = null;

      // Providers are tried in this order and the first that accepts the job is returned. A
      // BadRequestException from any canProcessJob stops the search, so later providers are not
      // asked.
      if (this.partitionJobProviderService.canProcessJob(job))
      {
         jobProviderService = this.partitionJobProviderService;
      }
      else if (this.initiateRetrainingJobProviderService.canProcessJob(job))
      {
         jobProviderService = this.initiateRetrainingJobProviderService;
      }
      else if (this.batchRetrainingJobProviderService.canProcessJob(job))
      {
         jobProviderService = this.batchRetrainingJobProviderService;
      }
      else
      {
         // No provider accepted the job, so it is rejected with code 16598.
         final BadRequestException e =
            new BadRequestException(
               this.auditHelper.getClientLocaleMessage(MessageKey.NO_PROVIDER_FOUND_FOR_PROCESSING_JOB),
               16598,
               this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
         this.logger.error(LogMessages.NO_PROVIDER_FOUND_FOR_PROCESSING_JOB, job.getId(), e);
         throw e;
      }

      return jobProviderService;
   }
}
