package com.ralnoro.analytics.datamining.provider.service;

import com.github.fge.jsonpatch.JsonPatch;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadataList;
import com.ralnoro.analytics.datamining.provider.representations.ComponentCode;
import com.ralnoro.analytics.datamining.provider.representations.EnsembleRequest;
import com.ralnoro.analytics.datamining.provider.util.ZipFileBuilder;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.jobexecution.representations.JobRequest;

/**
 * Interface for classes that perform operations on pipelines representations through the gateway.
 */
public interface DataMiningPipelineService {

        // pipeline types associated with the pipeline/gateway extension.
        public static final String IMPORTED_MODEL_PIPELINE_TYPE = "dm.imported.model";
        /**
         * Second pipeline type value, covered by the comment above IMPORTED_MODEL_PIPELINE_TYPE.
         */
        public static final String REGISTERED_MODEL_PIPELINE_TYPE = "dm.registered.model";

        /**
         * Augment a pipeline creation request.
         *
         * @param projectId the id of the project.
         *
         * @param request a pipeline creation request.
         *
         * @return a pipeline creation request.
         *
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        Pipeline augmentPipelineRequest(final String projectId, final Pipeline request)
                        throws BadRequestException, NotFoundException, ServerErrorException;

        /**
         * Update a JsonPatch request.
         *
         * @param projectId the id of the project containing the pipeline.
         *
         * @param pipelineId the id of the pipeline.
         *
         * @param patchRequest the JsonPatch request.
         *
         * @return the JsonPatch request.
         *
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        JsonPatch updateJsonPatchRequest(final String projectId,
                        final String pipelineId,
                        final JsonPatch patchRequest)
                        throws BadRequestException, ServerErrorException, NotFoundException;

        /**
         * @param projectId the id of the project containing the associated pipeline.
         * @param pipelineId the id of the pipeline containing the component.
         * @param componentId the id of the component.
         * 
         * @return the component results.
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        public ReportCollection getComponentResults(final String projectId,
                        final String pipelineId,
                        final String componentId)
                        throws NotFoundException, ServerErrorException, BadRequestException;

        /**
         * @param projectId the id of the project containing the associated pipeline.
         * @param pipelineId the id of the pipeline containing the component.
         * @param componentId the id of the component.
         * @param copyPipeline true if a copy of the pipeline is to be used.
         * 
         * @return the component results.
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        public ReportCollection getComponentResults(final String projectId,
                        final String pipelineId,
                        final String componentId,
                        final boolean copyPipeline)
                        throws NotFoundException, ServerErrorException, BadRequestException;

        /**
         * Get a pipeline, from the uri of one of its component members.
         *
         * @param componentUri the uri of a component member.
         *
         * @return a pipeline resource.
         *
         * @throws ServerErrorException
         * @throws BadRequestException
         */
        PipelineResourceWrapper getPipelineFromComponentUri(final String componentUri)
                        throws ServerErrorException, BadRequestException;

        /**
         * Process the pipeline representation after a create pipeline response has been produced.
         *
         * @param projectId the id of the project.
         *
         * @param pipeline the pipeline resource.
         *
         * @return a pipeline resource.
         *
         * @throws ServerErrorException
         */
        Pipeline postCreateHandler(final String projectId, final Pipeline pipeline) throws ServerErrorException;


        /**
         * Process a component representation after a read component request.
         *
         * @param projectId the id of the project.
         *
         * @param pipelineId the id of the pipeline containing the component,
         *
         * @param componentId the id of the component.
         *
         * @param component a component resource.
         *
         * @return a component resource.
         * @throws ServerErrorException
         * @throws BadRequestException
         * @throws NotFoundException
         */
        AnalyticsComponent postReadHandler(final String projectId,
                        final String pipelineId,
                        final String componentId,
                        final AnalyticsComponent component)
                        throws ServerErrorException, BadRequestException, NotFoundException;

        /**
         * Process a component representation before it is updated.
         *
         * @param projectId the id of the parent project.
         *
         * @param pipelineId the id of the parent pipeline.
         *
         * @param componentId the id of the component.
         *
         * @param component a component resource.
         *
         * @return the component as modified.
         *
         * @throws ServerErrorException
         */
        AnalyticsComponent preUpdateHandler(final String projectId,
                        final String pipelineId,
                        final String componentId,
                        AnalyticsComponent component)
                        throws ServerErrorException;

