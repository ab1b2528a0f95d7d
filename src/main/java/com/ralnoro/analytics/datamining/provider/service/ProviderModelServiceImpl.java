package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.representations.results.DataRow;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelCollection;
import com.ralnoro.analytics.datamining.provider.DataMiningConstants;
import com.ralnoro.analytics.datamining.provider.FolderAncestorRelationship;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPartitionIndicator;
import com.ralnoro.analytics.datamining.provider.model.mapper.DataRowToVariableMetadataMapper;
import com.ralnoro.analytics.datamining.provider.model.mapper.VariableMetadataToTransformationVariableRepMapper;
import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.datamining.provider.representations.ModelRepCollection;
import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;
import com.ralnoro.analytics.datamining.provider.representations.PublishRepCollection;
import com.ralnoro.analytics.datamining.provider.service.helpers.CommonModelRepositoryHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FileClientService;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelPublishHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultsHelper;
import com.ralnoro.analytics.datamining.provider.util.CaseInsensitiveMapHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.gateway.service.helpers.AnalyticsPipelineService;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.data.plans.representations.Plan;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.modelmanager.client.reps.DataRoleRep;
import com.ralnoro.modelmanager.client.reps.EventLevelRep;
import com.ralnoro.modelmanager.client.reps.ModelRep;
import com.ralnoro.modelmanager.client.reps.ModelRequest;
import com.ralnoro.modelmanager.client.reps.TransformationRep;
import com.ralnoro.modelmanager.client.reps.TransformationStepRep;
import com.ralnoro.modelmanager.client.reps.TransformationVariableRep;
import com.ralnoro.modelmanager.client.reps.UriReference;
import com.ralnoro.svcs.file.representations.FileResource;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring service bean whose collaborators are all field-injected; apart from its logger and
 * constant fields it keeps no state of its own, so every method works only from its arguments and
 * the remote services it calls.
 */
@Service
public class ProviderModelServiceImpl implements ProviderModelService {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private RestLinkUtil restLinkUtil;
    @Autowired
    private ServiceRootUtil serviceRootUtil;
    @Autowired
    private AuditHelper auditHelper;
    @Autowired
    private ComponentFolderFactory componentFolderFactory;
    @Autowired
    private FileClientService fileClientService;
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
    @Autowired
    private FilterBuilder filterBuilder;
    /**
     * Builds the exception suppliers passed to Optional.orElseThrow, from an exception class,
     * client and log message keys, an error code, a remediation key and the two argument lists for
     * those messages.
     */
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    @Autowired
    private AnalyticsPipelineService analyticsPipelineService;
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    @Autowired
    private ModelServiceHelper modelServiceHelper;
    @Autowired
    private ModelPublishHelper modelPublishHelper;
    @Autowired
    private ResultServiceHelper resultServiceHelper;
    @Autowired
    private CommonModelRepositoryHelper commonModelRepositoryHelper;
    @Autowired
    private FoldersServiceHelper foldersServiceHelper;
    @Autowired
    private VariableMetadataService variableMetadataService;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private ProjectPartitionSettingsService partitionSettingsService;
    @Autowired
    private PartitionHelper partitionHelper;
    /**
     * Converts VariableMetadata into repository variable reps; it is used both for the project's
     * train inputs and for the score input and output variables.
     */
    @Autowired
    private VariableMetadataToTransformationVariableRepMapper variableMapper;
    /**
     * Reads one score report data row into VariableMetadata, which variableMapper then converts.
     */
    @Autowired
    private DataRowToVariableMetadataMapper dataRowToVariableMetadataMapper;
    @Autowired
    private DataMiningPipelineService dataMiningPipelineService;

    /**
     * Separator and suffix used to tell whether a result file name already has an extension and to
     * name JSON files; for example, "dataPlanFile" plus JSON_SUFFIX gives "dataPlanFile.json".
     */
    private final String SUFFIX_SEPARATOR_CHARACTER = ".";
    private final String JSON_SUFFIX = SUFFIX_SEPARATOR_CHARACTER + "json";

    private final int FIRST = 0;

