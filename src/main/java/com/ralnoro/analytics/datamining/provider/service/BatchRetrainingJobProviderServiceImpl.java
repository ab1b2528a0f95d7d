/*
 * Runs batch retraining of a project's pipelines as a job. The job is accepted only when its
 * definition carries exactly one retrainingJobName property set to batchRetraining. runJob wraps
 * runJobWithLogger with a job execution logger, flushes that log and fails any job left running.
 * runJobWithLogger first hands the project folder, pipelines and data URI to the inherited
 * runRetrainingJob. It then follows the project's "run" link to start the pipeline runs, records
 * and persists them in the job, waits for each run in turn, registers champion models and marks
 * the job completed. Each failure is logged and rethrown as a REST exception carrying a numeric
 * code and a remediation message.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.commons.loggers.JobExecutionProviderLogger;
import com.ralnoro.analytics.datamining.commons.loggers.LoglineType;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupRetrainingState;
import com.ralnoro.analytics.datamining.provider.representations.JobCollection;
import com.ralnoro.analytics.datamining.provider.service.helpers.JobServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * A job provider service implementation for batch retraining of models.
 */
@Component("batchRetrainingJobProviderService")
public class BatchRetrainingJobProviderServiceImpl extends InitiateRetrainingJobProviderServiceImpl {

        /**
         * Built from getClass(), so log lines carry the runtime class name, including for any
         * subclass.
         */
        private final Logger logger = LoggerFactory.getLogger(this.getClass());

        /**
         * Used only to wait for each started pipeline job to finish.
         */
        @Autowired
        private JobServiceHelper jobServiceHelper;

        /**
         * Builds the map of champion models to their components that is passed on to registration.
         */
        @Autowired
        private ModelServiceHelper modelServiceHelper;

        /**
         * Registers the champion models after all pipeline runs have completed.
         */
        @Autowired
        private ProviderModelService providerModelService;

        /**
         * Moves the project's retrainingState to completed once the job has succeeded.
         */
        @Autowired
        private RetrainingService retrainingService;

        @Override
        public boolean canProcessJob(final Job job) throws BadRequestException {
                // Validation runs before the property lookup, which reads through the job's
                // request, definition and property list.
                validateJob(job);
                return (isBatchRetrainingJob(job));
        }

        /**
         * Creates a job logger titled with the batch retraining message and attaches it to the
         * job, using the job returned by addJobLogger. The real work is then delegated to
         * runJobWithLogger.
         */
        @Override
        public void runJob(Job job) throws BadRequestException, ServerErrorException, ConflictException,
                        ResourceException {

                // create new logger
                final JobExecutionProviderLogger jobLogger =
                                getJobLogger(auditHelper.getClientLocaleMessage(MessageKey.BATCH_RETRAINING_LOG_TITLE), job);

                // set logger on job
                job = addJobLogger(job, jobLogger);

                // try/finally makes the log flush and the running-state check happen both on
                // success and when runJobWithLogger throws.
                try {
                        runJobWithLogger(job, jobLogger);
                } finally {
                        // flush the log
                        try {
                                // A flush failure is only written to the service log, so it cannot
                                // replace an exception already leaving the try block.
                                flush(jobLogger);
                        } catch (final ServerErrorException ex) {
                                logger.error(LogMessages.ERROR_FLUSHING_JOB_LOG, job.getId(), ex);
                        }

                        // ensure exception if job not finished, e.g. terminated
                        if (job != null && Job.State.running.name().equals(job.getState())) {
                                // A job still in the running state at this point is treated as
                                // failed: the error is written to the job log and thrown with code
                                // 16627. Because it is thrown from finally, it takes the place of
                                // any exception coming from the try block.
                                throw writeToLogAndReturnException(job,
                                                jobLogger,
                                                ServerErrorException.class,
                                                MessageKey.ERROR_RUNNING_BATCH_RETRAINING_JOB,
                                                LogMessages.ERROR_RUNNING_BATCH_RETRAINING_JOB,
                                                16627,
                                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                                null,
                                                Collections.singletonList(job.getId()));
                        }

                }

        }

