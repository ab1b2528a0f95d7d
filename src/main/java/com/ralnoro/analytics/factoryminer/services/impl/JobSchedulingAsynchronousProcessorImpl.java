package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.JobTicketEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.PreferenceEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileSegmentEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileTargetEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.PreferenceSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.JobRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.PreferenceRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileSegmentRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileTargetRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousProcessorService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileSegmentService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds the list of models to run for a project's profile and hands their ids to the scheduler in
 * parallel queues, all inside one transaction.
 */
@Service
@Transactional
public class JobSchedulingAsynchronousProcessorImpl implements JobSchedulingAsynchronousProcessorService
{
    private static final Logger logger = Logger.getLogger(JobSchedulingAsynchronousProcessorImpl.class);

    @Autowired
    private ModelService modelService;

    @Autowired
    private JobSchedulingService jobSchedulingService;

    @Autowired
    private ProfileSegmentService segmentService;

    @Autowired
    private SettingService settingService;

    @Autowired
    private ProjectRepository projectRepository;

    @Autowired
    private ProfileSegmentRepository segmentRepository;

    @Autowired
    private ProfileTargetRepository targetRepository;

    @Autowired
    private PreferenceRepository preferenceRepository;

    @Autowired
    private JobRepository jobRepository;

    @Autowired
    private FCMRAuditorAware auditor;

    public JobSchedulingAsynchronousProcessorImpl()
    {
        logger.trace("Create JobSchedulingAsynchronousProcessorImpl");
    }

    @Override
    public void processAndScheduleJobs(String projectId, String serverName, String userid, String dummyJobId)
    {
        logger.trace("Entering processAndScheduleJobs(projectId=" + projectId + ", serverName=" + serverName
                + ", userid = " + userid + ", dummyJobId=" + (dummyJobId == null ? "null" : dummyJobId) + ")");

        ProjectEntity projectEntity = projectRepository.findOne(projectId);
        JobTicketEntity jobTicketEntity = projectEntity.getJobTicketEntity();
        List<ModelEntity> modelEntitiesToBeScheduled = null;
        List<JobEntity> jobEntityList = new ArrayList<JobEntity>();


        // helper flag - if set true we'll add individual jobs to the job ticket and
        // pay the update time cost of calculating it for each job.
        // NOTE: setting to false will keep jobs from being displayed in the jobs panel on the front end
        // as the jobs aren't associated with the job ticket
        boolean allowJobPersistanceUpdates = false;

        // get the profile at top of the project (this includes all segments & targets)
        ProfileEntity profileEntity = projectEntity.getProfile();

        // get the list of segments
        List<ProfileSegmentEntity> segmentEntities = profileEntity.getProfileSegments();
        modelEntitiesToBeScheduled = new ArrayList<ModelEntity>();

        // Each segment is handled on its own. An exception, including the
        // ResourceNotFoundException from getModelEntitiesForId, is logged and the loop moves on to
        // the next segment.
        for (ProfileSegmentEntity segmentEntity : segmentEntities)
        {
            try
            {
                // get a list of models at this segment
                List<ModelEntity> modelEntitiesForSegment = getModelEntitiesForId(segmentEntity.getId());
                modelEntitiesToBeScheduled.addAll(modelEntitiesForSegment);

                // now get their corresponding job entities as prepared
                // if we are also doing persistence update (thru the jobTicket), then do additional work
                jobEntityList.addAll(getJobEntities(jobTicketEntity, modelEntitiesForSegment,
                        allowJobPersistanceUpdates));
            }
            catch (Exception ex)
            {
                logger.error("Error getting models for segment " + segmentEntity.getId() + " for projectId " + projectId
                        + ": " + ex);
            }
        }

        // repeat the process for targets (note that list may be empty)
        List<ProfileTargetEntity> targetEntities = profileEntity.getProfileTargets();
        for (ProfileTargetEntity targetEntity : targetEntities)
        {
            try
            {
                // get a list of models at this target
                List<ModelEntity> modelEntitiesForTarget = getModelEntitiesForId(targetEntity.getId());
                modelEntitiesToBeScheduled.addAll(modelEntitiesForTarget);

                // now get their corresponding job entities as prepared
                // if we are also doing persistence update (thru the jobTicket), then do additional work
                jobEntityList.addAll(getJobEntities(jobTicketEntity, modelEntitiesForTarget,
                        allowJobPersistanceUpdates));
            }
            catch (Exception ex)
            {
                logger.error("Error getting models for target " + targetEntity.getId() + " for projectId " + projectId
                        + ": " + ex);
            }
        }

        // update model statuses as we are going to schedule them below
        try
        {
            // Status resets run before dispatch. A failure in either reset is only logged, so
            // scheduling still goes ahead.
            modelService.updateModelStatusForScheduling(projectId, null);
        }
        catch (Exception ex)
        {
            // there's nothing to do here!
            logger.error("Error trying to update models for projectId " + projectId + ": " + ex);
        }

        // update the status of the jobs that need to be scheduled
        try
        {
            jobSchedulingService.updateJobStatusForScheduling(projectId, jobTicketEntity.getId());
        }
        catch (Exception ex)
        {
            // there's nothing to do here!
            logger.error("Error trying to update jobs for projectId " + projectId + ": " + ex);
        }

        logger.info("Scheduling jobs for projectId=" + projectId);

        // make sure that we have models to schedule
        if (modelEntitiesToBeScheduled != null && modelEntitiesToBeScheduled.size() > 0)
        {
            // calculate job dispatch list to be scheduled asynchronously
            List<List<String>> jobDispatchList = createJobDispatchList(modelEntitiesToBeScheduled);

            // grab the first model to look up the debug preferences of its project
            ModelEntity modelEntity = modelEntitiesToBeScheduled.get(0);
            // Debug settings are read from the first model's project and the current auditor's
            // preferences, and the same values are applied to every queue.
            boolean serverDebugEnabled = isServerDebugEnabled(modelEntity.getProject());
            String debugOptions = getServerDebugOptionsString(modelEntity.getProject());

            int queueNum = 0;

            // dispatch each queue; only the first one carries the dummy job
            for (List<String> jobQueue : jobDispatchList)
            {
                // Only the first queue receives dummyJobId and the rest get null, so the dummy job
                // is handed over exactly once.
                if (queueNum == 0)
                {
                    jobSchedulingService.scheduleJobsUnderSystemContext(serverName, jobTicketEntity.getId(), jobQueue,
                            serverDebugEnabled, debugOptions, userid, dummyJobId);
                }
                else
                {
                    // otherwise queue up all others (1 or more)
                    jobSchedulingService.scheduleJobsUnderSystemContext(serverName, jobTicketEntity.getId(), jobQueue,
                            serverDebugEnabled, debugOptions, userid, null);
                }

                queueNum++;
            }
        }
        else  // No models found, so remove the dummy job from the job ticket and delete it
        {
            logger.info("No models found to be scheduled for projectId=" + projectId);
            // No queue is dispatched in this branch, so nothing else would remove the dummy job.
            // It is detached from the ticket first and then deleted.
            jobSchedulingService.removeJobEntityFromJobTicket(dummyJobId);

            JobEntity dummyJobEntity = jobRepository.findOne(dummyJobId);
            jobRepository.delete(dummyJobEntity);
        }

        logger.trace("Leaving processAndScheduleJobs(projectId=" + projectId + ", serverName=" + serverName + ")");
    }

