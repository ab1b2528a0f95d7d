/*
 * Exposes one global set of data mining variable metadata over REST at a single fixed path, with
 * one method each for HEAD, POST, GET, PUT and DELETE. Every method hands the storage work to the
 * injected metadata service. The methods that return a body then append the link provider's
 * templates to the returned list's links, and wrap it in a response with the status for that verb.
 * No state is kept between requests apart from the two injected collaborators.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.commons.representations.VariableMetadataList;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.GlobalMetadataService;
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

/**
 * Supports the Global Metadata API.
 */
@RestController
@Api(description = "Global Variable Metadata", tags = "GlobalVariableMetadata")
@RequestMapping("/variableMetadata/@global")
public class GlobalMetadataController {

    /** Base URL for global metadata */
    public static final String globalUri = "/@global";

    /**
     * Each handler calls exactly one method of this service before it builds a response: head and
     * get call get, and create, update and delete call their namesakes.
     */
    @Autowired
    private GlobalMetadataService globalMetadataService;

    /**
     * Supplies the link templates that create, get and update attach to the metadata they return;
     * head and delete never use it.
     */
    @Autowired
    private DataMiningLinkTemplateProvider linkProvider;

    /**
     * Checks if global data mining variable metadata exists.
     * 
     * @return OK status when the metadata exists
     */
    @ApiOperation(value = "Check if global metadata exists", notes = "HTTP status code to check global metadata.", nickname = "headGlobalMetadata", httpMethod = "HEAD", response = Void.class)
    @ApiResponses({ @ApiResponse(code = 200, response = Void.class, message = "Global metadata was found."),
            @ApiResponse(code = 404, response = ErrorResponse.class, message = "Global metadata was not found.") })
    @RequestMapping(method = RequestMethod.HEAD)
    public ResponseEntity<Void> head() {
        ResponseEntity<Void> returnValue = null;

        // The returned metadata is discarded. The call is made only so that any exception it
        // throws ends the request before the OK status below is built, so a 200 means the lookup
        // completed.
        globalMetadataService.get();

        returnValue = new ResponseEntity<Void>(HttpStatus.OK);

        return returnValue;
    }

    /**
     * Creates the global data mining variable metadata.
     * 
     * @param inputGlobalMetadata The metadata to create
     * @return Metadata
     */
    @ApiOperation(value = "Create the global metadata", notes = "Create the global metadata.", nickname = "createGlobalMetadata", httpMethod = "POST", response = VariableMetadataList.class)
    @ApiResponses({ @ApiResponse(code = 201, response = VariableMetadataList.class, message = "Global metadata was created.") })
    @RequestMapping(method = RequestMethod.POST, consumes = { "application/vnd.sas.analytics.data.mining.variable.metadata+json",
            "application/json" }, produces = { "application/vnd.sas.analytics.data.mining.variable.metadata+json",
                    "application/json" })
    public ResponseEntity<VariableMetadataList> create(@RequestBody VariableMetadataList inputGlobalMetadata) {
        ResponseEntity<VariableMetadataList> returnValue = null;

        // The list returned by the service, not the request body, is the object that gets links
        // and is sent back.
        VariableMetadataList collection = globalMetadataService.create(inputGlobalMetadata);

        // Appends each template to the list's existing links in the order the provider yields
        // them. This must follow the service call because it changes the object that call
        // returned.
        linkProvider.getGlobalMetadataLinkTemplates().forEach(link -> collection.getLinks().add(link));

        // 201 marks the metadata as newly created, while get and update answer with 200.
        returnValue = new ResponseEntity<VariableMetadataList>(collection, HttpStatus.CREATED);

        return returnValue;
    }

    /**
     * Retrieves the global data mining variable metadata.
     * 
     * @return Metadata
     */
    @ApiOperation(value = "Get the global metadata", notes = "Get the global metadata.", nickname = "getGlobalMetadata", httpMethod = "GET", response = VariableMetadataList.class)
    @ApiResponses({ @ApiResponse(code = 200, response = VariableMetadataList.class, message = "Global metadata was found.") })
    @RequestMapping(method = RequestMethod.GET, produces = { "application/vnd.sas.analytics.data.mining.variable.metadata+json",
            "application/json" })
    public ResponseEntity<VariableMetadataList> get() {
        ResponseEntity<VariableMetadataList> returnValue = null;

        // Any exception from the service leaves the handler at this point, so links are added only
        // when a list is actually returned.
        VariableMetadataList collection = globalMetadataService.get();

        // Same link decoration as create and update, so all three response bodies carry the same
        // templates.
        linkProvider.getGlobalMetadataLinkTemplates().forEach(link -> collection.getLinks().add(link));

        returnValue = new ResponseEntity<VariableMetadataList>(collection, HttpStatus.OK);

        return returnValue;
    }

    /**
     * Updates the global data mining variable metadata.
     * 
     * @param inputGlobalMetadata The metadata to update
     * @return Metadata
     */
    @ApiOperation(value = "Update the global metadata", notes = "Update the global metadata.", nickname = "updateGlobalMetadata", httpMethod = "PUT", response = VariableMetadataList.class)
    @ApiResponses({ @ApiResponse(code = 200, response = VariableMetadataList.class, message = "Global metadata was updated."),
            @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.") })
    @RequestMapping(method = RequestMethod.PUT, consumes = { "application/vnd.sas.analytics.data.mining.variable.metadata+json",
            "application/json" }, produces = { "application/vnd.sas.analytics.data.mining.variable.metadata+json",
                    "application/json" })
    public ResponseEntity<VariableMetadataList> update(@RequestBody VariableMetadataList inputGlobalMetadata) {
        ResponseEntity<VariableMetadataList> returnValue = null;

        // The caller receives the service's returned list, not the input, with the links added
        // below.
        VariableMetadataList collection = globalMetadataService.update(inputGlobalMetadata);

        linkProvider.getGlobalMetadataLinkTemplates().forEach(link -> collection.getLinks().add(link));

        returnValue = new ResponseEntity<VariableMetadataList>(collection, HttpStatus.OK);

        return returnValue;
    }

    /**
     * Deletes the global data mining variable metadata.
     * 
     * @return No content status
     */
    @ApiOperation(value = "Delete the global metadata", notes = "Delete the global metadata.", nickname = "deleteGlobalMetadata", httpMethod = "DELETE", response = Void.class)
    @ApiResponses({ @ApiResponse(code = 204, response = Void.class, message = "Global metadata was deleted.") })
    @RequestMapping(method = RequestMethod.DELETE)
    public ResponseEntity<Void> delete() {
        ResponseEntity<Void> returnValue = null;

        // The service returns nothing here, so a failure can surface only as an exception.
        globalMetadataService.delete();

        // 204 with no body, matching the Void response type.
        returnValue = new ResponseEntity<Void>(HttpStatus.NO_CONTENT);

        return returnValue;
    }

}