        /**
         * Steps run in a fixed order: validation, lookup of project id, data URI, pipelines and
         * folder, inherited retraining, pipeline runs, champion registration, completion. A
         * failure at any step throws, so later steps never run and the job is not set to completed
         * here.
         */
        @Override
        public void runJobWithLogger(Job job, final JobExecutionProviderLogger jobLogger)
                        throws BadRequestException, ServerErrorException, NotFoundException, ResourceException {

                // The null check comes first, so the job.getId() calls further down cannot hit a
                // null job.
                methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);
                // Properties are validated before the project id and data URI are read from them.
                this.validateRetrainingJobProperties(job);
                final String projectId = this.getProjectId(job);
                final String dataUri = this.getDataUri(job);
                final List<Pipeline> pipelines = this.getProjectPipelines(projectId, job.getId());

                logger.debug("Retraining job id is {}", job.getId());
                logger.debug("Project id is {}", projectId);
                logger.debug("data URI is {}", dataUri);
                // Logging the size relies on getProjectPipelines returning a list rather than
                // null.
                logger.debug("There are {} pipelines in project {}", pipelines.size(), projectId);


                // The folder is fetched once and reused: it is passed to runRetrainingJob and its
                // properties are read after completion.
                final Folder projectFolder = this.getProjectFolder(projectId, job.getId());

                // Each of the three caught types is replaced by an exception of the same type with
                // a batch-specific message and code. BadRequestException maps to 16645,
                // ServerErrorException to 16627 and NotFoundException to 16644, each logged
                // against the job id.
                try {
                        // The job returned by the base retraining replaces the local one, so the
                        // following steps work on its updated state.
                        job = super.runRetrainingJob(job,
                                        projectFolder,
                                        pipelines,
                                        dataUri,
                                        "batchRetrainingJobMemberName",
                                        MessageKey.BATCH_RETRAINING_JOB_DESCRIPTION,
                                        jobLogger);
                } catch (BadRequestException ex) {
                        throw writeToLogAndReturnException(job,
                                        jobLogger,
                                        BadRequestException.class,
                                        MessageKey.ERROR_RUNNING_BATCH_RETRAINING_JOB_INVALID_REQUEST,
                                        LogMessages.ERROR_RUNNING_BATCH_RETRAINING_JOB_INVALID_REQUEST,
                                        16645,
                                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                        null,
                                        Collections.singletonList(job.getId()));
                } catch (ServerErrorException ex) {
                        throw writeToLogAndReturnException(job,
                                        jobLogger,
                                        ServerErrorException.class,
                                        MessageKey.ERROR_RUNNING_BATCH_RETRAINING_JOB,
                                        LogMessages.ERROR_RUNNING_BATCH_RETRAINING_JOB,
                                        16627,
                                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                        null,
                                        Collections.singletonList(job.getId()));
                } catch (NotFoundException ex) {
                        // Any NotFoundException from the base retraining is reported as the
                        // project folder not being found.
                        throw writeToLogAndReturnException(job,
                                        jobLogger,
                                        NotFoundException.class,
                                        MessageKey.ERROR_RUNNING_BATCH_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND,
                                        LogMessages.ERROR_RUNNING_BATCH_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND,
                                        16644,
                                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                        null,
                                        Collections.singletonList(job.getId()));
                }

                // The project representation is needed here for its "run" link, which starts every
                // pipeline.
                final AnalyticsProject project = getProjectRepresentation(projectId, job.getId());
                // run all pipelines.
                job = runAllPipelines(project, projectFolder, job);
                // Reached only when runAllPipelines returned, which requires every started
                // pipeline job to have completed.
                jobLogger.appendLine(LoglineType.normal,
                                auditHelper.getClientLocaleMessage(MessageKey.RUN_ALL_PIPELINES_SUCCEEDED));

                // register retrained pipeline models as champion models
                registerChampionModel(projectId, job.getId(), job.getCreationTimeStamp(), jobLogger);

