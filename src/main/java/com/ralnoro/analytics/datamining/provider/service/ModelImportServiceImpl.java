/*
 * Imports a model into a project. The request is validated, and a pipeline is built from a bundled
 * JSON template, created through the analytics gateway and run as a job. Once the job ends, its
 * log is stored as a file in the project folder. Success means polling until the project lists a
 * model backed by the pipeline's component, and then the project's model tables are returned. A
 * failed run call or a job that does not complete leads to a best-effort delete of the new
 * pipeline before a server error is thrown. A failure to store the log only produces a warning.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.PipelinesKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupModelImport;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.exception.LogProcessingException;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.datamining.provider.representations.ModelImportRequest;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FileClientService;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.JobServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.service.helpers.AnalyticsPipelineService;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.svcs.file.representations.FileResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * All collaborators arrive through the constructor, and no field holds per-request data, so
 * concurrent imports share only these helpers.
 */
@Service
public class ModelImportServiceImpl implements ModelImportService {

    /**
     * Used only as the service name in the empty-response error arguments, not to build the link
     * that fetches the component job.
     */
    private static final String JOB_EXECUTION_URI = "/jobExecution";

    /**
     * The sleep taken before each model-association check in waitForComponentModelAssociation.
     */
    private static final long MODEL_CHECK_INTERVAL = 1000L;

    /**
     * Combined with the one-second interval, this bounds the association wait to at least 60
     * seconds of sleep.
     */
    private static final int MAX_ATTEMPTS = 60;

    /**
     * Names up to 32 characters pass validation; a 33-character name is rejected with 16468.
     */
    private static final int MAX_NAME_LENGTH = 32;

    /**
     * Key for the astore table's caslib id in the component properties, written only when
     * validation returned astore table information, which happens only for ASTORE imports.
     */
    public static final String COMPONENT_PROPERTY_ASTORE_CAS_LIB = "dm_astoreCasLib";

    /**
     * Key for the astore table name, written alongside the caslib key.
     */
    public static final String COMPONENT_PROPERTY_ASTORE_TABLE = "dm_astoreTable";

    /**
     * Key for the score code file URI, written only when the request carries a non-empty value,
     * for any score code type.
     */
    public static final String COMPONENT_PROPERTY_SCORE_CODE_FILE_URI = "scoreCodeFileUri";

    /**
     * Key for the request's score code type, which is written for every import.
     */
    public static final String COMPONENT_PROPERTY_SCORE_CODE_TYPE = "scoreCodeType";

    private Logger logger = LoggerFactory.getLogger(getClass());

    private MethodArgumentValidator methodArgumentValidator;

    private AuditHelper auditHelper;

    private ComponentFolderFactory componentFolderFactory;

    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    private RestLinkUtil restLinkUtil;

    private JobServiceHelper jobServiceHelper;

    private ModelServiceHelper modelServiceHelper;

    private ObjectMapper objectMapper;

    private AnalyticsPipelineService analyticsPipelineService;

    private VariableMetadataService variableMetadataService;

    private CasSessionServiceHelper casSessionServiceHelper;

    private FileClientService fileClientService;

    private FoldersServiceHelper foldersServiceHelper;

    /**
     * None of the collaborators is null-checked here.
     */
    @Autowired
    public ModelImportServiceImpl(MethodArgumentValidator methodArgumentValidator, AuditHelper auditHelper,
                                  ComponentFolderFactory componentFolderFactory, ResourceExceptionSupplierFactory resourceExceptionSupplierFactory,
                                  RestLinkUtil restLinkUtil, JobServiceHelper jobServiceHelper,
                                  ModelServiceHelper modelServiceHelper, ObjectMapper objectMapper,
                                  AnalyticsPipelineService analyticsPipelineService,
                                  VariableMetadataService variableMetadataService,
                                  CasSessionServiceHelper casSessionServiceHelper,
                                  FileClientService fileClientService,
                                  FoldersServiceHelper foldersServiceHelper) {
        this.methodArgumentValidator = methodArgumentValidator;
        this.auditHelper = auditHelper;
        this.componentFolderFactory = componentFolderFactory;
        this.resourceExceptionSupplierFactory = resourceExceptionSupplierFactory;
        this.restLinkUtil = restLinkUtil;
        this.jobServiceHelper = jobServiceHelper;
        this.modelServiceHelper = modelServiceHelper;
        this.objectMapper = objectMapper;
        this.analyticsPipelineService = analyticsPipelineService;
        this.variableMetadataService = variableMetadataService;
        this.casSessionServiceHelper = casSessionServiceHelper;
        this.fileClientService = fileClientService;
        this.foldersServiceHelper = foldersServiceHelper;
    }

