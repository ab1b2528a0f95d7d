/*
 * Exposes REST endpoints for a single component in a pipeline of a project. Each handler takes the
 * three ids from the path and hands the real work to injected services. Most handlers wrap the
 * service result in a ResponseEntity with status 200. Model creation answers 201 with a Location
 * header, and the score code download streams a zip straight into the servlet response. The
 * variable metadata GET and the component code handlers add links built by filling link templates
 * with the same three ids.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadataList;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.representations.ComponentCode;
import com.ralnoro.analytics.datamining.provider.representations.EnsembleRequest;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.DataMiningPipelineService;
import com.ralnoro.analytics.datamining.provider.service.ProviderModelService;
import com.ralnoro.analytics.datamining.provider.util.ZipFileBuilder;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.gateway.service.helpers.AnalyticsPipelineService;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Every mapping below is relative to this base path, so each handler receives projectId,
 * pipelineId and componentId from the URL. A handler mapped without a value of its own, such as
 * the PUT for gateway call-outs, answers at the base path itself.
 */
@RestController
@Api(description = "Components", tags = "Components")
@RequestMapping(value = "/projects/{projectId}/pipelines/{pipelineId}/components/{componentId}")
/**
 * The data mining components resources provide the ability to read an analytics component
 * resource or create a model from an analytics component.
 * <p/>
 */
public class ComponentController {

  private final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * Delegate for model creation; the controller only builds the response headers around its
   * result.
   */
  @Autowired
  private ProviderModelService providerModelService;

  /**
   * Main delegate for results, gateway call-outs, ensemble connections, variable metadata, score
   * code, component code and run checks.
   */
  @Autowired
  private DataMiningPipelineService dataMiningPipelineService;

  /**
   * Supplies link templates and replaces their placeholder tokens, for the variable metadata GET
   * and the component code responses.
   */
  @Autowired
  private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
  
  
  /**
   * Used only by the score code download, to resolve the component node together with its pipeline
   * resource.
   */
  @Autowired
  private AnalyticsPipelineService analyticsPipelineService;

  /**
   * Wraps the response output stream in a zip writer and encodes the download file name for the
   * Content-Disposition header.
   */
  @Autowired
  private ZipFileBuilder zipFileBuilder;

  /**
   * Creates the model through the provider service and answers 201 Created. The new model's self
   * link becomes the Location header, so the client can fetch the model it just created.
   */
  @ApiOperation(value = "Create a candidate model from this component.",
      notes = "This api only applies to components that are in the Supervised Learning swim "
              + "lane.it will fail with a 400 error when applied to other components.",
      httpMethod = "POST", nickname = "createModel",
      response = Model.class, code = 201)
  @ApiResponses(value = {
      @ApiResponse(code = 201, response = Model.class, message = "Created"),
      @ApiResponse(code = 400, response = ErrorResponse.class,
              message = "The component is not in the supervised learning swim lane.")
      })
  @RequestMapping(method = RequestMethod.POST,
      value = "/models",
      produces = "application/vnd.sas.analytics.data.mining.model+json")
  public ResponseEntity<Model> createModel(@PathVariable("projectId") String projectId,
                                           @PathVariable("pipelineId") String pipelineId,
                                           @PathVariable("componentId") String componentId) {

    logger.debug("Create a model for component {} in pipeline {} in project {}",
                 componentId, pipelineId, projectId);
    Model result = providerModelService.createModel(projectId, pipelineId, componentId);

    // Takes the first link whose rel is self. If the model carries none, it falls back to a link
    // built from empty strings, so the header below is still set and no exception is thrown for
    // the missing link.
    Link modelLink = result.getLinks().stream().filter(LinkPredicates.hasRel("self"))
        .findFirst().orElse(new Link("", "", ""));

    HttpHeaders headers = new HttpHeaders();
    // The content type is set explicitly to the same media type this mapping declares in produces.
    headers.add("Content-Type", "application/vnd.sas.analytics.data.mining.model+json");
    headers.set("Location", modelLink.getUri());
    return new ResponseEntity<>(result, headers, HttpStatus.CREATED);
  }

