package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.exception.LogProcessingException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobs.representations.JobDefinition;
import com.ralnoro.jobs.representations.JobDefinitionCollection;
import com.ralnoro.svcs.file.representations.FileResource;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Job definition and job execution operations used by the provider.
 */
public interface JobServiceHelper {

    /**
     * Service path with a leading slash. The collection rel below uses a hyphenated form instead,
     * so the two cannot be derived from each other.
     */
    public static final String JOB_DEFINITIONS_SERVICE_CONTEXT_PATH = "/jobDefinitions";
    public static final String JOB_DEFINITIONS_COLLECTION_REL = "job-definitions";

    /**
     * Fixed job definition id, compared as an exact string.
     */
    public static final String ANALYTICS_FLOW_JOB_DEFINITION_ID = "801d5009-3b33-41c1-b7e4-b33f77248ede";

    /**
     * Name of the field that holds a job definition's id.
     */
    public static final String JOB_DEFINITION_ID_FIELD = "id";

    /**
     * Holds enum constant names, so compare state strings such as "pending", not Job.State values.
     * The list from Arrays.asList is fixed-size: add and remove throw
     * UnsupportedOperationException, but set would change it for every user.
     */
    public static final List<String> incompleteStates = Arrays.asList(Job.State.pending.name(), Job.State.running.name());

    /**
     * Retrieves a list of job definitions registered with the job service, constrained by the filter
     *
     * @param filter the filter restriction lists to apply on the server
     * @return A collection of job definitions known to the job server
     */
    JobDefinitionCollection getJobDefinitions(String filter) throws ServerErrorException;

    /**
     * Retrieves the job definition for the analytics flow job
     *
     * @return analytics flow job definition
     */
    JobDefinition getAnalyticsFlowJobDefinition() throws ServerErrorException;

    /**
     * Accepts a job and monitors it until it has completed.
     *
     * @param job the job to begin monitoring
     * @return the monitored {@link Job}
     * @throws ServerErrorException Thrown when the service encounters an unexpected condition that prevented it from fulfilling the request.
     */
    Job monitorJobCompletion(Job job) throws ServerErrorException, BadRequestException;

    /**
     * Check the Job service to remained informed on the job's status.
     *
     * @param jobUri the Job service uri identifying the job to be checked
     * @return a boolean indicating the completion state of the Job as determined by the job service
     */
    boolean isJobRunning(String jobUri) throws ServerErrorException, BadRequestException;

    /**
     * Retrieves a Job by its requestId.
     *
     * @param requestId Request id to query
     * @return {@link Job} containing the request id value
     **/
    Optional<Job> getJob(String requestId) throws ServerErrorException, BadRequestException;

    /**
     * Add the provided job to the specified project directory
     *
     * @param job The Job to add
     * @param projectFolder The project folder to add the Job to
     * @param commonProjectFolderName Name of the common "Jobs" folder
     * @param commonProjectFolderDescription Description of the common "Jobs" folder
     * @return A folder containing the job
     */
    Folder addJobToProject(Job job, Folder projectFolder, String commonProjectFolderName, String commonProjectFolderDescription) throws BadRequestException, ServerErrorException;

    /**
     * Get the log messages for the specified job and channel
     *
     * @param job     the job for which to retrieve log messages
     * @param channel the log type to retrieve
     * @return a {@link FileResource} containing the log
     * @throws LogProcessingException Thrown when retrieval of the log content fails
     */
    FileResource getJobLog(Job job, String channel) throws LogProcessingException;
}