    /**
     * Returns the schedulable models for a segment or target id, looking the id up as a segment
     * first and then as a target. Excluded parents still schedule their baseline models. Throws
     * ResourceNotFoundException when a model being excluded has no job.
     */
    private List<ModelEntity> getModelEntitiesForId(String entityId) throws FactoryMinerException
    {
        // determine if this is a segment or target
        ProfileSegmentEntity segmentEntity = segmentRepository.findOne(entityId);
        // The target lookup only happens when no segment matches. If neither matches, targetEntity
        // stays null and the target branch throws a NullPointerException, which the caller logs.
        ProfileTargetEntity targetEntity = segmentEntity != null ? null : targetRepository.findOne(entityId);
        // Always true here, so FAILED models are rescheduled along with RUN_NEEDED, CANCELED and
        // ERROR ones.
        boolean allowModelsInFailedStateToBeScheduled = true;

        // list of models to be scheduled
        List<ModelEntity> modelEntityList = new ArrayList<ModelEntity>();

        if (segmentEntity != null)
        {
            // Under an excluded segment, baseline models are still considered. Non-baseline models
            // that have never run are marked excluded along with their jobs, and non-baseline
            // models that have already run are left untouched.
            if (!segmentEntity.isExcluded())
            {
                // add models for this segment to be scheduled
                for (ModelEntity modelEntity : segmentEntity.getModels())
                {
                    if (shouldModelBeScheduled(modelEntity, allowModelsInFailedStateToBeScheduled))
                    {
                        modelEntityList.add(modelEntity);
                    }
                }
            }
            else
            {
                // segment is excluded
                for (ModelEntity modelEntity : segmentEntity.getModels())
                {
                    // Models under excluded segments that are flagged as baseline should be scheduled.
                    if (modelEntity.isBaseline())
                    {
                        if (shouldModelBeScheduled(modelEntity, allowModelsInFailedStateToBeScheduled))
                        {
                            modelEntityList.add(modelEntity);
                        }
                    }
                    else if (! modelEntity.hasEverBeenRun())
                    {
                        // non-baseline models in excluded segments that have not been run before needs to be
                        // marked as excluded for scheduling.  This way, they will no longer reach the scheduler.
                        modelService.markModelAsExcludedForScheduling(modelEntity.getId());

                        // Any failure while excluding the job, including a missing job, is
                        // rethrown as ResourceNotFoundException with the same message. That ends
                        // the whole segment in the caller, after earlier models have already been
                        // marked.
                        try
                        {
                            // Find the job for this model.
                            JobEntity jobEntity = modelEntity.getJobEntity();

                            if (jobEntity != null)
                            {
                                // and indicate that jobs should be also marked as excluded.
                                logger.debug("Excluding jobId=" + jobEntity.getId() + " from scheduling since its segment is excluded.");
                                jobSchedulingService.markJobAsExcludedForScheduling(jobEntity.getId());
                            }
                            else
                            {
                                // should NOT happen - so treat as an error
                                String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
                                logger.error(msg);
                                throw new ResourceNotFoundException(msg);

                            }
                        }
                        catch (Exception e)
                        {
                            String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
                            logger.error(msg);
                            throw new ResourceNotFoundException(msg);
                        }
                    }
                }
            }

            // The champion is reset only when this call returns models for a segment; targets
            // never trigger a reset.
            if (! modelEntityList.isEmpty())
            {
                // at least one of the segment's models will be scheduled, so we should reset champion if not explicitly set as overridden.
                segmentService.resetChampionIfNotOverridden(segmentEntity.getId());
            }
        }
        else
        {
            // assume it is a target
            if (!targetEntity.isExcluded())
            {
                // add all the models (check if they should be scheduled)
                for (ModelEntity modelEntity : targetEntity.getModels())
                {
                    if (shouldModelBeScheduled(modelEntity, allowModelsInFailedStateToBeScheduled))
                    {
                        modelEntityList.add(modelEntity);
                    }
                }
            }
            else
            {
                // Target is excluded
                for (ModelEntity modelEntity : targetEntity.getModels())
                {
                    // Unlike segments, every non-baseline model under an excluded target is marked
                    // excluded, whether or not it has run before.
                    if (modelEntity.isBaseline())
                    {
                        if (shouldModelBeScheduled(modelEntity, allowModelsInFailedStateToBeScheduled))
                        {
                            modelEntityList.add(modelEntity);
                        }
                    }
                    else
                    {
                        // non-baseline models in excluded targets need to be marked as excluded
                        // for scheduling.  This way, they will no longer reach the scheduler.
                        modelService.markModelAsExcludedForScheduling(modelEntity.getId());

                        // Same handling as for segments: any failure here aborts the target with a
                        // ResourceNotFoundException.
                        try
                        {
                            // Find the job for this model.
                            JobEntity jobEntity = modelEntity.getJobEntity();

                            if (jobEntity != null)
                            {
                                // and indicate that jobs should be also marked as excluded.
                                logger.debug("Excluding jobId=" + jobEntity.getId() + " from scheduling since its target is excluded.");
                                jobSchedulingService.markJobAsExcludedForScheduling(jobEntity.getId());
                            }
                            else
                            {
                                // should NOT happen - so treat as an error
                                String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
                                logger.error(msg);
                                throw new ResourceNotFoundException(msg);

                            }
                        }
                        catch (Exception e)
                        {
                            String msg = MessageFormat.format(RB.getString("unable.to.find.associated.entity.fmt", BaseController.getClientsLocale()), JobEntity.class.getSimpleName(), ModelEntity.class.getSimpleName());
                            logger.error(msg);
                            throw new ResourceNotFoundException(msg);
                        }
                    }
                }
            }
        }

        // return the list of models that are interesting
        return modelEntityList;
    }


