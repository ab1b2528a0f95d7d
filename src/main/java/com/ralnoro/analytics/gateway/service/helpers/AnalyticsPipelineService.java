package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.flows.representations.Flow;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Pipeline, job and flow operations addressed through project and pipeline folders.
 */
public interface AnalyticsPipelineService {

    /**
     * Creates a folder for a new pipeline portion of the project identified by
     * <code>projectId</code>.
     * 
     * @param projectId
     *            The project ID.
     * @param pipeline
     *            The pipeline details to copy to the new folder.
     * @return The created pipeline.
     */
    @Nonnull
    Pipeline createPipeline(@Nonnull String projectId,
                                            @Nonnull Pipeline pipeline);
    
    /**
     * Synchronizes the pipeline folder of the project identified by
     * <code>projectId</code> with the given pipeline.
     * 
     * @param projectId
     *            The project ID.
     * @param pipelineFolder
     *            The pipeline folder.
     * @param pipeline
     *            The pipeline details.
     */
    void syncPipelineFolderWithPipeline(@Nonnull String projectId,
                               @Nonnull Folder pipelineFolder, @Nonnull Pipeline pipeline);

    /**
     * Gets the list of pipelines for the specified <code>projectId</code>.
     * 
     * @param projectId
     *            The project ID.
     * @return The pipeline summaries.
     */
    @Nonnull
    List<ResourceSummary> getProjectPipelines(@Nonnull String projectId);

    /**
     * Overload that adds a filter. The filter is not marked non-null.
     */
    @Nonnull
    List<ResourceSummary> getProjectPipelines(@Nonnull String projectId, String filter);

    /**
     * Get a list of folders for all pipeline folders in the specified
     * project.
     *
     * @param projectId
     *            The project ID.
     *
     * @return The list of {@link Folder} for each pipeline in the Project folder.
     */
    @Nonnull
    List<Folder> getPipelineFolders(@Nonnull String projectId);
    
    /**
     * Returns the pipeline pipelineId within projectId. Never null by contract.
     */
    @Nonnull
    Pipeline getPipeline(@Nonnull String projectId, @Nonnull String pipelineId, boolean includeContent);
    

    
    /**
     * Cancels job jobId belonging to pipeline pipelineId. Failures surface as ResourceException.
     */
    void cancelJobInPipeline(@Nonnull String pipelineId, @Nonnull String jobId) throws ResourceException;

    /**
     * Get the pipeline for the specified pipeline <code>folder</code>.
     * 
     * @param folder
     *            The pipeline folder.
     * @return The pipeline.
     */
    @Nonnull
    Pipeline getPipelineFromFolder(@Nonnull Folder folder);
   
    /**
     * Get the job for the specified pipeline <code>folder</code>.
     * 
     * @param folder
     *            The pipeline folder.
     * @return The job.
     */
    @Nonnull
    Job getJobFromFolder(@Nonnull Folder folder);

    /**
     * Get the node in the specified <code>canvasId</code> identified by
     * <code>nodeId</code>.
     * 
     * @param projectId
     *            The project ID.
     * @param canvasId
     *            The pipeline ID.
     * @param nodeId
     *            The node ID.
     * 
     * @return The node with <code>nodeId</code> in the pipeline.
     */
    @Nonnull
    PipelineResourceWrapper getNode(@Nonnull String projectId, 
                         @Nonnull String canvasId, 
                         @Nonnull String nodeId);
    
    
    /**
     * Takes the same identifiers as getNode but returns the analytics component for the node.
     */
    @Nonnull
    AnalyticsComponent getComponent(@Nonnull String projectId, 
                         @Nonnull String canvasId, 
                         @Nonnull String nodeId);

    
    /**
     * Start the specified pipeline.
     * 
     * @param pipeline
     *            The pipeline folder.
     * @param jobRequest
     *            the request to run the folder
     *            
     * @return The job to run the pipeline and nodeId if targeting a particular node.
     * @throws ResourceException
     */
    @Nonnull
    Job runPipeline(@Nonnull Folder pipeline, @Nonnull JobRequest jobRequest) 
            throws ResourceException;

    /**
     * Get a job request for a pipeline.
     * 
     * @param folder
     *          The pipeline folder.
     * @param currentJobName
     *          The name of the currentJob from CanvasJobConfigurationProperties
     * @return
     *      The JobRequest for the pipeline
     */
    @Nonnull
    JobRequest getJobRequest(@Nonnull Folder folder, String currentJobName);
    
    /**
     * Resolves the flow from a folder member's links. The list must be non-null.
     */
    @Nonnull
    Flow getFlow(@Nonnull List<Link> folderMemberLinks);
    
    /**
     * Looks up the flow of pipeline pipelineId in project projectId.
     */
    @Nonnull
    Flow getFlowFromPipeline(@Nonnull String projectId, @Nonnull String pipelineId)
        throws ResourceException;

    
    /**
     * Returns the job of pipeline pipelineId in project projectId. Never null by contract.
     */
    @Nonnull
    Job getJobPromPipeline(@Nonnull String projectId, @Nonnull String pipelineId) throws ResourceException;
    
    /**
     * Returns the folder holding pipeline pipelineId in project projectId.
     */
    @Nonnull
    Folder getPipelineFolder(@Nonnull String projectId, @Nonnull String pipelineId);
}
