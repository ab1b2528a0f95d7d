package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.ProjectSamplingSettingsService;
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
 * Controller for providing endpoints to get or update the Project's SamplingSettings
 */
@RestController
@Api(description = "Project Sampling Settings", tags = { "ProjectSamplingSettings" })
@RequestMapping(value = "/projects/{projectId}/samplingSettings")
public class ProjectSamplingSettingsController {

  @Autowired
  private ProjectSamplingSettingsService samplingSettingsService;

  @Autowired 
  private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

  @Autowired 
  private PartitionHelper partitionHelper;

  /**
   * Gets a JSON representation of the project's sampling settings.
   *
   * @param projectId the identifier of the project
   * @return a JSON representation of the project's sampling settings
   * @throws NotFoundException if the project cannot be found
   * @throws ServerErrorException if a server error happens when getting the project's sampling settings
   */
  @ApiOperation(value = "Get the sampling settings for the project",
      notes = "The sampling settings for the project that are used for creating the sampling.",
      nickname = "getProjectSamplingSettings",
      httpMethod = "GET",
      response = SamplingSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 200, response = SamplingSettings.class, message = "OK"),
      @ApiResponse(code = 404, response = ErrorResponse.class, message = "The specified project does not exist.")})
  @RequestMapping(method = RequestMethod.GET,
                  produces = {"application/vnd.sas.analytics.data.mining.sampling.settings+json", "application/json"})
  public ResponseEntity<SamplingSettings> getProjectSamplingSettings(@PathVariable("projectId") String projectId)
      throws NotFoundException, ServerErrorException {

    // The settings are fetched first, so a failure here ends the request before any links are
    // computed.
    SamplingSettings samplingSettings = 
        samplingSettingsService.getProjectSamplingSettings(projectId);

    // Links are recomputed per request, so the presence of the update link tracks the current
    // partition state.
    List<Link> links = getLinks(projectId);
    // The links are added only after setLinks() has run. Keep this order so they go into the list
    // that getLinks() returns afterwards.
    samplingSettings.setLinks();
    samplingSettings.getLinks().addAll(links);

    return new ResponseEntity<>(samplingSettings, HttpStatus.OK);

  }

  /**
   * Updates the Project's Sampling Settings
   *
   * @param projectId the identifier of the project
   * @param samplingSettings a representation of the Project's sampling settings
   * @return the updated sampling settings
   * @throws ServerErrorException if a server error happens when updating the project's sampling settings
   * @throws NotFoundException if the project cannot be found
   */
  @ApiOperation(
      value = "Update the sampling settings for the project",
      notes = "The sampling settings for the project that are used for creating the sampling.",
      nickname = "updateProjectSamplingSettings",
      httpMethod = "PUT",
      response = SamplingSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(code = 200, response = SamplingSettings.class, message = "OK"),
      @ApiResponse(code = 400, response = ErrorResponse.class, message = "Sampling settings are malformed."),
      @ApiResponse(code = 404, response = ErrorResponse.class, message = "The specified project does not exist."),
      @ApiResponse(code = 412, response = ErrorResponse.class, message = "Required eTag header missing during update.")})
  @RequestMapping(method = RequestMethod.PUT,
                  consumes = {"application/vnd.sas.analytics.data.mining.sampling.settings+json", "application/json"},
                  produces = {"application/vnd.sas.analytics.data.mining.sampling.settings+json", "application/json"})
  public ResponseEntity<SamplingSettings> updateProjectSamplingSettings(
      @PathVariable("projectId") String projectId,
      @RequestBody SamplingSettings samplingSettings)
          throws ServerErrorException, NotFoundException {

    SamplingSettings updatedSettings = samplingSettingsService.updateProjectSamplingSettings(projectId, samplingSettings);

    // Computed after the update call, so the returned links describe the project after this
    // change.
    List<Link> links = getLinks(projectId);
    updatedSettings.setLinks();
    updatedSettings.getLinks().addAll(links);

    return new ResponseEntity<>(updatedSettings, HttpStatus.OK);

  }

  // Builds the sampling-settings links for one request. Editability depends on the partition
  // state, not on the sampling settings themselves: once the partition has run, the "update" link
  // is dropped and all other links are kept. For example, with rels self and update and a run
  // partition, only self remains.
  private List<Link> getLinks(String projectId) throws ServerErrorException, NotFoundException {

    List<Link> linkTemplates = 
        dataMiningLinkTemplateProvider.getProjectSamplingSettingsLinkTemplates(projectId);

    // Read once per call, so all links in one response are judged against the same partition
    // state.
    boolean partitionHasBeenRun = partitionHelper.isPartitionAlreadyRun(projectId, false);

    Map<String,String> tokenValuesMap = new HashMap<>();
    // The map key includes the braces, so it matches only templates that contain the exact text
    // "{projectId}".
    tokenValuesMap.put("{projectId}", projectId);
    List<Link> links = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(linkTemplates, tokenValuesMap);

    // Remove the update link if the partition has been run,
    // since sampling settings cannot be edited once the partition has been run.
    return links.stream()
        .filter(link -> !"update".equals(link.getRel()) ||
            "update".equals(link.getRel()) && !partitionHasBeenRun)
        .collect(Collectors.toList());

  }

}
