/*
 * Creates data mining projects in two phases and rebuilds projects from exported archives.
 * startProjectCreation validates the request, resolves a linked registered model if there is one,
 * loads the source table into CAS and records the connection details in the project's
 * provider-specific properties. finishProjectCreation checks the project folder's status and hands
 * the slow work to a background task. That task persists partition, sampling and compare settings,
 * updates folder properties, makes sure a pipeline exists, marks the folder READY, runs the
 * advisor and stores any data plan. importProject parses an archived project and runs the same
 * background path, using archive settings in place of request values. The folder's projectStatus
 * property is the shared state: most failures write CREATING_PROVIDER_ERROR before throwing, and a
 * finally block writes it when no step left READY or an error status.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadataList;
import com.ralnoro.analytics.datamining.provider.DataMiningConstants;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.PipelinesKey;
import com.ralnoro.analytics.datamining.provider.configuration.BuildMetadata;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.exception.AsyncProcessingException;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.representations.ArchivedProject;
import com.ralnoro.analytics.datamining.provider.service.helpers.AdvisorHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ClassificationCutoffSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ClassificationHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CommonModelRepositoryHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.DataPlansHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FileClientService;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PipelineServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectCompareSettingsService;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.SamplingSettingsHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.gateway.service.helpers.ContainerHelperService;
import com.ralnoro.analytics.gateway.service.helpers.FolderServiceHelper;
import com.ralnoro.analytics.gateway.service.helpers.ProjectStatusService;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.casmanagement.caslib.representations.Caslib;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.data.plans.representations.Plan;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.modelmanager.client.reps.ModelRep;
import com.ralnoro.svcs.file.representations.FileResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.task.TaskExecutor;
import org.springframework.http.HttpMethod;
import org.springframework.security.concurrent.DelegatingSecurityContextExecutor;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * All collaborators are injected and the class keeps no per-project fields. The project and its
 * folder are therefore passed as arguments between the request thread and the background task, and
 * each step hands the updated folder on to the next.
 */
@Service
public class ProjectCreationServiceImpl implements ProjectCreationService {
  private final Logger logger = LoggerFactory.getLogger(getClass());

  @Autowired
  private MethodArgumentValidator methodArgumentValidator;

  @Autowired
  private ProjectStatusService projectStatusService;

  @Autowired
  private CommonModelRepositoryHelper commonModelRepositoryHelper;

  /**
   * Runs finishProjectCreationAsync off the request thread. finishProjectCreation wraps it on
   * every call so that the caller's security context is available inside the task.
   */
  @Autowired
  private TaskExecutor taskExecutor;

  @Autowired
  private ContainerHelperService containerHelperService;

  @Autowired
  private AuditHelper auditHelper;

  @Autowired
  private RestLinkUtil restLinkUtil;

  @Autowired
  private PartitionSettingsHelper partitionSettingsHelper;

  @Autowired
  private SamplingSettingsHelper samplingSettingsHelper;

  @Autowired
  private FolderServiceHelper folderServiceHelper;

  @Autowired
  private FilterBuilder filterBuilder;

  @Autowired
  private PipelineServiceHelper pipelineServiceHelper;

  @Autowired
  private ProjectCompareSettingsService projectCompareSettingsService;

  @Autowired
  private BuildMetadata buildMetadata;

  @Autowired
  private AdvisorHelper advisorHelper;

  @Autowired
  private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

  @Autowired
  private DataPlansHelper dataPlansHelper;

  @Autowired
  private FileClientService fileClientService;

  @Autowired
  private FoldersServiceHelper foldersServiceHelper;

  /**
   * Used to serialize data plans and to read the registered-model pipeline prototype from the
   * classpath. importProject builds its own mapper to parse the archive.
   */
  @Autowired
  private ObjectMapper objectMapper;

  @Autowired
  private CasSessionServiceHelper casSessionServiceHelper;

  @Autowired
  private ProjectServiceHelper projectServiceHelper;

  @Autowired
  private ProjectService projectService;

  @Autowired
  private DataMiningPipelineService dataMiningPipelineService;

  @Autowired
  private ClassificationCutoffSettingsHelper classificationCutoffSettingsHelper;

  /**
   * Service name placed in the error raised when the caslib lookup in getProjectCasLibName returns
   * no body.
   */
  private final static String CAS_MANAGEMENT_SERVICE_NAME = "casManagement";

  /**
   * Second phase of creation. It checks the folder state, then either schedules the background
   * work or, when skipAsyncProcessing is set, only marks the folder READY. Either way it returns
   * the given project at once, before any background work has finished; clients learn the outcome
   * from the folder's projectStatus.
   */
  @Override
  public AnalyticsProject finishProjectCreation(AnalyticsProject projectToCreate, ArchivedProject importedProject, boolean skipAsyncProcessing) throws NotFoundException, BadRequestException, ServerErrorException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectToCreate", projectToCreate);
    // The id is needed because the project folder is looked up by it. A null or empty id is
    // rejected as a bad request before any remote call is made.
    methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectToCreate.id", projectToCreate.getId(), 16484, MessageKey.PROJECT_ID_NOT_FOUND_REMEDIATION);
    logger.debug("Finishing project creation for project {}", projectToCreate.getId());

    Folder projectFolder = projectServiceHelper.getProjectFolder(projectToCreate.getId());
    // The status is read from a property of the folder. That folder object is captured by the
    // background task and passed along as the starting point for every later status update.
    ProjectStatus projectStatus = projectServiceHelper.getProjectStatus(projectFolder);