    /**
     * Validates the three ids, where null or empty gives BadRequestException, resolves the
     * pipeline node for the component, and lets modelServiceHelper build the model from it. The
     * model's links are then replaced by the compare-table links built for its component.
     * createModelLinks rejects a null or empty original list, so the helper must return a model
     * that already carries links.
     */
    @Override
    public Model createModel(String projectId, String pipelineId, String componentId) throws BadRequestException, ServerErrorException, NotFoundException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "pipelineId", pipelineId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentId", componentId);
        PipelineResourceWrapper pipelineResourceWrapper = null;
        try {
            pipelineResourceWrapper = analyticsPipelineService.getNode(projectId, pipelineId, componentId);
        } catch (NotFoundException e) {
            // The original NotFoundException is kept as the cause; the client sees a localized
            // message while the log records the component, pipeline and project ids.
            NotFoundException notFoundException = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT), 16420, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT, componentId, pipelineId, projectId, notFoundException);
            throw notFoundException;
        }
        Model result = modelServiceHelper.createModel(projectId, pipelineResourceWrapper);
        result.setLinks(createModelLinks(result.getId(), componentId, projectId, result.getLinks()));
        return result;
    }

    /**
     * Fetches one model after confirming it belongs to the project, so a model id outside the
     * project's list gives NotFoundException before any remote call. The GET uses a link built for
     * the models path. An empty response body, a malformed URI and an HTTP error status each
     * become ServerErrorException. The node link is rewritten to the provider path before the
     * model is returned.
     */
    @Override
    public Model getModel(String projectId, String modelId) throws ServerErrorException, NotFoundException, BadRequestException {
        verifyProjectAndModel(projectId, modelId);
        // The link's type names the model JSON media type expected back from the models service.
        Link modelLink = LinkBuilder
                .builder("/dataMiningModels/models/" + modelId, HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.data.mining.model+json")
                .create();
        Model result;
        try {
            // executeRestLink yields an Optional; an absent body is turned into
            // ServerErrorException by the supplier, with "models" and the link URI as message
            // arguments.
            result = restLinkUtil.executeRestLink(modelLink, null, Model.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("models"),
                            Collections.singletonList(modelLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_MODEL), 16589, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_RETRIEVING_MODEL, modelId, serverErrorException);
            throw serverErrorException;
        }

        // The model must carry links that include a node link, otherwise
        // transformComponentLinkToProviderNodeLink throws instead of returning.
        result.setLinks(transformComponentLinkToProviderNodeLink(result, projectId));

        return result;
    }

    /**
     * Deletes one model of the project and returns the HTTP status of the DELETE response. The
     * project membership check runs first, so a model id from another project gives
     * NotFoundException without reaching the models service. Malformed URIs and HTTP error
     * statuses both surface as ServerErrorException, and the info log is written only after the
     * call returns normally.
     */
    @Override
    public HttpStatus deleteModel(String projectId, String modelId) throws ServerErrorException, NotFoundException {
        verifyProjectAndModel(projectId, modelId);
        Link modelLink = LinkBuilder
                .builder("/dataMiningModels/models/" + modelId, HttpMethod.DELETE, "delete")
                .create();
        ResponseEntity<Void> result;
        try {
            result = restLinkUtil.executeRestLinkForResponse(modelLink, null, Void.class, null);
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_MODEL), 16590, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_DELETING_MODEL, modelId, serverErrorException);
            throw serverErrorException;
        }

        logger.info(LogMessages.MODEL_DELETED, modelId, projectId);

        return result.getStatusCode();
    }

    /**
     * Replaces a model with the given representation and returns what the service sends back. The
     * arguments are checked for null or empty before the membership check, and the model then goes
     * out as the PUT body. Registration, publishing and unpinning all call this to persist flag
     * changes, so each of those costs one remote update, plus one membership check, per model.
     */
    @Override
    public Model putModel(String projectId, String modelId, @NotNull Model model) throws ServerErrorException, NotFoundException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelId", modelId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "model", model);
        verifyProjectAndModel(projectId, modelId);

        Link modelLink = LinkBuilder
                .builder("/dataMiningModels/models/" + modelId, HttpMethod.PUT, "update")
                .type("application/vnd.sas.analytics.data.mining.model+json")
                .create();
        Model result;

        try {
            result = restLinkUtil.executeRestLink(modelLink, model, Model.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("models"),
                            Collections.singletonList(modelLink.getUri())));
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_MODEL), 16591, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_UPDATING_MODEL, modelId, serverErrorException);
            throw serverErrorException;
        }

        logger.info(LogMessages.MODEL_UPDATED, modelId, projectId);

        return result;
    }

    /**
     * Selects project models by filter, registers those whose component has completed, and returns
     * the project's refreshed model tables. isEphemeral must be non-null here because it is
     * unboxed later, when the master file chooses its data source. If no model survives the
     * completed-state check, or the filter matched nothing, BadRequestException is thrown instead
     * of returning an empty table.
     */
    @Override
    public AnalyticsTableCollection registerModels(String projectId, String filter, Boolean isEphemeral) throws BadRequestException, NotFoundException, ServerErrorException, ResourceException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "isEphemeral", isEphemeral);

        Map<Model, AnalyticsComponent> completedModelComponentMap = modelServiceHelper.getProjectModelComponentMap(projectId, filter);
        Map<Model, AnalyticsComponent> modelMap = registerModels(projectId, completedModelComponentMap, isEphemeral);
        AnalyticsTableCollection registeredModels = null;
        // The table lookup runs only when something was registered; the empty case is treated as a
        // client error.
        if( !modelMap.isEmpty() ) {
            registeredModels = modelServiceHelper.getProjectModelTables(projectId);
        } else {
            BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_MODELS_TO_REGISTER), 16523, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_NO_MODELS_TO_REGISTER, e);
            throw e;
        }
        return registeredModels;
    }

    /**
     * Registers the models in a model-to-component map and returns a new map keyed by the updated
     * models. Entries whose component status is not COMPLETED are removed from the caller's own
     * map, so the caller sees the pruned map afterwards. Each remaining model gets a rebuilt
     * registration folder, and the whole batch is registered in one call. Each model is then
     * stamped with its registration id and saved. If the map is empty after pruning, an immutable
     * empty map is returned.
     */
    @Override
    public Map<Model, AnalyticsComponent> registerModels(String projectId, Map<Model, AnalyticsComponent> modelComponentMap, Boolean isEphemeral) throws BadRequestException, NotFoundException, ServerErrorException, ResourceException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modelComponentMap", modelComponentMap);

        // Iterator.remove is needed here; removing entries from the entry set inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<Model, AnalyticsComponent>> iterator = modelComponentMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Model, AnalyticsComponent> modelAnalyticsComponentEntry = iterator.next();
            if (!ComponentState.COMPLETED.equals(modelAnalyticsComponentEntry.getValue().getStatus())) {
                logger.debug("Model {} will not be registered because its component, {}, is in the {} state rather than {}.",
                        modelAnalyticsComponentEntry.getKey().getId(),
                        modelAnalyticsComponentEntry.getValue().getId(),
                        modelAnalyticsComponentEntry.getValue().getStatus(),
                        ComponentState.COMPLETED);
                iterator.remove();
            }
        }

        // The count logged here is taken after pruning, so it covers only the completed models.
        logger.debug("There are {} models to be registered in project {}", modelComponentMap.size(), projectId);

        Map<Model, AnalyticsComponent> modelComponentMapForRegistration = null;

        if( modelComponentMap.size() > 0 ) {
            // Metadata and the target are read once and shared by every model's build. The target
            // must exist, otherwise getTarget throws before any folder is touched, and it decides
            // the function type passed to the repository.
            List<VariableMetadata> variableMetadata = variableMetadataService.getProjectVariableMetadata(projectId);
            VariableMetadata target = getTarget(variableMetadata);

            // The registration content is built inside the key mapper, so each entry creates
            // folders and files as a side effect. The key is the same Model instance, now carrying
            // its new registrationContent link.
            modelComponentMapForRegistration = modelComponentMap.entrySet().stream()
                    .collect(Collectors.toMap(entry -> buildModelRegistrationContent(projectId, variableMetadata, entry.getKey(), entry.getValue(), isEphemeral),
                            Map.Entry::getValue));

            // The batch is registered only after every folder exists. An exception while building
            // one model's content stops the stream before this call, and folders already built for
            // earlier models stay in place.
            ModelRepCollection registrationCollection = commonModelRepositoryHelper.registerModels(new ArrayList<>(modelComponentMapForRegistration.keySet()), projectId, getTargetType(target));

            // Indexes the returned reps by external model id, which the registration files set to
            // the component id. Collectors.toMap throws IllegalStateException if two reps share an
            // id.
            Map<String, ModelRep> modelRegistrationMap = registrationCollection
                    .getItems()
                    .stream()
                    .collect(Collectors.toMap(ModelRep::getExternalModelId, Function.identity()));

            modelComponentMapForRegistration = modelComponentMapForRegistration.entrySet().stream()
                    .collect(Collectors.toMap(entry -> {
                        final Model model = entry.getKey();
                        // Matches a rep back to its model by stripping the component path from the
                        // model's content URI; for example, "/analyticsComponents/components/c7"
                        // gives the key "c7".
                        final ModelRep registrationRep = modelRegistrationMap.get(getComponentId(model.getContentUri()));
                        model.setRegistrationId(registrationRep.getId());
                        model.setRegistered(true);
                        // Each model is saved on its own, so n registered models cost n PUT calls.
                        putModel(projectId, model.getId(), model);
                        return model;
                    }, Map.Entry::getValue));

            logger.info(LogMessages.MODELS_REGISTERED, projectId);
        } else {
            logger.info(LogMessages.NO_MODELS_REGISTERED, projectId);
            modelComponentMapForRegistration = Collections.emptyMap();
        }

        return modelComponentMapForRegistration;
    }

    /**
     * Unpins the models matched by the filter and returns the refreshed project model tables. A
     * model that is not a calculated pipeline champion is deleted. A champion whose pipeline type
     * is "dm.imported.model" is deleted together with its pipeline. Any other champion is kept,
     * with its user-created and project-override flags cleared and saved. The component state
     * plays no part in this choice.
     */
    @Override
    public AnalyticsTableCollection unpinModels(String projectId, String filter) throws BadRequestException, NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
        Map<Model, AnalyticsComponent> modelComponentMap = modelServiceHelper.getProjectModelComponentMap(projectId, filter);

        logger.debug("There are {} models selected to unpin", modelComponentMap.size());

        modelComponentMap.
                keySet()
                .forEach(model -> {
                    // A null champion flag counts as false, so such models are deleted as
                    // challengers.
                    if (model.getCalculatedPipelineChampion() == null || !model.getCalculatedPipelineChampion()) {
                        logger.debug("Deleting challenger model {}", model.getId());
                        deleteModel(projectId, model.getId());
                    } else {
                        logger.debug("Model {} is a calculated pipeline champion", model.getId());
                        // The owning pipeline is found through the model's first node link and the
                        // folder tree; a model without a node link gives ServerErrorException from
                        // the supplier.
                        Pipeline modelPipeline = getPipelineFromComponentLink(model.getLinks()
                                .stream()
                                .filter(LinkPredicates.hasRel("node"))
                                .findFirst()
                                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                        MessageKey.RESOURCE_LINK_NOT_FOUND,
                                        LogMessages.RESOURCE_LINK_NOT_FOUND,
                                        16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                        Arrays.asList(model.getName(), "node"),
                                        Arrays.asList(model.getId(), "node"))));
                        // The pipeline type decides whether a champion is removed entirely or only
                        // loses its flags.
                        if ("dm.imported.model".equals(modelPipeline.getPipelineType())) {
                            logger.debug("Model {} is an imported model -- delete the model and its pipeline {}", model.getId(), modelPipeline.getId());
                            deleteModel(projectId, model.getId());
                            // The model is deleted first and its pipeline second, through the
                            // gateway service.
                            dataMiningPipelineService.deletePipelineThroughGateway(modelPipeline, projectId);
                        } else {
                            logger.debug("Unpinning pipeline champion model {} -- unset project override and user created flags", model.getId());
                            model.setUserCreatedModel(false);
                            model.setProjectOverridingChampion(false);
                            putModel(projectId, model.getId(), model);
                        }
                    }
                });
        return modelServiceHelper.getProjectModelTables(projectId);
    }

    /**
     * Builds the pipeline compare-table links for a component by filling the project's link
     * templates with three tokens. Every argument, the link list included, must be non-null and
     * non-empty, otherwise BadRequestException is thrown.
     */
    @Override
    public List<Link> createModelLinks(String modelId, String componentId, String projectId, List<Link> originalLinks) throws BadRequestException, NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelId", modelId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentId", componentId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "originalLinks", originalLinks);

        List<Link> links = dataMiningLinkTemplateProvider.getPipelineCompareTableLinkTemplates(projectId);
        Map<String, String> tokenMap = new HashMap<>();
        tokenMap.put("{projectId}", projectId);
        // Component ids are quoted as string literals; for example, componentId c7 turns
        // {IdsInAction} into 'c7'.
        tokenMap.put("{IdsInAction}", String.format("'%s'", componentId));
        // The replacement text for {IdsToCompare} contains that token again, giving 'c7',
        // {IdsToCompare} for c7. After a single-pass replacement the component is quoted first and
        // the placeholder still follows it.
        tokenMap.put("{IdsToCompare}", String.format("'%s', %s", componentId, "{IdsToCompare}"));
        links = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(links, tokenMap);

        return links;
    }

    /**
     * Turns resource summaries into one OR filter of id equality filters and fetches the matching
     * models from the collection link at the models service root. A summary without links or
     * without a self link throws ServerErrorException. A self link whose last path segment is
     * empty is only logged and skipped. If the combined filter is empty, no remote call is made
     * and an empty ModelCollection is returned.
     */
    @Override
    public ModelCollection getProjectModels(String projectId, @NotNull List<ResourceSummary> summaryModels) throws ServerErrorException {
        List<String> modelFilters = new ArrayList<>();

        for (final ResourceSummary summary : summaryModels) {
            if (null == summary.getLinks()) {
                ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_TYPE_NOT_FOUND, "models"),
                        16531, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, summary.getId(), "models", e);
                throw e;
            }

            final Optional<Link> self = summary.getLinks()
                    .stream()
                    .filter(LinkPredicates.hasRel("self"))
                    .findFirst();

            if (self.isPresent()) {
                // The greedy .* removes everything up to the last slash; for example,
                // "/dataMiningModels/models/42" gives "42", while a URI ending in a slash gives
                // the empty string.
                final String id = self.get()
                        .getUri()
                        .replaceFirst(".*/", "");
                if (!StringUtils.isEmpty(id)) {
                    modelFilters.add(filterBuilder.buildEqualityFilter("id", id, true));
                } else {
                    logger.debug("Found an empty id in self link uri: {}", self.get()
                            .getUri());
                }
            } else {
                ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_TYPE_NOT_FOUND, "self"),
                        16531, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_RETRIEVING_MODEL_SELF_LINK, summary.getName(), summary.getId(), e);
                throw e;
            }
        }

        String[] modelFilterArray = new String[modelFilters.size()];
        modelFilters.toArray(modelFilterArray);

        String filter = filterBuilder.buildOrFilter(modelFilterArray);
        logger.debug("models filter: {}", filter);

        ModelCollection models;

        // The service root is read before the filter check, so an unreachable root fails the call
        // even when the result would have been empty.
        Api api = getServiceRootApi("/dataMiningModels/");
        Link collectionLink = getLink(api.getLinks(), "collection", "dataMiningModels");

        if (StringUtils.isEmpty(filter)) {
            logger.debug("The filter is empty. An empty models collection will be returned.");
            models = new ModelCollection();
        } else {
            logger.debug("Invoking a call to the dataMiningModels microservice.");
            MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
            // The OR filter is sent as a single filter query parameter on the collection link.
            uriParameters.add("filter", filter);
            try {
                models = restLinkUtil.executeRestLink(collectionLink, null, ModelCollection.class, null, uriParameters)
                        .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                                MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Collections.singletonList("models"),
                                Collections.singletonList(collectionLink.getUri())));
            } catch (URISyntaxException e) {
                ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
                throw serverErrorException;
            } catch (HttpStatusCodeException e) {
                ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT_MODEL_COLLECTION), 16592, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_MODEL_COLLECTION, filter, serverErrorException);
                throw serverErrorException;
            }
        }

        // transform each model's node link to a dataMining provider specific node link
        for (Model model : models.getItems()) {
            // Every returned model needs a node link; one model without it makes the whole call
            // fail.
            model.setLinks(transformComponentLinkToProviderNodeLink(model, projectId));
        }
        return models;
    }

    /**
     * Publishes the models matched by the filter to the library given by casLibUri and marks each
     * as published. The component map is not pruned to completed components here. The published
     * flag is set and saved for every model in the map once modelPublishHelper returns, without
     * looking at the returned collection.
     */
    @Override
    public PublishRepCollection publishProjectModels(String projectId, String filter, String casLibUri) throws ServerErrorException, BadRequestException, NotFoundException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "casLib", casLibUri);

        Map<Model, AnalyticsComponent> completedModelComponentMap = modelServiceHelper.getProjectModelComponentMap(projectId, filter);

        PublishRepCollection publishRepCollection = modelPublishHelper.publishProjectModels(projectId, completedModelComponentMap, casLibUri);

        completedModelComponentMap
                .keySet()
                .forEach(model -> {
                    model.setPublished(true);
                    putModel(projectId, model.getId(), model);
                });

        return publishRepCollection;
    }

    /**
     * Copies a component's registration result reports into the registration folder as files and
     * returns the reports for the master file. Only each report's first data row is read, for its
     * name, mediaType and value. Octet-stream values are taken as bytes, all others as UTF-8 text.
     * JSON results get a .json suffix when their name has no dot and are pretty printed when they
     * parse; a failure to parse or print keeps the raw bytes.
     */
    private ReportCollection associateResultsWithModelManagerFolder(String uri, Folder folder) throws BadRequestException, ServerErrorException, NotFoundException, ResourceException {
        ReportCollection reports;

        logger.debug("associateResultsWithModelManagerFolder(uri:{}, folder:{}", uri, folder);

        // The component id comes from stripping the component path from the component's self URI.
        reports = resultServiceHelper.getRegistrationResults(getComponentId(uri));

        logger.debug("associateResultsWithModelManagerFolder: found {} results artifacts associated with component {}", reports.getCount(), uri);

        reports.getItems()
                .forEach(report -> {
                    // get(0) throws IndexOutOfBoundsException when a report has no rows, which
                    // ends the whole registration.
                    DataRow firstRow = report.getData()
                            .get(0);
                    String name = ResultsHelper.getRowValueSafe(firstRow, "name");
                    String mediaType = ResultsHelper.getRowValueSafe(firstRow, "mediaType");
                    ByteArrayResource value = null;

                    if ("application/octet-stream".equals(mediaType)) {
                        value = new ByteArrayResource(ResultsHelper.getByteRowValueSafe(firstRow, "value"));
                    } else {
                        value = new ByteArrayResource(ResultsHelper.getRowValueSafe(firstRow, "value").getBytes(StandardCharsets.UTF_8));
                    }

                    if (mediaType.equals("application/json")) {
                        // Any dot counts as a suffix, so "dmcas_fitstat" becomes
                        // "dmcas_fitstat.json" while "v1.out" is left unchanged.
                        // getAssessmentReport later looks members up by this name plus .json.
                        if (!name.contains(SUFFIX_SEPARATOR_CHARACTER)) {
                            logger.debug("The media type is json, but there is no .json suffix, so add the suffix.");
                            name = name + JSON_SUFFIX;
                        }
                        try {
                            Object object = objectMapper.readValue(value.getByteArray(), Object.class);
                            // Parsing into a generic Object and writing it back re-indents the
                            // JSON without needing to know its shape.
                            try {
                                value = new ByteArrayResource(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(object));
                            } catch (JsonProcessingException e) {
                                logger.debug("failed to pretty print json contents, will register without formatting json.");
                            }
                        } catch (IOException e) {
                            logger.debug("failed to parse registration contents, will register without formatting json.");
                        }
                    }

                    // An empty value produces no file, so a later lookup of that result by name
                    // finds no member.
                    if (value.getByteArray().length > 0) {
                        addByteArrayResourceToFolder(name, mediaType, value, folder);
                    }
                });

        return reports;
    }

    /**
     * Guards model operations against ids outside the project by checking the project's model id
     * list, using an exact string match through List.contains; a missing id gives
     * NotFoundException.
     */
    private void verifyProjectAndModel(String projectId, String modelId) throws NotFoundException, ServerErrorException, BadRequestException {
        List<String> projectModelIds = modelServiceHelper.getProjectModelIdList(projectId);
        if (!projectModelIds.contains(modelId)) {
            NotFoundException e = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.MODEL_NOT_FOUND), 16454, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.MODEL_NOT_FOUND, modelId, e);
            throw e;
        }
    }

    // replace the model's node link with a node link to the component under the dataMining provider's
    // project/pipeline path rather than the dataMining Model microservice.
    private List<Link> transformComponentLinkToProviderNodeLink(Model model, String projectId) throws NotFoundException, BadRequestException, ServerErrorException {
        logger.trace("transformComponentLinkToProviderNodeLink(model:{}, projectId:{}", model, projectId);

        if (model.getLinks() == null) {
            String msg = auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND, "dataMiningModels", "node");
            NotFoundException e = new NotFoundException(msg, 16531, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, "dataMiningModels", "node", e);
            throw e;
        }
        // The node link is required, and getLink throws ServerErrorException without one. nodeId
        // is the href's last segment; for example, ".../components/c7" gives "c7".
        Link nodeLink = getLink(model.getLinks(), "node", model.getId());
        String nodeId = nodeLink.getHref().replaceAll(".*/", "");

        Pipeline pipeline = getPipelineFromComponentLink(nodeLink);
        String pipelineId = pipeline.getId();

        // For project p1, pipeline pl2 and node c7, the result is
        // /dataMining/projects/p1/pipelines/pl2/components/c7.
        String transformedUri = "/dataMining/projects/{projectId}/pipelines/{pipelineId}/components/{componentId}";
        transformedUri = transformedUri.replace("{projectId}", projectId)
                .replace("{pipelineId}", pipelineId)
                .replace("{componentId}", nodeId);

        logger.debug("transformed {} to {}", nodeLink.getUri(), transformedUri);

        Link transformedLink = LinkBuilder
                .builder(transformedUri, HttpMethod.GET, "node")
                .type("application/vnd.sas.analytics.component")
                .create();

        // Works on a copy, so the model's own list is left unchanged. The old node link is removed
        // by equality and the new one is appended, which puts the node link last.
        List<Link> result = new ArrayList<>(model.getLinks());
        result.remove(nodeLink);
        result.add(transformedLink);
        return result;
    }

    /**
     * Finds the pipeline that owns a component by walking the folder tree: the component's
     * ancestor list is fetched, and the entry at the grandparent index is taken as the pipeline
     * folder. A component with no parent gives BadRequestException. An ancestor list too short to
     * hold that index gives ServerErrorException, which keeps the get call below in range.
     */
    private Pipeline getPipelineFromComponentLink(Link componentLink) throws BadRequestException, ServerErrorException, NotFoundException {
        Ancestor componentAncestor;

        componentAncestor = foldersServiceHelper.getResourceParent(componentLink.getUri())
                .orElseThrow(resourceExceptionSupplierFactory.build(BadRequestException.class,
                        MessageKey.ERROR_DATA_MINING_FOLDER_NOT_FOUND,
                        LogMessages.ERROR_DATA_MINING_FOLDER_NOT_FOUND, 16450,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, null, null));
        if (componentAncestor.getAncestors().size() <= FolderAncestorRelationship.GRANDPARENT.getRelationshipIndex()) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PIPELINE_FOR_COMPONENT), 16755, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_RETRIEVING_PIPELINE_FOR_COMPONENT, componentLink.getUri(), toThrow);
            throw toThrow;
        }
        Folder pipelineFolder = componentAncestor.getAncestors().get(FolderAncestorRelationship.GRANDPARENT.getRelationshipIndex());
        return analyticsPipelineService.getPipelineFromFolder(pipelineFolder);
    }

    /**
     * For example, project p1 gives /folders/folders/p1; registration folders are created under
     * this parent.
     */
    private String makeProjectUri(String projectId) {
        return "/folders/folders/" + projectId;
    }

    // Delegated to from registerModels to build the contents of the model registration folder.  Returns the same model passed into it,
    // but with a new registration content link.
    private Model buildModelRegistrationContent(String projectId, List<VariableMetadata> variables, Model model, AnalyticsComponent component, Boolean isEphemeral) throws BadRequestException, NotFoundException, ResourceException, ServerErrorException {
        logger.debug("building registration contents for model {}", model);

        // The folder name is the model name, qualified by its pipeline name when one can be found,
        // so registering the same model again produces the same name and is found by the lookup
        // below.
        String modelRegistrationFolderName = getModelRegistrationName(model);
        HashMap<String, String> folderProperties = new HashMap<>();

        // there is an extended attribute 'dataMiningModels' on the registration folder that points to the DM Project API model resource
        String providerModelUri = buildProviderModelUri(projectId, model.getId());
        // For example, project p1 and model m1 give /dataMining/projects/p1/models/m1 as the
        // property value.
        folderProperties.put("dataMiningModels", providerModelUri);

        Folder registrationFolder = null;

        try {
            registrationFolder = componentFolderFactory.getComponentFolder(projectId, modelRegistrationFolderName, null, null);
        } catch (NotFoundException e) {
            logger.debug("the registration folder does not exist");
        }

        if (registrationFolder != null) {
            // replace any registration folder left from an earlier registration of this model
            logger.debug("deleting a previously created registration folder");
            foldersServiceHelper.deleteFolderRecursively(registrationFolder);
        }

        // A fresh folder is created every time, so files from a previous registration never mix
        // with the new ones.
        registrationFolder = componentFolderFactory.createComponentFolder(makeProjectUri(projectId), modelRegistrationFolderName, model.getAlgorithmName(), "application/vnd.sas.analytics.data.mining.model", folderProperties);
        logger.debug("registration folder {} created for model {}", registrationFolder.getId(), providerModelUri);

        Link registrationFolderLink = getLink(registrationFolder.getLinks(), "self", registrationFolder.getId());
        // Every earlier registrationContent link is dropped before the new one is added, so the
        // model ends up with exactly one. The new link copies all bean properties of the folder's
        // self link and changes only the rel.
        List<Link> links = model.getLinks()
                .stream()
                .filter(link -> !link.getRel().equals("registrationContent"))
                .collect(Collectors.toList());
        Link registrationContentLink = new Link();
        BeanUtils.copyProperties(registrationFolderLink, registrationContentLink);
        registrationContentLink.setRel("registrationContent");
        links.add(registrationContentLink);
        model.setLinks(links);

        // The component's self URI identifies which results are copied into the folder.
        Link componentSelfLink = getLink(component.getLinks(), "self", component.getId());
        if (componentSelfLink == null) {
            ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_LINK_NOT_FOUND, component.getName(), "self"), 16415, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.RESOURCE_LINK_NOT_FOUND, component.getId(), "self", e);
            throw e;
        }

        // Order matters here: the result files must be in the folder before the master file is
        // built, because the assessment report and score code lookups search this folder by member
        // name.
        ReportCollection reports = associateResultsWithModelManagerFolder(componentSelfLink.getUri(), registrationFolder);

        addModelRepresentation(component, registrationFolder);

        Plan plan = addProjectDataPlanToRegistration(projectId, registrationFolder);
        // The parsed plan is handed on so master.json can embed it; a null plan leaves the data
        // plan fields unset.
        addMasterRegistrationFileToRegistration(projectId, variables, reports, component, model, registrationFolder, plan, isEphemeral);

        return model;
    }

    /**
     * Serializes an object to pretty-printed JSON and stores it as a file member of the folder. A
     * serialization failure is logged as a warning, and the file is written with
     * DataMiningConstants.EMPTY_JSON instead, so the registration carries on.
     */
    private void addRepresentationToFolder(String name, String mediaType, Object resource, Folder registrationFolder) throws ServerErrorException, ResourceException {
        ByteArrayResource contents;
        try {
            contents = new ByteArrayResource(objectMapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(resource));
        } catch (JsonProcessingException e) {
            logger.warn(LogMessages.WARN_FAILED_TO_MAP_JAVA_OBJECT_TO_JSON, name, e);
            contents = new ByteArrayResource(DataMiningConstants.EMPTY_JSON.getBytes(StandardCharsets.UTF_8));
        }

        addByteArrayResourceToFolder(name, mediaType, contents, registrationFolder);
    }

    /**
     * Creates a file resource from the bytes, names it, saves its metadata, then links it into the
     * folder. The name is set before the last two steps because both use it. A failure in either
     * step deletes the new file before throwing.
     */
    private void addByteArrayResourceToFolder(String name, String mediaType, ByteArrayResource contents, Folder registrationFolder) throws ServerErrorException, ResourceException {
        FileResource fileResource;

        fileResource = fileClientService.createFileResource(contents, mediaType);
        fileResource.setName(name);
        updateFileMetadata(fileResource);
        addFileMemberToFolder(fileResource, registrationFolder);
    }

    // add a ModelRep representation of the registered model.
    private void addModelRepresentation(AnalyticsComponent component, Folder registrationFolder) throws ServerErrorException, ResourceException {
        // Only the external model id is set, to the component id, which is the same id
        // registerModels uses as its key when matching repository reps back to models.
        ModelRep modelRep = new ModelRep();
        modelRep.setExternalModelId(component.getId());
        addRepresentationToFolder("ModelProperties.json", "application/json", modelRep, registrationFolder);
    }

    /**
     * If the project folder has a member named dataPlanFile, copies that file into the
     * registration folder as dataPlanFile.json and returns the copy's contents parsed as a Plan. A
     * missing member returns null. A failure to fetch or copy the file throws
     * ServerErrorException. Contents that do not parse as a Plan are only warned about, and null
     * is returned.
     */
    private Plan addProjectDataPlanToRegistration(String projectId, Folder registrationFolder) throws ServerErrorException, ResourceException {
        Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
        Plan result = null;

        Member folderMember = foldersServiceHelper.getFolderMemberByName(projectFolder, "dataPlanFile");
        // we only register a dataPlanFile if it exists in the project; there may not be one there.
        if (folderMember != null) {
            logger.debug("A project data plan file is included in the registration.");
            FileResource planFileResource = null;

            try {
                planFileResource = fileClientService.getFileResource(folderMember.getUri());
            } catch (ResourceException e) {
                ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PLAN), 16679, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_RETRIEVING_PLAN_FROM_PROJECT, folderMember.getUri(), projectId, toThrow);
                throw toThrow;
            }

            FileResource planFileForRegistration = null;
            try {
                // The registration gets its own copy rather than a link to the project's file.
                planFileForRegistration = fileClientService.copyFileResource(planFileResource);
            } catch (ResourceException e) {
                ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_COPYING_PLAN_FILE), 16680, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_COPYING_PLAN_FILE, planFileResource.getId(), toThrow);
                throw toThrow;
            }
            // The copy is named "dataPlanFile.json" whatever the source member is called.
            planFileForRegistration.setName(String.format("%s%s", "dataPlanFile", JSON_SUFFIX));

            updateFileMetadata(planFileForRegistration);
            addFileMemberToFolder(planFileForRegistration, registrationFolder);

            // The contents are read from the copy that was just added to the folder.
            ByteArrayResource planBytes = fileClientService.getFileContents(planFileForRegistration);

            try {
                result = objectMapper.readValue(planBytes.getByteArray(), Plan.class);
            } catch (IOException e) {
                logger.warn(LogMessages.ERROR_FAILED_TO_PARSE_PLAN_FILE, projectId);
            }
        } else {
            logger.debug("No project plan file was found for registration.");
        }

        return result;
    }

    /**
     * Assembles the ModelRequest that is written as master.json in the registration folder. It
     * sets the naming and tool fields, the component as source, the assessment report URIs, the
     * data plan, the train inputs, the data source, the target event and levels, and the score
     * transformation. When isEphemeral is true, the project's partition table is the source, and
     * partition levels and the indicator variable are added when partitioning is enabled. When
     * false, the project folder's dataUri property is used. Either path must yield a non-null URI,
     * because its last segment becomes the source name.
     */
    private void addMasterRegistrationFileToRegistration(String projectId, List<VariableMetadata> variables, ReportCollection reports, AnalyticsComponent component, Model model, Folder registrationFolder, Plan plan, Boolean isEphemeral) throws NotFoundException, ResourceException, BadRequestException, ServerErrorException {
        final String MASTER_FILE_NAME = "master.json";
        final String PRODUCT_NAME = "Model Studio";
        final String PRODUCT_VERSION = "8.2";
        final String SAS_OPTIONS = "options VALIDMEMNAME=EXTEND VALIDVARNAME=ANY;\n";
        final String MATCH_TO_LAST_SLASH = ".*/";

        VariableMetadata target = getTarget(variables);

        ModelRequest modelRequest = new ModelRequest();
        modelRequest.setName(getModelRegistrationName(model));
        modelRequest.setExternalModelId(component.getId());
        modelRequest.setFunction(getTargetType(target));
        modelRequest.setAlgorithm(component.getClassification());
        modelRequest.setTool(PRODUCT_NAME);
        modelRequest.setToolVersion(PRODUCT_VERSION);
        modelRequest.setModeler(component.getCreatedBy());
        modelRequest.setSasOptions(SAS_OPTIONS);

        UriReference sourceUriRef = new UriReference();
        // A component without a self link yields an empty Link, so the source reference carries
        // null URI and type instead of failing.
        Link sourceLink = component.getLinks()
                .stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst()
                .orElse(new Link());
        sourceUriRef.setUri(sourceLink.getUri());
        sourceUriRef.setName(component.getName());
        sourceUriRef.setUriType(UriReference.uriOwnershipType.reference);
        sourceUriRef.setMediaType(sourceLink.getType());
        modelRequest.setSourceUri(sourceUriRef);

        (modelRequest).setFitStatUri(getAssessmentReport(registrationFolder, "dmcas_fitstat"));
        (modelRequest).setLiftDataUri(getAssessmentReport(registrationFolder, "dmcas_lift"));
        (modelRequest).setRocDataUri(getAssessmentReport(registrationFolder, "dmcas_roc"));

        // If a plan file was found in the project, it gets added to the registration.  If there is not one,
        // a dataplan file won't be added to the registration.
        if (plan != null) {
            logger.debug("plan file will be added to master.json.");
            modelRequest.setDataPlanSnapShot(plan);

            // The plan's self URI is recorded as a child reference only when it is present, while
            // the snapshot is set in either case.
            String planUri = plan.getLinks().stream()
                    .filter(LinkPredicates.hasRel("self"))
                    .findFirst()
                    .orElse(new Link()).getUri();
            if (!StringUtils.isEmpty(planUri)) {
                UriReference planUriReference = new UriReference();
                planUriReference.setUri(planUri);
                planUriReference.setUriType(UriReference.uriOwnershipType.child);
                modelRequest.setDataPlanUri(planUriReference);
            } else {
                logger.debug("there is no plan uri found in plan contents to register in master.json");
            }
        }

        // Each project variable becomes a train input, and the partition indicator is appended to
        // this list further down.
        List<TransformationVariableRep> trainInputs = variables.stream()
                .map(variable -> variableMapper.apply(variable))
                .collect(Collectors.toList());

        String dataUri = null;
        if (isEphemeral) {
            logger.debug("Performing an ephemeral registration.  Using the project's partitioned datasource.");
            Report partitionInfo = getPartitionTableInfo(projectId);
            // Fails with NotFoundException when the project has no partinfo report.
            dataUri = partitionHelper.getPartitionTableUri(partitionInfo, projectId);

            PartitionSettings partitionSettings = partitionSettingsService.getProjectPartitionSettings(projectId);
            // Partition levels and the indicator variable are added only when partitioning is
            // enabled; otherwise the partition table is registered without them.
            if (partitionSettings.getPartitionEnabled()) {
                modelRequest.setPartitionLevels(buildPartitionTable(partitionSettings));
                // the partition indicator variable is registered as a train input.
                TransformationVariableRep partitionVariable = getPartitionIndicator();
                trainInputs.add(partitionVariable);
            }
        } else {
            logger.debug("Performing a persisted registration.  Using the project's source datasource.");
            Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
            // The persisted path reads the data URI from the project folder's properties, and a
            // missing property leaves it null.
            dataUri = projectFolder.getProperties().get("dataUri");
        }
        UriReference dataSourceRef = new UriReference();
        dataSourceRef.setUri(dataUri);
        dataSourceRef.setUriType(UriReference.uriOwnershipType.reference);
        // The source name is the URI's last segment; for example, "/tables/T1" gives "T1".
        dataSourceRef.setName(dataUri.replaceFirst(MATCH_TO_LAST_SLASH, ""));

        modelRequest.setDatasourceUri(dataSourceRef);

        modelRequest.setTrainInputs(trainInputs);

        // The target info comes from the dmcas_targetInfo.json result, and an absent or empty
        // value makes getTargetEventMap throw ServerErrorException.
        Map<String, Object> targetEventMap = getTargetEventMap(reports);
        // from this map, get the target (event) and the eventLevels from the levels table
        modelRequest.setTargetEvent(getTargetEvent(targetEventMap));
        modelRequest.setEventLevels(getEventLevels(targetEventMap));

        TransformationRep transformationRep = new TransformationRep();
        // Input and output variables come from the score input and score output result reports; a
        // missing report gives an empty list.
        transformationRep.setInputVariables(buildModelTransformationVariables("dmcas_scoreinputs", reports));
        transformationRep.setOutputVariables(buildModelTransformationVariables("dmcas_scoreoutputs", reports));

        // The steps need the score code members already in the folder, and the reports for any
        // astore entries.
        transformationRep.setSteps(buildModelTransformationSteps(registrationFolder, reports, projectId));

        modelRequest.setModelTransformation(transformationRep);

        // Written last, after every member it refers to exists in the folder.
        addRepresentationToFolder(MASTER_FILE_NAME, "application/json", modelRequest, registrationFolder);
    }

    /**
     * Lists one data role for each partition with a positive share, in the order train, validate,
     * test, each carrying its partition indicator value. For example, train 60, valid 40 and test
     * 0 give two entries, train then validate; all shares at zero give an empty list.
     */
    private List<DataRoleRep> buildPartitionTable(PartitionSettings partitionSettings) {
        List<DataRoleRep> partitionList = new ArrayList<>();

        if (partitionSettings.getTrain() > 0) {
            DataRoleRep trainPartition = new DataRoleRep();
            trainPartition.setDataRole(DataRoleRep.DataRole.train.name());
            trainPartition.setValue(EnumerationGroupPartitionIndicator.TRAIN.getValue());
            partitionList.add(trainPartition);
        }

        if (partitionSettings.getValid() > 0) {
            DataRoleRep validatePartition = new DataRoleRep();
            validatePartition.setDataRole(DataRoleRep.DataRole.validate.name());
            validatePartition.setValue(EnumerationGroupPartitionIndicator.VALIDATION.getValue());
            partitionList.add(validatePartition);
        }

        if (partitionSettings.getTest() > 0) {
            DataRoleRep testPartition = new DataRoleRep();
            testPartition.setDataRole(DataRoleRep.DataRole.test.name());
            testPartition.setValue(EnumerationGroupPartitionIndicator.TEST.getValue());
            partitionList.add(testPartition);
        }

        return partitionList;
    }

    /**
     * Describes the partition indicator column, registered as an extra numeric interval input with
     * the partition role; its length is the constant SAS_NUMERIC_LENGTH.
     */
    private TransformationVariableRep getPartitionIndicator() {
        final String PARTITION_INDICATOR_VARIABLE_NAME = "_PartInd_";
        final int SAS_NUMERIC_LENGTH = 8;

        TransformationVariableRep partitionVariable = new TransformationVariableRep();
        partitionVariable.setName(PARTITION_INDICATOR_VARIABLE_NAME);
        partitionVariable.setRole(TransformationVariableRep.inputVariableRole.partition.name());
        partitionVariable.setType(TransformationVariableRep.variableType.numeric.name());
        partitionVariable.setLevel(EnumerationGroupLevel.INTERVAL.name());
        partitionVariable.setLabel(PARTITION_INDICATOR_VARIABLE_NAME);
        partitionVariable.setLength(SAS_NUMERIC_LENGTH);
        return partitionVariable;
    }

    /**
     * Reads the first-row value of the dmcas_targetInfo.json result, parses it as a JSON object,
     * and returns the entry under a key matching "target" in any letter case. A target value that
     * is not a map gives an empty map, and a missing key leaves the result null. An empty or
     * unparsable value throws ServerErrorException.
     */
    private Map<String, Object> getTargetEventMap(ReportCollection reports) throws ServerErrorException {
        final String TARGET_KEY = "target";

        Object reportContents = getRegistrationReportContents("dmcas_targetInfo.json", reports);
        String value = getObjectAsString(reportContents);

        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "value", value);

        Map<String, Object> targetMap = null;
        try {
            targetMap = objectMapper.readValue(value, Map.class);
        } catch (IOException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FAILED_TO_MAP_TARGET_INFO), 16711, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_FAILED_TO_MAP_TARGET_INFO, toThrow);
            throw toThrow;
        }

        Optional<Object> optionalResult = CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(targetMap, TARGET_KEY);

        Map<String, Object> result = null;
        if (optionalResult.isPresent()) {
            if (optionalResult.get() instanceof Map) {
                result = (Map<String, Object>) optionalResult.get();
                logger.debug("getTargetEventMap: target is a map.");
            } else {
                result = new HashMap<>();
                logger.debug("getTargetEventMap: target is not a map, returning empty map.");
            }
        }
        return result;
    }

    /**
     * Returns the value of the "event" entry, matched in any case, as text, or "" when the key is
     * absent.
     */
    private String getTargetEvent(Map<String, Object> targetMap) {
        final String EVENT_KEY = "event";
        Optional<Object> eventValue = CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(targetMap, EVENT_KEY);
        return getObjectAsString(eventValue.orElse(null));
    }

    /**
     * Converts any value to text: null gives "", a String is returned as is, and anything else
     * uses toString(); for example, Integer 1 gives "1".
     */
    private String getObjectAsString(Object object) {
        String result = null;
        if (object == null) {
            logger.debug("getObjectAsString: passed a null object, returning an empty string.");
            result = "";
        } else if (object instanceof String) {
            result = (String) object;
        } else {
            logger.debug("getObjectAsString: Value '{}' is not a String.  Returning its toString() value.", object);
            result = object.toString();
        }
        return result;
    }

    /**
     * Builds one EventLevelRep per row of the target level table, which is found under its key in
     * any case. Each row's predicted variable name and formatted value are read with
     * case-insensitive keys, and a missing key yields "". An absent table, or one that is not a
     * list, gives an empty result.
     */
    private List<EventLevelRep> getEventLevels(Map<String, Object> targetMap) {
        final String TARGET_LEVEL_TABLE_NAME = "SASTableData+DMCAS_TARGETLEVEL";
        final String PREDICTED_VARIABLE_KEY = "_PREDICTEDVAR_";
        final String PREDICTION_VARIABLE_VALUE_KEY = "_CFMT_";

        Optional<Object> optionalTargetLevels = CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(targetMap, TARGET_LEVEL_TABLE_NAME);
        Object targetObject = null;
        if (optionalTargetLevels.isPresent()) {
            targetObject = optionalTargetLevels.get();
            logger.debug("found target level table.");
        } else {
            targetObject = new ArrayList<>();
            logger.debug("getEventLevels: No target level table found.  Creating an empty table.");
        }

        List<Map<String, Object>> targetLevels = null;
        if (targetObject instanceof List) {
            targetLevels = (List<Map<String, Object>>) targetObject;
            logger.debug("getEventLevels: target level table is a list.");
        } else {
            targetLevels = new ArrayList<>();
            logger.debug("getEventLevels: The attribute {} is not a list, returning an empty list.", TARGET_LEVEL_TABLE_NAME);
        }

        return targetLevels
                .stream()
                .map(item -> {
                    EventLevelRep event = new EventLevelRep();
                    Optional<Object> name = CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(item, PREDICTED_VARIABLE_KEY);
                    event.setVariableName(getObjectAsString(name.orElse("")));

                    Optional<Object> value = CaseInsensitiveMapHelper.getTypeWithCaseInsensitiveKey(item, PREDICTION_VARIABLE_VALUE_KEY);
                    event.setEventValue(getObjectAsString(value.orElse("")));

                    return event;
                })
                .collect(Collectors.toList());
    }

    /**
     * Links a file into a folder as a child member, using the file's self URI, name, description
     * and content type. If linking fails, the file resource is deleted so no unlinked file is left
     * behind, and ServerErrorException is thrown with the cause.
     */
    private void addFileMemberToFolder(FileResource fileResource, Folder folder) throws ServerErrorException, ResourceException {
        Link self = getLink(fileResource.getLinks(), "self", fileResource.getId());
        try {
            foldersServiceHelper.addMemberToFolder(folder, fileResource, self.getUri(), "child", fileResource.getName(), fileResource.getDescription(), fileResource.getContentType());
        } catch (ResourceException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FAILED_TO_ADD_FILE_MEMBER_TO_FOLDER_REGISTERING_FILE), 16678, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_FAILED_TO_ADD_FILE_MEMBER_TO_FOLDER_REGISTERING_FILE, fileResource.getId(), folder.getId(), e);
            fileClientService.deleteFileResource(fileResource);
            throw toThrow;
        }
    }

    /**
     * Saves the file's metadata. On failure, the file is deleted and ServerErrorException is
     * thrown with the cause.
     */
    private void updateFileMetadata(FileResource fileResource) throws ServerErrorException, ResourceException {
        try {
            fileResource = fileClientService.updateFileResourceMetadata(fileResource);
        } catch (ResourceException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FAILED_TO_SET_METADATA_REGISTERING_FILE), 16678, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_FAILED_TO_SET_METADATA_REGISTERING_FILE, fileResource.getId(), toThrow);
            fileClientService.deleteFileResource(fileResource);
            throw toThrow;
        }
    }

    /**
     * Reads the service root API for a context path. A malformed URI and an HTTP error status both
     * map to ServerErrorException, the latter with the service-down remediation.
     */
    private Api getServiceRootApi(String serviceContextPath) throws ServerErrorException {
        try {
            final Api api = serviceRootUtil.getServiceRootApi(serviceContextPath);
            return api;
        } catch (URISyntaxException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), 16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.CANNOT_CONTACT_SERVICE, serviceContextPath), 16508, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_SERVICE_DOWN), e);
            logger.error(LogMessages.CANNOT_CONTACT_SERVICE, serviceContextPath, serverErrorException);
            throw serverErrorException;
        }
    }

    /**
     * Returns the first link with the given relation; if there is none, ServerErrorException is
     * thrown naming the relation and the id, which is used only in the message.
     */
    private Link getLink(List<Link> links, String relation, String id) throws ServerErrorException {
        return links.stream()
                .filter(LinkPredicates.hasRel(relation))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_TYPE_NOT_FOUND,
                        LogMessages.RESOURCE_LINK_NOT_FOUND,
                        16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList(relation),
                        Arrays.asList(id, relation)));
    }


    // strip the analytics component path from the component uri, leaving the component id.
    private String getComponentId(String componentUri) {
        // Removes every occurrence of the component path; for example,
        // "/analyticsComponents/components/c7" gives "c7", and a URI in any other form is returned
        // unchanged.
        return componentUri.replaceAll("/analyticsComponents/components/", "");
    }

    private String getTargetType(VariableMetadata target) {
        // An INTERVAL target gives "prediction", and every other level, null included, gives
        // "classification".
        return EnumerationGroupLevel.INTERVAL.equals(target.getLevel()) ? "prediction" : "classification";
    }

    /**
     * Picks the first variable with the TARGET role; if there is none, ServerErrorException is
     * thrown, which in registerModels happens before any folder is built.
     */
    private VariableMetadata getTarget(List<VariableMetadata> variableMetadata) throws ServerErrorException {
        return variableMetadata.stream()
                .filter(variable -> EnumerationGroupRole.TARGET.equals(variable.getRole()))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.TARGET_NOT_DEFINED,
                        LogMessages.TARGET_NOT_DEFINED, 16443,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, null, null));

    }

    /**
     * Looks up the project's partinfo report, and a null result becomes NotFoundException.
     */
    private Report getPartitionTableInfo(String projectId)throws ServerErrorException {
        Report partitionReport = resultServiceHelper.getReportByName("partinfo", projectId);
        if (partitionReport == null) {
            NotFoundException e = new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS), 16585, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS, projectId, e);
            throw e;
        }
        return partitionReport;
    }

    // the registration name is the model name, qualified with its pipeline's name when that can be found.
    private String getModelRegistrationName(Model model) {
        // For example, model "Forest" in pipeline "Pipeline 1" gives "Forest (Pipeline 1)";
        // without a usable pipeline name the result is just "Forest".
        final String MODEL_NAME_FORMAT = "%s (%s)";
        String result = null;

        PipelineResourceWrapper pipelineWrapper = null;
        try {
            // A lookup failure is swallowed so that naming never blocks registration, and the
            // unqualified name is used instead.
            pipelineWrapper = dataMiningPipelineService.getPipelineFromComponentUri(model.getContentUri());
        } catch (ServerErrorException e) {
            logger.debug("getPipelineFromComponentUri threw an exception.  Model name will not include pipeline qualifier.");
        }

        if (pipelineWrapper == null) {
            logger.debug("the pipeline wrapper returned for this model is null.  Model name will not include pipeline qualifier.");
            result = model.getName();
        } else if (pipelineWrapper.getPipelineResource() == null) {
            logger.debug("the pipeline returned for this model is null.  Model name will not include pipeline qualifier.");
            result = model.getName();
        } else if (StringUtils.isEmpty(pipelineWrapper.getPipelineResource().getName())) {
            logger.debug("the pipeline name is empty or null.  Model name will not include pipeline qualifier.");
            result = model.getName();
        } else {
            result = String.format(MODEL_NAME_FORMAT, model.getName(), pipelineWrapper.getPipelineResource().getName());
        }
        return result;
    }

    /**
     * For example, project p1 and model m1 give /dataMining/projects/p1/models/m1.
     */
    private String buildProviderModelUri(String projectId, String modelId) {
        return String.format("%s%s/%s%s/%s", "/dataMining",
                "/projects", projectId, "/models", modelId);
    }

    /**
     * Turns a score input or output result into transformation variables. The report's value is
     * the JSON text of a whole Report, and each of its data rows is mapped to VariableMetadata and
     * then to a TransformationVariableRep, keeping row order. A missing report gives an empty
     * list, and unparsable text gives ServerErrorException.
     */
    private List<TransformationVariableRep> buildModelTransformationVariables(String reportName, ReportCollection reports) throws ServerErrorException {
        Object reportObject = getRegistrationReportContents(reportName, reports);
        List<TransformationVariableRep> result = null;
        if (reportObject == null) {
            logger.debug("The report {} was not found, returning an empty list.", reportName);
            result = new ArrayList<>();
        } else {
            Report report = null;
            try {
                report = objectMapper.readValue(getObjectAsString(reportObject), Report.class);
            } catch (IOException e) {
                ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FAILED_TO_MAP_SCORE_IO_REPORT), 16726, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_FAILED_TO_MAP_SCORE_IO_REPORT, toThrow);
                throw toThrow;
            }

            result = report
                    .getData()
                    .stream()
                    .map(row -> {
                        VariableMetadata metadata = dataRowToVariableMetadataMapper.apply(null, row);
                        return variableMapper.apply(metadata);
                    })
                    .collect(Collectors.toList());
        }

        return result;
    }

    /**
     * Finds the first report with exactly this name and returns the "value" entry of its first
     * data row's map, or null when that entry is missing. A missing report is logged as a warning
     * and yields null. A report with null or empty data throws ServerErrorException through the
     * validator.
     */
    private Object getRegistrationReportContents(String reportName, ReportCollection reports) throws ServerErrorException {
        Object result = null;
        // a missing report yields null rather than an error
        Report scoreReport = reports.getItems()
                .stream()
                .filter(report -> reportName.equals(report.getName()))
                .findFirst()
                .orElse(null);

        if (scoreReport == null) {
            result = null;
            logger.warn(LogMessages.ERROR_NO_REPORT_FOUND_FOR_REGISTRATION, reportName);
        } else {
            List<DataRow> rows = scoreReport.getData();

            methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "scoreReport.getData", scoreReport.getData());
            result = rows
                    .stream()
                    .findFirst()
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_NO_VALUE_PROPERTY_IN_REPORT,
                            LogMessages.ERROR_NO_VALUE_PROPERTY_IN_REPORT, 16725,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(reportName),
                            Collections.singletonList(reportName)))
                    .getDataMap()
                    .get("value");
        }

        return result;
    }

    /**
     * Builds the ordered scoring steps for master.json. The first step is the score code member in
     * the registration folder: dmcas_scorecode.sas as ds1 if present, otherwise
     * dmcas_epscorecode.sas as ds2, and ServerErrorException if neither exists. For ds2, a
     * dmcas_packagescorecode.sas member adds one more step. Each astore result report then adds a
     * copy step. Sequence numbers start at 1 and rise by one per step, so ds2 with package code
     * and two astores gives 1, 2, 3, 4.
     */
    private List<TransformationStepRep> buildModelTransformationSteps(Folder registrationFolder, ReportCollection reports, String projectId) throws ServerErrorException {
        final int INITIAL_STEP_SEQUENCE_NUMBER = 1;

        Member scoreCodeMember = foldersServiceHelper.getFolderMemberByName(registrationFolder, "dmcas_scorecode.sas");
        String type = null;
        String name = null;
        if (scoreCodeMember == null) {
            logger.debug("dmcas_scorecode.sas not found, looking for dmcas_epscorecode.sas");

            scoreCodeMember = foldersServiceHelper.getFolderMemberByName(registrationFolder, "dmcas_epscorecode.sas");
            type = TransformationStepRep.CodeType.ds2.name();
            name = "dmcas_epscorecode.sas";
        } else {
            logger.debug("dmcas_scorecode.sas was found.");
            type = TransformationStepRep.CodeType.ds1.name();
            name = "dmcas_scorecode.sas";
        }

        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "scoreCodeMember", scoreCodeMember);
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "scoreCodeMember.uri", scoreCodeMember.getUri());

        TransformationStepRep codeRep = buildStep(name, INITIAL_STEP_SEQUENCE_NUMBER, type, scoreCodeMember.getUri(), UriReference.uriOwnershipType.child);

        List<TransformationStepRep> result = new ArrayList<>();
        result.add(codeRep);
        // AtomicInteger serves as a counter that the stream lambda below can advance, which a
        // plain int local could not be from inside a lambda.
        AtomicInteger sequenceNumber = new AtomicInteger(INITIAL_STEP_SEQUENCE_NUMBER);
        TransformationStepRep packageCodeRep = null;
        if (TransformationStepRep.CodeType.ds2.name().equals(type)) {
            Member packageScoreCodeMember = foldersServiceHelper.getFolderMemberByName(registrationFolder, "dmcas_packagescorecode.sas");
            if (packageScoreCodeMember != null) {
                logger.debug("package score code found for project with id {} and member id {}.  Adding to model transformation steps.", projectId, packageScoreCodeMember.getId());
                packageCodeRep = buildStep("dmcas_packagescorecode.sas", sequenceNumber.incrementAndGet(), type, packageScoreCodeMember.getUri(), UriReference.uriOwnershipType.child);
                result.add(packageCodeRep);
            } else {
                logger.debug("no package score code was found for project with id {}.", projectId);
            }
        }
        List<Report> astoreReports = reports.getItems()
                .stream()
                .filter(report -> resultServiceHelper.isAstoreReport(report))
                .collect(Collectors.toList());
        String projectCasLibURI;
        // The project folder is read only when astore reports exist; otherwise the library URI
        // stays empty and the stream below has nothing to map.
        if (!astoreReports.isEmpty()) {
            Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
            projectCasLibURI = partitionHelper.getProjectCasLibUri(projectFolder);
        } else {
            projectCasLibURI = "";
        }

        List<TransformationStepRep> astoreReps = astoreReports
                .stream()
                .map(report -> buildStep(report.getName(), sequenceNumber.incrementAndGet(), TransformationStepRep.CodeType.astore.name(), resultServiceHelper.getAstoreUri(projectCasLibURI, report), UriReference.uriOwnershipType.copy))
                .collect(Collectors.toList());
        result.addAll(astoreReps);
        return result;
    }

    /**
     * Looks up a result file named reportName plus .json, the suffix
     * associateResultsWithModelManagerFolder adds, and returns a child reference to it. A missing
     * member or URI gives null, which leaves that master.json field unset.
     */
    private UriReference getAssessmentReport(Folder registrationFolder, String reportName) {
        Member member = foldersServiceHelper.getFolderMemberByName(registrationFolder, reportName + JSON_SUFFIX);
        UriReference result = null;
        if (member != null && member.getUri() != null) {
            result = new UriReference();
            result.setUri(member.getUri());
            result.setName(reportName);
            result.setUriType(UriReference.uriOwnershipType.child);
            result.setMediaType("application/vnd.sas.analytics.report+json");
        }
        return result;
    }

    /**
     * The code type is recorded twice, as the step type and as the step URI's content type, and
     * the ownership type marks the target as a folder child or a copy.
     */
    private TransformationStepRep buildStep(String name, int sequenceNumber, String type, String uri, UriReference.uriOwnershipType ownershipType) {
        UriReference uriReference = new UriReference();
        uriReference.setName(name);
        uriReference.setUriType(ownershipType);
        uriReference.setContentType(type);
        uriReference.setUri(uri);

        TransformationStepRep result = new TransformationStepRep();
        result.setSequence(sequenceNumber);
        result.setStepUri(uriReference);
        result.setType(type);

        return result;
    }
}