    /**
     * Collects each model's job. When doIndividualJobEntityUpdate is true, each job is also
     * attached to the ticket and the entity returned by that call is kept. In that path a model
     * without a job throws NullPointerException, while the other path adds a null to the list.
     */
    private List<JobEntity> getJobEntities(JobTicketEntity jobTicketEntity, List<ModelEntity> modelEntityList,
            boolean doIndividualJobEntityUpdate)
    {
        List<JobEntity> jobEntityList = new ArrayList<JobEntity>();
        for (ModelEntity modelEntity : modelEntityList)
        {
            // if we are also doing persistence update (thru the jobTicket), then do additional work
            if (doIndividualJobEntityUpdate)
            {
                // add a job entity to the job ticket!
                jobEntityList.add(jobSchedulingService.addJobEntityToJobTicket(jobTicketEntity.getId(),
                        modelEntity.getJobEntity().getId()));
            }
            else
            {
                // don't do any millisecond level update to the rolled up job information
                jobEntityList.add(modelEntity.getJobEntity());
            }
        }
        return jobEntityList;
    }


    /**
     * Splits model ids round-robin into min(models, max threads) queues, one thread per queue.
     * Example: 7 models with 3 threads give queues [m0, m3, m6], [m1, m4], [m2, m5].
     */
    private List<List<String>> createJobDispatchList(List<ModelEntity> modelEntityList)
    {
        // Set up number of queues.  Each queue will be processed by a thread.

        List<List<String>> jobDispatchList = new ArrayList<List<String>>();
        int numModelEntities = modelEntityList.size();
        // Fallback used only when reading the setting throws.
        Integer maxThreads = 100;  // default in case of an exception

        try
        {
            maxThreads = settingService.getJobMaxSchedulingThreads();
        }
        catch (Exception e)
        {
            logger.error("Using 100 as the maximum number of threads after this exception was caught: " + e);
        }

        // There are never more queues than models, so with at least one thread allowed no queue is
        // empty.
        int numQueues = (numModelEntities < maxThreads) ? numModelEntities : maxThreads;

        for (int i=0; i<numQueues; i++)
        {
            // Add a new list for each queue
            List<String> jobQueue = new ArrayList<String>();
            jobDispatchList.add(i, jobQueue);
        }

        for (int i=0; i<numModelEntities; i++)
        {
            // Distribute modelId's along queues.
            int remainder = i % numQueues;
            List<String> jobQueue = jobDispatchList.get(remainder);
            jobQueue.add(modelEntityList.get(i).getId());
        }

        return jobDispatchList;
    }