    // Finishing is allowed only from CREATING, or from CREATING_PROVIDER_ERROR as a retry. A
    // non-null importedProject skips this check, because an import runs against a folder the skip
    // path has already marked READY.
    if (!projectStatus.equals(ProjectStatus.CREATING) && !projectStatus.equals(ProjectStatus.CREATING_PROVIDER_ERROR) && importedProject == null) {
      BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.FINISH_PROJECT_INVALID_STATE, projectStatus.name()), 16488, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.FINISH_PROJECT_INVALID_STATE, projectStatus.name(), e);
      throw e;
    }
    if (!skipAsyncProcessing) {
      logger.debug("Starting async thread to finish project creation for {}", projectToCreate);
      logger.info(LogMessages.INITIAL_PHASE_PROJECT_CREATION_COMPLETE, projectToCreate.getId(), projectToCreate.getName());

      // LocaleContextHolder is bound to the thread, so the client locale is captured here and set
      // again inside the task. Without this, the status messages localized in the background would
      // use the worker thread's default locale.
      Locale clientLocale = LocaleContextHolder.getLocale();
      logger.debug("The request thread's locale is {}", clientLocale.toString());

      // A new delegating executor is built on each call so that it carries the security context of
      // the current request thread. Remote calls made by the background task then run as the
      // requesting user.
      DelegatingSecurityContextExecutor executor = new DelegatingSecurityContextExecutor(taskExecutor);
      executor.execute(() -> {
        try {
          LocaleContextHolder.setLocale(clientLocale);
          finishProjectCreationAsync(projectToCreate, projectFolder, importedProject);
        } catch (AsyncProcessingException e) {
          logger.error(LogMessages.ERROR_ASYNC_PROCESS, e);
        }
      });
    } else {
      // This branch does no setup work and only marks the folder READY with a fixed message.
      // importProject then calls this method again with the archive and skipAsyncProcessing false,
      // which runs the background path.
      logger.debug("Skipping Async processing.  Project status will be set to ready, and finishProjectCreationAsync will be called by importProject");
      try {
        projectStatusService.updateProjectStatus(projectFolder, ProjectStatus.READY, "Imported Project");
      } catch (ResourceException e) {
        // A failed status write is turned into a server error for the caller, because on this path
        // nothing else would record the failure.
        ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_PROJECT_STATUS, projectFolder.getName()), 16466, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
        logger.error(LogMessages.ERROR_UPDATING_PROJECT_STATUS, projectFolder.getId(), serverErrorException);
        throw serverErrorException;
      }
    }
    return projectToCreate;

  }

  /**
   * Turns an exported project archive into an existing project's settings. The archive JSON is
   * parsed first, so a malformed archive fails before any remote call. The representation is then
   * fetched by id and passed to finishProjectCreation, which schedules the background work with
   * the archive attached.
   */
  @Override
  public AnalyticsProject importProject(String data, String projectId) throws BadRequestException, ServerErrorException {
    methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "data", data);
    methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);

    ArchivedProject archivedProject = null;
    ObjectMapper mapper = new ObjectMapper();
    try {
      logger.debug("Converting import string into Archived project");
      // Any Jackson parse or mapping error surfaces as an IOException here. It becomes a server
      // error that carries the project id in the log.
      archivedProject = mapper.readValue(data, ArchivedProject.class);
    } catch (IOException e) {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_UNARCHIVING_PROJECT_JSON_MAPPER), 16751, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_UNARCHIVING_PROJECT_JSON_MAPPER, projectId, serverErrorException);
      throw serverErrorException;
    }
    logger.debug("Retrieving project representation for project {}", projectId);
    AnalyticsProject projectToCreate = projectServiceHelper.getProjectRepresentation(projectId);
    // Passing the archive makes finishProjectCreation skip its status check and makes the
    // background path use archive settings in place of values from the request.
    return finishProjectCreation(projectToCreate, archivedProject, false);
  }

  /**
   * Validates the project request and fills in the provider specific properties describing the project's source table.
   *
   * @throws BadRequestException - A status of badRequest will be returned if any of the following are true.
   *                                The project request is null
   *                                The registered model cannot be retrieved or has no data source uri
   *                                The partition or sampling settings provided cannot be validated.
   */
  @Override
  public AnalyticsProject startProjectCreation(AnalyticsProject projectToCreate) throws BadRequestException, ServerErrorException {

    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectToCreate", projectToCreate);
    logger.debug("startProjectCreation: {}", projectToCreate);
    ModelRep modelRepresentation = null;
    // A registeredModelUri entry in the provider-specific properties marks the project as built
    // from a registered model. When that entry is absent, the request is treated as a user-created
    // project.
    Optional<Link> registeredModelLink = getRegisteredModelLink(projectToCreate.getProviderSpecificProperties());
    if (registeredModelLink.isPresent()) {
      logger.debug("This is project {} built from a common model repository model.", projectToCreate.getId());
      try {
        // Failure to read the model is reported as a bad request, because the link came from the
        // client.
        modelRepresentation = commonModelRepositoryHelper.getRegisteredModel(registeredModelLink.get());
      } catch (ResourceException e) {
        BadRequestException error = new BadRequestException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_RETRIEVING_MODEL_FROM_REPOSITORY), e);
        logger.error(LogMessages.ERROR_RETRIEVING_MODEL_FROM_REPOSITORY, registeredModelLink.get().getUri(), error);
        throw error;
      }
      methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelRepresentation.datasourceUri", modelRepresentation.getDatasourceUri());
      // The model's datasource link must carry a non-empty URI. That URI replaces the project's
      // data URI and is the table that gets loaded below, so a model without one cannot produce a
      // project.
      if (StringUtils.isEmpty(modelRepresentation.getDatasourceUri().getUri())) {
        BadRequestException error = new BadRequestException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_REGISTERED_MODEL_NO_DATA_SOURCE_URI));
        logger.error(LogMessages.ERROR_METHOD_ARGUMENT_CANNOT_BE_EMPTY, "modelRepresentation.dataSourceUri", "doProjectCreationAsync", error);
        throw error;
      }
      projectToCreate.setDataUri(modelRepresentation.getDatasourceUri().getUri());

      projectToCreate.setDataMediaType("application/vnd.sas.data.table");

      // Registered-model projects always go into a folder. A missing container, or one outside
      // /folders/folders (for example a file URI), is replaced by the user's own folder, and the
      // unique name below is computed against that parent.
      if (projectToCreate.getContainerUri() == null) {
        logger.debug("container specified in project request is null -- using myFolder");
        projectToCreate.setContainerUri("/folders/folders/@myFolder");
      } else if (!projectToCreate.getContainerUri().startsWith("/folders/folders")) {
        logger.debug("container uri does not reference a folder -- using myFolder");
        projectToCreate.setContainerUri("/folders/folders/@myFolder");
      }

      /* Use the model's source name for the project; if it is not filled in,
       * use the getTool() method's value. */
      String reportName = modelRepresentation.getSourceUri() == null ? modelRepresentation.getTool() : modelRepresentation.getSourceUri().getName();
      // The base name is the source name when the model has a source link, otherwise the tool.
      // defaultIfBlank also falls back to the tool when the source name is blank, so a source
      // named "  " still yields the tool value.
      String projectBaseName = StringUtils.defaultIfBlank(reportName, modelRepresentation.getTool());

      // The project takes a folder name that no sibling in the container already uses, for example
      // "Churn (2)" when "Churn" and "Churn (1)" exist.
      projectToCreate.setName(getUniqueFolderName(projectToCreate.getContainerUri(), projectBaseName));
    } else {
      logger.debug("startProjectCreation: This is a user created project.");

      /* Validate all of the options sent in the project request */
      logger.debug("Validating project settings.");
      // User-created projects only have their partition and sampling options validated. The
      // model-derived fields above are not touched.
      validateProjectCreationOptions(projectToCreate);
    }

    // Loads the table behind the data URI into CAS and returns the table together with the CAS
    // server it lives on. Both branches reach this line, so every project gets its connection
    // details from the table actually loaded.
    DataTableWithSourceWrapper projectSourceTableInfo = casSessionServiceHelper.loadAndPromoteDataTable(projectToCreate.getDataUri(), false);

    /* Use the datatable to set the provider specific properties */
    Map<String, String> providerSpecificProperties = projectToCreate.getProviderSpecificProperties();
    // The properties map may be absent on a user request, so a new one is created and written back
    // to the project below.
    if (providerSpecificProperties == null) {
      providerSpecificProperties = new HashMap<>();
    }
    // The caslib comes from the table's caslibId attribute and is cast to String.
    // generateProjectDataLabel later requires this entry and the table name to be present.
    providerSpecificProperties.put("projectSourceCasLibName", (String) projectSourceTableInfo.getDataTable().getAttributes().get("caslibId"));
    providerSpecificProperties.put("projectSourceTableName", projectSourceTableInfo.getDataTable().getName());
    providerSpecificProperties.put("projectCasServerId", projectSourceTableInfo.getSource().getName());
    providerSpecificProperties.put("projectCasHostName", projectSourceTableInfo.getSource().getHost());
    // A backup host entry is added only when the source reports a non-empty value, so its absence
    // means there is no backup host.
    if (!StringUtils.isEmpty(projectSourceTableInfo.getSource().getBackupHost())) {
      providerSpecificProperties.put("projectCasBackupHostName", projectSourceTableInfo.getSource().getBackupHost());
    }
    // Ports are stored as decimal strings because the property map holds only strings, for example
    // 8777 becomes "8777".
    providerSpecificProperties.put("projectCasRestPort", Integer.toString(projectSourceTableInfo.getSource().getRestPort()));
    providerSpecificProperties.put("projectCasPort", Integer.toString(projectSourceTableInfo.getSource().getPort()));
    // These four keys are always removed, whatever the request carried, so the new project never
    // starts with champion or partition values supplied from outside.
    providerSpecificProperties.remove("projectChampionModelName");
    providerSpecificProperties.remove("projectPartitionTableName");
    providerSpecificProperties.remove("projectPartitionTableUri");
    providerSpecificProperties.remove("projectPartitionRunStatusKey");
    // Needed when the map was created above; otherwise the project would keep its null map.
    projectToCreate.setProviderSpecificProperties(providerSpecificProperties);

    return projectToCreate;
  }

  /**
   * Body of the background task. It resolves the registered model, copies model-derived data into
   * the project and folder, and runs doProjectCreationAsync. The finally block makes sure the
   * folder never stays in a creating state and removes the registered model the project was built
   * from.
   */
  private void finishProjectCreationAsync(AnalyticsProject projectToCreate, Folder projectFolder, ArchivedProject importedProject) throws AsyncProcessingException {
    ModelRep modelRepresentation = null;
    try {
      /* Get the registered model representation, if any, unless we're importing a project. */
      if (importedProject == null) {
        // Imports never use a registered model, so modelRepresentation stays null and the
        // registered-model branches below are skipped.
        modelRepresentation = getRegisteredModel(projectToCreate, projectFolder);
      }
      /* When the project is built from a registered model, add the model's data to the project and its folder. */
      if (modelRepresentation != null) {
        logger.debug("project is created from the registered model {}.", modelRepresentation.getName());
        // The model data must be added to the project before doProjectCreationAsync runs, because
        // createDefaultPipeline checks the registeredModel properties set here to find the model
        // and data prep components.
        projectToCreate = updateProjectFromRegisteredModel(projectToCreate, projectFolder, modelRepresentation);
        // Changes only the in-memory folder. The new name and dataUri reach the folders service
        // when doProjectCreationAsync sends the folder through its update link.
        projectFolder = updateProjectFolderForRegisteredModel(projectToCreate, projectFolder);
      } else {
        logger.debug("project not created from a registered model.");
      }
      projectFolder = doProjectCreationAsync(projectToCreate, projectFolder, modelRepresentation, importedProject);

    } finally {
      // This reads the projectStatus property of the folder object this method last held. If a
      // step threw, that is the folder from before that step.
      String status = projectFolder.getProperties().get("projectStatus");
      // Any status other than READY or CREATING_PROVIDER_ERROR, including a missing one, is
      // treated as an unhandled failure and overwritten with an error status. For example, a
      // folder still showing CREATING ends up in CREATING_PROVIDER_ERROR.
      if (status == null || (!status.equals(ProjectStatus.READY.name()) && !status.equals(ProjectStatus.CREATING_PROVIDER_ERROR.name()))) {
        String message = auditHelper.getClientLocaleMessage(MessageKey.ERROR_UNHANDLED_PROVIDER_CREATION_ERROR);
        logger.error(LogMessages.ERROR_UNHANDLED_PROVIDER_CREATION_ERROR);
        // An exception thrown from this finally block replaces any exception already coming out of
        // the try block.
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, message);
      }
      // A model is present only when the project was built from a registered model and the model
      // was read successfully. A failed read throws before modelRepresentation is assigned, so
      // nothing is deleted in that case.
      if (modelRepresentation != null) {
        // Unless logging is set to DEBUG (in which case leave source model used to create this project alone)
        // Delete the registered model that was created from the datasource.
        if (!logger.isDebugEnabled()) {
          deleteRegisteredModel(modelRepresentation);
        } else {
          logger.debug("Debug logging is turned on, the source model {} with id {} will not be deleted.", modelRepresentation.getName(), modelRepresentation.getId());
        }
        // The registeredModelUri property is removed from the folder whether or not the model was
        // deleted, so later reads of the folder no longer point at the source model.
        Map<String, String> properties = projectFolder.getProperties();
        properties.remove("registeredModelUri");
        projectFolder.setProperties(properties);
        try {
          logger.debug("Removing {} property from project folder", "registeredModelUri");
          folderServiceHelper.updateFolder(projectFolder);
        } catch (ResourceException e) {
          // only a warning, since this failure will not materially impact future requests.
          logger.warn(LogMessages.CANNOT_UPDATE_PROJECT_FOLDER, projectFolder.getId());

        }

      }
    }
  }

  /**
   * Runs the provider setup steps in a fixed order. Settings come first, then folder properties,
   * then pipelines; the folder is set to READY, and the advisor and data plan follow. Each step
   * that fails writes CREATING_PROVIDER_ERROR with a localized message and throws
   * AsyncProcessingException, so later steps never run. The returned folder is the latest copy
   * from the folders service.
   */
  private Folder doProjectCreationAsync(AnalyticsProject projectToCreate, Folder projectFolder, ModelRep modelRepresentation, ArchivedProject importedProject) throws AsyncProcessingException {

    // Every later branch chooses between request values and archive values with this flag.
    boolean isProjectImported = false;
    if (importedProject == null) {
      logger.debug("Project {} is not built from an imported project", projectToCreate.getId());
    } else {
      isProjectImported = true;
      logger.debug("Project {} is built from an imported project", projectToCreate.getId());
    }
    try {
      logger.debug("Persisting partition settings for project {}", projectToCreate.getId());
      if (!isProjectImported) {
        // New projects derive partition settings from the request properties. Imports copy the
        // archive's settings as they are.
        partitionSettingsHelper.persistProjectPartitionSettings(projectFolder, projectToCreate);
      } else {
        partitionSettingsHelper.updatePartitionSettings(projectFolder, importedProject.getPartitionSettings());
      }

    } catch (BadRequestException ex) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PROJECT_PARTITION_SETTINGS_INPUT_INVALID, projectToCreate.getId()), ex);
      logger.error(LogMessages.ERROR_PROJECT_PARTITION_SETTINGS_INPUT_INVALID, projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_PROJECT_PARTITION_SETTINGS_INPUT_INVALID, projectToCreate.getId()));
      throw asyncProcessingException;
    } catch (ServerErrorException ex) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PROJECT_PARTITION_SETTINGS_NOT_PERSISTED, projectToCreate.getId()), ex);
      logger.error(LogMessages.ERROR_PROJECT_PARTITION_SETTINGS_NOT_PERSISTED, projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_PROJECT_PARTITION_SETTINGS_NOT_PERSISTED, projectToCreate.getId()));
      throw asyncProcessingException;
    }

    try {
      logger.debug("Persisting sampling settings for project {}", projectToCreate.getId());
      if (!isProjectImported) {
        // Sampling follows partitioning and uses the same choice between request and archive
        // values.
        samplingSettingsHelper.persistProjectSamplingSettings(projectFolder, projectToCreate);
      } else {
        samplingSettingsHelper.updateSamplingSettings(projectFolder, importedProject.getSamplingSettings());
      }
    } catch (BadRequestException ex) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PROJECT_SAMPLING_SETTINGS_INPUT_INVALID, projectToCreate.getId()), ex);
      logger.error(LogMessages.ERROR_PROJECT_SAMPLING_SETTINGS_INPUT_INVALID, projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_PROJECT_SAMPLING_SETTINGS_INPUT_INVALID, projectToCreate.getId()));
      throw asyncProcessingException;
    } catch (ServerErrorException ex) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PROJECT_SAMPLING_SETTINGS_NOT_PERSISTED, projectToCreate.getId()), ex);
      logger.error(LogMessages.ERROR_PROJECT_SAMPLING_SETTINGS_NOT_PERSISTED, projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_PROJECT_SAMPLING_SETTINGS_NOT_PERSISTED, projectToCreate.getId()));
      throw asyncProcessingException;
    }
    // Classification cutoff and debug settings exist only in archives, so new projects keep
    // whatever defaults the services apply.
    if (isProjectImported) {
      try {
        logger.debug("Persisting classification cutoff settings for project {}", projectToCreate.getId());
        classificationCutoffSettingsHelper.updateClassificationCutoffSettings(projectFolder, importedProject.getClassificationCutoffSettings());
      } catch (ResourceException ex) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PROJECT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_PERSISTED, projectToCreate.getId()), ex);
        logger.error(LogMessages.ERROR_PROJECT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_PERSISTED, projectToCreate.getId(), asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_PROJECT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_PERSISTED, projectToCreate.getId()));
        throw asyncProcessingException;
      }

      try {
        logger.debug("Persisting SAS code debug settings for project {}", projectToCreate.getId());
        projectService.setProjectDebugOptions(importedProject.getSasCodeDebugSettings(), projectToCreate.getId());
      } catch (ResourceException e) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PROJECT_DEBUG_SETTINGS_NOT_PERSISTED, projectToCreate.getId()), e);
        logger.error(LogMessages.ERROR_PROJECT_DEBUG_SETTINGS_NOT_PERSISTED, projectToCreate.getId(), asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_PROJECT_DEBUG_SETTINGS_NOT_PERSISTED, projectToCreate.getId()));
        throw asyncProcessingException;
      }
    }

    try {
      logger.debug("Saving compare settings for project {}", projectToCreate.getId());
      if (!isProjectImported) {
        // New projects get initial compare settings built from the project and folder. Imports
        // overwrite them with the archive's settings, keyed by project id.
        projectCompareSettingsService.saveInitialProjectCompareSettings(projectToCreate, projectFolder);
      } else {
        projectCompareSettingsService.updateProjectCompareSettings(projectToCreate.getId(), importedProject.getCompareSettings());
      }
    } catch (ResourceException e) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED), e);
      logger.error(LogMessages.ERROR_WRITING_COMPARE_SETTINGS_FILE, projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPARE_SETTINGS_NOT_SAVED));
      throw asyncProcessingException;
    }

    try {
      logger.debug("Updating project folder properties for project {}", projectToCreate.getId());
      // The folder is replaced by the copy the update returns. Later status updates and member
      // additions therefore work on the server's current version of the folder.
      projectFolder = updateProjectFolderProperties(projectToCreate, projectFolder);
    } catch (ServerErrorException e) {
      String message = auditHelper.getServerLocaleMessage(MessageKey.DATA_TABLE_WITH_URI_NOT_FOUND, projectToCreate.getDataUri());
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(message, e);
      logger.error(LogMessages.ERROR_SETTING_DATA_LABEL, projectToCreate.getName(), projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, message);
      throw asyncProcessingException;
    }

    List<Pipeline> pipelines;
    try {
      // Existing pipelines are fetched so that a default pipeline is created only when none
      // exists.
      pipelines = projectServiceHelper.getProjectPipelines(projectToCreate.getId());
    } catch (ResourceException e) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT_PIPELINES), e);
      logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_PIPELINES, projectToCreate.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT_PIPELINES));
      throw asyncProcessingException;
    }

    if (isProjectImported) {
      // On import, pipelines built from registered or imported models are deleted first. If only
      // those existed, the empty list leads to a default pipeline being created.
      pipelines = deleteNonImportablePipelines(pipelines, projectFolder);
    }

    // A null or empty list both count as having no pipelines.
    if (pipelines != null && pipelines.size() > 0) {
      logger.debug("Pipelines already exist for project {}, not creating a default one", projectToCreate.getId());
    } else {
      logger.debug("Pipelines do not already exist for project {}.  Creating a default one.", projectToCreate.getId());
      createDefaultPipeline(projectToCreate, projectFolder, modelRepresentation);
    }

    logger.debug("Updating project status to {} for project {}", ProjectStatus.READY, projectToCreate.getId());
    // The folder is set to READY before the advisor and data plan steps. If one of those later
    // steps fails, the status changes to CREATING_PROVIDER_ERROR.
    projectFolder = updateProjectStatus(projectFolder, ProjectStatus.READY, null);

    /* Run the advisor job only when building metadata is enabled for the project. */
    if (buildMetadata.buildProjectMetadata(projectToCreate)) {
      Job advisorJob = null;
      try {
        logger.debug("Running advisor for project {}", projectToCreate.getId());
        // The archive is passed along so the advisor can take the import into account. It is null
        // for new projects.
        advisorJob = advisorHelper.runAdvisor(projectToCreate, projectFolder, importedProject);
      } catch (ResourceException ex) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_RUNNING_ADVISOR, projectToCreate.getId()), ex);
        logger.error(LogMessages.ERROR_RUNNING_ADVISOR, projectToCreate.getId(), asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_RUNNING_ADVISOR, projectToCreate.getId()));
        throw asyncProcessingException;
      }
      logger.debug("Retrieving advisor job self link");
      // The job's self link is needed as the URI of the folder member added below. A job without
      // one is treated as a failure.
      Optional<Link> optionalJobSelfLink = advisorJob.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst();
      if (!optionalJobSelfLink.isPresent()) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_NO_ADVISOR_JOB_SELF_LINK));
        logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, advisorJob.getId(), "self", asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND, advisorJob.getId(), "self"));
        throw asyncProcessingException;
      }
      Link jobSelfLink = optionalJobSelfLink.get();

      Member createdMember;
      try {
        // Adds the advisor job to the project folder as a child member named advisorJob, with its
        // description localized for the client.
        createdMember = foldersServiceHelper.addMemberToFolder(projectFolder, advisorJob, jobSelfLink.getUri(), "child", "advisorJob", auditHelper.getClientLocaleMessage(MessageKey.ADVISOR_JOB_DESCRIPTION, projectToCreate.getId()), "application/vnd.sas.job.execution.job+json");
      } catch (ResourceException e) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_ADDING_FOLDER_MEMBER, projectFolder.getId(), advisorJob.getId()), e);
        logger.error(LogMessages.ERROR_ADDING_FOLDER_MEMBER, projectFolder.getId(), advisorJob.getId(), asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADDING_FOLDER_MEMBER, projectFolder.getId(), advisorJob.getId()));
        throw asyncProcessingException;
      }

      logger.debug("Added member [{}] to folder id {}", createdMember.getName(), projectFolder.getId());
    } else {
      logger.warn(LogMessages.WARNING_BUILDING_METADATA_IS_DISABLED, projectToCreate.getId());
    }

    /* first, check to see if a plan uri was included with the request */
    Optional<Link> planLink = getDataPlanLink(projectToCreate.getProviderSpecificProperties());
    Plan dataPlan = null;
    if (!isProjectImported && planLink.isPresent()) {
      logger.debug("A Data Management plan has been included in the project request.");
      try {
        dataPlan = dataPlansHelper.getPlan(planLink.get());
      } catch (ServerErrorException e) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_RETRIEVING_PLAN), e);
        logger.error(LogMessages.ERROR_RETRIEVING_PLAN, planLink.get().getUri(), asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(LogMessages.ERROR_RETRIEVING_PLAN, planLink.get().getUri()));
        throw asyncProcessingException;
      }
      // If serialization fails, only a warning is logged and EMPTY_JSON is written. The
      // dataPlanFile member still gets added, but with that fallback content.
      String dataPlanAsJsonString = DataMiningConstants.EMPTY_JSON;
      try {
        dataPlanAsJsonString = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(dataPlan);
      } catch (JsonProcessingException e) {
        logger.warn(LogMessages.WARN_CANNOT_CONVERT_PLAN_TO_JSON, dataPlan.getId(), projectToCreate.getId());
      }
      // The plan is stored as a pretty-printed UTF-8 JSON file and attached to the folder as
      // dataPlanFile.
      addFileMemberToProjectFolder("dataPlanFile", new ByteArrayResource(dataPlanAsJsonString.getBytes(StandardCharsets.UTF_8)), projectToCreate.getId(), projectFolder, "application/vnd.sas.data.plan");
    } else {
      if (isProjectImported) {
        logger.debug("Retrieving the data plan from the imported project");
        dataPlan = importedProject.getDataPlan();
        if (dataPlan == null) {
          logger.debug("The imported project does not have a data management plan.");
        }
      } else {
        logger.debug("The project created does not have a data management plan.");
      }

    }
    // Covers a plan taken from the imported archive; a plan fetched through the link was written above.
    if (isProjectImported && dataPlan != null) {
      // Same serialization and EMPTY_JSON fallback as the linked-plan branch, applied to the plan
      // carried in the archive.
      String dataPlanAsJsonString = DataMiningConstants.EMPTY_JSON;
      try {
        logger.debug("Writing data plan to JSON");
        dataPlanAsJsonString = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(dataPlan);
      } catch (JsonProcessingException e) {
        logger.warn(LogMessages.WARN_CANNOT_CONVERT_PLAN_TO_JSON, dataPlan.getId(), projectToCreate.getId());
      }
      logger.debug("Adding data plan file to project folder");
      addFileMemberToProjectFolder("dataPlanFile", new ByteArrayResource(dataPlanAsJsonString.getBytes(StandardCharsets.UTF_8)), projectToCreate.getId(), projectFolder, "application/vnd.sas.data.plan");
    }

    if (isProjectImported) {
      // This runs after non-importable pipelines were removed, so metadata goes only to components
      // of pipelines that remain.
      updateDataminingComponentsOnImport(pipelines, importedProject, projectToCreate, projectFolder);
    }

    logger.info(LogMessages.FINAL_PHASE_PROJECT_CREATION_COMPLETE, projectToCreate.getId(), projectToCreate.getName());

    return projectFolder;
  }

  /**
   * Copies variable metadata saved in an archive onto the manage-variables components of the
   * imported pipelines. Archive entries are matched by pipeline name and component name, not by
   * id, because the ids are new in the imported project.
   */
  private void updateDataminingComponentsOnImport(List<Pipeline> pipelineList, ArchivedProject importedProject, AnalyticsProject projectToCreate, Folder projectFolder) throws AsyncProcessingException {
    List<AnalyticsComponent> projectComponents = null;
    // Keys in this map have the same form as the componentKey built below. An entry with no
    // matching component is simply not used.
    Map<String, MetadataComponentVariableMetadataList> manageVariableComponentMap = importedProject.getVariableMetadataComponentMap();
    for (Pipeline projectPipeline : pipelineList) {
      logger.debug("Checking components of pipeline {} for manageVariable components", projectPipeline.getId());
      // Collect the manage variables and save data components of all swim lanes
      projectComponents = projectPipeline.getSwimLanes().stream()
          .flatMap(pipelineSwimLane -> pipelineSwimLane.getComponents().entrySet().stream())
          .map(Map.Entry::getValue)
          .filter(component -> ("managevariables".equals(component.getClassification())
              || "savedata".equals(component.getClassification())))
          .collect(Collectors.toList());

      // savedata components are also collected, but only managevariables components are updated.
      // The others reach the debug branch at the end.
      for (AnalyticsComponent component : projectComponents) {
        component.getComponentProperties();
        if ("managevariables".equals(component.getClassification())) {
          logger.debug("Component {} is a manageVariables component", component.getId());
          // The pipeline name and component name are joined with a fixed separator. Renaming
          // either one on either side stops the match, and the component then only gets a warning.
          String componentKey = projectPipeline.getName() + "'@!~!@'" + component.getName();
          logger.debug("Component key will be {}", componentKey);
          logger.debug("Checking to see if there is metadata for the component.");
          MetadataComponentVariableMetadataList metadata = manageVariableComponentMap.get(componentKey);
          // A missing entry or an empty variable list only logs a warning, so the import goes on
          // without metadata for that component.
          if (metadata == null || metadata.getVariableMetadataList().isEmpty()) {
            logger.warn(LogMessages.NO_METADATA_FOR_COMPONENT, component.getId());
          } else {
            logger.debug("Setting component metadata for component {}", component.getId());
            try {
              dataMiningPipelineService.updateComponentMetadata(projectToCreate.getId(), projectPipeline.getId(), component.getId(), metadata, true);
            } catch (ResourceException e) {
              AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_UPDATING_COMPONENT_METADATA, component.getId()), e);
              logger.error(LogMessages.ERROR_UPDATING_COMPONENT_METADATA, component.getId(), asyncProcessingException);
              // A failed update stops the import at this component. Components earlier in the loop
              // keep the metadata already written.
              updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_COMPONENT_METADATA));
              throw asyncProcessingException;
            }
          }
        } else {
          logger.debug("Component was included in the list of manage variables components, but has classification of {}", component.getClassification());
        }

      } // for component in project components
    } // for project pipeline in pipeline list

  }

  /**
   * Writes the data label, caslib name and image URI into the folder properties and sends the
   * folder through its update link. It returns the folder the service sends back. Both values are
   * resolved first, so a missing property or data source fails before any write.
   */
  private Folder updateProjectFolderProperties(AnalyticsProject analyticsProject, Folder projectFolder) throws ServerErrorException {
    /* Set the project data label, cas library name and image as properties of the project folder. */
    String dataLabel = generateProjectDataLabel(analyticsProject);
    String projectCasLibName = getProjectCasLibName(analyticsProject);

    Map<String, String> projectFolderProperties = projectFolder.getProperties();
    // The data label is caslib.table taken from the properties set by startProjectCreation, for
    // example "Public.HMEQ".
    projectFolderProperties.put("dataLabel", dataLabel);
    projectFolderProperties.put("projectCasLibName", projectCasLibName);
    projectFolderProperties.put("imageUri", "/dataMining/images/default.svg");
    projectFolder.setProperties(projectFolderProperties);

    // The folder must carry an update link. Without one, a server error is raised using the
    // folder's name and id.
    Link folderUpdateLink = projectFolder.getLinks().stream()
        .filter(LinkPredicates.hasRel("update"))
        .findFirst()
        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
            MessageKey.RESOURCE_LINK_NOT_FOUND,
            LogMessages.RESOURCE_LINK_NOT_FOUND,
            16531,
            MessageKey.REMEDIATION_CONTACT_SUPPORT,
            Arrays.asList(projectFolder.getName(),
                "update"),
            Arrays.asList(projectFolder.getId(),
                "update")));

    try {
      // The whole folder is sent as the body. An empty response is treated as an error, so the
      // returned folder always comes from the service.
      projectFolder = restLinkUtil.executeRestLink(folderUpdateLink,
          projectFolder,
          Folder.class,
          null)
          .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
              MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
              LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
              16472,
              MessageKey.REMEDIATION_CONTACT_SUPPORT,
              Collections.singletonList("folders"),
              Collections.singletonList(folderUpdateLink.getUri())));
    } catch (URISyntaxException e) {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getInput()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getInput(), serverErrorException);
      throw serverErrorException;
    } catch (HttpStatusCodeException e) {
      // Any HTTP error status from the update becomes a generic folder-update server error.
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATE_FOLDER), 16477, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_UPDATE_FOLDER, projectFolder.getId(), serverErrorException);
      throw serverErrorException;
    }
    return projectFolder;
  }

  /**
   * Builds the label "caslib.table" from the provider-specific properties. A null map, or a
   * missing caslib or table entry, raises a server error with the same client message; only the
   * log message differs.
   */
  private String generateProjectDataLabel(AnalyticsProject analyticsProject) throws ServerErrorException {
    Map<String, String> providerSpecificProperties = analyticsProject.getProviderSpecificProperties();
    if (providerSpecificProperties == null) {
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATE_PROJECT_REQUEST_INVALID), 16469, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_CREATE_PROJECT_REQUEST_INVALID, toThrow);
      throw toThrow;
    }

    String casLib = providerSpecificProperties.get("projectSourceCasLibName");
    String tableName = providerSpecificProperties.get("projectSourceTableName");
    if (casLib == null) {
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATE_PROJECT_REQUEST_INVALID), 16469, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_CREATE_PROJECT_MISSING_EXPECTED_PROPERTY, "projectSourceCasLibName", toThrow);
      throw toThrow;
    }
    if (tableName == null) {
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATE_PROJECT_REQUEST_INVALID), 16469, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_CREATE_PROJECT_MISSING_EXPECTED_PROPERTY, "projectSourceTableName", toThrow);
      throw toThrow;
    }
    return String.format("%s.%s", casLib, tableName);
  }

  /**
   * Follows the project's projectDataSource link to the caslib and returns the caslib name. The
   * link must exist and must have the caslib media type, or a server error is raised before any
   * request is made.
   */
  private String getProjectCasLibName(AnalyticsProject analyticsProject) throws ServerErrorException {
    Link projectDataSourceLink = analyticsProject.getLinks().stream().filter(LinkPredicates.hasRel("projectDataSource"))
        .findFirst()
        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
            MessageKey.RESOURCE_LINK_NOT_FOUND,
            LogMessages.RESOURCE_LINK_NOT_FOUND,
            16531,
            MessageKey.REMEDIATION_CONTACT_SUPPORT,
            Arrays.asList(analyticsProject.getName(),
                "projectDataSource"),
            Arrays.asList(analyticsProject.getId(),
                "projectDataSource")));
    if (!"application/vnd.sas.cas.caslib".equals(projectDataSourceLink.getType())) {
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PROJECT_DATA_SOURCE_NOT_CASLIB), 16447, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
      logger.error(LogMessages.ERROR_PROJECT_DATA_SOURCE_NOT_CASLIB, projectDataSourceLink.getType(), toThrow);
      throw toThrow;
    }
    Caslib projectCasLib = null;
    try {
      // The link is executed with no body and the response is read as a Caslib. An empty body
      // becomes an error that names the CAS management service.
      projectCasLib = restLinkUtil.executeRestLink(projectDataSourceLink, null, Caslib.class, null)
          .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
              MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
              LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
              16472,
              MessageKey.REMEDIATION_CONTACT_SUPPORT,
              Collections.singletonList(CAS_MANAGEMENT_SERVICE_NAME),
              Collections.singletonList(projectDataSourceLink.getUri())));
    } catch (URISyntaxException e) {
      ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getInput()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getInput(), serverErrorException);
      throw serverErrorException;
    } catch (HttpStatusCodeException e) {
      // HTTP errors from the data source request become a server error that carries the link URI
      // in the log.
      ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT_DATA_SOURCE), 16441, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
      logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_DATA_SOURCE, projectDataSourceLink.getUri(), toThrow);
      throw toThrow;
    }
    return projectCasLib.getName();
  }

  /**
   * Stores bytes as a new file, links the file to the project folder, and adds it as a child
   * member named fileName. The member uses the file's self link, so a file returned without one
   * fails after it has already been created.
   */
  private void addFileMemberToProjectFolder(String fileName, ByteArrayResource byteArrayResource, String projectId, Folder projectFolder, String mediaType) throws ServerErrorException, BadRequestException {
    FileResource fileResource = fileClientService.createFileResource(byteArrayResource, mediaType);
    fileResource.setName(fileName);
    // The associated file resource replaces the local one, so the id and links used below are the
    // ones the service returned.
    fileResource = fileClientService.associateFileToFolder(fileResource, projectFolder);
    logger.debug("Saved to file id {} for project id {}", fileResource.getId(), projectId);

    // Add the newly-created file to the project folder as a member.
    // First, get the file's self link, which is required by the member.
    Link fileSelfLink = fileResource.getLinks().stream()
        .filter(LinkPredicates.hasRel("self"))
        .findFirst()
        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
            MessageKey.RESOURCE_LINK_NOT_FOUND,
            LogMessages.RESOURCE_LINK_NOT_FOUND,
            16531,
            MessageKey.REMEDIATION_CONTACT_SUPPORT,
            Arrays.asList(fileResource.getName(),
                "self"),
            Arrays.asList(fileResource.getId(),
                "self")));

    // Then add the file resource as a member to the project folder.
    Member createdMember = foldersServiceHelper.addMemberToFolder(projectFolder,
        fileResource,
        fileSelfLink.getUri(),
        "child",
        fileName,
        fileResource.getDescription(),
        fileResource.getContentType());

    // Reached only when every step succeeded. Failures from the file and folder helpers propagate
    // to the caller unchanged.
    logger.debug("Added file {} as member [{}] to folder id {}", fileName, createdMember.getName(), projectFolder.getId());
  }

  /* The registered model uri is contained within the project's provider specific properties */
  private Optional<Link> getRegisteredModelLink(Map<String, String> properties) {
    // Callers treat an empty result as a project with no registered model, which decides between
    // the two creation branches.
    return projectService.buildResourceLink(properties,
        "registeredModelUri",
        "application/vnd.sas.models.model");
  }

  private Optional<Link> getDataPlanLink(Map<String, String> properties) {
    // Looks up the dataPlansUri entry with the data plan media type. doProjectCreationAsync
    // fetches a plan only when this is present and the project is not imported.
    return projectService.buildResourceLink(properties,
        "dataPlansUri",
        "application/vnd.sas.data.plan");
  }

  /**
   *
   * @param project - Contains the existing project representation to be updated.
   * @param projectFolder - The project folder.
   * @param modelRepresentation The registered model representation, containing the data describing
   *                            this registered model.
   * @return project - The updated project representation with the providerSpecific fields added.
   */
  private AnalyticsProject updateProjectFromRegisteredModel(AnalyticsProject project, Folder projectFolder, ModelRep modelRepresentation) throws AsyncProcessingException {
    // Train inputs are required because the tables built below are derived from the model. Their
    // absence is reported like a null model.
    if (modelRepresentation == null || modelRepresentation.getTrainInputs() == null) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_NULL, "modelRepresentation"));
      logger.error(LogMessages.ERROR_METHOD_ARGUMENT_CANNOT_BE_EMPTY, "modelRepresentation", "updateProjectFromRegisteredModel", asyncProcessingException);
      throw asyncProcessingException;
    }
    String modelAttributeTable = commonModelRepositoryHelper.createModelAttributesTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelAttributeMap", modelAttributeTable);

    String metadataTableCode = commonModelRepositoryHelper.createModelVariableMetadataTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelMetadataCode", metadataTableCode);

    // partitionEnabled is forced to false for registered-model projects. The model's own partition
    // is carried by registeredModelPartitionCode.
    project.addProviderSpecificProperty("partitionEnabled", Boolean.FALSE.toString());

    String partitionTableCode = commonModelRepositoryHelper.createModelPartitionTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelPartitionCode", partitionTableCode);

    String dataPrepCodeTable;
    try {
      // Only the data prep and score code tables are built with the folder, and only these two
      // calls can fail with a server error, which ends the background run.
      dataPrepCodeTable = commonModelRepositoryHelper.createDataPrepCodeTable(modelRepresentation, projectFolder);
    } catch (ServerErrorException e) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_UPDATING_PROJECT_FROM_MODEL), e);
      logger.error(LogMessages.ERROR_UPDATING_PROJECT_FROM_MODEL, project.getId(), modelRepresentation.getId(), asyncProcessingException);
      throw asyncProcessingException;
    }
    project.addProviderSpecificProperty("registeredModelDataPrepCode", dataPrepCodeTable);

    String eventLevelsTable = commonModelRepositoryHelper.createEventLevelsTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelEventLevelsCode", eventLevelsTable);

    String modelScoreCodeTable;
    try {
      modelScoreCodeTable = commonModelRepositoryHelper.createModelCodeTable(modelRepresentation, projectFolder);
    } catch (ServerErrorException e) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_UPDATING_PROJECT_FROM_MODEL), e);
      logger.error(LogMessages.ERROR_UPDATING_PROJECT_FROM_MODEL, project.getId(), modelRepresentation.getId(), asyncProcessingException);
      throw asyncProcessingException;
    }
    project.addProviderSpecificProperty("registeredModelScoreCode", modelScoreCodeTable);

    String modelTransformationInputsTable = commonModelRepositoryHelper.createModelTransformationInputsTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelTransformInputCode", modelTransformationInputsTable);

    String modelTransformationOutputsTable = commonModelRepositoryHelper.createModelTransformationOutputsTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelTransformOutputCode", modelTransformationOutputsTable);

    String variableTransformationMetadataTable = commonModelRepositoryHelper.createVariableTransformationMetadataTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelVariableTransformationMetatdata", variableTransformationMetadataTable);

    String interactionsTable = commonModelRepositoryHelper.createInteractionsTable(modelRepresentation);
    project.addProviderSpecificProperty("registeredModelInteractionsCode", interactionsTable);

    return project;
  }

  /**
   * Copies the project's data URI and unique name onto the in-memory folder. Nothing is sent to
   * the folders service here.
   */
  private Folder updateProjectFolderForRegisteredModel(AnalyticsProject project, Folder projectFolder) {
    Map<String, String> properties = projectFolder.getProperties();
    properties.put("dataUri", project.getDataUri());
    projectFolder.setProperties(properties);
    projectFolder.setName(project.getName());
    return projectFolder;
  }

  /**
   * Creates the project's first pipeline. For registered-model projects it is built from a
   * classpath prototype; otherwise it comes from the preferred default template. The pipeline is
   * posted through the project's createPipeline link, and for model-based projects the ids of the
   * resulting data prep and model components are recorded.
   */
  private void createDefaultPipeline(AnalyticsProject project, Folder projectFolder, ModelRep modelRepresentation) throws AsyncProcessingException {
    Link createPipelineLink = project.getLinks().stream()
        .filter(LinkPredicates.hasRel("createPipeline"))
        .findFirst()
        .orElse(null);
    /* Build the create pipeline link manually when the project does not provide one. */
    if (createPipelineLink == null) {
      // When the project has no createPipeline link, an equivalent POST link is built from the
      // project id, for example /analyticsGateway/projects/p1/pipelines.
      createPipelineLink = LinkBuilder
          .builder("/analyticsGateway/projects/" + project.getId() + "/pipelines",
              HttpMethod.POST,
              "createPipeline")
          .type("application/vnd.sas.analytics.pipeline")
          .responseType("application/vnd.sas.analytics.pipeline")
          .create();
    }

    logger.debug("Creating a default pipeline for project {}", project.getId());
    Pipeline defaultPipeline = new Pipeline();

    defaultPipeline.setName(auditHelper.getClientLocaleMessage(PipelinesKey.DEFAULT_PIPELINE_NAME));
    defaultPipeline.setDescription(auditHelper.getClientLocaleMessage(PipelinesKey.DEFAULT_PIPELINE_DESCRIPTION));
    if (modelRepresentation != null) {
      logger.debug("Found model representation.  Building a pipeline from a registered model.");
      // The pipeline is replaced by the prototype read from the classpath.
      defaultPipeline = buildDefaultPipelineFromRegisteredModel(project, projectFolder, defaultPipeline, modelRepresentation);
    } else {
      logger.debug("No model representation.  Building a standard default pipeline.");
      PipelineTemplate defaultPipelineTemplate = null;
      try {
        defaultPipelineTemplate = pipelineServiceHelper.getDefaultDataMiningPipelineTemplate();
      } catch (ResourceException e) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_RETRIEVING_DEFAULT_PIPELINE_TEMPLATE_FROM_PREFERENCES), e);
        logger.error(LogMessages.ERROR_RETRIEVING_DEFAULT_PIPELINE_TEMPLATE_FROM_PREFERENCES, asyncProcessingException);
        throw asyncProcessingException;
      }

      // The template's self link is reused with rel derivedFrom, so the pipeline service creates
      // the pipeline from that template. setRel changes the template's own link object.
      Optional<Link> optionalDefaultPipelineTemplateSelfLink = LinkUtils.findByRel(defaultPipelineTemplate.getLinks(), "self");
      if (!optionalDefaultPipelineTemplateSelfLink.isPresent()) {
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND, defaultPipelineTemplate.getName(), "self"));
        logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, defaultPipelineTemplate.getName(), "self", asyncProcessingException);
        throw asyncProcessingException;
      }
      Link defaultPipelineTemplateLink = optionalDefaultPipelineTemplateSelfLink.get();
      defaultPipelineTemplateLink.setRel("derivedFrom");
      defaultPipeline.getLinks().add(defaultPipelineTemplateLink);
    }
    Pipeline resultPipeline = null;
    try {
      // A copy that never changes, because the lambda below needs an effectively final variable
      // and createPipelineLink may have been reassigned above.
      Link finalCreatePipelineLink = createPipelineLink;
      resultPipeline = restLinkUtil.executeRestLink(createPipelineLink, defaultPipeline, Pipeline.class, null)
          .orElseThrow(() -> {
            try {
              updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, finalCreatePipelineLink.getUri()));
            } catch (AsyncProcessingException e) {
              logger.error(LogMessages.ERROR_UPDATING_PROJECT_STATUS, e);
            }
            AsyncProcessingException error = new AsyncProcessingException(auditHelper.getServerLocaleMessage(LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, finalCreatePipelineLink.getUri()));
            logger.error(error.getMessage(), error);
            return error;
          });
    } catch (URISyntaxException e) {
      String statusMessage = auditHelper.getServerLocaleMessage(MessageKey.ERROR_URI_SYNTAX, e.getInput(), e.getReason());
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(statusMessage, e);
      logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, statusMessage);
      throw asyncProcessingException;
    } catch (HttpStatusCodeException toCatch) {
      // HTTP errors are turned into a ResourceException first, so the status message reflects the
      // service's error.
      ResourceException e = ExceptionMapper.newResourceException(toCatch);
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(e.getMessage(), e);
      logger.error(LogMessages.ERROR_CREATING_DEFAULT_PIPELINE, project.getId(), asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, e.getMessage());
      throw asyncProcessingException;
    }
    // registeredModelDataPrepCode is set only by updateProjectFromRegisteredModel, so these id
    // lookups run only for model-based projects.
    if (project.getProviderSpecificProperties().get("registeredModelDataPrepCode") != null) {
      String registeredDataPrepId = getComponentIdFromPipeline(resultPipeline, EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex(), "dataprep");
      // The id is stored before the check, so an empty string is recorded even when the lookup
      // fails and the run ends.
      project.addProviderSpecificProperty("dataPrepId", registeredDataPrepId);
      if (registeredDataPrepId.isEmpty()) {
        String statusMessage = auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_INTERACTIVE_DATA_PREP_COMPONENT_IN_PIPELINE, resultPipeline.getId());
        logger.error(LogMessages.ERROR_NO_INTERACTIVE_DATA_PREP_COMPONENT_IN_PIPELINE, resultPipeline.getId());
        projectStatusService.updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, statusMessage);
        throw new AsyncProcessingException(statusMessage);
      }

    }
    if (project.getProviderSpecificProperties().get("registeredModelPartitionCode") != null) {
      // The expected classification is the model's algorithm, or "unknown" when it is empty. This
      // matches the classification buildDefaultPipelineFromRegisteredModel gave the prototype's
      // model component.
      String registeredModelId = getComponentIdFromPipeline(resultPipeline, EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex(), modelRepresentation == null || StringUtils.isEmpty(modelRepresentation.getAlgorithm()) ? "unknown" : modelRepresentation.getAlgorithm());
      if (registeredModelId.isEmpty()) {
        String statusMessage = auditHelper.getServerLocaleMessage(MessageKey.ERROR_NO_MODEL_COMPONENT_IN_PIPELINE, resultPipeline.getId());
        AsyncProcessingException asyncProcessingException = new AsyncProcessingException(statusMessage);
        logger.error(LogMessages.ERROR_NO_MODEL_COMPONENT_IN_PIPELINE, resultPipeline.getId(), asyncProcessingException);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, statusMessage);
        throw asyncProcessingException;
      }
      project.addProviderSpecificProperty("registeredModelId", registeredModelId);
    }
  }

  /**
   * Returns the id of the component with the given classification in one swim lane. Every problem
   * case gives "": no lanes, a null lane, null or empty components, more than one component, or no
   * classification match. Callers treat an empty result as failure.
   */
  private String getComponentIdFromPipeline(Pipeline pipeline, int swimlane, String classification) {
    String result = "";
    if (pipeline.getSwimLanes() == null) {
      logger.debug("No swim lanes found in pipeline {}.", pipeline.getId());
    } else if (pipeline.getSwimLanes().get(swimlane) == null) {
      logger.debug("No swim lane {} found in pipeline {}.", swimlane, pipeline.getId());
    } else if (pipeline.getSwimLanes().get(swimlane).getComponents() == null) {
      logger.debug("Component list for swim lane {} in pipeline {} is null", swimlane, pipeline.getId());
    } else if (pipeline.getSwimLanes().get(swimlane).getComponents().isEmpty()) {
      logger.debug("Component list for swim lane {} in pipeline {} is empty", swimlane, pipeline.getId());
    } else if (pipeline.getSwimLanes().get(swimlane).getComponents().size() > 1) {
      logger.debug("Swimlane {} in pipeline {} unexpectedly contains more than one component", swimlane, pipeline.getId());
    } else {
      // With exactly one component this returns that component's id only if its classification
      // matches. For example, a lone "forest" component searched as "dataprep" gives "".
      result = pipeline.getSwimLanes().get(swimlane).getComponents().values().stream()
          .filter(component -> classification.equals(component.getClassification()))
          .findFirst()
          .map(RevisionTrackingResource::getId)
          .orElse("");
    }
    return result;
  }

  /**
   * Reads the registered-model pipeline prototype from the classpath and sets its model component
   * up for the model's algorithm. The pipeline passed in is returned only if reading fails before
   * reassignment; otherwise the parsed prototype is returned.
   */
  private Pipeline buildDefaultPipelineFromRegisteredModel(AnalyticsProject project, Folder projectFolder, Pipeline pipeline, ModelRep modelRepresentation) throws AsyncProcessingException {
    Pipeline result = pipeline;
    String pipelinePrototype = "templates/dm.registeredModel4Nodes.json";
    // A missing resource yields a null stream, which is checked before parsing.
    InputStream pipelineStream = getClass().getClassLoader().getResourceAsStream(pipelinePrototype);
    if (pipelineStream == null) {
      String statusMessage = auditHelper.getServerLocaleMessage(MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_NOT_FOUND, pipelinePrototype);
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(statusMessage);
      logger.error(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_NOT_FOUND, pipelinePrototype, asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, statusMessage);
      throw asyncProcessingException;
    }
    try {
      result = objectMapper.readValue(pipelineStream, Pipeline.class);
    } catch (IOException e) {
      String statusMessage = auditHelper.getServerLocaleMessage(MessageKey.ERROR_CMR_PIPELINE_COULD_NOT_BE_READ, pipelinePrototype);
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(statusMessage, e);
      logger.error(LogMessages.ERROR_CMR_PIPELINE_COULD_NOT_BE_READ, pipelinePrototype, asyncProcessingException);
      updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, statusMessage);
      throw asyncProcessingException;
    }

    // Finds the model component by a fixed key in the supervised-learning lane. Each structural
    // problem sets the error status and throws.
    AnalyticsComponent modelComponent = getPrototypeModelComponent(result, projectFolder);

    String algorithm = modelRepresentation.getAlgorithm();
    /*
     * Fall back to the unknown classification when the model has no algorithm.
     */
    if (StringUtils.isEmpty(algorithm)) {
      logger.warn(LogMessages.WARN_UNRECOGNIZED_MODEL_CLASSIFICATION, project.getId());
      // "unknown" is also what createDefaultPipeline looks for when the algorithm is empty, so the
      // lookup there still finds this component.
      algorithm = "unknown";
    }

    modelComponent.setClassification(algorithm);

    // The display name comes from the message key "<algorithm>.txt", for example "forest.txt" for
    // algorithm "forest". It is then placed into the interactive model name and description
    // templates.
    String localizedModelName = auditHelper.getClientLocaleMessage(String.format("%s.txt", algorithm));
    String localizedInteractiveModelName = auditHelper.getClientLocaleMessage(MessageKey.INTERACTIVE_MODEL_NAME, localizedModelName);
    String localizedInteractiveModelDescription = auditHelper.getClientLocaleMessage(MessageKey.INTERACTIVE_MODEL_DESCRIPTION, localizedModelName);
    modelComponent.setName(localizedInteractiveModelName);
    modelComponent.setDescription(localizedInteractiveModelDescription);

    modelComponent.setIconCode(ClassificationHelper.getIconCode(algorithm));
    return result;
  }

  /**
   * Checks the parsed prototype step by step down to the component stored under %cmrmodel in the
   * supervised-learning lane. Each failed check builds its exception through
   * handleBadPipelinePrototypeException, which also records the error status.
   */
  private AnalyticsComponent getPrototypeModelComponent(Pipeline pipeline, Folder projectFolder) throws AsyncProcessingException {
    final String CMRMODEL_KEY = "%cmrmodel";
    if (pipeline == null) {
      throw handleBadPipelinePrototypeException(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_NULL, MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_NULL, projectFolder);
    }
    List<PipelineSwimLane> swimLanes = pipeline.getSwimLanes();
    if (swimLanes == null) {
      throw handleBadPipelinePrototypeException(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_SWIMLANES_NULL, MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_SWIMLANES_NULL, projectFolder);
    }
    // The size check comes before get, so a prototype with too few lanes gets a specific error.
    // Without it, get would throw IndexOutOfBoundsException.
    if (swimLanes.size() <= EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex()) {
      throw handleBadPipelinePrototypeException(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_NO_SUPERVISED_SWIM_LANE, MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_NO_SUPERVISED_SWIM_LANE, projectFolder);
    }
    PipelineSwimLane supervisedSwimLane = swimLanes.get(EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex());
    if (supervisedSwimLane == null) {
      throw handleBadPipelinePrototypeException(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_NULL_SUPERVISED_SWIM_LANE, MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_NULL_SUPERVISED_SWIM_LANE, projectFolder);
    }
    Map<String, AnalyticsComponent> componentMap = supervisedSwimLane.getComponents();
    if (componentMap == null) {
      throw handleBadPipelinePrototypeException(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_NO_SUPERVISED_LEARNING_COMPONENTS, MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_NO_SUPERVISED_LEARNING_COMPONENTS, projectFolder);
    }
    AnalyticsComponent modelComponent = componentMap.get(CMRMODEL_KEY);
    if (modelComponent == null) {
      throw handleBadPipelinePrototypeException(LogMessages.ERROR_CMR_PIPELINE_PROTOTYPE_HAS_NO_CMR_MODEL, MessageKey.ERROR_CMR_PIPELINE_PROTOTYPE_HAS_NO_CMR_MODEL, projectFolder);
    }
    return modelComponent;
  }

  /**
   * Validates partition and sampling options by building the settings objects from the properties
   * and discarding them. Each build throws BadRequestException on invalid values. A null
   * properties map skips all checks.
   */
  private void validateProjectCreationOptions(AnalyticsProject projectToCreate) throws BadRequestException {
    methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectToCreate", projectToCreate);

    /* Building the settings validates them; invalid settings throw a BadRequestException */
    Map<String, String> projectProperties = projectToCreate.getProviderSpecificProperties();
    if (projectProperties == null) {
      return;
    }
    String partitionEnabled = projectProperties.get("partitionEnabled");
    // Boolean.valueOf accepts "true" in any letter case. "TRUE" enables validation, while "yes" or
    // "1" count as disabled and skip it.
    if (partitionEnabled != null && Boolean.valueOf(partitionEnabled)) {
      logger.debug("Validating partition settings");
      partitionSettingsHelper.buildPartitionSettingsWithValues(projectProperties, projectToCreate.getName(), null);
    }

    String samplingEnabled = projectProperties.get("samplingEnabled");
    if (samplingEnabled != null && Boolean.valueOf(samplingEnabled)) {
      logger.debug("Validating sampling settings");
      samplingSettingsHelper.buildSamplingSettingsWithValues(projectProperties, projectToCreate.getName(), null);
    }
  }

  /**
   * Returns baseName, or baseName with the lowest free " (n)" suffix, among the folders under the
   * parent. The parent URI is normalized to the user's folder as in startProjectCreation. A parent
   * that cannot be read or is null fails the request.
   */
  private String getUniqueFolderName(String parentFolderUri, String baseName) throws ResourceException, NotFoundException {
    if (parentFolderUri == null) {
      logger.debug("parentFolderUri is null -- using myFolder");
      parentFolderUri = "/folders/folders/@myFolder";
    } else if (!parentFolderUri.startsWith("/folders/folders")) {
      logger.debug("parentFolderUri does not reference a folder -- using myFolder");
      parentFolderUri = "/folders/folders/@myFolder";
    }
    Folder projectParentFolder = null;
    try {
      projectParentFolder = folderServiceHelper.getFolder(parentFolderUri);
    } catch (ResourceException e) {
      // The HTTP status of the original failure is kept, with the message replaced by a
      // client-locale one.
      ResourceException error = new ResourceException(e.getHttpStatus(), auditHelper.getClientLocaleMessage(MessageKey.ERROR_CANNOT_FIND_PROJECT_PARENT_FOLDER), e);
      logger.error(error.getMessage(), error);
      throw error;
    }
    if (projectParentFolder == null) {
      NotFoundException error = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CANNOT_FIND_PROJECT_PARENT_FOLDER));
      logger.error(error.getMessage(), error);
      throw error;
    }

    String parent = projectParentFolder.getId();
    String myFolderFilter = filterBuilder.buildEqualityFilter("parent", parent, false);
    String nameFilter = filterBuilder.buildContainsFilter("name", baseName, true);
    // The search asks for folders under this parent whose name contains the base name. This
    // returns a superset of possible clashes, and the exact-match test below decides.
    String searchFilter = filterBuilder.buildAndFilter(new String[] { myFolderFilter, nameFilter });
    List<Folder> matchingFolders = folderServiceHelper.findFoldersWithCustomFilter(searchFilter);
    String result = baseName;
    int i = 0;
    BiPredicate<String, List<Folder>> inList = (name, folders) -> folders.stream().anyMatch(folder -> folder.getName().equals(name));
    // With existing names "Churn", "Churn (1)" and "Churn (2)", the loop tests "Churn", then
    // "Churn (1)", then "Churn (2)", and returns "Churn (3)". A gap does not matter: if only
    // "Churn" and "Churn (2)" exist, it returns "Churn (1)".
    while (inList.test(result, matchingFolders)) {
      i++;
      result = String.format("%s (%d)", baseName, i);
    }
    return result;
  }

  /**
   * Records the error status and returns, instead of throwing, the exception for a bad prototype,
   * so callers write "throw" and the compiler sees the method end there. A failed status write is
   * only logged, so the prototype error is still the one thrown.
   */
  private AsyncProcessingException handleBadPipelinePrototypeException(LogMessages logMessage, MessageKey messageKey, Folder projectFolder) {
    String statusMessage = auditHelper.getServerLocaleMessage(messageKey);
    AsyncProcessingException exception = new AsyncProcessingException(statusMessage);
    logger.error(logMessage, exception);
    try {
      projectStatusService.updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, statusMessage);
    } catch (ResourceException error) {
      logger.error(LogMessages.CANNOT_UPDATE_PROJECT_FOLDER, projectFolder.getId(), error);
    }
    return exception;
  }

  /**
   * Reads the registered model named in the project's properties, or returns null when there is
   * none. A failed read, or a model without a usable datasource URI, sets the error status and
   * throws.
   */
  private ModelRep getRegisteredModel(AnalyticsProject projectToCreate, Folder projectFolder) throws AsyncProcessingException {
    ModelRep modelRepresentation = null;
    Optional<Link> registeredModelLink = getRegisteredModelLink(projectToCreate.getProviderSpecificProperties());
    if (registeredModelLink.isPresent()) {
      logger.debug("This is project {} built from a common model repository model.", projectToCreate.getId());
      try {
        modelRepresentation = commonModelRepositoryHelper.getRegisteredModel(registeredModelLink.get());
      } catch (ResourceException e) {
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_MODEL_FROM_REPOSITORY, registeredModelLink.get().getUri()));
        AsyncProcessingException error = new AsyncProcessingException(auditHelper.getServerLocaleMessage(LogMessages.ERROR_RETRIEVING_MODEL_FROM_REPOSITORY, registeredModelLink.get().getUri()));
        logger.error(error.getMessage(), error);
        // Register model cannot be retrieved, do not attempt to delete.
        throw error;
      }
      // The datasource URI is checked again here because the model is re-read in the background,
      // separately from the read done in startProjectCreation.
      if (modelRepresentation == null || modelRepresentation.getDatasourceUri() == null || StringUtils.isEmpty(modelRepresentation.getDatasourceUri().getUri())) {
        AsyncProcessingException error = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.DATA_SOURCE_URI_IS_NULL));
        logger.error(error.getMessage(), error);
        updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.DATA_SOURCE_URI_IS_NULL));
        throw error;
      }
    } else {
      logger.debug("This project was not built from a common model repository model.", projectToCreate.getId());
    }
    return modelRepresentation;
  }

  /**
   * Writes the folder status and returns the folder the status service gives back. A failed write
   * becomes AsyncProcessingException, so a failed status update also ends the background run.
   */
  private Folder updateProjectStatus(Folder projectFolder, ProjectStatus projectStatus, String message) throws AsyncProcessingException {
    Folder folder;
    try {
      folder = projectStatusService.updateProjectStatus(projectFolder, projectStatus, message);
    } catch (ResourceException e) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_UPDATING_PROJECT_STATUS, projectFolder.getId()), e);
      logger.error(LogMessages.ERROR_UPDATING_PROJECT_STATUS, projectFolder.getId(), asyncProcessingException);
      throw asyncProcessingException;
    }
    return folder;
  }

  /**
   * Deletes the registered model through the repository helper. A server error becomes
   * AsyncProcessingException, which the calling finally block lets propagate.
   */
  private void deleteRegisteredModel(ModelRep modelRepresentation) throws AsyncProcessingException {
    try {
      commonModelRepositoryHelper.deleteRegisteredModel(modelRepresentation);
    } catch (ServerErrorException e) {
      AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getServerLocaleMessage(MessageKey.ERROR_DELETING_MODEL, modelRepresentation.getName()), e);
      logger.error(LogMessages.ERROR_DELETING_MODEL, modelRepresentation.getName(), asyncProcessingException);
      throw asyncProcessingException;
    }
  }

  /**
   * Pipelines of type dm.imported.model or dm.registered.model are not kept on import. Every other
   * type, including a null type, is kept.
   */
  private boolean isPipelineImportable(Pipeline pipeline) {
    logger.debug("Checking to see if pipeline {} should be included in project import", pipeline.getId());
    boolean returnValue = false;
    if ("dm.imported.model".equals(pipeline.getPipelineType()) || "dm.registered.model".equals(pipeline.getPipelineType())) {
      logger.debug("Pipeline has type {} and will be excluded from project import.", pipeline.getPipelineType());
    } else {
      logger.debug("Pipeline has type {} and will be included in project import.", pipeline.getPipelineType());
      returnValue = true;
    }
    return returnValue;
  }

  /**
   * Deletes each non-importable pipeline through the gateway and removes it from the given list,
   * which is changed in place and returned. A failed delete sets the error status and logs, but
   * the loop continues and the pipeline is still removed from the list.
   */
  private List<Pipeline> deleteNonImportablePipelines(List<Pipeline> pipelines, Folder projectFolder) throws AsyncProcessingException {
    /* Delete the pipelines created from registered or imported models
     * and remove them from the given pipelines list. */
    logger.debug("Checking pipelines for compatibility.  Pipelines created from registered and imported models will be deleted and excluded from import.");
    List<Pipeline> pipelinesToRemove = new ArrayList<>();
    for (Pipeline pipeline : pipelines) {
      if (!isPipelineImportable(pipeline)) {
        // The DELETE URI uses the folder id in the project position, for example
        // /analyticsGateway/projects/f1/pipelines/p9.
        String deleteUri = new StringBuilder()
            .append("/analyticsGateway")
            .append("/projects")
            .append("/")
            .append(projectFolder.getId())
            .append("/pipelines")
            .append("/")
            .append(pipeline.getId())
            .toString();
        logger.debug("Delete URI for deletion of pipeline {} is {}", pipeline.getId(), deleteUri);
        Link deletePipelineLink = LinkBuilder.builder(deleteUri, HttpMethod.DELETE, "delete").create();
        try {
          restLinkUtil.executeRestLink(deletePipelineLink, null, null, null);
        } catch (URISyntaxException e) {
          AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getInput()));
          logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getInput(), asyncProcessingException);
          updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_PIPELINE, pipeline.getId()));
        } catch (HttpStatusCodeException e) {
          AsyncProcessingException asyncProcessingException = new AsyncProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_PIPELINE, pipeline.getId()));
          logger.error(LogMessages.ERROR_DELETING_RESOURCE, pipeline.getId(), asyncProcessingException);
          updateProjectStatus(projectFolder, ProjectStatus.CREATING_PROVIDER_ERROR, auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_PIPELINE, pipeline.getId()));
        }
        pipelinesToRemove.add(pipeline);
      } else {
        logger.debug("Pipeline {} will not be deleted", pipeline);
      }
    }
    // Removal happens after the loop because removing during the for-each would throw
    // ConcurrentModificationException. The list passed in must allow removal.
    pipelines.removeAll(pipelinesToRemove);
    return pipelines;
  }

}
