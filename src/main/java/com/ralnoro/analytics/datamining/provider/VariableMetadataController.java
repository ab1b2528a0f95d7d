/*
 * Exposes a project's variable metadata over REST under /projects/{projectId}/variableMetadata,
 * with GET to read it and PUT to update it. Both handlers hand the data work to
 * VariableMetadataService, wrap the returned list in a VariableMetadataList and attach links from
 * getLinks. getLinks fills the project ID into link templates from DataMiningLinkTemplateProvider.
 * It then drops the update link once PartitionHelper reports that partitioning has run for the
 * project.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadataList;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.VariableMetadataService;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionHelper;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(description = "Variable Metadata", tags = "VariableMetadata")
@RequestMapping (value= "/projects/{projectId}/variableMetadata")
public class VariableMetadataController {

    // These three collaborators are field-injected and used on each request, and the controller
    // keeps no other state.
    @Autowired
    private VariableMetadataService variableMetadataService;

    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    @Autowired
    private PartitionHelper partitionHelper;

    // Reads the metadata first and builds the links second, so the response comes from two
    // separate service calls made one after the other. A NotFoundException or ServerErrorException
    // from either call propagates out of the handler.
    @ApiOperation(value = "Get the variable metadata for the project",
                  notes = "The variable metadata for a project indicates the variables (or columns) found in the project's data table.<br>The metadata indicates, for each variable, whether the variable is to be used or rejected and the role for the variable.<br>The response object will contain all of the variable metadata for the project.",
                  nickname = "getProjectVariableMetadata",
                  httpMethod = "GET",
                  response = VariableMetadataList.class)
    @ApiResponses(value = { @ApiResponse(code = 200, response = VariableMetadataList.class, message = "OK"),
                            @ApiResponse(code = 404, response = ErrorResponse.class, message = "The specified project does not exist.") })
    @RequestMapping (method= RequestMethod.GET, produces = {"application/vnd.sas.analytics.data.mining.variable.metadata+json",
                                                            MediaType.APPLICATION_JSON_VALUE})
    public ResponseEntity<VariableMetadataList> getProjectVariableMetadata(@PathVariable("projectId") String projectId)
            throws ServerErrorException, NotFoundException {
        List<VariableMetadata> metadataList = variableMetadataService.getProjectVariableMetadata(projectId);
        VariableMetadataList metadata = new VariableMetadataList();
        metadata.setVariableMetadataList(metadataList);
        List<Link> links = getLinks(projectId);
        // setLinks() is called before getLinks() is read, and the computed links are then appended
        // to that list rather than assigned directly.
        metadata.setLinks();
        metadata.getLinks().addAll(links);
        return new ResponseEntity<VariableMetadataList>(metadata, HttpStatus.OK);
    }

    // Only the metadata list from the request body is forwarded. Any links the client sends in the
    // VariableMetadataList are not read, and the response links are rebuilt from scratch.
    @ApiOperation(value = "Update the variable metadata for the project",
    notes = "Update the project metadata and return the updated variables",
    nickname = "updateVariableMetadata",
    httpMethod = "PUT",
    response = VariableMetadataList.class)
@ApiResponses(value = {@ApiResponse(code = 200, response = VariableMetadataList.class, message = "OK"),
                       @ApiResponse(code = 400, response = ErrorResponse.class, message = "The variable update request is malformed."),
                       @ApiResponse(code = 404, response = ErrorResponse.class, message = "The specified project does not exist."),
                       @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.")})
    @RequestMapping (method= RequestMethod.PUT, consumes = {"application/vnd.sas.analytics.data.mining.variable.metadata+json",
                                                            MediaType.APPLICATION_JSON_VALUE},
                                                produces = {"application/vnd.sas.analytics.data.mining.variable.metadata+json",
                                                            MediaType.APPLICATION_JSON_VALUE})
    public ResponseEntity<VariableMetadataList> updateVariableMetadata(@PathVariable("projectId") String projectId,
                                                                       @RequestBody VariableMetadataList variableUpdateRequest)
            throws ServerErrorException, NotFoundException {
        // The response carries the list the service returns, not the request's own list.
        List<VariableMetadata> metadataList = variableMetadataService.updateProjectVariableMetadata(projectId, variableUpdateRequest.getVariableMetadataList());
        VariableMetadataList metadata = new VariableMetadataList();
        metadata.setVariableMetadataList(metadataList);
        // Links are computed after the update call, so the partition check in getLinks sees the
        // project's state at that moment.
        List<Link> links = getLinks(projectId);
        metadata.setLinks();
        metadata.getLinks().addAll(links);
        return new ResponseEntity<VariableMetadataList>(metadata, HttpStatus.OK);
    }

    // Resolves the project's link templates into concrete links, then filters them by partition
    // state.
    private List<Link> getLinks(String projectId)
            throws NotFoundException, ServerErrorException {
        List<Link> linkTemplates = dataMiningLinkTemplateProvider.getProjectMetadataLinkTemplates(projectId);
        Map<String, String> tokenValuesMap = new HashMap<String, String>();
        // The key includes the braces, so it names the literal token {projectId} rather than the
        // bare word.
        tokenValuesMap.put("{projectId}", projectId);
        List<Link> links = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(linkTemplates, tokenValuesMap);
        // update link is removed after partition has been run
        if (partitionHelper.isPartitionAlreadyRun(projectId, false)) {
            // removeIf needs the list returned by replaceTokensInLinkTemplates to be modifiable.
            // Writing "update".equals(...) means a link whose rel is null does not throw and is
            // simply kept.
            links.removeIf(link -> "update".equals(link.getRel()));
        }
        return links;
    }

}