    /**
     * True only when the current auditor's preferences for this project hold a "debug" entry whose
     * value is "true", ignoring case. The first "debug" entry found decides.
     */
    private boolean isServerDebugEnabled(ProjectEntity projectEntity)
    {
        // get the current user (for at least knowing who is running the jobs)
        // get the userId from the authenticated user
        String userId = auditor.getCurrentAuditor();
        List<PreferenceEntity> preferences = preferenceRepository.findAll(
                PreferenceSpecification.findByProjectAndUserId(projectEntity, userId));

        for (PreferenceEntity pref : preferences)
        {
            if (pref.getKey().equals("debug"))
            {
                return pref.getValue().equalsIgnoreCase("true");
            }
        }

        return false;
    }


    /**
     * Returns the value of the first "debugOptions" preference for the current auditor and
     * project, or null if there is none.
     */
    private String getServerDebugOptionsString(ProjectEntity projectEntity)
    {
        // get the current user (for at least knowing who is running the jobs)
        String userId = auditor.getCurrentAuditor();
        List<PreferenceEntity> preferences = preferenceRepository.findAll(
                PreferenceSpecification.findByProjectAndUserId(projectEntity, userId));

        for (PreferenceEntity pref : preferences)
        {
            if (pref.getKey().equals("debugOptions"))
            {
                return pref.getValue();
            }
        }

        return null;
    }

    /**
     * A model is eligible when its status is RUN_NEEDED, CANCELED or ERROR, or FAILED if failed
     * models are allowed. The comparison ignores case, and any other status is never scheduled.
     */
    private boolean shouldModelBeScheduled(ModelEntity modelEntity, boolean allowFailedModelsToBeScheduled)
    {
        String modelStatus = modelEntity.getStatus().getInternalName();
        boolean scheduleIt = false;

        // rules for deciding of model is eligible to be run
        // if model is run needed, cancelled, or error
        // if model is failed AND "Failed Models" are to be scheduled again
        if (modelStatus.equalsIgnoreCase("RUN_NEEDED")
                || modelStatus.equalsIgnoreCase("CANCELED")
                || modelStatus.equalsIgnoreCase("ERROR")
                || modelStatus.equalsIgnoreCase("FAILED"))
        {
            // apply rules above
            if (modelStatus.equalsIgnoreCase("FAILED"))
            {
                if (allowFailedModelsToBeScheduled)
                {
                    scheduleIt = true;
                }
            }
            else
            {
                // status is not "FAILED", so we don't need any further qualification
                scheduleIt = true;
            }
        }

        return scheduleIt;
    }
}