  /**
   * Hidden from the generated API docs; returns the report collection the pipeline service builds
   * for this component.
   */
  @ApiIgnore
  @RequestMapping(method = RequestMethod.GET,
      value = "/results",
      produces = "application/vnd.sas.collection+json")
  public ResponseEntity<ReportCollection> getComponentResults(
      @PathVariable("projectId") String projectId,
      @PathVariable("pipelineId") String pipelineId,
      @PathVariable("componentId") String componentId,
      @ApiParam(name = "pipelineCompare",
                value = "True if the results are for pipeline compare false otherwise.")
      @RequestParam(value = "pipelineCompare", required = false, defaultValue = "false")
      String pipelineCompare) {

    // Boolean.valueOf turns the string parameter into a flag. "true" in any letter case gives
    // true; anything else, such as "yes" or "1", gives false, as does the default "false".
    return new ResponseEntity<>(
      dataMiningPipelineService.getComponentResults(projectId,
                                                    pipelineId,
                                                    componentId,
                                                    Boolean.valueOf(pipelineCompare)),
      HttpStatus.OK);
  }
  
  /**
   * Hidden endpoint for gateway call-outs: the gateway sends the component in the body and names
   * the phase in gatewayOperation. Because the parameter has a default value, Spring treats it as
   * optional even though required is true, so a call without it is handled as postRead.
   */
  @ApiIgnore
  @RequestMapping(method = RequestMethod.PUT,
      consumes = "application/vnd.sas.analytics.component+json",
      produces = "application/vnd.sas.analytics.component+json")
  public ResponseEntity<AnalyticsComponent> postReadComponent(
      @PathVariable("projectId") String projectId,
      @PathVariable("pipelineId") String pipelineId,
      @PathVariable("componentId") String componentId,
      @RequestBody AnalyticsComponent analyticsComponent,
      @ApiParam(name = "gatewayOperation",
                value = "The operation being performed by the gateway.")
      @RequestParam(value = "gatewayOperation", required = true, defaultValue = "postRead")
      String gatewayCallOutOperation){

    AnalyticsComponent updatedComponent;

    // Calling equals on the constant keeps a null operation from throwing. Only the exact,
    // case-sensitive strings postRead and preUpdate reach a service handler.
    if ("postRead".equals(gatewayCallOutOperation)) {
      logger.debug("Post read component {} in pipeline {} in project {}", componentId, 
          pipelineId, projectId);
      updatedComponent = dataMiningPipelineService.postReadHandler(projectId, 
          pipelineId, componentId, analyticsComponent);
    } else if ("preUpdate".equals(gatewayCallOutOperation)) {
      logger.debug("Pre-update component {} in pipeline {} in project {}", componentId, 
          pipelineId, projectId);
      updatedComponent = dataMiningPipelineService.preUpdateHandler(projectId, 
          pipelineId, componentId, analyticsComponent);
    } else {
      // Any other operation, for example "preDelete", is only logged as a warning. The incoming
      // component is echoed back unchanged with 200 rather than rejected.
      logger.warn(LogMessages.ERROR_UNKNOWN_GATEWAY_CALL_OUT_OPERATION,
                  gatewayCallOutOperation);
      updatedComponent = analyticsComponent;
    }

    return new ResponseEntity<>(updatedComponent, HttpStatus.OK);
  }

