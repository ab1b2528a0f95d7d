/*
 * Handles requests about pipelines inside a project. Each handler takes a pipeline, a JSON patch
 * or a job request, lets the data mining pipeline service adjust it, and returns the service's
 * result. Create and preRun answer with 200, while patch, postRead and postCreate answer with 201.
 * Two handlers share POST on a single pipeline's path and are told apart only by the request's
 * Content-Type.
 */
package com.ralnoro.analytics.datamining.provider;

import com.github.fge.jsonpatch.JsonPatch;
import com.ralnoro.analytics.datamining.provider.service.DataMiningPipelineService;
import com.ralnoro.analytics.datamining.provider.service.helpers.PipelineResourceHelper;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.jobexecution.representations.JobRequest;

import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@ApiIgnore
@RequestMapping("/projects/{projectId}/pipelines")
public class PipelineController {

    /**
     * Performs every adjustment. Each handler forwards the path's projectId to it except postRead,
     * which passes only the pipeline body.
     */
    @Autowired
    private DataMiningPipelineService dataMiningPipelineService;

    /**
     * Used only by postRead, to attach data mining links to the pipeline it returns.
     */
    @Autowired
    private PipelineResourceHelper pipelineResourceHelper;

    /**
     * Augments a pipeline create request for the given project.
     *
     * @param pipelineToCreate the pipeline to create
     * @param projectId the project id
     * @return the augmented pipeline to create
     */
    @RequestMapping(method = RequestMethod.POST,
        consumes = { "application/vnd.sas.analytics.pipeline+json", "application/json" },
        produces = { "application/vnd.sas.analytics.pipeline+json", "application/json" })
    public ResponseEntity<Pipeline> create(@RequestBody Pipeline pipelineToCreate,
                                           @PathVariable("projectId") String projectId) {

        // The service receives the project id and the requested pipeline; its result, not the
        // original body, is returned.
        Pipeline augmentedPipelineRequest = dataMiningPipelineService.augmentPipelineRequest(projectId, pipelineToCreate);

        return new ResponseEntity<>(augmentedPipelineRequest, HttpStatus.OK);
    }

    /**
     * Shares POST /{pipelineId} with postCreate, and Spring picks this handler only for a
     * json-patch+json body. Changing either consumes list can make the two mappings overlap.
     */
    @RequestMapping(value = "/{pipelineId}",
        method = RequestMethod.POST,
        consumes = { "application/json-patch+json" },
        produces = { "application/json-patch+json", "application/json" })
    public ResponseEntity<JsonPatch> patch(@RequestBody JsonPatch jsonPatch,
                                           @PathVariable("projectId") String projectId,
                                           @PathVariable("pipelineId") String pipelineId) {

        // Both path ids are forwarded with the patch, and the patch the service returns replaces
        // the client's patch in the response.
        JsonPatch updatedJsonPatch = dataMiningPipelineService.updateJsonPatchRequest(projectId, pipelineId, jsonPatch);

        return new ResponseEntity<>(updatedJsonPatch, HttpStatus.CREATED);
    }

    /**
     * PUT on one pipeline. The pipelinePostUpdate query parameter decides whether the service's
     * post-update handler runs before links are added.
     */
    @RequestMapping(value = "/{pipelineId}",
        method = RequestMethod.PUT,
        consumes = { "application/vnd.sas.analytics.pipeline+json", "application/json" },
        produces = { "application/vnd.sas.analytics.pipeline+json", "application/json" })
    public ResponseEntity<Pipeline> postRead(@PathVariable("projectId") String projectId,
                                             @PathVariable("pipelineId") String pipelineId,
                                             @ApiParam(name = "pipelinePostUpdate", value = "Uri parameter indicating if this is called from the post update path.")
                                             @RequestParam(value = "pipelinePostUpdate", defaultValue = "false") String pipelinePostUpdateString,
                                             @RequestBody Pipeline pipelineToUpdate) {

        // Boolean.valueOf is true only for "true" in any letter case. The default "false", and
        // values such as "yes" or "1", all skip the handler.
        if (Boolean.valueOf(pipelinePostUpdateString)) {
            // The handler's result replaces the request body, so the links below go onto what the
            // service returned.
            pipelineToUpdate = dataMiningPipelineService.postUpdateHandler(pipelineToUpdate);
        }

        // Runs whether or not the handler above ran, so both paths return a pipeline with data
        // mining links added.
        pipelineResourceHelper.addDataMiningPipelineLinks(pipelineToUpdate, projectId);

        return new ResponseEntity<>(pipelineToUpdate, HttpStatus.CREATED);
    }

    /**
     * Selected for pipeline or plain JSON bodies on POST /{pipelineId}; a JSON patch body on the
     * same path goes to patch instead.
     */
    @RequestMapping(value = "/{pipelineId}",
        method = RequestMethod.POST,
        consumes = { "application/vnd.sas.analytics.pipeline+json", "application/json" },
        produces = { "application/vnd.sas.analytics.pipeline+json", "application/json" })
    public ResponseEntity<Pipeline> postCreate(@PathVariable("projectId") String projectId,
                                               @PathVariable("pipelineId") String pipelineId,
                                               @RequestBody Pipeline createdPipeline) {
        // The pipeline returned by the service is sent back with 201.
        Pipeline updatedPipeline = dataMiningPipelineService.postCreateHandler(projectId, createdPipeline);

        return new ResponseEntity<>(updatedPipeline, HttpStatus.CREATED);
    }

    /**
     * POST to a pipeline's validation sub-path. It takes and returns a job request rather than a
     * pipeline.
     */
    @RequestMapping(value = "/{pipelineId}/validation",
        method = RequestMethod.POST,
        consumes = { "application/vnd.sas.job.execution.job.request+json", "application/json" },
        produces = { "application/vnd.sas.job.execution.job.request+json", "application/json" })
    public ResponseEntity<JobRequest> preRun(@PathVariable("projectId") String projectId,
                                             @PathVariable("pipelineId") String pipelineId,
                                             @RequestBody JobRequest jobRequest) {
        // The caller receives the request object returned by the service, with 200.
        JobRequest updatedRequest = dataMiningPipelineService.preRunHandler(projectId, jobRequest);

        return new ResponseEntity<>(updatedRequest, HttpStatus.OK);
    }
}
