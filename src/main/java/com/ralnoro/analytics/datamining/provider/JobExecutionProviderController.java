package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.service.JobExecutionProviderFactory;
import com.ralnoro.analytics.datamining.provider.service.JobProviderService;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.jobexecution.representations.Job;

import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.task.TaskExecutor;
import org.springframework.http.ResponseEntity;
import org.springframework.security.concurrent.DelegatingSecurityContextExecutor;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Kept out of the generated API documentation.
 */
@ApiIgnore
@RestController
@RequestMapping("/jobs")
public class JobExecutionProviderController {

    /**
     * Enable logging for this class.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    TaskExecutor taskExecutor;

    @Autowired
    JobExecutionProviderFactory jobExecutionProviderFactory;

    /**
     * Marks a job as running and starts running it asynchronously.
     * 
     * @param job job info
     * @throws RejectedExecutionException if the job cannot be accepted for asynchronous execution
     * @return the updated job
     */
    @RequestMapping(method = RequestMethod.POST,
        consumes = { "application/vnd.sas.job.execution.job+json", "application/json" },
        produces = { "application/vnd.sas.job.execution.job+json", "application/json" })
    public ResponseEntity<Job> submitJob(@RequestBody Job job) throws BadRequestException, RejectedExecutionException {
        // The provider is resolved before the state changes, so if this throws, the job is never
        // marked running.
        JobProviderService jobProviderService = jobExecutionProviderFactory.getJobExecutionProvider(job);

        // State is set and saved on the request thread, so the 202 body already shows the job as
        // running.
        job.setState(Job.State.running.name());
        Job updatedJob = jobProviderService.updateJob(job);

        // Inherit the user's locale so that error messages are translated into the correct language.
        Locale clientLocale = LocaleContextHolder.getLocale();
        logger.debug("The request thread's locale is {}", clientLocale.toString());

        // Run asynchronously with the caller's security context.
        new DelegatingSecurityContextExecutor(taskExecutor).execute(() -> {
            try {
                // LocaleContextHolder is bound to a thread, so the captured locale has to be set
                // again on the worker thread.
                LocaleContextHolder.setLocale(clientLocale);
                jobProviderService.runJob(updatedJob);
            } catch (ResourceException e) {
                // The client already has its 202 by now, so these failures are only logged.
                // Exceptions other than ResourceException are not caught here.
                logger.error(LogMessages.ERROR_ASYNC_PROCESS, e);
            }
        });

        // Returned as soon as the task is queued, not when the job finishes.
        return ResponseEntity.accepted().body(updatedJob);
    }

    /**
     * Cancels a job that is in progress.
     * 
     * @param job job info
     * @return no content
     */
    @RequestMapping(method = RequestMethod.DELETE,
        consumes = { "application/vnd.sas.job.execution.job+json", "application/json" })
    public ResponseEntity<Void> cancelJob(@RequestBody Job job) {
        JobProviderService jobProviderService = jobExecutionProviderFactory.getJobExecutionProvider(job);

        job.setState(Job.State.canceled.name());
        // The job is saved as canceled before the cancellation itself runs on the worker thread.
        Job updatedJob = jobProviderService.updateJob(job);

        // Inherit the user's locale so that error messages are translated into the correct language.
        Locale clientLocale = LocaleContextHolder.getLocale();
        logger.debug("The request thread's locale is {}", clientLocale.toString());

        // Run asynchronously with the caller's security context.
        new DelegatingSecurityContextExecutor(taskExecutor).execute(() -> {
            try {
                LocaleContextHolder.setLocale(clientLocale);
                jobProviderService.cancelJob(updatedJob);
            } catch (ResourceException e) {
                logger.error(LogMessages.ERROR_ASYNC_PROCESS, e);
            }
        });

        // The 204 means only that the cancel was queued, not that it has finished.
        return ResponseEntity.noContent().build();
    }
}
