/*
 * Exposes REST endpoints under /projects for data mining projects, mostly thin handlers that pass
 * the path's projectId to ProjectService and wrap the result in an HTTP response. Several handlers
 * also attach links. They take templates from DataMiningLinkTemplateProvider and replace the
 * "{projectId}" token with the request's id before adding them to the response object. Endpoints
 * marked @ApiIgnore, hidden from the generated API docs, cover project creation in two steps,
 * deletion, post-read processing and flow properties. Export and import move a project's
 * data-mining data as plain text. The injected services are the only shared state; no handler
 * keeps data between requests.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.representations.ProjectJobMap;
import com.ralnoro.analytics.datamining.provider.representations.ResourceLinkCollection;
import com.ralnoro.analytics.datamining.provider.representations.SASCodeDebugSettings;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.PartitionJobProviderServiceImpl;
import com.ralnoro.analytics.datamining.provider.service.ProjectCreationService;
import com.ralnoro.analytics.datamining.provider.service.ProjectService;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectResourceDeleteHelper;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.data.plans.representations.Plan;
import com.ralnoro.jobs.representations.JobDefinition;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Every mapping in this class is relative to /projects, so "/{projectId}" below resolves to
 * /projects/{projectId}.
 */
@RestController
@Api(
    description = "Projects",
    tags = "Projects")
@RequestMapping(value = "/projects")
public class ProjectController {

  /**
   * Backs most read and update endpoints: data plan, debug options, save-data caslib, compare
   * settings and context, logs, job map, post-read and export.
   */
  @Autowired
  private ProjectService projectService;

  /**
   * Used only by the creation steps and by import.
   */
  @Autowired
  private ProjectCreationService projectCreationService;

  /**
   * Source of the link templates that the compare settings, logs and jobs handlers fill with the
   * project id.
   */
  @Autowired
  private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

  /**
   * Injected as the concrete implementation class, not an interface, and used only for the
   * partition report.
   */
  @Autowired
  private PartitionJobProviderServiceImpl partitionJobProviderServiceImpl;
  
  /**
   * Used only by preDelete.
   */
  @Autowired
  private ProjectResourceDeleteHelper projectResourceDeleteHelper;

  /**
   * Mapped to POST /projects with no id, which makes it the entry point of creation. A non-null
   * result is answered with 202 Accepted, not 201 or 200.
   */
  @ApiIgnore
  @RequestMapping(method = RequestMethod.POST,
      consumes = {"application/vnd.sas.analytics.project+json",
          "application/json"},
      produces = {"application/vnd.sas.analytics.project+json",
          "application/json"})
  public ResponseEntity<AnalyticsProject> preCreate(@RequestBody AnalyticsProject analyticsProject) {
    // First step of project creation; answers 404 when nothing was started.
    AnalyticsProject project = projectCreationService.startProjectCreation(analyticsProject);

    return project == null ? new ResponseEntity<>(HttpStatus.NOT_FOUND)
        : new ResponseEntity<>(project, HttpStatus.ACCEPTED);
  }

  /**
   * The createFromImport query parameter is optional and becomes false when absent. Answers 202 on
   * success, like preCreate.
   */
  @ApiIgnore
  @RequestMapping(value = "/{projectId}", method = RequestMethod.POST,
      consumes = {"application/vnd.sas.analytics.project+json",
          "application/json"},
      produces = {"application/vnd.sas.analytics.project+json",
          "application/json"})
  public ResponseEntity<AnalyticsProject> postCreate(@RequestBody AnalyticsProject analyticsProject,
      @RequestParam(defaultValue = "false", required = false) boolean createFromImport) {

    // Second step of project creation; answers 404 when nothing was finished.
    AnalyticsProject project =
        projectCreationService.finishProjectCreation(analyticsProject, null, createFromImport);

    return project == null ? new ResponseEntity<>(HttpStatus.NOT_FOUND)
        : new ResponseEntity<>(project, HttpStatus.ACCEPTED);
  }

