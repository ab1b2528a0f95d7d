package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.jobexecution.representations.Job;

/**
 * Interface for a {@link Job} submission service containing methods for validating and kicking off a submitted
 * job, and for cancelling running jobs.
 */
public interface JobProviderService
{
   /**
    * Name of the component URI job property.
    */
   public static final String COMPONENT_URI_PROPERTY = "ComponentUri";

   /**
    * Validates if this {@link JobProviderService} is able to process a {@link Job}.
    *
    * @param job The {@link Job} request.
    * @return true if this provider can run the specified job, otherwise false.
    * @throws BadRequestException if the {@link Job} parameters fail validation.
    */
   boolean canProcessJob(Job job) throws BadRequestException;

   /**
    * {@link Job} submission service method to update the job object.
    *
    * @param job The specified {@link Job} to update.
    * @return The updated job object.
    * @throws ServerErrorException if there is a communication error with the back-end.
    * @throws BadRequestException if there is problem with the request.
    */
   Job updateJob(Job job) throws ServerErrorException, BadRequestException;

   /**
    * {@link Job} submission service method used to run the specified job.
    *
    * @param job The {@link Job} object to run.
    * @throws BadRequestException if there is problem with the request.
    * @throws ServerErrorException if there is problem communicating with the back-end server.
    */
   void runJob(Job job) throws BadRequestException, ServerErrorException, ConflictException, ResourceException;

   /**
    * {@link Job} submission service method used to cancel the specified job.
    *
    * @param job The job to cancel.
    */
   void cancelJob(Job job);
}