  /**
   * Passes the ensemble request straight to the pipeline service and returns the pipeline it
   * produces, with 200.
   */
  @ApiOperation(value = "Define the input connections for an ensemble model.",
      notes = "Define the input connections based on the list of component ids in the ensemble request",
      httpMethod = "PUT", nickname = "updateEnsembleInputConnections",
      response = Pipeline.class, code = 200)
  @ApiResponses(value = {
      @ApiResponse(code = 200, response = Pipeline.class, message = "Updated"),
      @ApiResponse(code = 400, response = ErrorResponse.class,
              message = "The ensemble request is malformed."),
      @ApiResponse(code = 412, response = ErrorResponse.class,
              message="Required eTag header missing during update.")})
  @RequestMapping(method = RequestMethod.PUT,
      value = "/ensembleConnections",
      consumes = "application/vnd.sas.analytics.data.mining.ensemble.request+json",
      produces = "application/vnd.sas.analytics.pipeline+json")
  public ResponseEntity<Pipeline> updateEnsembleInputConnections(
      @PathVariable("projectId") String projectId,
      @PathVariable("pipelineId") String pipelineId,
      @PathVariable("componentId") String componentId,
      @RequestBody EnsembleRequest ensembleRequest) {

    return new ResponseEntity<>(
        dataMiningPipelineService.updateEnsembleConnections(
            projectId, pipelineId, componentId, ensembleRequest), HttpStatus.OK);
  }

  /**
   * Fetches the component's variable metadata from the pipeline service. It then adds links built
   * from the metadata link templates, with the three ids filled in.
   */
  @ApiOperation(value = "Get component metadata information.",
      notes = "Get the metadata information for a manage variables component",
      httpMethod = "GET", nickname = "getComponentMetadata",
      response = MetadataComponentVariableMetadataList.class, code = 200)
  @ApiResponses(value = {
      @ApiResponse(code = 200, response = MetadataComponentVariableMetadataList.class,
              message = "OK")})
  @RequestMapping(method = RequestMethod.GET,
      value = "/variableMetadata",
      produces = "application/vnd.sas.analytics.data.mining.component.variable.metadata+json")
  public ResponseEntity<MetadataComponentVariableMetadataList> getComponentMetadata(
      @PathVariable("projectId") String projectId,
      @PathVariable("pipelineId") String pipelineId,
      @PathVariable("componentId") String componentId) throws NotFoundException,
      ServerErrorException {

    MetadataComponentVariableMetadataList metadataCollection = dataMiningPipelineService
            .getComponentMetadata(projectId, pipelineId, componentId);

    // The keys keep their braces because they are the literal tokens in the templates. Each
    // {projectId}, {pipelineId} and {componentId} is swapped for this request's id.
    Map<String, String> tokenMap = new HashMap<>();
    tokenMap.put("{projectId}", projectId);
    tokenMap.put("{pipelineId}", pipelineId);
    tokenMap.put("{componentId}", componentId);

    // Templates are looked up by project id and then filled from tokenMap.
    List<Link> collectionLinks =
            dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(
                    dataMiningLinkTemplateProvider
                            .getMetadataComponentVariableMetadataLinkTemplates(projectId), tokenMap);

    // Appends to the links already on the collection instead of replacing them, so any links the
    // service set are kept.
    metadataCollection.getLinks().addAll(collectionLinks);
    return new ResponseEntity<>(metadataCollection, HttpStatus.OK);
  }

  /**
   * Passes false as the last argument of the service update. The result is returned as the service
   * gives it, without the template links the GET adds.
   */
  @ApiOperation(value = "Update the component metadata information.",
      notes = "Update the metadata information for a metadata component",
      httpMethod = "PUT", nickname = "updateComponentMetadata",
      response = MetadataComponentVariableMetadataList.class, code = 200)
  @ApiResponses(value = {
      @ApiResponse(code = 200, response = MetadataComponentVariableMetadataList.class,
              message = "Updated"),
      @ApiResponse(code = 400, response = ErrorResponse.class,
              message = "The metadata component variable metadata collection is malformed."),
      @ApiResponse(code = 412, response = ErrorResponse.class,
              message="Required eTag header missing during update.")})
  @RequestMapping(method = RequestMethod.PUT,
      value = "/variableMetadata",
      consumes = "application/vnd.sas.analytics.data.mining.component.variable.metadata+json",
      produces = "application/vnd.sas.analytics.data.mining.component.variable.metadata+json")
  public ResponseEntity<MetadataComponentVariableMetadataList> updateComponentMetadata(
      @PathVariable("projectId") String projectId,
      @PathVariable("pipelineId") String pipelineId,
      @PathVariable("componentId") String componentId,
      @RequestBody MetadataComponentVariableMetadataList variableMetadataList) {

    return new ResponseEntity<>(
        dataMiningPipelineService.updateComponentMetadata(
            projectId, pipelineId, componentId, variableMetadataList, false),
        HttpStatus.OK);
  }

