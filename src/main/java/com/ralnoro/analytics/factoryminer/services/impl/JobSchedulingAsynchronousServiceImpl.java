/*
 * Schedules one queue of model ids against a job ticket. The ticket is loaded once, the dummy job
 * is removed if an id for one was passed, and then each model in the queue gets a job entity
 * prepared and scheduled on the named server, using the caller's user id and debug settings. A
 * failure for one model is logged and the loop moves on to the next. Because the class is
 * @Transactional, the whole queue is handled inside one Spring transaction per call.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobTicketRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingService;
import com.ralnoro.analytics.factoryminer.services.JobService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JobSchedulingAsynchronousServiceImpl implements JobSchedulingAsynchronousService
{
    private static final Logger logger = Logger.getLogger(JobSchedulingAsynchronousServiceImpl.class);

    @Autowired
    private JobSchedulingService jobSchedulingService;

    @Autowired
    private JobService jobService;

    @Autowired
    private JobTicketRepository jobTicketRepository;

    @Autowired
    private ModelRepository modelRepository;

    public JobSchedulingAsynchronousServiceImpl()
    {
        logger.trace("Create JobSchedulingAsynchronousServiceImpl");
    }

    @Override
    public void scheduleJob(String serverName, String jobTicketId, List<String> jobQueue, String userId, boolean serverDebugEnabled,
            String debugOptionsString, String dummyJobId)
    {
        logger.trace("scheduleJob(serverName=" + serverName + ", jobTicketId=" + jobTicketId
                + ", userId=" + userId + ", jobQueue=" + jobQueue + ", dummyJobId=" + (dummyJobId == null ? "null" : dummyJobId) + ")");

        // The ticket is read once, before the loop, so the canceled check below asks this same
        // instance for every model in the queue.
        JobTicketEntity jobTicketEntity = jobTicketRepository.findOne(jobTicketId);

        // A null id means there is no dummy job to clear. In processAndScheduleJobs, only the
        // first dispatched queue receives a non-null id. The removal happens before any model in
        // the queue is scheduled.
        if (dummyJobId != null)
        {
            // The dummy job entity is no longer needed once this queue is being processed.
            jobSchedulingService.removeDummyJobEntity(dummyJobId);
        }


        // Models are handled one at a time, in queue order. Each one gets its own job entity from
        // prepareJobEntity before scheduleJob is called with that job's id.
        for (String modelId: jobQueue)
        {

            // The try sits inside the loop, so an exception for one model is confined to that
            // model and the remaining ids are still attempted.
            try
            {
                logger.info("Scheduling modelId=" + modelId);

                // check if this job ticket is canceled
                if (!jobTicketEntity.isCanceled())
                {
                    // prepare a job for each model to be scheduled
                    String jobId = jobSchedulingService.prepareJobEntity(jobTicketId, modelId);

                    // schedule the job
                    // pass the given userId since this is scheduled asynchronously
                    // in small chunks - the user probably won't be logged in.
                    jobSchedulingService.scheduleJob(serverName, jobId, userId, serverDebugEnabled, debugOptionsString);
                }

                else
                {
                    logger.info("JobTicketId=" + jobTicketId + " is marked as CANCELED, not scheduling modelId=" + modelId);
                }
            }
            catch (Exception e)
            {
                // Only the exception's string form is logged, not its stack trace. The model is
                // then skipped without being retried.
                logger.error("Exception when scheduling job for modelId=" + modelId + " : " + e.toString());
            }
        }

        logger.trace("scheduleJob(serverName=" + serverName + ", jobTicketId=" + jobTicketId
                + ", userId=" + userId + ", jobQueue=" + jobQueue + ", dummyJobId=" + (dummyJobId == null ? "null" : dummyJobId) + ") completed");
    }
}
