package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.representations.DestinationRepCollection;
import com.ralnoro.analytics.datamining.provider.representations.PublishRepCollection;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.datasources.representations.Source;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.modelmanager.publish.reps.DestinationRep;
import com.ralnoro.modelmanager.publish.reps.PublishContentRep;
import com.ralnoro.modelmanager.publish.reps.PublishRep;
import com.ralnoro.modelmanager.publish.reps.PublishRequest;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Builds a publish request and calls the model publishing REST API
 *
 */
@Component
public class ModelPublishHelperImpl implements ModelPublishHelper {

  /**
   * Field name in publish destinations that holds the caslib name; used to filter destinations.
   */
  private static final String CAS_LIBRARY_NAME = "casLibrary";

  private final Logger logger = LoggerFactory.getLogger(getClass());

  @Autowired
  private RestLinkUtil restLinkUtil;

  @Autowired
  private ResultServiceHelper resultServiceHelper;

  @Autowired
  private FoldersServiceHelper foldersServiceHelper;


  @Autowired
  private ComponentFolderFactory componentFolderFactory;

  @Autowired
  private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

  @Autowired
  private AuditHelper auditHelper;

  @Autowired
  private MethodArgumentValidator methodArgumentValidator;
  
  @Autowired
  private CasSessionServiceHelper casSessionServiceHelper;
  
  @Autowired
  private FilterBuilder filterBuilder;
  
  @Autowired
  private PartitionHelper partitionHelper;

  /**
   * Query parameter name; set to true so an existing model of the same name is overwritten.
   */
  private static final String PUBLISH_PARAM_FORCE = "force";