    /**
     * Runs the import end to end and returns the project's model tables only after the job
     * completed and the project lists a model for the new component. Validation errors surface as
     * BadRequestException. Failures after validation surface as ServerErrorException, each with
     * its own code.
     */
    @Override
    public AnalyticsTableCollection importModel(String projectId, ModelImportRequest modelImportRequest) throws BadRequestException, ServerErrorException {
        // The request is null-checked before its getters are called on the next lines, so a
        // missing body yields a bad request rather than a NullPointerException.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelImportRequest", modelImportRequest);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger,
              "modelImportRequest.importedModelName", modelImportRequest.getImportedModelName());
        // This non-empty check also protects the later Enum.valueOf call in validation, which
        // would throw a NullPointerException rather than IllegalArgumentException on a null type.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger,
              "modelImportRequest.scoreCodeType", modelImportRequest.getScoreCodeType());
        // The folder is fetched once and reused for the target check, the CAS server comparison,
        // the duplicate-name check and the placement of the job log.
        Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);

        // The Optional is present only for ASTORE imports. The astore table has already been
        // loaded and promoted by the time this returns.
        Optional<DataTableWithSourceWrapper> astoreTableInformation =
              validateModelImportRequest(modelImportRequest, projectFolder);

        Pipeline importedModelPipelineRequest =
              buildPipelineRequestForImportedModel(modelImportRequest, astoreTableInformation, projectId);

        // A pipeline now exists in the project. From here, only a failed run call or a
        // non-completed job deletes it again.
        Pipeline importedModelPipeline = createPipeline(projectId, importedModelPipelineRequest);

        // The component is read from the created pipeline so that its id can key the job's results
        // map and the model association check. If the supervised-learning lane holds several
        // components, the map's iteration order decides which one is taken.
        AnalyticsComponent importedModelComponent =
              importedModelPipeline.getSwimLanes().get(EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex())
                    .getComponents().values().stream().findFirst().orElseThrow(
                    this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
                          MessageKey.ERROR_FINDING_IMPORTED_MODEL_COMPONENT,
                          LogMessages.ERROR_FINDING_IMPORTED_MODEL_COMPONENT,
                          16615,
                          MessageKey.REMEDIATION_CONTACT_SUPPORT,
                          Collections.singletonList(importedModelPipeline.getName()),
                          Arrays.asList(importedModelPipeline.getId(), projectId)));

        // The run action is found through the pipeline's link with rel "run" rather than a built
        // URI, and a pipeline without that link fails with 16531.
        Link runPipelineLink = importedModelPipeline.getLinks().stream().filter(LinkPredicates.hasRel("run")).findFirst()
              .orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
                    MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                    16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    Arrays.asList(importedModelPipeline.getName(), "run"),
                    Arrays.asList(importedModelPipeline.getId(), "run")));

        // Declared outside the try because the job is used after both catch blocks have rethrown.
        Job importModelJob = null;
        try {
            // If this call fails, the pipeline created above is deleted before the error is thrown,
            // as it is for a job that ends in a non-completed state.
            importModelJob = restLinkUtil.executeRestLink(runPipelineLink, null, Job.class, null).orElseThrow(
                  this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                        LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                        16472,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("pipelines"),
                        Collections.singletonList(runPipelineLink.getUri())));
        } catch (URISyntaxException e) {
            // The localized message carries the bad input, the parser's reason and the character
            // index taken from the URISyntaxException.
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                  e.getInput(), e.getReason(), e.getIndex()), 16411,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            deleteCreatedPipeline(importedModelPipeline);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORING_IMPORTED_MODEL,
                        importedModelComponent.getName(), importedModelPipeline.getName()),
                  16621,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_SCORING_IMPORTED_MODEL, importedModelComponent.getId(),
                  importedModelPipeline.getId(), projectId, toThrow);
            deleteCreatedPipeline(importedModelPipeline);
            throw toThrow;
        }

        // The job returned after monitoring replaces the one from the run response, and its state
        // decides success or failure below.
        importModelJob = jobServiceHelper.monitorJobCompletion(importModelJob);

        // Push the model import log file to the project
        try {
            // The log is stored before the state is checked, so a failed or incomplete import
            // still leaves its log in the project.
            addModelImportLogToProject(projectFolder, importModelJob, importedModelComponent.getId(),
                  modelImportRequest.getImportedModelName());
        } catch (ResourceException e) {
            // Storing the log is secondary: a ResourceException here is logged and the import
            // carries on to the state check.
            logger.warn(LogMessages.ERROR_ADDING_IMPORTED_MODEL_JOB_TO_PROJECT, importModelJob.getId(), projectId, e);
        }

        // Only a state string equal to the name "completed" counts as success. Any other state
        // takes the cleanup-and-throw branch.
        if (Job.State.completed.name().equals(importModelJob.getState())) {
            logger.debug("Import model job {} completed successfully for pipeline {} in project {}",
                  importModelJob.getId(), importedModelPipeline.getId(), projectId);
            try {
                // A timeout or interrupt in the wait is rewrapped with the component name as cause
                // of a new 16616 error. On this path the pipeline is kept.
                waitForComponentModelAssociation(projectId, importedModelPipeline.getId(), importedModelComponent);
            } catch (ServerErrorException e) {
                ServerErrorException toThrow = new ServerErrorException(
                      auditHelper.getClientLocaleMessage(MessageKey.ERROR_IMPORTED_MODEL_NOT_ASSOCIATED_WITH_PROJECT,
                            importedModelComponent.getName()), 16616,
                      auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_IMPORTED_MODEL_NOT_ASSOCIATED_WITH_PROJECT,
                      importedModelComponent.getId(), importedModelPipeline.getId(), projectId, toThrow);
                throw toThrow;
            }
            // The returned collection is read fresh from the model service after the association
            // is confirmed.
            return modelServiceHelper.getProjectModelTables(projectId);
        } else {
            // The same best-effort delete as deleteCreatedPipeline: a missing link or failed
            // request is only logged, so the scoring error below is always thrown.
            Link deletePipelineLink = importedModelPipeline.getLinks().stream().filter(LinkPredicates.hasRel("delete"))
                  .findFirst().orElse(null);
            if (deletePipelineLink == null) {
                logger.debug("No delete link found for created pipeline {}.  Cannot delete",
                      importedModelPipeline.getId());
            } else {
                logger.debug("Deleting the imported model pipeline {} from project {}", importedModelPipeline.getId(),
                      projectId);
                try {
                    restLinkUtil.executeRestLink(deletePipelineLink, null, null, null);
                } catch (URISyntaxException | HttpStatusCodeException e) {
                    logger.warn(LogMessages.ERROR_DELETING_RESOURCE, deletePipelineLink.getUri(), e);
                }
            }
            // No cause is attached because nothing was thrown. The failure is only the job's final
            // state.
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_SCORING_IMPORTED_MODEL,
                        importedModelComponent.getName(), importedModelPipeline.getName()), 16621,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_SCORING_IMPORTED_MODEL, importedModelComponent.getId(),
                  importedModelPipeline.getId(), projectId, toThrow);
            throw toThrow;
        }
    }

    /**
     * Best-effort delete of a created pipeline; a missing delete link or a failed delete is only logged.
     */
    private void deleteCreatedPipeline(Pipeline pipeline) {
        // The first link with rel "delete" is used. Finding none is not an error here.
        Link deletePipelineLink = pipeline.getLinks().stream().filter(LinkPredicates.hasRel("delete"))
              .findFirst().orElse(null);
        if (deletePipelineLink == null) {
            logger.debug("No delete link found for created pipeline {}.  Cannot delete", pipeline.getId());
            return;
        }
        try {
            // The request sends no body and asks for no response type. Either exception is
            // swallowed after a warning, so the caller's own error remains the one thrown.
            restLinkUtil.executeRestLink(deletePipelineLink, null, null, null);
        } catch (URISyntaxException | HttpStatusCodeException e) {
            logger.warn(LogMessages.ERROR_DELETING_RESOURCE, deletePipelineLink.getUri(), e);
        }
    }

    /**
     * Pull the model import job from job execution and push the log to the project.
     *
     * @throws ServerErrorException
     */
    private void addModelImportLogToProject(Folder projectFolder, Job modelImportJob, String modelImportComponentId,
                                            String importedModelName) throws ServerErrorException {
        //Results map maps component ids to job uris
        String importedModelJobUri = modelImportJob.getResults().get(modelImportComponentId);
        // StringUtils.isEmpty treats null and "" alike, so a component missing from the results
        // map fails with 16757 before any remote call.
        if(StringUtils.isEmpty(importedModelJobUri)) {
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPONENT_JOB_NOT_FOUND,
                        importedModelName), 16757,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.JOB_NOT_FOUND, modelImportComponentId, modelImportJob.getId(), toThrow);
            throw toThrow;
        }
        logger.debug("Fetching model import job {}", importedModelJobUri);
        // The GET link is built locally from the URI in the results map, with the job media type,
        // rather than taken from the job's own links.
        Link importedModelJobLink = LinkBuilder.builder(importedModelJobUri, HttpMethod.GET, "self")
              .type("application/vnd.sas.job.execution.job").create();
        // Initialized outside the try because both catch blocks rethrow and the job is used
        // afterwards.
        Job importedModelJob = null;
        try {
            importedModelJob = restLinkUtil.executeRestLink(importedModelJobLink, null, Job.class, null).orElseThrow(
                  this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                        LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                        16472,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(JOB_EXECUTION_URI),
                        Collections.singletonList(importedModelJobLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                        e.getInput(), e.getReason(), e.getIndex()), 16411,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
                  serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            // Any HTTP error status while fetching the component job maps to 16641 and is logged
            // with the job URI.
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_JOB),
                  16641, auditHelper.getClientLocaleMessage(MessageKey
                  .REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_FINDING_JOB, importedModelJobUri, toThrow);
            throw toThrow;
        }

        FileResource logFile = null;
        try {
            // The log file resource is produced for the project folder's id. A
            // LogProcessingException here maps to 16758.
            logFile = jobServiceHelper.getJobLog(importedModelJob, projectFolder.getId());
        } catch (LogProcessingException e) {
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_JOB_LOG),
                  16758, auditHelper.getClientLocaleMessage(MessageKey
                  .REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_JOB_LOG, projectFolder.getId(), importedModelJobLink.getUri(), toThrow);
            throw toThrow;
        }

        // The project folder's self link becomes the log file's parent URI, so a folder without a
        // self link fails with 16531 before any file update.
        Link projectFolderSelfLink =
              projectFolder.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst()
                    .orElseThrow(
                          resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                                16531,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Arrays.asList(projectFolder.getName(), "self"),
                                Arrays.asList(projectFolder.getId(), "self")));
        logFile.setParentUri(projectFolderSelfLink.getUri());

        // The millisecond prefix separates logs of repeated imports with the same name. For
        // example, millis 1234 and model "churn" give "1234-----ImportedModelLog-----churn".
        String fileName = DateTime.now().getMillis() + "-----ImportedModelLog-----" + importedModelName;
        logFile.setName(fileName);
        logFile.setDescription(importedModelName);

        // The updated resource returned by the file service replaces the local one, and its self
        // link is what the folder membership points to.
        logFile = fileClientService.updateFileResourceMetadata(logFile);

        String logFileUri = logFile.getLinks().stream().filter(LinkPredicates.hasRel("self")).map(Link::getUri)
              .findFirst().orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
                    MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                    16531,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT, Arrays.asList(logFile.getName(), "self"),
                    Arrays.asList(logFile.getId(), "self")));

        // The file is added to the project folder as a "child" member under the same generated
        // name, with the model name as description and the file media type.
        foldersServiceHelper
              .addMemberToFolder(projectFolder, logFile, logFileUri, "child", fileName, importedModelName,
                    "application/vnd.sas.file");
    }

    /**
     * POSTs the pipeline request to the gateway path built from the raw project id. For example,
     * "p1" gives "/analyticsGateway/projects/p1/pipelines". An empty response body fails with
     * 16472, and an HTTP error fails with 16617 naming the requested pipeline.
     */
    private Pipeline createPipeline(String projectId, Pipeline importedModelPipelineRequest) throws ServerErrorException {
        String linkUri = "/analyticsGateway/projects/" + projectId + "/pipelines";
        Link createPipelineLink =
              LinkBuilder.builder(linkUri, HttpMethod.POST, "createPipeline")
                    .type("application/vnd.sas.analytics.pipeline").create();

        Pipeline importedModelPipeline;
        try {
            importedModelPipeline = restLinkUtil.executeRestLink(createPipelineLink, importedModelPipelineRequest,
                  Pipeline.class, null).orElseThrow(
                  resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                        LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                        16472,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList("pipelines"),
                        Collections.singletonList(createPipelineLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                        e.getInput(), e.getReason(), e.getIndex()), 16411,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_PIPELINE_FOR_IMPORTED_MODEL,
                        importedModelPipelineRequest.getName()), 16617,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_CREATING_PIPELINE_FOR_IMPORTED_MODEL, importedModelPipelineRequest.getName(), projectId, toThrow);
            throw toThrow;
        }
        return importedModelPipeline;
    }

    /**
     * Reads a fresh pipeline from the classpath template on every call, names it after the
     * imported model and fills the supervised-learning component's properties from the request.
     * Nothing remote is called here.
     */
    private Pipeline buildPipelineRequestForImportedModel(ModelImportRequest modelImportRequest,
                                                          Optional<DataTableWithSourceWrapper> astoreTableInformation,
                                                          String projectId) throws ServerErrorException {
        InputStream pipelineStream =
              this.getClass().getClassLoader().getResourceAsStream("templates/dm.importedModel.json");
        // getResourceAsStream returns null when the template is absent from the classpath, which
        // maps to 16618.
        if (pipelineStream == null) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(
                  MessageKey.ERROR_READING_IMPORTED_MODEL_PIPELINE_TEMPLATE),
                  16618,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_READING_IMPORTED_MODEL_PIPELINE_TEMPLATE, toThrow);
            throw toThrow;
        }

        Pipeline pipelineRequest;
        try {
            // Any Jackson read or mapping failure on the template maps to 16619.
            pipelineRequest = objectMapper.readValue(pipelineStream, Pipeline.class);
        } catch (IOException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(
                  MessageKey.ERROR_PARSING_IMPORTED_MODEL_PIPELINE_TEMPLATE),
                  16619,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_PARSING_IMPORTED_MODEL_PIPELINE_TEMPLATE, toThrow);
            throw toThrow;
        }
        // The pipeline takes the model name, which is why validation rejects a name that already
        // matches a project pipeline.
        pipelineRequest.setName(modelImportRequest.getImportedModelName());
        pipelineRequest.setDescription(auditHelper.getClientLocaleMessage(PipelinesKey.DEFAULT_IMPORT_MODEL_PIPELINE_DESCRIPTION));

        // This is the same lane-and-first-component lookup importModel repeats on the created
        // pipeline. Here the error's log arguments carry the pipeline name in place of an id.
        AnalyticsComponent importedModelComponent =
              pipelineRequest.getSwimLanes().get(EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex())
                    .getComponents().values().stream().findFirst().orElseThrow(
                    this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
                          MessageKey.ERROR_FINDING_IMPORTED_MODEL_COMPONENT,
                          LogMessages.ERROR_FINDING_IMPORTED_MODEL_COMPONENT,
                          16615,
                          MessageKey.REMEDIATION_CONTACT_SUPPORT,
                          Collections.singletonList(pipelineRequest.getName()),
                          Arrays.asList(pipelineRequest.getName(), projectId)));
        Map<String, Object> componentProperties = importedModelComponent.getComponentProperties();
        // A template component without properties gets a new map. Because the map is set back on
        // the component at the end, the new map is what gets sent.
        if (componentProperties == null) {
            logger.debug("Component properties is null -- creating new map");
            componentProperties = new HashMap<>();
        }

        componentProperties.put(COMPONENT_PROPERTY_SCORE_CODE_TYPE, modelImportRequest.getScoreCodeType());
        if (astoreTableInformation.isPresent()) {
            Table astoreTable = astoreTableInformation.get().getDataTable();
            componentProperties.put(COMPONENT_PROPERTY_ASTORE_TABLE, astoreTable.getName());
            // The caslib id comes from the table's "caslibId" attribute and is cast to String, so
            // a value of another type would fail with ClassCastException.
            String casLibId = (String) astoreTable.getAttributes().get("caslibId");
            componentProperties.put(COMPONENT_PROPERTY_ASTORE_CAS_LIB, casLibId);
        } else {
            logger.debug("No astore table uri in import model request for project {}", projectId);
        }

        // ASTORE validation does not forbid a score code URI, so an ASTORE import can carry both
        // the astore keys and this one.
        if (!StringUtils.isEmpty(modelImportRequest.getScoreCodeFileUri())) {
            componentProperties
                  .put(COMPONENT_PROPERTY_SCORE_CODE_FILE_URI, modelImportRequest.getScoreCodeFileUri());
        } else {
            logger.debug("No score code file uri in import model request for project {}", projectId);
        }
        importedModelComponent.setComponentProperties(componentProperties);
        // The component shares the pipeline's name, which importModel later uses in its error
        // messages.
        importedModelComponent.setName(modelImportRequest.getImportedModelName());

        return pipelineRequest;
    }

    /**
     * Polls until the project lists a model for this component's id. It sleeps before every check,
     * so even a model that is already registered costs one interval. With 60 attempts of 1000 ms,
     * it gives up with 16616 after at least 60 seconds of sleep plus the listing calls, or earlier
     * if the thread is interrupted.
     */
    private void waitForComponentModelAssociation(String projectId, String pipelineId,
                                                  AnalyticsComponent component) throws ServerErrorException {
        String modelId = null;
        int attemptCount = 0;
        do {
            // wait
            try {
                // An interrupt is logged, the interrupt status is kept and the wait ends.
                Thread.sleep(MODEL_CHECK_INTERVAL);
            } catch (InterruptedException e) {
                logger.debug("Model check sleep interrupted", e);
                Thread.currentThread().interrupt();
                break;
            }
            try {
                // A listing failure of these three types counts as an attempt and leaves modelId
                // null, so it only delays the outcome.
                Map<String, String> componentIdToModelIdMap = modelServiceHelper.getComponentIdToModelIdMap(projectId);
                // A component id missing from the map gives null, which keeps the loop going.
                modelId = componentIdToModelIdMap.get(component.getId());
            } catch (ServerErrorException | NotFoundException | BadRequestException e) {
                // if there is an exception, keep trying
                logger.debug("Error listing models for project {} -- continue to wait", projectId, e);
            }
            attemptCount++;
        } while (modelId == null && attemptCount < MAX_ATTEMPTS);

        // After an interrupt, the loop breaks before any check in that pass and earlier passes
        // found nothing, so modelId is null and the 16616 error is thrown.
        if (modelId != null) {
            logger.debug("Model with id {} backed by component id {} was associated with project {}", modelId,
                  component.getId(), projectId);
            return;
        }
        ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(
              MessageKey.ERROR_IMPORTED_MODEL_NOT_ASSOCIATED_WITH_PROJECT, component.getName()),
              16616, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
        logger.error(LogMessages.ERROR_IMPORTED_MODEL_NOT_ASSOCIATED_WITH_PROJECT, component.getId(), pipelineId,
              projectId, toThrow);
        throw toThrow;
    }

    /**
     * Checks run in a fixed order: name present, target defined, name length, known score code
     * type, source rules for the type, and then a unique name. Each failure throws a
     * BadRequestException with its own code. Only the ASTORE path loads a table, and its wrapper
     * is the only value the Optional can hold.
     */
    private Optional<DataTableWithSourceWrapper> validateModelImportRequest(ModelImportRequest modelImportRequest,
                                                                            Folder projectFolder)
          throws BadRequestException, NotFoundException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger,
              "modelImportRequest.getImportedModelName", modelImportRequest.getImportedModelName());
        DataTableWithSourceWrapper dataTableWithSourceWrapper = null;
        // The project must already have a target variable. Without one, nothing else is checked
        // and 16443 is thrown.
        if (!variableMetadataService.isProjectTargetDefined(projectFolder.getId())) {
            BadRequestException toThrow = new BadRequestException(auditHelper.getClientLocaleMessage(
                  MessageKey.TARGET_NOT_DEFINED), 16443,
                  auditHelper.getClientLocaleMessage(MessageKey.TARGET_NOT_DEFINED_REMEDIATION));
            logger.error(LogMessages.TARGET_NOT_DEFINED, projectFolder.getId(), toThrow);
            throw toThrow;
        } else {
            logger.debug("A target is defined for project {}", projectFolder.getId());
        }
        // Length is counted in UTF-16 code units. For example, a 40-character name fails with
        // 16468, and the limit is given in the message and remediation.
        if (modelImportRequest.getImportedModelName().length() > MAX_NAME_LENGTH) {
            BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(
                  MessageKey.ERROR_MODEL_IMPORT_NAME_TOO_LONG, Integer.toString(MAX_NAME_LENGTH)),
                  16468, auditHelper.getClientLocaleMessage(
                  MessageKey.REMEDIATION_REDUCE_NAME_LENGTH, Integer.toString(MAX_NAME_LENGTH)));
            logger.error(LogMessages.ERROR_MODEL_IMPORT_NAME_TOO_LONG, Integer.toString(MAX_NAME_LENGTH), e);
            throw e;
        }

        try {
            // Enum.valueOf matches constant names exactly, so a value that differs only in case
            // from a constant is rejected with 16611.
            EnumerationGroupModelImport.valueOf(modelImportRequest.getScoreCodeType());
        } catch (IllegalArgumentException e) {
            BadRequestException toThrow = new BadRequestException(auditHelper.getClientLocaleMessage(
                  MessageKey.ERROR_INVALID_MODEL_IMPORT_REQUEST_INVALID_SCORE_CODE_TYPE,
                  modelImportRequest.getScoreCodeType()),
                  16611,
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_INVALID_MODEL_IMPORT_REMEDIATION), e);
            logger.error(LogMessages.ERROR_INVALID_MODEL_IMPORT_REQUEST_INVALID_SCORE_CODE_TYPE,
                  projectFolder.getId(), modelImportRequest.getScoreCodeType(), toThrow);
            throw toThrow;
        }

        if (EnumerationGroupModelImport.ASTORE.name().equals(modelImportRequest.getScoreCodeType())) {
            // An ASTORE import must name its astore table, and an empty URI fails with 16612.
            if (StringUtils.isEmpty(modelImportRequest.getAstoreTableUri())) {
                BadRequestException toThrow = new BadRequestException(auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_ASTORE_IMPORT_MISSING_ASTORE_FILE),
                      16612, auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_INVALID_MODEL_IMPORT_REMEDIATION));
                logger.error(LogMessages.ERROR_ASTORE_IMPORT_MISSING_ASTORE_FILE, projectFolder.getId(), toThrow);
                throw toThrow;
            }
            // The table is loaded and promoted before the server comparison, so a table on another
            // CAS server is already loaded when the request is rejected.
            dataTableWithSourceWrapper =
                  casSessionServiceHelper.loadAndPromoteDataTable(modelImportRequest.getAstoreTableUri(), false);
            // If the folder lacks the "projectCasServerId" property, the value is null, the equals
            // check fails and the request is rejected with 16756.
            String projectCasServer = projectFolder.getProperties().get("projectCasServerId");
            if (!(dataTableWithSourceWrapper.getSource().getName().equals(projectCasServer))) {
                BadRequestException toThrow = new BadRequestException(auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_TABLE_NOT_ON_PROJECT_CAS_SERVER,
                      dataTableWithSourceWrapper.getDataTable().getName(), projectCasServer,
                      projectFolder.getName()),
                      16756,
                      auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_TABLE_NOT_ON_PROJECT_CAS_SERVER,
                      dataTableWithSourceWrapper.getDataTable().getName(), projectCasServer, projectFolder.getId(),
                      toThrow);
                throw toThrow;
            } else {
                logger.debug("ASTORE table is on the same CAS server as project {}", projectFolder.getId());
            }
        } else {
            // Any non-ASTORE type needs a score code file, and an empty URI fails with 16613.
            if (StringUtils.isEmpty(modelImportRequest.getScoreCodeFileUri())) {
                BadRequestException toThrow = new BadRequestException(auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_SCORE_CODE_IMPORT_MISSING_SCORE_CODE_FILE),
                      16613, auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_INVALID_MODEL_IMPORT_REMEDIATION));
                logger.error(LogMessages.ERROR_SCORE_CODE_IMPORT_MISSING_SCORE_CODE_FILE, projectFolder.getId(),
                      toThrow);
                throw toThrow;
            }
            // Any non-ASTORE type must not name an astore table, and a non-empty URI fails with
            // 16614.
            if (!StringUtils.isEmpty(modelImportRequest.getAstoreTableUri())) {
                BadRequestException toThrow = new BadRequestException(auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_ASTORE_FILE_SPECIFIED_FOR_NON_ASTORE_IMPORT),
                      16614, auditHelper.getClientLocaleMessage(
                      MessageKey.ERROR_INVALID_MODEL_IMPORT_REMEDIATION));
                logger.error(LogMessages.ERROR_ASTORE_FILE_SPECIFIED_FOR_NON_ASTORE_IMPORT, projectFolder.getId(),
                      toThrow);
                throw toThrow;
            }
        }
        List<ResourceSummary> projectPipelinesList =
              analyticsPipelineService.getProjectPipelines(projectFolder.getId());
        // The comparison ignores case. For example, "Churn" is rejected when the project already
        // has a pipeline named "churn", since the new pipeline would take this name.
        if (projectPipelinesList.stream().anyMatch(
              resourceSummary -> modelImportRequest.getImportedModelName().equalsIgnoreCase(resourceSummary.getName()))) {
            BadRequestException toThrow = new BadRequestException(
                  auditHelper.getClientLocaleMessage(MessageKey.ERROR_DUPLICATE_PIPELINE_NAME,
                        modelImportRequest.getImportedModelName(), projectFolder.getName()),
                  16753,
                  auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_DUPLICATE_PIPELINE_NAME, modelImportRequest.getImportedModelName(),
                  projectFolder.getId(), toThrow);
            throw toThrow;
        }
        // Empty for every non-ASTORE type, because only the ASTORE branch assigns the wrapper.
        return Optional.ofNullable(dataTableWithSourceWrapper);
    }
}