  /**
   * Streams a zip of the component's score code directly to the client and returns nothing. Spring
   * injects the servlet response and its output stream as method arguments.
   */
  @ApiOperation(value = "Download a zip file containing the component score code",
                notes = "The response object will contain a zip file with the component score code.",
                nickname = "getScoreCode",
                httpMethod = "GET")
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "OK")})
  @RequestMapping(method = RequestMethod.GET,
                  value ="/scoreCode",
                  produces = {"application/zip",
                              "application/octet-stream"})
  public void downloadScoreCode(@PathVariable("projectId") String projectId,
                                @PathVariable("pipelineId") String pipelineId,
                                @PathVariable("componentId") String componentId,
                                HttpServletResponse response,
                                OutputStream outputStream)
      throws ServerErrorException, BadRequestException, NotFoundException{

    // Resolving the node gives both the pipeline resource and the component itself. The
    // component's name is also used to name the download.
    PipelineResourceWrapper wrapper = analyticsPipelineService.getNode(projectId, pipelineId, componentId);
    ZipFileBuilder.ZipFileWriter zipFileWriter = zipFileBuilder.buildZipFileWriter(outputStream);
    // For a component named Forest, the file name becomes score_code_Forest.zip.
    String scoreCodeFileName = String.format("score_code_%s.zip",
                                             wrapper.getAnalyticsComponent().getName());
    // Headers are set before any score code is added, since they cannot change once the body has
    // been committed.
    response.setHeader("Content-Disposition",
                       zipFileBuilder.getEncodedString(scoreCodeFileName));
    response.setContentType("application/zip");
    // The finally block finishes the zip even if adding the score code throws, so the archive is
    // completed. Any exception still propagates after that.
    try {
      dataMiningPipelineService.addComponentScoreCodeToZipFile(projectId,
                                                               wrapper.getPipelineResource(),
                                                               wrapper.getAnalyticsComponent(),
                                                               zipFileWriter);
    } finally {
      zipFileWriter.finishZipFile();
    }
  }

  /**
   * Returns the component's code with links from the component code templates added.
   */
  @ApiOperation(value = "Get the code component code",
                notes = "The response object will contain the code.",
                nickname = "getComponentCode",
                httpMethod = "GET", response=ComponentCode.class)
  @ApiResponses(value = {
      @ApiResponse(code = 200, response = ComponentCode.class, message = "OK")
  })
  @RequestMapping(method = RequestMethod.GET,
      produces = "application/vnd.sas.analytics.data.mining.component.code+json",
      value = "/componentCode")
  public ResponseEntity<ComponentCode> getComponentCode(@PathVariable("projectId") String projectId,
                                                        @PathVariable("pipelineId") String pipelineId,
                                                        @PathVariable("componentId") String componentId)
                                                            throws ServerErrorException, BadRequestException,
                                                                  NotFoundException {
    ComponentCode componentCode = dataMiningPipelineService.getComponentCode(projectId,
                                                                             pipelineId,
                                                                             componentId);
    // The helper adds the links to this same object and returns it.
    componentCode = addComponentCodeLinks(projectId, pipelineId, componentId, componentCode);
    return new ResponseEntity<>(componentCode, HttpStatus.OK);
  }

  /**
   * Saves the submitted code through the service and returns the service's result, with the same
   * links the GET adds.
   */
  @ApiOperation(value = "Update the code component code",
                notes = "The response object will contain the updated code.",
                nickname = "updateComponentCode",
                httpMethod = "PUT", response=ComponentCode.class)
  @ApiResponses(value = {
      @ApiResponse(code = 200, response = ComponentCode.class, message = "OK"),
      @ApiResponse(code = 400, response = ErrorResponse.class,
                   message = "Component code is malformed."),
      @ApiResponse(code = 412, response = ErrorResponse.class,
                   message="Required eTag header missing during update.")})
  @RequestMapping(method = RequestMethod.PUT,
      value = "/componentCode",
      consumes = "application/vnd.sas.analytics.data.mining.component.code+json",
      produces = "application/vnd.sas.analytics.data.mining.component.code+json")
  public ResponseEntity<ComponentCode> updateComponentCode(@PathVariable("projectId") String projectId,
                                                           @PathVariable("pipelineId") String pipelineId,
                                                           @PathVariable("componentId") String componentId,
                                                           @RequestBody ComponentCode componentCode)
                                                               throws ServerErrorException, BadRequestException,
                                                                      NotFoundException {

    ComponentCode updatedComponentCode =
        dataMiningPipelineService.updateComponentCode(projectId, pipelineId, componentId, componentCode);

    updatedComponentCode = addComponentCodeLinks(projectId, pipelineId, componentId, updatedComponentCode);
    return new ResponseEntity<>(updatedComponentCode, HttpStatus.OK);
  }

 /**
  * Asks the pipeline service whether the component must be run again and returns its Boolean
  * answer with 200.
  */
 @ApiOperation(value = "Determine if a component needs to be run.",
               notes = "",
               nickname = "getRunNeeded",
               httpMethod = "GET", response=Boolean.class)
  @ApiResponses(value = {
      @ApiResponse(code = 200, response = Boolean.class, message = "OK")
  })
  @RequestMapping(method = RequestMethod.GET,
      produces = "application/json",
      value = "/dirty")
  public ResponseEntity<Boolean> isRunNeeded(@PathVariable("projectId") String projectId,
                                             @PathVariable("pipelineId") String pipelineId,
                                             @PathVariable("componentId") String componentId,
                                             @ApiParam(name = "predNodeId",
                                                 value = "The id of the component prior to"
                                                 + " the current node, or null.")
                                             @RequestParam(value = "predNodeId", 
                                                 required = false)
                                             String predNodeId) {

     ResponseEntity<Boolean> returnValue = null;
     
    Boolean result = null;

    // predNodeId is optional and reaches the service as null when the query parameter is omitted.
    result = dataMiningPipelineService.isRunNeeded(projectId, pipelineId, 
                                                    componentId, predNodeId);
    returnValue = new ResponseEntity<>(result, HttpStatus.OK);
    
    return returnValue;
  } 
 
 /**
  * Fills the component code link templates for the project with the three ids and appends the
  * resulting links to componentCode's existing list. It returns the same object it was given, now
  * mutated.
  */
 private ComponentCode addComponentCodeLinks(String projectId,
                                            String pipelineId,
                                            String componentId,
                                            ComponentCode componentCode)
                                                throws NotFoundException, ServerErrorException {
   Map<String, String> linkReplacementMap = new HashMap<>();

   linkReplacementMap.put("{projectId}", projectId);
   linkReplacementMap.put("{pipelineId}", pipelineId);
   linkReplacementMap.put("{componentId}", componentId);

   componentCode.getLinks().addAll(
       dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(
           dataMiningLinkTemplateProvider.getComponentCodeLinkTemplates(
               projectId), linkReplacementMap));

   return componentCode;
 }
}
