package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.ProjectPartitionSettingsService;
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
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for providing endpoints to get or update the Project's PartitionSettings
 */
@RestController
@Api(description = "Project Partition Settings", tags = { "ProjectPartitionSettings" })
@RequestMapping(value = "/projects/{projectId}/partitionSettings")
public class ProjectPartitionSettingsController {

  @Autowired
  ProjectPartitionSettingsService partitionSettingsService;
  
  @Autowired
  DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
  
  @Autowired
  PartitionHelper partitionHelper;  
  
  /**
   * Gets a JSON representation of the project's partition settings
   * 
   * @param projectId the identifier of the project
   * @return a JSON representation of the project's partition settings
   * @throws NotFoundException if the project's partition settings cannot be found
   * @throws ServerErrorException if a server error happens when getting the project's partition settings
   */
  @ApiOperation(
      value = "Get the partition settings for the project",
      notes = "The partition settings for the project that are used for creating the partition.",
      nickname = "getProjectPartitionSettings",
      httpMethod = "GET",
      response = PartitionSettings.class)
  @ApiResponses({
      // These annotations only describe responses in the Swagger documentation; the status codes
      // come from the code and its exceptions.
      @ApiResponse(code = 200, response = PartitionSettings.class, message = "OK"),
      @ApiResponse(code = 404, response = ErrorResponse.class, message = "The specified project does not exist"),
  })
  @RequestMapping(method = RequestMethod.GET,
                  produces = {"application/vnd.sas.analytics.data.mining.partition.settings+json", "application/json"})
  public ResponseEntity<PartitionSettings> getProjectPartitionSettings(@PathVariable("projectId") String projectId)
      throws NotFoundException, ServerErrorException {

    // The settings are fetched before any link work, so if this call throws, no links are built.
    PartitionSettings partitionSettings = partitionSettingsService.getProjectPartitionSettings(projectId);
    
    // Links are recomputed on each call rather than stored, so the update link matches the
    // partition state at the time of this request.
    List<Link> links = getLinks(projectId);
    // The computed links are appended after setLinks() runs. Keep this order so they go into the
    // list that getLinks() returns afterwards.
    partitionSettings.setLinks();
    partitionSettings.getLinks().addAll(links);
    
    return new ResponseEntity<>(partitionSettings, HttpStatus.OK);

  }
  
  /**
   * Updates the Project's Partition Settings 
   * 
   * @param projectId the identifier of the project
   * @param partitionSettings a representation of the Project's partition settings
   * @return the updated partition settings
   * @throws ServerErrorException  if a server error happens when updating the project's partition settings
   * @throws NotFoundException if the project's partition settings cannot be found
   */
  @ApiOperation(
      value = "Update the partition settings for the project",
      notes = "The partition settings for the project that are used for creating the partition.",
      nickname = "updateProjectPartitionSettings",
      httpMethod = "PUT",
      response = PartitionSettings.class)
  @ApiResponses({
      @ApiResponse(code = 200, response = PartitionSettings.class, message = "OK"),
      @ApiResponse(code = 400, response = ErrorResponse.class, message = "The partition settings are malformed."),
      @ApiResponse(code = 404, response = ErrorResponse.class, message = "The specified project does not exist"),
      @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update."),
  })
  @RequestMapping(method = RequestMethod.PUT,
      consumes = {"application/vnd.sas.analytics.data.mining.partition.settings+json", "application/json"},
      produces = {"application/vnd.sas.analytics.data.mining.partition.settings+json", "application/json"})
  public ResponseEntity<PartitionSettings>  updateProjectPartitionSettings(
      @PathVariable("projectId") String projectId, @RequestBody PartitionSettings partitionSettings)
          throws ServerErrorException, NotFoundException {

    // Links are built only after the update returns, so the update link reflects the project as it
    // stands after this change.
    PartitionSettings updatedSettings = partitionSettingsService.updateProjectPartitionSettings(projectId, partitionSettings);

    List<Link> links = getLinks(projectId);
    updatedSettings.setLinks();
    updatedSettings.getLinks().addAll(links);
    
    return new ResponseEntity<>(updatedSettings, HttpStatus.OK);

  }
    
  // Builds this resource's links per request. Template tokens are filled from projectId, and the
  // "update" link is kept only while the partition has not run. For example, with rels self and
  // update and partitionHasBeenRun true, only self is returned. With it false, both are returned.
  private List<Link> getLinks(String projectId) throws NotFoundException, ServerErrorException {

    List<Link> linkTemplates =
        dataMiningLinkTemplateProvider.getProjectPartitionSettingsLinkTemplates(projectId); 
    // The partition state is read once, so every link in one response is filtered against the same
    // value.
    boolean partitionHasBeenRun = partitionHelper.isPartitionAlreadyRun(projectId, false);
    
    Map<String,String> tokenValuesMap = new HashMap<>();
    // The key is the literal placeholder including the braces. Templates must spell the token
    // exactly as "{projectId}" for it to be replaced.
    tokenValuesMap.put("{projectId}", projectId);
    
    List<Link> links = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(linkTemplates, tokenValuesMap);

    // Remove the update link if the partition has been run,
    // since partition settings cannot be edited once the Partition has been run.
    return links.stream()
        .filter(link -> !"update".equals(link.getRel()) ||
            ("update".equals(link.getRel()) && !partitionHasBeenRun))
        .collect(Collectors.toList());

  }

}
