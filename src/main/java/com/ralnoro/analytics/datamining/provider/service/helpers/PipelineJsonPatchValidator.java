package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.github.fge.jsonpatch.JsonPatch;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.folders.representations.Folder;

import java.util.List;

/**
 * Both operations return a JsonPatch built from the caller's input rather than applying it.
 * validateAndTransformPatch checks the user patch against the current version of the pipeline and
 * its folder. setInputConnections builds the patch that wires a component to its inputs. For
 * setInputConnections, the "to" id must not be null. A null or empty "from" list stands for a
 * connection from the root component.
 */
public interface PipelineJsonPatchValidator {

    /**
     * Refine / extend user supplied JSON PATCH to update one AnalyticsPipeline and each of its related AnalyticsComponents in a batch manner.
     * If the user supplied JSON PATCH was not compose a JSON PATCH, an exception is thrown.
     * 
     * For example you could update a Pipeline's name and description and an AnalyticsComponent's name
     * RFC-6902 example:
     *  [
     *      { "op": "replace", "path": "/name", "value": "My Pipeline"  },
     *      { "op": "replace", "path": "/description", "value": "My Pipeline 3rd revision"  },
     *      { "op": "replace", "path": "/swimLanes/0/components/0/name", "value": "Cmr Predict"  }
     *  ]
     *  
     * @param   userPatch       to validate and transform
     * @return  the transformed user JSON Patch
     * @param   analyticsPipelineFolder
     * @throws  BadRequestException
     * @throws  ServerErrorException
     * @throws  NotFoundException
     */
    public JsonPatch validateAndTransformPatch(JsonPatch userPatch, final Folder analyticsPipelineFolder, final Pipeline currentVersionOfThePipeline) throws BadRequestException, ServerErrorException, NotFoundException;


    /**
     * Refine / extend user supplied JSON PATCH to update one AnalyticsComponent and its related PipelineConnection that connect it to other AnalyticsComponent(s) in a batch manner.
     * If the user supplied JSON PATCH was not compose a JSON PATCH, an exception is thrown.
     * 
     * RFC-6902 example:
     *  [
     *      { "op": "add", "path": "/connections/mxgb-7131bfc4-d9b0-4c91-a83f-f12b3c8e5ee6", "value": {  "from": "mxgb-7131bfc4-d9b0-4c91-a83f-f12b3c8e5ee6"
     *                                                                                       "to": "mxgb-fa8101d3-5285-4b8b-a249-b64b10420ca9"  }
     *  ]
     *  
     * @param   newSourceComponent      user provided Component to connect to another component
     * @param   pipeline                source pipeline for the component
     * @param   newConnectionTo         (aka PipelineConnection.to) CANNOT BE NULL
     * @param   newConnectionFrom       (aka PipelineConnection.from) usually null or empty cause PipelineConnection with empty from represent connection to root component
     * @return  the transformed user JSON Patch
     * @throws  ServerErrorException
     */
    public JsonPatch setInputConnections(final String newSourceComponent, final Pipeline pipeline, final String newConnectionTo, List<String> newConnectionFrom) throws ServerErrorException;

}
