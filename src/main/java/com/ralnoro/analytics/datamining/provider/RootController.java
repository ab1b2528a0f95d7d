/*
 * Serves the root resource on GET or HEAD of "/". getApis builds a fixed list of ten link
 * descriptors, each with a path, an HTTP method, a relation name and a media type. It wraps them
 * in an Api representation and returns it with status 200. Nothing is read from the request or
 * from shared state, so every call yields the same links in the same order.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Data mining root resource controller. Returns a list of links to other core resources.
 * The list is referenced as an api object.
 */
@RestController
@Api(description = "Data Mining Provider API", tags = "Root")
@RequestMapping("/")
public class RootController {

    /**
     * One handler answers both GET and HEAD, and it can produce either the vendor api+json type or
     * plain JSON. The links do not depend on a project or caller, so the method takes no
     * parameters and declares no checked exceptions.
     */
    @ApiOperation(value = "Get the API object.",
                  notes = "The API object contains the set of links for the supported endpoints.",
                  nickname = "getApis",
                  httpMethod = "GET",
                  response = com.ralnoro.commons.rest.representations.Api.class)
    @ApiResponses(value = {@ApiResponse(code = 200, response = com.ralnoro.commons.rest.representations.Api.class, message = "OK")})
    @RequestMapping(
        method = {RequestMethod.GET, RequestMethod.HEAD},
        produces = {"application/vnd.sas.api+json", MediaType.APPLICATION_JSON_VALUE})
    public ResponseEntity<com.ralnoro.commons.rest.representations.Api> getApis() {
        List<Link> links = new ArrayList<Link>();
        // LinkBuilder starts each link from path, method and rel, type() tags it with a media
        // type, and create() produces the Link that is appended in order.
        links.add(LinkBuilder.builder("/dataMining/partitionSettings", HttpMethod.GET, "partitionSettings")
            .type("application/vnd.sas.analytics.data.mining.partition.settings").create());
        links.add(LinkBuilder.builder("/dataMining/samplingSettings", HttpMethod.GET, "samplingSettings")
            .type("application/vnd.sas.analytics.data.mining.sampling.settings").create());
        links.add(LinkBuilder.builder("/dataMining/classificationCutoffSettings", HttpMethod.GET,
            "classificationCutoffSettings")
            .type("application/vnd.sas.analytics.data.mining.classification.cutoff.settings").create());
        links.add(LinkBuilder.builder("/dataMining/compareSettings", HttpMethod.GET, "compareSettings")
            .type("application/vnd.sas.analytics.data.mining.compare.settings").create());
        // The global variable metadata path appears twice, for GET with rel globalMetadata and for
        // POST with rel createGlobalMetadata, so clients tell the operations apart by rel as well
        // as method.
        links.add(LinkBuilder.builder("/dataMining/variableMetadata/@global", HttpMethod.GET, "globalMetadata")
            .type("application/vnd.sas.analytics.data.mining.variable.metadata").create());
        links.add(LinkBuilder.builder("/dataMining/variableMetadata/@global", HttpMethod.POST, "createGlobalMetadata")
            .type("application/vnd.sas.analytics.data.mining.variable.metadata").create());
        links.add(LinkBuilder.builder("/dataMining/macroVariables", HttpMethod.GET, "macroVariables")
            .type("application/vnd.sas.analytics.macro.variable.list").create());
        // The GET and PUT links for the default pipeline template share both path and rel, so only
        // the HTTP method distinguishes these two entries.
        links.add(LinkBuilder.builder("/dataMining/defaultPipelineTemplate", HttpMethod.GET, "defaultPipelineTemplate")
            .type("application/vnd.sas.analytics.pipeline.template").create());
        links.add(LinkBuilder.builder("/dataMining/defaultPipelineTemplate", HttpMethod.PUT, "defaultPipelineTemplate")
            .type("application/vnd.sas.analytics.pipeline.template").create());
        // This is the only link that sets responseType as well as type, so it carries one media
        // type for the posted source and another for what comes back.
        links.add(LinkBuilder.builder("/dataMining/files/scoreCode", HttpMethod.POST, "scoreCodeUpload")
            .type("text/vnd.sas.source.sas").responseType("application/vnd.sas.file").create());
        com.ralnoro.commons.rest.representations.Api dataminingApi = new com.ralnoro.commons.rest.representations.Api(links);
        return new ResponseEntity<com.ralnoro.commons.rest.representations.Api>(dataminingApi, HttpStatus.OK);
    }
}