  @ApiOperation(
      value = "Get data mining project data management plan",
      notes = "The response object will contain the data management plan used with the project.",
      nickname = "getDataPlan",
      httpMethod = "GET",
      response = Plan.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = Plan.class),
      @ApiResponse(
          code = 404,
          message = "Cannot find a data plan for this project.",
          response = ErrorResponse.class)})
  @RequestMapping(
      value = "/{projectId}/dataPlan",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.data.plan+json", "application/json"})
  public ResponseEntity<Plan> getDataPlan(@PathVariable("projectId") String projectId) {

    // The service returns an Optional, so an absent plan is signalled without null or an
    // exception.
    Optional<Plan> dataPlan = projectService.getDataPlan(projectId);

    // A present plan gives 200 with the plan. An empty Optional gives 404 with no body, and
    // orElseGet builds that response only in the empty case.
    return dataPlan.map(plan -> new ResponseEntity<>(plan, HttpStatus.OK))
        .orElseGet(() -> new ResponseEntity<>(HttpStatus.NOT_FOUND));
  }

  @ApiOperation(
      value = "Get data mining project sas code debug options",
      notes = "Get the SAS Code debug options for a project.",
      nickname = "getDebugOptions",
      httpMethod = "GET",
      response = SASCodeDebugSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = SASCodeDebugSettings.class) })
  @RequestMapping(
      value = "/{projectId}/sasCodeDebugOptions",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.analytics.data.mining.sas.code.debug.settings+json",
          "application/json"})
  public ResponseEntity<SASCodeDebugSettings> getDebugOptions(
      @PathVariable("projectId") String projectId) {

    // The service result becomes the body unchanged with 200. This handler maps no 404 or other
    // error status itself.
    return new ResponseEntity<>(projectService.getProjectDebugOptions(projectId), HttpStatus.OK);
  }

  @ApiOperation(
      value = "Update data mining project sas code debug options",
      notes = "Set the SAS Code debug options for a project.",
      nickname = "updateDebugOptions",
      httpMethod = "PUT",
      response = SASCodeDebugSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "Debugging options were updated.",
          response = SASCodeDebugSettings.class),
      @ApiResponse(
          code = 400,
          message = "SAS code debug settings are malformed.",
          response = ErrorResponse.class),
      @ApiResponse(
          code = 412,
          message = "Required eTag header missing during update.",
          response = ErrorResponse.class)})
  @RequestMapping(
      value = "/{projectId}/sasCodeDebugOptions",
      method = RequestMethod.PUT,
      consumes = {"application/vnd.sas.analytics.data.mining.sas.code.debug.settings+json",
          "application/json"},
      produces = {"application/vnd.sas.analytics.data.mining.sas.code.debug.settings+json",
          "application/json"})
  public ResponseEntity<SASCodeDebugSettings> setDebugOptions(
      @PathVariable("projectId") String projectId,
      @RequestBody SASCodeDebugSettings debugOptions) {

    // Arguments go to the service as (settings, projectId), the reverse of the order most other
    // service calls in this class use.
    return new ResponseEntity<>(projectService.setProjectDebugOptions(debugOptions, projectId),
        HttpStatus.OK);
  }
  
  @ApiOperation(
      value = "Get data mining project save data cas lib",
      notes = "The response object will contain the cas lib where save data nodes write data.",
      nickname = "getSaveDataCasLib",
      httpMethod = "GET",
      response = String.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = String.class) })
  @RequestMapping(
      value = "/{projectId}/saveDataUri",
      method = RequestMethod.GET,
      produces = {"text/plain",
          "application/json"})
  public ResponseEntity<String> getSaveDataCasLib(
      @PathVariable("projectId") String projectId) {

    // Returns the stored caslib URI as the body, which the mapping allows as text/plain or JSON.
    return new ResponseEntity<>(projectService.getProjectSaveDataCasLibUri(projectId),
        HttpStatus.OK);
  }

  @ApiOperation(
      value = "Set data mining project save data cas lib",
      notes = "The response object will contain the updated cas lib where save data nodes write data.",
      nickname = "updateSaveDataCasLib",
      httpMethod = "PUT",
      response = String.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = String.class) })
  @RequestMapping(
      value = "/{projectId}/saveDataUri",
      method = RequestMethod.PUT)
  public ResponseEntity<String> putSaveDataCasLib(
      @PathVariable("projectId")
      String projectId,
      @ApiParam(name = "saveDataUri", value = "The cas lib uri.")
      @RequestParam("saveDataUri")
      String saveDataUri) {

    // saveDataUri comes from a request parameter, not the body, and is required by @RequestParam's
    // default. Spring rejects a request without it before this method runs. The response body is
    // whatever the service returns after the update.
    return new ResponseEntity<>(projectService.setProjectSaveDataCasLibUri(projectId, saveDataUri),
        HttpStatus.OK);
  }

  @ApiIgnore
  @RequestMapping(
      value = "/{projectId}/flowProperties",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.job.definition+json",
          "application/json"})
  public ResponseEntity<JobDefinition> getFlowProperties(@PathVariable("projectId") String projectId) {

    // Flow properties are returned as a job definition. The endpoint is hidden from the API docs
    // by @ApiIgnore.
    JobDefinition flowPropertiesJobDefinition = projectService.getGlobalFlowProperties(projectId);
    return new ResponseEntity<>(flowPropertiesJobDefinition, HttpStatus.OK);
  }

  @ApiOperation(
      value = "Get data mining project compare settings",
      notes = "The response object will contain a compare settings object.",
      nickname = "getCompareSettings",
      httpMethod = "GET",
      response = CompareSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = CompareSettings.class) })
  @RequestMapping(
      value = "/{projectId}/compareSettings",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.analytics.data.mining.compare.settings+json", "application/json"})
  public ResponseEntity<CompareSettings> getCompareSettings(@PathVariable("projectId") String projectId) {

    // The links below are added to the list on this returned object without clearing it first,
    // unlike getProjectJobMap, so any links the service already put there stay.
    CompareSettings compareSettings = projectService.getProjectCompareSettings(projectId);

    List<Link> compareSettingsLinkTemplates =
        dataMiningLinkTemplateProvider.getProjectCompareSettingsLinkTemplates(projectId);

    // The key includes the braces, so it replaces the literal token "{projectId}". For project abc
    // the map is "{projectId}" -> "abc".
    Map<String, String> tokenMap = new HashMap<>();
    tokenMap.put("{projectId}", projectId);

    // Assumes getLinks() returns a modifiable list; addAll mutates the settings object in place
    // before it is returned.
    compareSettings.getLinks().addAll(dataMiningLinkTemplateProvider
        .replaceTokensInLinkTemplates(compareSettingsLinkTemplates, tokenMap));

    return new ResponseEntity<>(compareSettings, HttpStatus.OK);
  }

  @ApiOperation(
      value = "Update the data mining project compare settings",
      notes = "The response object will contain the updated compare settings object.",
      nickname = "updateCompareSettings",
      httpMethod = "PUT",
      response = CompareSettings.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = CompareSettings.class),
      @ApiResponse(
          code = 400,
          message = "The compare settings are malformed.",
          response = ErrorResponse.class),
      @ApiResponse(
          code = 412,
          message = "Required eTag header missing during update.",
          response = ErrorResponse.class)})
  @RequestMapping(
      value = "/{projectId}/compareSettings",
      method = RequestMethod.PUT,
      consumes = {"application/vnd.sas.analytics.data.mining.compare.settings+json",
          "application/json"},
      produces = {"application/vnd.sas.analytics.data.mining.compare.settings+json",
          "application/json"})
  public ResponseEntity<CompareSettings> updateCompareSettings(
      @PathVariable("projectId") String projectId,
      @RequestBody CompareSettings compareSettings) {
    // TODO - add validations:
    // - If projectId cannot be found, throw a 412.
    // - If the user calling this method does not have write permissions on the project, throw a 401.
    // - If any of the values are invalid, throw a 400.

    compareSettings = projectService.updateProjectCompareSettings(projectId, compareSettings);

    // The parameter was reassigned just above, so these links go onto the service's updated
    // settings rather than the incoming request body.
    List<Link> compareSettingsLinkTemplates =
        dataMiningLinkTemplateProvider.getProjectCompareSettingsLinkTemplates(projectId);

    // Same token map as in getCompareSettings, so both compare-settings responses carry the same
    // links for a given project.
    Map<String, String> tokenMap = new HashMap<>();
    tokenMap.put("{projectId}", projectId);

    // Appended without clearing, as in the GET handler.
    compareSettings.getLinks().addAll(dataMiningLinkTemplateProvider
        .replaceTokensInLinkTemplates(compareSettingsLinkTemplates, tokenMap));

    return new ResponseEntity<>(compareSettings, HttpStatus.OK);
  }

  @ApiOperation(
      value = "Get data mining project compare context",
      notes = "The response object will contain a collection of reports useful for comparing models.",
      nickname = "getCompareContext",
      httpMethod = "GET",
      response = ReportCollection.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = ReportCollection.class) })
  @RequestMapping(
      value = "/{projectId}/compareContext",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.collection+json", "application/json"})
  public ResponseEntity<ReportCollection> getCompareContext(@PathVariable("projectId") String projectId) {

    // Returns the report collection from the service unchanged with 200.
    return new ResponseEntity<>(projectService.getCompareContextReports(projectId), HttpStatus.OK);
  }

  @ApiOperation(
      value = "Get the collection of links to log files for the project.",
      notes = "The response object will contain a collection of named links to log files for the project.",
      nickname = "getProjectLogLinkCollection",
      httpMethod = "GET",
      response = ResourceLinkCollection.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = ResourceLinkCollection.class) })
  @RequestMapping(
      value = "/{projectId}/logs",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.analytics.data.mining.resource.link.collection+json",
          "application/json"})
  public ResponseEntity<ResourceLinkCollection> getProjectLogLinkCollection(
      @PathVariable("projectId") String projectId) {
    // TODO - ensure that the projectId exists, throw 404 error if it doesn't.

    // Get the list of log file links
    List<Link> logLinks = projectService.getLogfileLinkList(projectId);

    // Wrap the log file links in a collection.
    ResourceLinkCollection logLinkCollection = new ResourceLinkCollection();
    // The log links become the collection's items. The collection's own links, added below, stay
    // separate from them.
    logLinkCollection.setItems(logLinks);

    // Get, process, and add the list link
    List<Link> logLinkSelfTemplate =
        dataMiningLinkTemplateProvider.getProjectLogsLinkTemplates();

    // The logs template provider takes no project id, so the id reaches the links only through
    // this token map.
    Map<String, String> tokenMap = new HashMap<>();
    tokenMap.put("{projectId}", projectId);

    // For project abc, each "{projectId}" in the templates is replaced with abc before the links
    // are added to the collection.
    logLinkCollection.getLinks().addAll(dataMiningLinkTemplateProvider
        .replaceTokensInLinkTemplates(logLinkSelfTemplate, tokenMap));

    return new ResponseEntity<>(logLinkCollection, HttpStatus.OK);
  }

  @ApiOperation(
      value = "Get the map of jobs associated with the project.",
      notes = "The response object will contain a map of jobs keyed by the job type.",
      nickname = "getProjectJobMap",
      httpMethod = "GET",
      response = ProjectJobMap.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = ProjectJobMap.class) })
  @RequestMapping(
      value = "/{projectId}/jobs",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.analytics.data.mining.project.job.map+json",
          "application/json"})
  public ResponseEntity<ProjectJobMap> getProjectJobMap(@PathVariable("projectId") String projectId) {

    ProjectJobMap projectJobMap = projectService.getProjectJobMap(projectId);

    // Token map for the job-list links. It is built the same way as in the other link-producing
    // handlers.
    Map<String, String> linkTokenMap = new HashMap<>();
    linkTokenMap.put("{projectId}", projectId);

    // Templates are fetched and filled in one step; getProjectJobsLinkTemplates takes no project
    // id, so the map supplies it.
    List<Link> jobListLinks = dataMiningLinkTemplateProvider
        .replaceTokensInLinkTemplates(dataMiningLinkTemplateProvider.getProjectJobsLinkTemplates(),
            linkTokenMap);

    // remove any links that already exist in the generated jobMap
    projectJobMap.getLinks().clear();
    // Because the list was cleared first, the response carries only these generated links,
    // whatever the service had attached.
    projectJobMap.getLinks().addAll(jobListLinks);

    return new ResponseEntity<>(projectJobMap, HttpStatus.OK);
  }

  @ApiOperation(
      value = "Get the partition results report for the project.",
      notes = "The response object will be a report containing the partition results.  "
          + "This is only"
          + "available after partition has been run.",
      nickname = "getProjectPartitionReport",
      httpMethod = "GET",
      response = Report.class)
  @ApiResponses(value = { 
      @ApiResponse(
          code = 200,
          message = "OK",
          response = Report.class),
      @ApiResponse(
          code = 404,
          message = "Cannot find the partition report for this project.",
          response = ErrorResponse.class)})
  @RequestMapping(
      value = "/{projectId}/partitionReport",
      method = RequestMethod.GET,
      produces = {"application/vnd.sas.analytics.report+json",
          "application/json"})
  public ResponseEntity<Report> getProjectPartitionReport(
      @PathVariable("projectId") String projectId) {
    // Reads the report through the partition job service rather than ProjectService. This handler
    // has no 404 branch of its own, so the documented 404 must come from that call.
    Report partitionReport = partitionJobProviderServiceImpl.getPartitionReport(projectId);
    return new ResponseEntity<>(partitionReport, HttpStatus.OK);
  }
  
  @ApiIgnore
  @RequestMapping(
      value = "/{projectId}",
      method = RequestMethod.DELETE)
  public ResponseEntity<Void> preDelete(@PathVariable("projectId") String projectId) {
    // Hidden from the API docs and mapped to DELETE /projects/{projectId}. The id is passed with a
    // null second argument and true as the third.
    projectResourceDeleteHelper.handleProjectResourceDelete(projectId, null, true);
    
    // Answers 204 No Content whenever the helper call returns without throwing.
    return new ResponseEntity<>(HttpStatus.NO_CONTENT);
  }

  @ApiIgnore
  @RequestMapping(value = "/{projectId}/postProjectRead",
      method = RequestMethod.POST,
      consumes = {"application/vnd.sas.analytics.project+json",
          "application/json"},
      produces = {"application/vnd.sas.analytics.project+json",
          "application/json"})
  public ResponseEntity<AnalyticsProject> postProjectRead(@RequestBody AnalyticsProject analyticsProject) {
    // Post-processes a project that has just been read and returns the updated project.
    AnalyticsProject updatedProject = projectService.processProjectPostRead(analyticsProject);
    // Returns the project produced by post-read processing, not the request body, with 200.
    return new ResponseEntity<>(updatedProject, HttpStatus.OK);
  }

  @ApiOperation(value = "Get the String representation of the datamining-specific data for an analytics project.", 
      notes = "This will return datamining-specific information for a project in the form of a JSON String that will then be saved in the providerData field of an ArchivedAnalyticsProject object.  This can then be used during project import to re-create the datamining-specific features of a project.",
      nickname = "exportProject", 
      httpMethod = "GET",
      response = String.class)
  @ApiResponses(value = { 
          @ApiResponse(
                  code = 200,
                  message = "OK",
                  response = String.class)})
  @RequestMapping(path = "/{projectId}/archivedProject", method = RequestMethod.GET, produces = "text/plain")
  @ResponseStatus(HttpStatus.OK)
  public String exportProject(@PathVariable String projectId) throws BadRequestException, NotFoundException, ServerErrorException {
      // The String is written directly as a text/plain body, and @ResponseStatus sets 200 instead
      // of a ResponseEntity. Per the API notes, the result is meant to be stored and later sent
      // back to importProject.
      return projectService.exportProject(projectId);
  }
  
  @ApiOperation(value = "Set the datamining-specific data for an analytics project.", 
      notes = "This is an implementation of the IMPORT_PROJECT capability, and is called by the AnalyticsGateway "
              + "after the core pieces of a project have been imported.  The data passed in will contain datamining-specific "
              + "project features to be imported, and datamining provider will then finish project import and return the imported project.",
      nickname = "importProject", 
      httpMethod = "PUT",
      response = AnalyticsProject.class)
  @ApiResponses(value = { 
          @ApiResponse(
                  code = 200,
                  message = "OK",
                  response = AnalyticsProject.class) })
  @RequestMapping(path = "/{projectId}/archivedProject", method = RequestMethod.PUT, consumes = "text/plain", produces = "application/vnd.sas.analytics.project+json")
  @ResponseStatus(HttpStatus.OK)
  public AnalyticsProject importProject(@RequestBody String data, @PathVariable String projectId) throws BadRequestException, ServerErrorException {
      // Takes the raw text body, passed first, and the path id, passed second. It returns the
      // project from ProjectCreationService as JSON with 200 from @ResponseStatus.
      return projectCreationService.importProject(data, projectId);
  }
  
}