  /**
   * Publishes the models specified in the modelComponentMap, overrides any existing models of the 
   * same name already published
   * 
   * @param projectId the id of the project with the models that will be published
   * @param modelComponentMap a map of model to component that will be published
   * @param casLibUri the uri to the caslib where the astores will be read from
   * @return meta data about the published content
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  @Override
  public PublishRepCollection publishProjectModels(String projectId,
      Map<Model, AnalyticsComponent> modelComponentMap, String casLibUri) throws BadRequestException, ServerErrorException, NotFoundException {

    // All argument checks run before any remote call, so a bad argument fails fast with a 400.
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectId",
        projectId);
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger,
        "modelComponentMap", modelComponentMap);
    methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger,
        "modelComponentMap", new ArrayList<>(modelComponentMap.keySet()));
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger,
        "casLibLink", casLibUri);

    logger.debug("There are {} models selected to publish", modelComponentMap.size());
    
    PublishRequest publishRequest = null;
    // A ServerErrorException from building the request is rewrapped as a publish failure with the
    // original as its cause. BadRequestException and NotFoundException pass through unchanged.
    try {
      publishRequest = buildPublishRequest(projectId, modelComponentMap, casLibUri);
    } catch (ServerErrorException ex) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.PUBLISH_MODELS_FAILED),
          16536, auditHelper.getClientLocaleMessage(
              MessageKey.REMEDIATION_CONTACT_SUPPORT),ex);
      logger.error(LogMessages.PUBLISH_MODELS_REQUEST_CREATE_FAILED, projectId,toThrow);
      throw toThrow;
    }

    Link publishLink = LinkBuilder
        .builder("/modelPublish/models", HttpMethod.POST, "create")
        .type("application/vnd.sas.models.publishing.request+json")
        .responseType("application/vnd.sas.models.publishing.publish+json").create();

    // The force flag is sent as the string "true" in the query parameters.
    MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
    // Use the force parameter to overwrite an existing model of the same name
    uriParameters.add(PUBLISH_PARAM_FORCE, Boolean.TRUE.toString());
    PublishRepCollection publishResult = null;

    try {
      // An empty response body is turned into a ServerErrorException by orElseThrow, so
      // publishResult is non-null after this block.
      publishResult = restLinkUtil.executeRestLink(publishLink, publishRequest, PublishRepCollection.class, null, uriParameters)
          .orElseThrow(
              resourceExceptionSupplierFactory.build(ServerErrorException.class,
                  MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                  LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                  16472,
                  MessageKey.REMEDIATION_CONTACT_SUPPORT,
                  Collections.singletonList("/modelPublish"),
                  Collections.singletonList(publishLink.getUri())));
    } catch (URISyntaxException e) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX),
          16411,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), toThrow);
      throw toThrow;
      
    }catch (HttpStatusCodeException e) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.PUBLISH_MODELS_FAILED),
          16536, auditHelper.getClientLocaleMessage(
              MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.PUBLISH_MODELS_FAILED, projectId, toThrow);
      throw toThrow;
    }
    logger.info(LogMessages.MODEL_PUBLISH_SUCCESSFUL, modelComponentMap.size(), projectId);
    
    // The guard skips walking the published items when debug logging is off.
    if(logger.isDebugEnabled()) {
      
      List<PublishRep> publishedModels = publishResult.getItems();
      publishedModels.stream().forEach(publishRep -> 
      logger.debug("Published datamining model {}. Publish id is {}", publishRep.getPrincipalId(), publishRep.getId()));
    }
    
    return publishResult;
  }

  /**
   * Build a publish request object for the passed parameters
   * @param projectId the project id
   * @param completedModelComponentMap models to be published
   * @param casLibUri the uri to the caslib where the astores will be read from
   * @return a publish request object for the passed parameters
   * @throws ServerErrorException
   * @throws BadRequestException
   */
  private PublishRequest buildPublishRequest(String projectId,
      Map<Model, AnalyticsComponent> completedModelComponentMap, String casLibUri)
      throws ServerErrorException, BadRequestException {
    String projectName = null;
    // A project with no folder is reported as a server error rather than as not found, since the
    // id has already passed validation.
    Optional<Folder> projectFolder = foldersServiceHelper.getFolderById((projectId));
    if (projectFolder.isPresent()) {
      projectName = projectFolder.get().getName();
      PublishRequest publishRequest = new PublishRequest();
      publishRequest.setName(projectName);
      publishRequest.setNote(auditHelper.getClientLocaleMessage(MessageKey.MODEL_PUBLISH_PROJECT_NOTES, projectName));
      logger.debug("The casLib URI is "+casLibUri);
      Source casLibSource = casSessionServiceHelper.getCasLibSource(casLibUri);
      // The destination is looked up by the caslib's name, which is resolved from the URI first.
      String publishDestinationName= getPublishServerName(casLibSource.getName());
      publishRequest.setDestinationName(publishDestinationName);
      List<PublishContentRep> publishContentReps =
          getPublishContentReps(projectId, projectName, completedModelComponentMap);
      publishRequest.setModelContents(publishContentReps);
      return publishRequest;
    } else {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper
          .getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT), 
          16432, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT)
          );
      logger.error(LogMessages.ERROR_CANNOT_RETRIEVE_PROJECT_FOLDER, projectId, serverErrorException);
      throw serverErrorException;
    }
  }
  
  /**
   * Gets the publish destination name associated with the caslib
   * 
   * @param casLibName the caslib name
   * @return The publish destination
   * @throws ServerErrorException
   */
  private String getPublishServerName(String casLibName) throws ServerErrorException  {
    String publishDestinationName = null;
    Link publishDestinationLink = LinkBuilder
        .builder("/modelPublish/destinations", HttpMethod.GET, 
            "self")
        .create();
    MultiValueMap<String, String> publishDestinationFilter = new LinkedMultiValueMap<>();
    // The destinations query filters on the casLibrary field equal to the caslib name.
    publishDestinationFilter.add("filter", filterBuilder.buildEqualityFilter(CAS_LIBRARY_NAME, casLibName, true));
    logger.debug("looking for caslib {} ", casLibName);
    DestinationRepCollection destinationList = null;
    
    try {
      destinationList = restLinkUtil.executeRestLink(publishDestinationLink, null,
          DestinationRepCollection.class, null, publishDestinationFilter)
          .orElseThrow(
              resourceExceptionSupplierFactory.build(ServerErrorException.class,
                  MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                  LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                  16472,
                  MessageKey.REMEDIATION_CONTACT_SUPPORT,
                  Collections.singletonList("/modelPublish"),
                  Collections.singletonList(publishDestinationLink.getUri())));
    } catch (URISyntaxException e) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX),
          16411,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), toThrow);
      throw toThrow;
    } catch (HttpStatusCodeException e) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.ERROR_LISTING_PUBLISH_SERVERS),
          16596,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_LISTING_PUBLISH_SERVERS, toThrow);
      throw toThrow;
    }
    
    // Exactly one publish destination must match the caslib name. Zero matches and several matches
    // are both treated as a server error, so the destination chosen is never ambiguous.
    if(destinationList.getItems().size() != 1) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_PUBLISH_SERVER,casLibName),
          16538,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_FINDING_PUBLISH_SERVER, casLibName, toThrow);
      throw toThrow;
    }
    
    // The cast is needed because the collection's items are not typed as DestinationRep.
    publishDestinationName = destinationList.getItems().get(0).getName();
    logger.debug("Publish server {} associated with caslib {} found.", publishDestinationName, casLibName);
    
    return publishDestinationName;
  }

  /**
   * Returns a list of publish content objects for the models and components passed in
   * 
   * @param projectId the id of the project
   * @param projectName the project that created the models
   * @param completedModelComponentMap the models and components to publish
   * @return A list of the valid publish content reps 
   * @throws ServerErrorException
   * @throws NotFoundException
   */
  private List<PublishContentRep> getPublishContentReps(String projectId, String projectName,
      Map<Model, AnalyticsComponent> completedModelComponentMap) throws ServerErrorException, NotFoundException {
    List<PublishContentRep> contentReps = new ArrayList<>();
    // Contents are added in the map's iteration order. An exception for any one model ends the
    // whole build, so no partial request is ever sent.
    completedModelComponentMap.forEach((model, analyticsComponent) -> {
      PublishContentRep publishContentRep = getPublishContentForModel(projectId, projectName, model, analyticsComponent);
      contentReps.add(publishContentRep);
    });
    return contentReps;
  }

  /**
   * Throws if neither score code report exists. Otherwise it returns the code from the first
   * matching report found in the collection.
   */
  private String getScoreCodeForComponent(AnalyticsComponent component, ReportCollection reportCollection, Model model, String projectId) {
    String scoreCode = "";
      // If there is no score code then error out.
      if (!reportExists(reportCollection, "dmcas_scorecode.sas") &&
          !reportExists(reportCollection, "dmcas_epscorecode.sas")) {
        ServerErrorException toThrow = new ServerErrorException(
            auditHelper.getClientLocaleMessage(MessageKey.NO_SCORE_CODE_OR_ASTORE_FOUND_FOR_MODEL, model.getName()),
            16650,
            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
        logger.error(LogMessages.NO_SCORE_CODE_OR_ASTORE_FOUND_FOR_MODEL, model.getId(), projectId,toThrow);
        throw toThrow;
      }

      // at least one of these exists (checked above), so get() is safe
      Report scoreCodeReport =  reportCollection.getItems().stream()
          .filter(report -> report.getName() != null &&
              (report.getName().equals("dmcas_scorecode.sas") ||
                  report.getName().equals("dmcas_epscorecode.sas")) &&
              report.getData() != null && !report.getData().isEmpty())
          .findFirst()
          .get();

      // Only the "value" field of the first data row is read as the score code. Any further rows
      // are ignored.
      DataRow firstRow =  scoreCodeReport.getData().get(0);
      scoreCode = ResultsHelper.getRowValueSafe(firstRow, "value");
      logger.debug("Score code for component with id {} is {}", component.getId(), scoreCode);
    return scoreCode;
  }

  /**
   * Convenience method for checking if a particular report exists
   */
  private boolean reportExists(ReportCollection reportCollection, String reportName) {
    // A report counts as present only when its name matches exactly and it holds at least one data
    // row. A report with null or empty data is treated as absent.
    return reportCollection.getItems().stream().anyMatch(report -> reportName.equals(report.getName()) && 
        report.getData() != null && !report.getData().isEmpty());
  }

  /**
   * Return a Publish Content Representation for the passed parameters
   * @param projectId Uniquely identifies the project the model belongs to
   * @param projectName The name of the project the model belongs to
   * @param model The model to create the representation for
   * @param component The model component to create the representation for
   * @return A Publish Content Representation for the passed parameters
   * @throws ServerErrorException
   */
  private PublishContentRep getPublishContentForModel(String projectId, String projectName,
      Model model, AnalyticsComponent component) throws ServerErrorException {
    ReportCollection reports = null;
    try {
    // A failure to fetch registration results is rewrapped so the client message names both the
    // component and the model.
    reports = resultServiceHelper.getRegistrationResults(component.getId());
    } catch(ServerErrorException ex) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.NO_REPORTS_FOUND_FOR_MODEL_COMPONENT, component.getName(),model.getName()),
          16649,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),ex);
      
      logger.error(LogMessages.NO_REPORTS_FOUND_FOR_MODEL_COMPONENT, component.getId(), 
          model.getId(), projectId,toThrow);
      throw toThrow;
    }
    List<String> reportNames = reports.getItems().stream().map(Report::getName).collect(Collectors.toList());
    
    logger.debug("The following reports were found for model {} component {} in project {}",
        String.join(",", reportNames), model.getId(), component.getId(), projectId);

    
    // Check to see if there is a score code file
    String scoreCode =
        getScoreCodeForComponent(component, reports, model, projectId);

    // Check to see if there is an astore file
    List<String> aStoreURIs = getAStoreURIs(component, reports, projectId, model.getId());

    // If there is no score code and no astore files, then we have an issue
    if (scoreCode.isEmpty() && aStoreURIs.isEmpty()) {
      ServerErrorException toThrow = new ServerErrorException(
          auditHelper.getClientLocaleMessage(MessageKey.NO_SCORE_CODE_OR_ASTORE_FOUND_FOR_MODEL, model.getName()),
          16650,
          auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.NO_SCORE_CODE_OR_ASTORE_FOUND_FOR_MODEL, model.getId(), projectId,toThrow);
      throw toThrow;
    }

    // The code type depends on the astore list, so it must be computed after the astore URIs.
    String codeType = getScoreCodeType(component, aStoreURIs);

    PublishContentRep publishContentRep = new PublishContentRep();
    publishContentRep.setCode(scoreCode);
    publishContentRep.setCodeType(codeType);
    publishContentRep.setAnalyticStoreUri(aStoreURIs);
    // Each model must carry a "self" link. Its URI becomes the source URI of the published
    // content, and a missing link is a server error.
    Link modelSelfLink = model.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst().orElseThrow(
        resourceExceptionSupplierFactory.build(ServerErrorException.class,
            MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
            16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
            Arrays.asList(model.getName(), "self"), Arrays.asList(model.getId(), "self")));

    String sourceUri = modelSelfLink.getUri();
    publishContentRep.setSourceUri(sourceUri);

    // The published model name is a localized message built from the model name, project name and
    // project id. Two models with the same name in different projects therefore still get distinct
    // names.
    publishContentRep.setModelName(auditHelper.getClientLocaleMessage(MessageKey.MODEL_PUBLISH_NAME, model.getName(), projectName, projectId));
    publishContentRep.setPrincipalId(model.getId());
    return publishContentRep;
  }

  /**
   * Get the type of the score code.
   * @param component used to read for score code format information
   * @param astoreUris A list of the Uris for analytic stores generated by the component
   * @return The score code type
   */
  private String getScoreCodeType(AnalyticsComponent component, List<String> astoreUris) {
    String codeType = null;

    // Any astore forces the ds2 code type, whatever the component's score code format property
    // says.
    if (!astoreUris.isEmpty()) {
      codeType = PublishContentRep.CodeType.ds2.name();
    } else {
      // set the code type to what is specified in the component property
      codeType = component.getComponentProperties().get(COMPONENT_PROPERTY_SCORE_CODE_FORMAT) != null
          ? component.getComponentProperties().get(COMPONENT_PROPERTY_SCORE_CODE_FORMAT).toString().toLowerCase() 
          : PublishContentRep.CodeType.ds1.name();
    }
    logger.debug("Code type for {} set to {}", component.getName(), codeType);
    return codeType;
  }

  /**
   * Collects the URI of every astore report, so a model may yield several URIs or none.
   */
  private List<String> getAStoreURIs(AnalyticsComponent component, ReportCollection reports, String projectId, String modelId) {
    // Using a filter to get the astore uris - could get more than one astore for a model
    List<String> aStoreUris = Collections.emptyList();
    List<Report> astoreReports = reports.getItems().stream()
        .filter(report -> resultServiceHelper.isAstoreReport(report))
        .collect(Collectors.toList());
    
    if(!astoreReports.isEmpty()) {
      // The project folder and its caslib are looked up only when astore reports exist. Every
      // astore URI is resolved against the project's caslib, not against the casLibUri given to
      // publishProjectModels.
      Folder projectFolder=componentFolderFactory.getProjectFolder(projectId);
      String projectCasLibURI = partitionHelper.getProjectCasLibUri(projectFolder);
      aStoreUris = astoreReports.stream().map(report -> 
      resultServiceHelper.getAstoreUri(projectCasLibURI, report)).collect(Collectors.toList());
      
      logger.debug("Comma separated astore uris {} for model {} with component {} in project {}", 
          String.join(",", aStoreUris), modelId, component.getId(), projectId);
    } else {
      logger.debug("No astore reports found for model {} with component {} in project {}", 
          modelId, component.getId(), projectId);
    }
    return aStoreUris;
  }

}
