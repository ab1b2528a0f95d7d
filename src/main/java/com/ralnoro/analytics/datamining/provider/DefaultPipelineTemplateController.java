/*
 * Serves /defaultPipelineTemplate, so clients can read and set the default data mining pipeline
 * template. Both operations delegate to PipelineServiceHelper and wrap its result in a 200
 * response. Unlike the settings controllers, this one adds no link templates and maps no DELETE.
 * The PUT handler logs the incoming template's id at debug level, then hands the whole template to
 * the helper. It returns the template the helper gives back rather than echoing the request body.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.service.helpers.PipelineServiceHelper;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.representations.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(description = "Default Pipeline Template", tags = {"DefaultPipelineTemplate"})
@RequestMapping(path="/defaultPipelineTemplate")
public class DefaultPipelineTemplateController {
    
    // Per-instance logger named after the runtime class, used only for the debug trace in update.
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private PipelineServiceHelper pipelineServiceHelper;

    @ApiOperation(
            value = "Get the default pipeline template",
            response = PipelineTemplate.class,
            notes = "Get the default pipeline template",
            nickname = "getDefaultPipelineTemplate",
            httpMethod = "GET")
    @ApiResponses({
            @ApiResponse(code = 200, message = "OK", response = PipelineTemplate.class)
    })
    @RequestMapping(
            method = RequestMethod.GET,
            produces = {
                "application/vnd.sas.analytics.pipeline.template+json",
                "application/json"
            }
            )
    public ResponseEntity<PipelineTemplate> getDefaultPipelineTemplate() {

        // The helper decides which template is the default; this method adds nothing and returns
        // it unchanged with status 200.
        PipelineTemplate pipelineTemplate = this.pipelineServiceHelper.getDefaultDataMiningPipelineTemplate();
        ResponseEntity<PipelineTemplate> result = new ResponseEntity<>(pipelineTemplate, HttpStatus.OK);
        return result;
    }
    
    @ApiOperation(
            value = "Set the default pipeline template",
            response = PipelineTemplate.class,
            notes = "Set the default pipeline template.",
            nickname = "updateDefaultPipelineTemplate",
            httpMethod = "PUT")
    @ApiResponses({
        @ApiResponse(code = 200, response = PipelineTemplate.class, message = "Default pipeline template was set."),
        @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.")
    })
    @RequestMapping(
            method = RequestMethod.PUT,
            consumes = {         
                "application/vnd.sas.analytics.pipeline.template+json",
                "application/json"
                },
            produces = {         
                "application/vnd.sas.analytics.pipeline.template+json",
                "application/json"
            }
    )
    public ResponseEntity<PipelineTemplate> update(@RequestBody PipelineTemplate pipelineTemplate) {
        // getId() is read from the request body, so this line needs a non-null body; Spring treats
        // @RequestBody as required by default and rejects an empty body before the method runs.
        logger.debug("Calling pipeline service helper to set default pipeline to the following: {}", pipelineTemplate.getId());
        // The response body is the helper's return value, so the client sees the template as the
        // helper returned it, not necessarily the exact object it sent.
        return new ResponseEntity<>(this.pipelineServiceHelper.setDefaultDataMiningPipelineTemplate(pipelineTemplate), HttpStatus.OK);
    }
}