        /**
         * Modify the connections between an ensemble component and its members.
         *
         * @param projectId the projectId of the parent project
         *
         * @param pipelineId the pipelineId of the parent pipeline.
         *
         * @param componentId the id of the ensemble component,
         *
         * @param ensembleRequest contains the list of member connections to be created or deleted.
         *
         * @return the pipeline as modified according to the request.
         *
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        Pipeline updateEnsembleConnections(final String projectId,
                        final String pipelineId,
                        final String componentId,
                        final EnsembleRequest ensembleRequest)
                        throws BadRequestException, NotFoundException, ServerErrorException;

        /**
         * Get component metadata for a component.
         *
         * @param projectId the id of the parent project.
         *
         * @param pipelineId the id of the parent pipeline.
         *
         * @param componentId the id of the parent component.
         *
         * @return an metadata representation of the component
         *
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        MetadataComponentVariableMetadataList getComponentMetadata(final String projectId,
                        final String pipelineId,
                        final String componentId)
                        throws BadRequestException, NotFoundException, ServerErrorException;

        /**
         * Update component metadata for a pipeline component
         *
         * @param projectId the id of the parent project
         *
         * @param pipelineId the id of the parent pipeline.
         *
         * @param componentId the id of the component
         *
         * @param metadataList the metadata list to update.
         *
         * @param forceUpdate if set to true any restrictions on updating metadata can be disregarded.
         *
         * @return an metadata representation of the component.
         *
         * @throws BadRequestException
         * @throws NotFoundException
         * @throws ServerErrorException
         */
        MetadataComponentVariableMetadataList updateComponentMetadata(final String projectId,
                        final String pipelineId,
                        final String componentId,
                        final MetadataComponentVariableMetadataList metadataList,
                        final boolean forceUpdate)
                        throws BadRequestException, NotFoundException, ServerErrorException;


        /**
         * Process a job request for a pipeline before it is run. Unlike the other handlers it
         * takes only the pipeline id and no project id, and it returns the job request.
         */
        JobRequest preRunHandler(String pipelineId, JobRequest jobRequest)
                        throws BadRequestException, ServerErrorException;

        /**
         * Handle rest calls after the pipeline update has been posted to the server.
         *
         * @param pipeline the updated pipeline.
         *
         * @return a pipeline.
         * @throws BadRequestException
         * @throws ServerErrorException
         */
        Pipeline postUpdateHandler(final Pipeline pipeline)
                        throws BadRequestException, ServerErrorException;

        /**
         *
         * @param projectId the id of the project containing the pipeline.
         *
         * @param pipeline a pipeline resource.
         *
         * @param component a component, has to be a "tool" component.
         *
         * @param zipFileWriter a builder for creation zip files
         */
        void addComponentScoreCodeToZipFile(final String projectId,
                        final Pipeline pipeline,
                        final AnalyticsComponent component,
                        final ZipFileBuilder.ZipFileWriter zipFileWriter)
                        throws BadRequestException, ServerErrorException, NotFoundException;

        /**
         * Get the code of a component in a pipeline of the given project.
         */
        ComponentCode getComponentCode(final String projectId, final String pipelineId, String componentId)
                        throws BadRequestException, NotFoundException, ServerErrorException;

        /**
         * Update the code of a component in a pipeline of the given project, and return the
         * resulting component code.
         */
        ComponentCode updateComponentCode(final String projectId,
                        final String pipelineId,
                        String componentId,
                        ComponentCode componentCode)
                        throws BadRequestException, NotFoundException, ServerErrorException;

        /**
         * Report whether the component needs to be run, in the context of the given job id. The
         * result is a boxed Boolean rather than a primitive boolean.
         */
        Boolean isRunNeeded(final String projectId, final String pipelineId, String componentId, final String jobId)
                        throws BadRequestException, NotFoundException, ServerErrorException;

        /**
         * Delete a pipeline representation and its associated folder in the server.
         * 
         * @param pipeline a pipeline resource to delete.
         * 
         * @param projectId the id of the parent project.
         * 
         * @throws BadRequestException
         * @throws ServerErrorException
         */
        void deletePipelineThroughGateway(final Pipeline pipeline, final String projectId)
                        throws BadRequestException, ServerErrorException;

}
