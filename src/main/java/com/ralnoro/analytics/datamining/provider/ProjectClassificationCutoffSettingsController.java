/*
 * Serves GET and PUT for a project's classification cutoff settings, handing reads and writes to
 * ProjectClassificationCutoffSettingsService. Both handlers follow the same path. They fetch or
 * store the settings through the service, then call getLinks, which asks
 * DataMiningLinkTemplateProvider for this resource's link templates and fills in the project id.
 * They append those links to the returned settings and answer 200. The two injected collaborators
 * are the only state, and both handlers share them.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.ProjectClassificationCutoffSettingsService;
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
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for project classification cutoff settings
 */
@RestController
@Api(
    description = "Project Classification Cutoff Settings",
    tags = "ProjectClassificationCutoffSettings")
@RequestMapping(value = "/projects/{projectId}/classificationCutoffSettings")
public class ProjectClassificationCutoffSettingsController {

  /**
   * Set by Spring field injection. The field is package-private, so code in the same package, such
   * as a test, can assign it directly without a setter.
   */
  @Autowired
  ProjectClassificationCutoffSettingsService classificationCutoffSettingsService;

  /**
   * Supplies the link templates that getLinks turns into concrete links for this resource.
   */
  @Autowired
  DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

  @ApiOperation(
      value = "Get the classification cutoff settings for the project",
      notes = "The classification cutoff settings for the project that are used for creating the classification cutoff settings.",
      nickname = "getProjectClassificationCutoffSettings",
      httpMethod = "GET",
      response = ClassificationCutoffSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = ClassificationCutoffSettings.class),
      @ApiResponse(
          code = 404,
          message = "The specified project does not exist.",
          response = ErrorResponse.class) })
  @RequestMapping(
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json",
          "application/json"})
  public ResponseEntity<ClassificationCutoffSettings> getProjectClassificationCutoffSettings(
      @PathVariable("projectId") String projectId) throws NotFoundException, ServerErrorException {

    // The path variable goes to the service unchanged. This method does no existence check of its
    // own, so a 404 can only come from the NotFoundException it declares.
    ClassificationCutoffSettings classificationCutoffSettings =
        classificationCutoffSettingsService.getProjectClassificationCutoffSettings(projectId);

    // Links are built on each request because they carry this request's project id.
    List<Link> links = getLinks(projectId);

    // setLinks() runs before getLinks(), so the template links are appended to whatever list the
    // object holds after that call. Swapping these two lines would change which list receives
    // them.
    classificationCutoffSettings.setLinks();
    classificationCutoffSettings.getLinks().addAll(links);

    return new ResponseEntity<>(classificationCutoffSettings, HttpStatus.OK);
  }


  @ApiOperation(
      value = "Update the classification cutoff settings for the project",
      notes = "The classification cutoff settings for the project that are used for creating the classification cutoff settings.",
      nickname = "updateProjectClassificationCutoffSettings",
      httpMethod = "PUT",
      response = ClassificationCutoffSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = ClassificationCutoffSettings.class),
      @ApiResponse(
          code = 400,
          message = "The classification cutoff settings are malformed.",
          response = ErrorResponse.class),
      @ApiResponse(
          code = 404,
          message = "The specified project does not exist.",
          response = ErrorResponse.class),
      @ApiResponse(
          code = 412,
          message = "Required eTag header missing during update.",
          response = ErrorResponse.class)})
  @RequestMapping(
      method = RequestMethod.PUT,
      consumes = {"application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json",
          "application/json"},
      produces = {"application/vnd.sas.analytics.data.mining.classification.cutoff.settings+json",
          "application/json"})
  public ResponseEntity<ClassificationCutoffSettings> updateProjectClassificationCutoffSettings(
      @PathVariable("projectId")
      String projectId,
      @RequestBody
      ClassificationCutoffSettings classificationCutoffSettings)
      throws ServerErrorException, NotFoundException {

    // The response is built from the object the service returns, not from the request body, so the
    // links below are attached to the service's result.
    ClassificationCutoffSettings updatedSettings =
        classificationCutoffSettingsService.updateProjectClassificationCutoffSettings(projectId,
            classificationCutoffSettings);

    List<Link> links = getLinks(projectId);

    // Same order as in the GET handler: setLinks() first, then the generated links are appended.
    updatedSettings.setLinks();
    updatedSettings.getLinks().addAll(links);

    return new ResponseEntity<>(updatedSettings, HttpStatus.OK);
  }

  /**
   * Builds the links for both handlers. It fetches this resource's templates for the project, then
   * maps the token "{projectId}", braces included, to the path value. For project id abc the map
   * holds "{projectId}" -> "abc", and both are handed to replaceTokensInLinkTemplates.
   */
  private List<Link> getLinks(String projectId) throws NotFoundException, ServerErrorException {
    List<Link> linkTemplates =
        dataMiningLinkTemplateProvider.getProjectClassificationCutoffSettingsLinkTemplates(projectId);

    Map<String, String> tokenValuesMap = new HashMap<>();
    tokenValuesMap.put("{projectId}", projectId);

    return dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(linkTemplates, tokenValuesMap);
  }
}