                // The state is set on the local job and then persisted; the job returned by
                // updateJob replaces the local one.
                job.setState(Job.State.completed.name());
                job = this.updateJob(job);
                logger.debug("Batch Retraining job {} successfully completed", job.getId());
                // These properties come from the folder fetched before retraining. Example:
                // retrainingState=needed becomes completed, while any other value or a missing key
                // leaves the state unchanged.
                final Map<String, String> projectProperties = projectFolder.getProperties();
                // containsKey is checked before get, so a folder without the key does not lead to
                // equals being called on null.
                if (projectProperties.containsKey("retrainingState") && projectProperties
                                .get("retrainingState").equals(EnumerationGroupRetrainingState.needed
                                                .name())) {
                        retrainingService.setRetrainingState(EnumerationGroupRetrainingState.completed, projectId);
                }
                // The final success line names the project folder id.
                jobLogger.appendLine(LoglineType.normal,
                                auditHelper.getClientLocaleMessage(MessageKey.BATCH_RETRAINING_SUCCESSFUL,
                                                projectFolder.getId()));

        }

        /**
         * Wraps a ServerErrorException from the project helper into one with code 16670, chains
         * the original as its cause, and logs it with the project and job ids.
         */
        private AnalyticsProject getProjectRepresentation(final String projectId, final String jobId)
                        throws ServerErrorException {
                // get the project representation
                AnalyticsProject project = null;
                try {
                        project = this.projectServiceHelper.getProjectRepresentation(projectId);
                } catch (ServerErrorException e) {
                        final ServerErrorException toThrow =
                                        new ServerErrorException(auditHelper.getClientLocaleMessage(
                                                        MessageKey.RETRAINING_FAILED_ERROR_GETTING_PROJECT_REPRESENTATION),
                                                        16670,
                                                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                                                        e);
                        logger.error(LogMessages.RETRAINING_FAILED_ERROR_GETTING_PROJECT_REPRESENTATION,
                                        projectId,
                                        jobId,
                                        toThrow);
                        throw toThrow;
                }

                return project;
        }

        /**
         * Finds the first project link with rel "run"; if there is none, it throws code 16531
         * naming the project and the rel. It then calls that link to start the pipeline runs and
         * records each returned job in the retraining results. After persisting the retraining
         * job, it waits for all of the pipeline runs.
         */
        private Job runAllPipelines(final AnalyticsProject project, final Folder projectFolder,
                        Job retrainingJob) throws ServerErrorException, BadRequestException {

                // find the 'run' link.
                final Link runAllPipelinesLink =
                                project.getLinks().stream().filter(LinkPredicates.hasRel("run")).findFirst()
                                                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                                                MessageKey.RESOURCE_LINK_NOT_FOUND,
                                                                LogMessages.RESOURCE_LINK_NOT_FOUND,
                                                                16531,
                                                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                                                Arrays.asList(project.getName(), "run"),
                                                                Arrays.asList(project.getId(), "run")));

                JobCollection jobCollection = null;

                try {
                        // The link is called with null arguments and should return a
                        // JobCollection. An empty response body throws code 16472, naming
                        // "pipelines" and the link URI.
                        jobCollection = this.restLinkUtil
                                        .executeRestLink(runAllPipelinesLink, null, JobCollection.class, null)
                                        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                                        MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                                        LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                                        16472,
                                                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                                        Collections.singletonList("pipelines"),
                                                        Collections.singletonList(runAllPipelinesLink
                                                                        .getUri())));
                } catch (final URISyntaxException e) {
                        // A malformed link URI becomes code 16411; its message and log line carry
                        // the bad input, the reason and the index of the error.
                        final ServerErrorException toThrow =
                                        new ServerErrorException(auditHelper.getClientLocaleMessage(
                                                        MessageKey.ERROR_URI_SYNTAX_GARBLED,
                                                                        e.getInput(),
                                                                        e.getReason(),
                                                                        Integer.valueOf(e.getIndex())),
                                                        16411,
                                                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                                                        e);
                        logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED,
                                        e.getInput(),
                                        e.getReason(),
                                        Integer.valueOf(e.getIndex()),
                                        toThrow);
                        throw toThrow;
                } catch (final HttpStatusCodeException e) {
                        // An HTTP error status from the run call becomes code 16633, meaning the
                        // pipelines were not run, with the original as the cause.
                        final ServerErrorException toThrow =
                                        new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_PIPELINES_NOT_RUN),
                                                        16633,
                                                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                                                        e);
                        logger.error(LogMessages.RETRAINING_FAILED_PIPELINES_NOT_RUN,
                                        retrainingJob.getId(),
                                        projectFolder.getId(),
                                        toThrow);
                        throw toThrow;
                }
                // The count reported by the collection is logged; the loop below walks getItems().
                logger.debug("{} pipeline run jobs created for project {} as part of batch retraining job {}",
                                jobCollection.getCount(),
                                projectFolder.getId(),
                                retrainingJob.getId());


                // Jobs are checked in list order. The first job with an error aborts with code
                // 16734 before updateJob is called. Example: with three jobs where the second has
                // an error, only the first has been added to the results, and only in memory.
                for (final Job pipelineJob : jobCollection.getItems()) {

                        if (pipelineJob.getError() != null) {
                                final ServerErrorException toThrow =
                                                new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_PIPELINE_RUN_NOT_STARTED),
                                                                16734,
                                                                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                                logger.error(LogMessages.RETRAINING_FAILED_PIPELINE_RUN_NOT_STARTED,
                                                retrainingJob.getId(),
                                                pipelineJob.getError(),
                                                toThrow);
                                throw toThrow;
                        }

                        // Each pipeline job's URI is added to the retraining results, and the
                        // returned job replaces the local one.
                        retrainingJob = this.addJobURIToRetrainingJobResults(retrainingJob,
                                        pipelineJob,
                                        pipelineJob.getId());
                }

                // update the job with the new retrainingResults
                retrainingJob = this.updateJob(retrainingJob);

                // The results are persisted before monitoring, so the started pipeline jobs are
                // recorded on the retraining job while it waits.
                try {
                        monitorAllPipelineJobs(jobCollection.getItems(), projectFolder.getId());
                } catch (ServerErrorException ex) {
                        // A failure while monitoring any pipeline job is wrapped once more, into
                        // code 16640, with the project folder id and the original as the cause.
                        final ServerErrorException e =
                                        new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RETRAINING_FAILED_MONITOR_PIPELINE_JOBS_FAILED),
                                                        16640,
                                                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                                                        ex);
                        logger.error(LogMessages.RETRAINING_FAILED_MONITOR_PIPELINE_JOBS_FAILED,
                                        retrainingJob.getId(),
                                        projectFolder.getId(),
                                        e);
                        throw e;
                }

                logger.debug("{} pipeline run jobs completed successfully for project {} as part of batch retraining job {}",
                                jobCollection.getCount(),
                                projectFolder.getId(),
                                retrainingJob.getId());

                // The returned job is the one persisted before monitoring; monitoring does not
                // change it.
                return retrainingJob;
        }

        /**
         * True only when exactly one property is named retrainingJobName with value
         * batchRetraining. Two such properties give a count of 2 and return false. A property
         * whose name or value is null makes equals throw.
         */
        private boolean isBatchRetrainingJob(final Job job) {
                final boolean isBatchRetrainingJob =
                                (job.getJobRequest().getJobDefinition().getProperties().stream().filter(
                                                prop -> prop.getName().equals("retrainingJobName")
                                                                && prop.getValue().equals("batchRetraining")).count() == 1);

                // Only the outcome is logged; a false result means the job is just not picked up
                // by this provider.
                if (!isBatchRetrainingJob) {
                        logger.debug("isBatchRetrainingJob evaluated to false for Job {} because job name property is not set to batchRetraining",
                                        job.getId());
                } else {
                        logger.debug("isBatchRetrainingJob evaluated to true for Job {}", job.getId());
                }

                return isBatchRetrainingJob;
        }

        /**
         * The stream is sequential, and the collect call is what makes map run; the collected list
         * is thrown away. Jobs are waited on one at a time in list order, and the first failure
         * stops the stream, so later jobs are not waited on.
         */
        private void monitorAllPipelineJobs(final List<Job> pipelineJobs, final String projectId)
                        throws ServerErrorException {

                pipelineJobs.stream()
                                .map(pipelineJob -> monitorPipelineJob(pipelineJob,
                                                projectId))
                                .collect(Collectors.toList());

        }

        /**
         * Blocks on jobServiceHelper until the job ends, then requires the final state to be
         * completed.
         */
        private Job monitorPipelineJob(Job pipelineJob, final String projectId)
                        throws ServerErrorException, BadRequestException {
                try {
                        // The returned job replaces the argument, so the state check below reads
                        // the state after monitoring.
                        pipelineJob = this.jobServiceHelper.monitorJobCompletion(pipelineJob);
                } catch (ServerErrorException ex) {
                        final ServerErrorException e =
                                        new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RUN_PIPELINE_MONITORING_FAILED),
                                                        16638,
                                                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                                                        ex);
                        // In this catch the variable still holds the job that was passed in, so
                        // its id is the one logged with code 16638.
                        logger.error(LogMessages.RUN_PIPELINE_MONITORING_FAILED,
                                        pipelineJob.getId(),
                                        projectId,
                                        e);
                        throw e;
                }
                // Any final state other than completed, such as a failed run, throws code 16639
                // without a cause.
                if (!Job.State.completed.name().equals(pipelineJob.getState())) {

                        final ServerErrorException e =
                                        new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RUN_PIPELINE_FAILED),
                                                        16639,
                                                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                        logger.error(LogMessages.RUN_PIPELINE_FAILED, pipelineJob.getId(), projectId, e);
                        throw e;
                }

                logger.debug("Run pipeline succeeded for pipeline job id {}", pipelineJob.getId());
                return pipelineJob;
        }

        /**
         * Looks up the project's pipelines that have models. If there are any, it builds the
         * champion model-to-component map and registers it. On success it adds a line to the job
         * log.
         */
        private void registerChampionModel(final String projectId, final String jobId, final Date jobCreationTime,
                        final JobExecutionProviderLogger jobLogger)
                        throws ServerErrorException, BadRequestException, NotFoundException, ResourceException {
                final List<Pipeline> pipelinesWithModels =
                                this.projectServiceHelper.getProjectPipelinesWithModels(projectId);

                // With no pipelines with models, nothing is registered and no line is added to the
                // job log.
                if (!pipelinesWithModels.isEmpty()) {
                        logger.debug("There are {} pipelines with models in project {}.",
                                        pipelinesWithModels.size(),
                                        projectId);

                        Map<Model, AnalyticsComponent> modelComponentMap = null;
                        try {
                                // The helper is given the job's creation time and the number of
                                // pipelines that have models.
                                modelComponentMap =
                                                this.modelServiceHelper.getProjectChampionModelComponentMap(projectId,
                                                                jobCreationTime,
                                                                pipelinesWithModels.size());
                        } catch (ServerErrorException ex) {
                                // A failure to build the map becomes code 16668, with the original
                                // as the cause.
                                final ServerErrorException toThrow =
                                                new ServerErrorException(auditHelper.getClientLocaleMessage(
                                                                MessageKey.RETRAINING_FAILED_CANNOT_GET_CHAMPION_MODEL_COMPONENT_MAP),
                                                                16668,
                                                                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                                                                ex);
                                logger.error(LogMessages.RETRAINING_FAILED_CANNOT_GET_CHAMPION_MODEL_COMPONENT_MAP,
                                                projectId,
                                                jobId,
                                                toThrow);
                                throw toThrow;
                        }

                        logger.debug("Registering champion model in project {} as part of retraining job {}",
                                        projectId,
                                        jobId);

                        try {
                                // register the champion model
                                providerModelService.registerModels(projectId, modelComponentMap, Boolean.FALSE);
                        } catch (ServerErrorException ex) {
                                // A registration failure becomes code 16669, with the project and
                                // job ids in the message. Unlike the wrap above, the original
                                // exception is not attached as the cause.
                                final ServerErrorException toThrow =
                                                new ServerErrorException(auditHelper.getClientLocaleMessage(
                                                                MessageKey.RETRAINING_FAILED_CANNOT_REGISTER_CHAMPION_MODEL,
                                                                projectId,
                                                                jobId),
                                                                16669,
                                                                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

                                logger.error(LogMessages.RETRAINING_FAILED_CANNOT_REGISTER_CHAMPION_MODEL,
                                                projectId,
                                                jobId,
                                                toThrow);
                                throw toThrow;
                        }
                        // Written only after registerModels returns without throwing.
                        jobLogger.appendLine(LoglineType.normal,
                                        auditHelper.getClientLocaleMessage(MessageKey.REGISTER_CHAMPION_SUCCEEDED));

                } else {
                        // The empty case is recorded only in the debug log.
                        logger.debug("Project {} does not have any models to register", projectId);
                }

        }
}
