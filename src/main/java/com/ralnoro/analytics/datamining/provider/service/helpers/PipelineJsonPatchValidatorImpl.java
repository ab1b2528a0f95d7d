package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.fge.jackson.jsonpointer.JsonPointer;
import com.github.fge.jackson.jsonpointer.JsonPointerException;
import com.github.fge.jsonpatch.AddOperation;
import com.github.fge.jsonpatch.JsonPatch;
import com.github.fge.jsonpatch.JsonPatchException;
import com.github.fge.jsonpatch.MoveOperation;
import com.github.fge.jsonpatch.RemoveOperation;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentTemplate;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupTemplateGroup;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.ProjectService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineConnection;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicy;
import com.ralnoro.analytics.pipeline.representations.SwimLanePolicy;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Folder;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * @see PipelineJsonPatchValidator
 */
@Component
public class PipelineJsonPatchValidatorImpl implements PipelineJsonPatchValidator
{

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String COMPONENT_PROPERTIES_MAP_NAME = "componentProperties";
    private static final String OUTPUT_CASLIB_PROPERTY_NAME = "outputCaslib";
    private static final char JSON_PATCH_PATH_SEPARATOR = '/';
    private static final String SWIM_LANES_PATH = JSON_PATCH_PATH_SEPARATOR + "swimLanes" + JSON_PATCH_PATH_SEPARATOR;
    private static final String COMPONENTS_PATH = JSON_PATCH_PATH_SEPARATOR + "components" + JSON_PATCH_PATH_SEPARATOR;
    private static final String CONNECTIONS_PATH =
        JSON_PATCH_PATH_SEPARATOR + "connections" + JSON_PATCH_PATH_SEPARATOR;
    /**
     * Example with MessageFormat: lane 2 and ID "%x" give "/swimLanes/2/components/%x".
     * MessageFormat formats numbers with locale grouping, so this plain-digit form holds only
     * while lane indices stay below 1000.
     */
    private static final String NODE_PATH_TEMPLATE = SWIM_LANES_PATH + "{0}" + COMPONENTS_PATH + "{1}";
    /**
     * Example: ID "%abc" gives "/connections/%abc".
     */
    private static final String CONNECTION_PATH_TEMPLATE = CONNECTIONS_PATH + "{0}";
    /**
     * A leading "%" marks an ID as created by the current patch. Connection validation skips any
     * end point carrying it, because such a component is not in the stored pipeline yet.
     */
    private static final String NEW_RESOURCE_ID_PREFIX = "%";
    private static final String MODEL_COMPARE_CREATE_ID = NEW_RESOURCE_ID_PREFIX + "modelCompare";
    private static final String DEFAULT_TEXT_VALUE = "";
    /* Patch JSON field constants */
    private static final String OP = "op";
    private static final String OP_ADD = "add";
    private static final String OP_REMOVE = "remove";
    private static final String OP_MOVE = "move";
    private static final String PATH = "path";
    private static final String VALUE = "value";
    private static final String TO = "to";
    private static final String FROM = "from";
    private static final String LINKS = "links";
    /**
     * The pattern is used with find(), so it is not anchored and matches anywhere in the path. It
     * needs a lane number, then "components/", then "%" and at least one word character, for
     * example "/swimLanes/3/components/%n1".
     */
    private static final String NEW_COMPONENT_REGEX_PATH =
        SWIM_LANES_PATH + "\\d+" + COMPONENTS_PATH + NEW_RESOURCE_ID_PREFIX + "\\w";
    private final Pattern newComponentRegexPattern = Pattern.compile(NEW_COMPONENT_REGEX_PATH);

    /**
     * The lane index is put into the pattern as literal digits. The slash after it stops index 1
     * from matching "/swimLanes/11/". "\w" only requires that the component segment starts with a
     * word character. In the data and assessment lane patterns the segment may also start with the
     * new-resource marker before that word character.
     */
    private static final String DATA_SWIM_LANE_REGEX_PATH =
        SWIM_LANES_PATH + EnumerationGroupPipelinePolicy.DATA.getIndex() + COMPONENTS_PATH
            + "(?:" + NEW_RESOURCE_ID_PREFIX + ")?\\w";
    private final Pattern dataSwimLaneRegexPattern = Pattern.compile(DATA_SWIM_LANE_REGEX_PATH);

    private static final String PRE_PROCESSING_SWIM_LANE_REGEX_PATH =
        SWIM_LANES_PATH + EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex() + COMPONENTS_PATH + "\\w";
    private final Pattern preProcessingSwimLaneRegexPattern =
        Pattern.compile(PRE_PROCESSING_SWIM_LANE_REGEX_PATH);

    private static final String SUPERVISED_LEARNING_SWIM_LANE_REGEX_PATH =
        SWIM_LANES_PATH + EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex() + COMPONENTS_PATH + "\\w";
    private final Pattern supervisedLearningSwimLaneRegexPattern =
        Pattern.compile(SUPERVISED_LEARNING_SWIM_LANE_REGEX_PATH);

    private static final String ASSESS_SWIM_LANE_REGEX_PATH =
        SWIM_LANES_PATH + EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex() + COMPONENTS_PATH
            + "(?:" + NEW_RESOURCE_ID_PREFIX + ")?\\w";
    private final Pattern assessSwimLaneRegexPattern = Pattern.compile(ASSESS_SWIM_LANE_REGEX_PATH);

    /**
     * Example of a match: "/connections/%c1". A connection path whose ID does not start with "%"
     * falls through as an unknown add operation and is passed on without validation.
     */
    private static final String NEW_CONNECTION_REGEX_PATH =
        CONNECTIONS_PATH + NEW_RESOURCE_ID_PREFIX + "\\w";
    private final Pattern newConnectionRegexPattern = Pattern.compile(NEW_CONNECTION_REGEX_PATH);

    @Autowired
    private ComponentServiceHelper componentServiceHelper;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private PipelineResourceHelper pipelineResourceHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private ProjectService projectService;

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service.helpers.PipelineJsonPatchValidator#validateAndTransformPatch(com.github.fge.jsonpatch.JsonPatch, com.ralnoro.folders.representations.Folder, com.ralnoro.analytics.pipeline.representations.Pipeline)
     */
    @Override
    public JsonPatch validateAndTransformPatch(
        JsonPatch jsonPatch,
        final Folder projectFolder,
        final Pipeline pipeline) throws BadRequestException, ServerErrorException, NotFoundException
    {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "jsonPatch", jsonPatch);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder",
                projectFolder);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipeline", pipeline);
        // An empty swim lane list is reported as a server fault, not a client fault, because the
        // pipeline comes from storage rather than from the request.
        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "pipeline.swimLanes",
                pipeline.getSwimLanes());

        final String projectId = projectFolder.getId();
        /* Ensure the specified pipeline has the same number of swim lanes as the global policy */
        if (pipeline.getSwimLanes().size() != EnumerationGroupPipelinePolicy.getSwimLaneCount())
        {
            /* If the current number of swim lanes does not equal the policy then bad things are about to happen. */
            final BadRequestException e = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT),
                16434,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            // The pipeline ID goes to the log while the client gets only the localized message.
            logger.error(LogMessages.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT, pipeline.getId(), e);
            throw e;
        }

        // The policy is fetched before validation because connection checks in
        // validateIncomingPatch need the lane target rules it holds.
        final PipelinePolicy pipelinePolicy = fetchPolicy(pipeline);

        /* Validate the JSON Patch */
        ArrayNode jsonPatchNode = (ArrayNode) objectMapper.valueToTree(jsonPatch);
        jsonPatchNode = validateIncomingPatch(jsonPatchNode, projectFolder, pipeline, pipelinePolicy);

        /* Ensure we don't have any dangling connections */
        Pipeline patchedPipeline = applyPatch(pipeline, buildJsonPatch(jsonPatchNode, pipeline.getId()));
        final Map<String, AnalyticsComponent> allPatchedComponentsMap =
            pipelineResourceHelper.flattenComponents(patchedPipeline);
        jsonPatchNode.addAll(
            patchedPipeline.getConnections().values().stream()
                .filter(pipelineConnection -> isDanglingConnection(pipelineConnection, allPatchedComponentsMap))
                .map(pipelineConnection -> createRemoveConnectionOperation(pipelineConnection, pipeline.getId()))
                .collect(Collectors.toList()));

        /* Ensure there are no dangling nodes.  If so... fix'm */
        patchedPipeline = applyPatch(pipeline, buildJsonPatch(jsonPatchNode, pipeline.getId()));
        // Dangling components are listed after the dangling-connection removals are included, so a
        // connection to a missing node does not count as a link.
        List<AnalyticsComponent> danglingComponents = pipelineResourceHelper.listDanglingComponents(patchedPipeline);
        final Set<String> danglingComponentsHandled = new HashSet<>();
        // Each pass appends operations that either delete a dangling component or move it and
        // reconnect it, then recomputes the dangling set from a fresh apply. The three checks
        // below end the loop with a ServerErrorException instead of letting it spin: the component
        // count grew, the count stayed the same while something still dangles, or a component
        // handled earlier is dangling again.
        while (danglingComponents.size() > 0)
        {
            final int patchedPipelineComponentCount =
                pipelineResourceHelper.flattenComponents(patchedPipeline).size();
            logger.debug("There are {} components in the patched pipeline {} and {} are dangling components",
                patchedPipelineComponentCount, pipeline.getId(), danglingComponents.size());
            /* Dangling components exist.  We will either move and reconnect the component or delete it. */
            jsonPatchNode.addAll(getDanglingNodeResolutionOperations(pipeline, patchedPipeline, danglingComponents,
                projectId));

            /* Track the components that have been handled so far */
            danglingComponentsHandled.addAll(
                danglingComponents.stream()
                    .map(RevisionTrackingResource::getId)
                    .collect(Collectors.toList()));

            // Re-applied from the input pipeline with every operation so far, matching the first
            // two applies.
            patchedPipeline = applyPatch(pipeline, buildJsonPatch(jsonPatchNode, pipeline.getId()));

            /* Get the next dangling components */
            danglingComponents = pipelineResourceHelper.listDanglingComponents(patchedPipeline);
            final int newPatchedPipelineComponentCount =
                pipelineResourceHelper.flattenComponents(patchedPipeline).size();
            // Resolution only removes or moves components, so a larger count after a pass means
            // the generated operations added something and the loop cannot be trusted to converge.
            if (newPatchedPipelineComponentCount > patchedPipelineComponentCount)
            {
                logger.debug("Patched pipeline {} in project {} originally had {} components.  After resolving " +
                        "dangling components {} were present", pipeline.getId(), projectId,
                    patchedPipelineComponentCount, newPatchedPipelineComponentCount);
                final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper
                        .getClientLocaleMessage(MessageKey.ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_COMPONENTS,
                            pipeline.getName()),
                    16698,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_COMPONENTS,
                    pipeline.getId(), projectId, toThrow);
                throw toThrow;
            }
            // A pass that removed nothing but still leaves dangling components would repeat the
            // same work forever. Note that a pass that only moved components also leaves the count
            // unchanged, so it ends here if anything still dangles afterwards.
            if (newPatchedPipelineComponentCount == patchedPipelineComponentCount && danglingComponents.size() > 0)
            {
                logger.debug("No components were removed from pipeline {} in project {} when resolving dangling" +
                    " components; however, {} new dangling components were found", pipeline.getId(), projectId,
                    danglingComponents.size());
                final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_DANGLING_COMPONENTS, pipeline.getName()),
                    16702,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_DANGLING_COMPONENTS,
                    pipeline.getId(), projectId, toThrow);
                throw toThrow;
            }
            /* Ensure we didn't loop around to a dangling component we've already handled */
            if (danglingComponents.stream()
                .filter(component -> danglingComponentsHandled.contains(component.getId()))
                .count() > 0)
            {
                /* The dangling component still is dangling.  Prevent infinite loop */
                final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_CYCLE_DETECTED, pipeline.getName()),
                    16701,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_PIPELINE_CYCLE_DETECTED, pipeline.getId(), projectId, toThrow);
                throw toThrow;
            }
        }

        /* Ensure modelling components are connected */
        final Map<String, AnalyticsComponent> modellingComponentsMap =
            patchedPipeline.getSwimLanes().get(EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex())
                .getComponents();
        if (modellingComponentsMap.size() > 0)
        {
            /* Modelling components exist - ensure the model compare exists */
            String modelCompareId;
            // The first component found in the assessment lane is taken as the model compare node.
            // No other property of it is checked.
            final AnalyticsComponent modelCompareComponent =
                patchedPipeline.getSwimLanes().get(EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex())
                    .getComponents().values().stream()
                    .findFirst().orElse(null);
            if (modelCompareComponent == null)
            {
                /* Model compare step is missing - we will add it and connect the modelling components */
                logger.debug("Modelling components are present in pipeline {} in project {} but no model compare "
                    + "exists.  Adding a model compare component", pipeline.getId(), projectId);
                // The new node gets the fixed placeholder ID "%modelCompare", and the connections
                // added below point at that same placeholder. The two must stay equal for the
                // connections to reach the node created by this patch.
                jsonPatchNode.add(createAddModelCompareOperations(projectId, patchedPipeline));
                modelCompareId = MODEL_COMPARE_CREATE_ID;
            }
            else
            {
                logger.debug("Modelling components are present in pipeline {} in project {} and a model compare "
                    + "component exists.", pipeline.getId(), projectId);
                // An existing model compare node keeps its real ID, so connections already
                // pointing at it are recognised and not added again.
                modelCompareId = modelCompareComponent.getId();
            }

            /* Ensure all post process modeling components are connected */
            logger.debug("Ensure all modelling components in pipeline {} in project {} are connected to model " +
                    "compare.", pipeline.getId(), projectId);
            // Ensemble components in the post processing lane are merged into the same map, so
            // they are connected to the model compare node just like the supervised learning
            // components. isPostProcessModeling throws for any post processing component without a
            // derivedFrom link, which aborts the whole patch.
            modellingComponentsMap.putAll(
                patchedPipeline.getSwimLanes()
                .get(EnumerationGroupPipelinePolicy.POST_PROCESSING.getIndex()).getComponents()
                .entrySet().stream()
                .filter(entry -> isPostProcessModeling(entry.getValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));

            jsonPatchNode.addAll(ensureModellingNodesConnectedToModelCompare(modellingComponentsMap, modelCompareId,
                patchedPipeline));
        }
        else
        {
            logger.debug("No modelling components present in pipeline {} in project {}.", pipeline.getId(), projectId);
        }

        // The returned patch holds the validated caller operations first, followed by the
        // generated fix-ups in the order they were found. Later operations rely on earlier ones,
        // for example a connection to the new model compare node relies on its add.
        jsonPatch = buildJsonPatch(jsonPatchNode, pipeline.getId());
        return jsonPatch;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.datamining.provider.service.helpers.PipelineJsonPatchValidator#setInputConnections(java.lang.String, com.ralnoro.analytics.pipeline.representations.Pipeline, java.lang.String, java.util.List)
     */
    @Override
    public JsonPatch setInputConnections(
        final String projectId,
        final Pipeline pipeline,
        final String componentId,
        final List<String> inputComponentIds) throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger,
            "projectId", projectId);
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "pipeline", pipeline);
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "componentId",
            componentId);
        // At least one input is required. Emptying the inputs entirely is not possible through
        // this method.
        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger,
            "inputComponentIds", inputComponentIds);

        ArrayNode operations = objectMapper.createArrayNode();

        /* Remove any existing incoming connections */
        operations.addAll(
            pipeline.getConnections().values().stream()
                .filter(pipelineConnection -> componentId.equals(pipelineConnection.getTo()))
                .map(pipelineConnection -> createRemoveConnectionOperation(pipelineConnection, pipeline.getId()))
                .collect(Collectors.toList()));

        /* Add the new incoming connections */
        for (final String inputComponentId : inputComponentIds)
        {
            operations.add(createAddConnectionOperation(inputComponentId, componentId, pipeline.getId()));
        }
        return buildJsonPatch(operations, pipeline.getId());
    }

    /***************************************************************************************************************************
     * private helper methods
     **************************************************************************************************************************/

    /**
     * Create a list of node operations to resolve a dangling node
     *
     * @param originalPipeline    The original pipeline
     * @param patchedPipeline     The pipeline with any patch was attempted to be applied
     * @param danglingComponents  The dangling component
     * @param projectId           The ID of the project that owns the pipeline
     * @return An array of operations that will resolve any dangling nodes
     * @throws ServerErrorException               When a phantom dangling component cannot be found in the patched pipeline
     */
    private ArrayNode getDanglingNodeResolutionOperations(
        final Pipeline originalPipeline,
        final Pipeline patchedPipeline,
        final List<AnalyticsComponent> danglingComponents,
        final String projectId) throws ServerErrorException
    {
        final ArrayNode operations = objectMapper.createArrayNode();
        for (final AnalyticsComponent danglingComponent : danglingComponents)
        {
            final Optional<Integer> swimLaneIndexOptional =
                pipelineResourceHelper.getSwimLaneIndex(patchedPipeline, danglingComponent);
            // A dangling component was found in patchedPipeline just before this call, so a
            // missing lane means the helper's results disagree with each other. This is treated as
            // a server fault.
            if (!swimLaneIndexOptional.isPresent())
            {
                final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        originalPipeline.getName(), danglingComponent.getName()),
                    16699,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                    originalPipeline.getId(), projectId, danglingComponent.getId(), toThrow);
                throw toThrow;
            }

            /*
             * If the dangling component is in the post processing swim lane and belongs to the miscellaneous
             * group we will move the component and attempt to connect to a predecessor
             * node.  In all other cases we will delete the component and its outgoing connections
             */
            final boolean moveAndReconnect = (swimLaneIndexOptional.get() ==
                EnumerationGroupPipelinePolicy.POST_PROCESSING.getIndex()) &&
                EnumerationGroupTemplateGroup.miscellaneous.name().equals(danglingComponent.getGroup());
            if (moveAndReconnect)
            {
                logger.debug("Move and reconnect component {} in pipeline {} in project {}",
                    danglingComponent.getId(), originalPipeline.getId(), projectId);
                operations.addAll(moveAndReconnectComponent(originalPipeline, patchedPipeline,
                    danglingComponent, swimLaneIndexOptional.get()));
            }
            else
            {
                logger.debug("Delete dangling component {} in pipeline {} in project {}",
                    danglingComponent.getId(), originalPipeline.getId(), projectId);
                operations.addAll(
                    removeComponentAndConnections(originalPipeline, patchedPipeline, danglingComponent,
                        swimLaneIndexOptional.get()));
            }
        }
        return operations;
    }

    /**
     * Create a list of node operations to move a node to the pre processing swim lane and connect it to its nearest
     * predecessor that is still in the patched pipeline.
     *
     * @param originalPipeline    The original pipeline
     * @param patchedPipeline     The pipeline with the attempted patch
     * @param danglingComponent   The dangling component that should be moved
     * @param swimLaneIndex       The index of the swim lane the dangling component is in
     * @return  An array containing the move operation or the operation list to remove the component and its
     * outgoing connections.
     * @throws ServerErrorException When a JSON patch operation cannot be generated
     */
    private ArrayNode moveAndReconnectComponent(
        final Pipeline originalPipeline,
        final Pipeline patchedPipeline,
        final AnalyticsComponent danglingComponent,
        final int swimLaneIndex) throws ServerErrorException
    {
        final ArrayNode operations = objectMapper.createArrayNode();

        /* The component is in the post processing swim lane.  Find the predecessor */
        AnalyticsComponent predecessor = null;
        // Predecessors come from the input pipeline's connections, because the patched pipeline
        // may already have lost the incoming connection. Only the first incoming connection is
        // followed at each step, so with several inputs the choice depends on map iteration order.
        String predecessorId = originalPipeline.getConnections().values().stream()
            .filter(pipelineConnection -> danglingComponent.getId().equals(pipelineConnection.getTo()))
            .map(PipelineConnection::getFrom)
            .findFirst()
            .orElse(null);
        // Remembering the visited IDs ends the walk on a cycle. A cycle can lead back to the
        // dangling node itself once it is removed.
        final Set<String> visitedIdsSet = new HashSet<>();
        while (predecessorId != null && predecessor == null)
        {
            if (visitedIdsSet.contains(predecessorId))
            {
                /* Cycle - can hit this when the predecessor is the dangling node that will be removed */
                logger.debug("Already examined predecessor {}", predecessorId);
                break;
            }
            else
            {
                visitedIdsSet.add(predecessorId);
            }

            /* Did the predecessor already get removed?  In the dangling node removal process we must remove from
             * the bottom up
             */
            predecessor = pipelineResourceHelper.getComponent(patchedPipeline, predecessorId).orElse(null);
            // A predecessor removed by this patch is skipped by climbing one more step up the
            // input pipeline's graph. Example: for chain A→B→C where B was deleted, C is
            // reconnected to A.
            if (predecessor == null)
            {
                logger.debug("Predecessor {} is not in updated pipeline", predecessorId);
                final String finalPredecessorId = predecessorId; /* Effectively final copy for use in the lambda */
                predecessorId = originalPipeline.getConnections().values().stream()
                    .filter(pipelineConnection -> finalPredecessorId.equals(pipelineConnection.getTo()))
                    .map(PipelineConnection::getFrom)
                    .findFirst()
                    .orElse(null);
            }
        }

        if (predecessor == null)
        {
            /* We could not find a valid predecessor to connect to.  Prune the component and its outgoing
             * connections
             */
            logger.debug("Could not find a valid predecessor for connection -- remove the component");
            operations.addAll(removeComponentAndConnections(originalPipeline, patchedPipeline,
                    danglingComponent, swimLaneIndex));
        }
        else
        {
            /* Alright - we found a predecessor.  Move the node and connect to the last viable node */
            logger.debug("Move and reconnect to predecessor {}", predecessor.getId());
            // The move goes to the pre processing lane and keeps the component ID. The new
            // connection then joins the nearest surviving ancestor to it.
            operations.add(createMoveComponentOperation(swimLaneIndex,
                EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex(), danglingComponent.getId(),
                originalPipeline.getId()));
            operations.add(createAddConnectionOperation(predecessor.getId(), danglingComponent.getId(),
                originalPipeline.getId()));
        }

        return operations;
    }

    /**
     * Create a list of node operations to remove a node and its outgoing connections
     *
     * @param originalPipeline    The original pipeline
     * @param patchedPipeline     The pipeline with the attempted patch
     * @param danglingComponent   The dangling component to be removed
     * @param swimLaneIndex       The index for the swim lane the component is in
     * @return  An array containing the delete node operation and operations to remove the outgoing
     * connections.
     */
    private ArrayNode removeComponentAndConnections(
        final Pipeline originalPipeline,
        final Pipeline patchedPipeline,
        final AnalyticsComponent danglingComponent,
        final int swimLaneIndex) throws ServerErrorException
    {
        final ArrayNode operations = objectMapper.createArrayNode();
        // Incoming connections are not removed here. Once the component is gone they become
        // dangling and are left to the dangling-connection handling.
        operations.add(createRemoveNodeOperation(swimLaneIndex, danglingComponent.getId(), originalPipeline.getId()));
        /* Remove any connections from the component */
        operations.addAll(
            patchedPipeline.getConnections().values().stream()
                .filter(pipelineConnection -> danglingComponent.getId().equals(pipelineConnection.getFrom()))
                .map(pipelineConnection -> createRemoveConnectionOperation(pipelineConnection, originalPipeline.getId()))
                .collect(Collectors.toList()));
        return operations;
    }

    /**
     * Fetch the pipeline policy
     *
     * @param pipeline      The pipeline object
     * @return The pipeline policy
     * @throws ServerErrorException
     *             The error response indicating that an internal error has occurred.
     */
    private PipelinePolicy fetchPolicy(final Pipeline pipeline) throws ServerErrorException
    {
        // The policy is located through the pipeline's "policy" link. A pipeline without that link
        // fails as a server error.
        final Link policyLink = pipeline.getLinks().stream().filter(LinkPredicates.hasRel("policy"))
            .findFirst()
            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                MessageKey.RESOURCE_LINK_NOT_FOUND,
                LogMessages.RESOURCE_LINK_NOT_FOUND,
                16531,
                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                Arrays.asList(pipeline.getName(), "policy"),
                Arrays.asList(pipeline.getId(), "policy")));

        try
        {
            // An empty response body is treated as a server error too, never as an absent policy.
            final PipelinePolicy pipelinePolicy = restLinkUtil.executeRestLink(policyLink, null,
                PipelinePolicy.class, null)
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                    MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                    LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                    16472,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    Collections.singletonList("/pipelines"),
                    Collections.singletonList(policyLink.getUri())));
            return pipelinePolicy;
        }
        catch (URISyntaxException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                    e.getReason(), e.getIndex()),
                16411,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        }
        catch (HttpStatusCodeException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.CANNOT_FIND_DATAMINING_PIPELINE_POLICY),
                16510,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                e);
            logger.error(LogMessages.CANNOT_FIND_DATAMINING_PIPELINE_POLICY, toThrow);
            throw toThrow;
        }
    }

    /**
     * A connection is dangling if its from or to component is not in the pipeline.
     *
     * @param pipelineConnection    The pipeline connection
     * @param componentMap          The map of components in the pipeline
     * @return  True if the from or to component is missing from the component map.
     */
    private boolean isDanglingConnection(
        final PipelineConnection pipelineConnection,
        final Map<String, AnalyticsComponent> componentMap)
    {
        // A null end point does not make a connection dangling. Only a non-null ID missing from
        // the component map does.
        return (pipelineConnection.getTo() != null && !componentMap.containsKey(pipelineConnection.getTo())) ||
                (pipelineConnection.getFrom() != null && !componentMap.containsKey(pipelineConnection.getFrom()));
    }

    /**
     * Components in stored JSON may lack an id field. The map key is then copied in, because the
     * dangling and connection logic compares component getId values against connection end points.
     */
    private AnalyticsComponent ensureComponentIdSet(final Map.Entry<String, AnalyticsComponent> entry)
    {
        final AnalyticsComponent component = entry.getValue();
        if (component.getId() == null)
        {
            component.setId(entry.getKey());
        }
        return component;
    }

    /**
     * Checks to see if the component is a post process modeling component
     *
     * @param component The component to check
     * @return True if the component is a post process modeling component
     *
     * @throws ServerErrorException
     *             When the component is null or has no derived from link
     */
    private boolean isPostProcessModeling(final AnalyticsComponent component) throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "component", component);

        // A component without a derivedFrom link throws here, and the error propagates out of the
        // stream in validateAndTransformPatch.
        final Link derivedFromLink = component.getLinks().stream().filter(LinkPredicates.hasRel("derivedFrom"))
            .findFirst()
            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                MessageKey.RESOURCE_LINK_NOT_FOUND,
                LogMessages.RESOURCE_LINK_NOT_FOUND,
                16531,
                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                Arrays.asList(component.getName(), "derivedFrom"),
                Arrays.asList(component.getId(), "derivedFrom")));

        // Any derivedFrom URI containing the ensemble template name counts, regardless of what
        // surrounds it.
        return derivedFromLink.getUri().contains("dm.ensemble.template");
    }

    /**
     * Creates the json patch node to add the model compare node to the pipeline
     *
     * @param projectId         The ID of the project that owns the pipeline
     * @param pipeline          The complete pipeline
     *
     * @throws ServerErrorException If there is a problem creating the JSON patch operations to add a component to a pipeline
     * @throws NotFoundException    If component template cannot be found
     * @return The model compare node JSON addition request
     */
    private JsonNode createAddModelCompareOperations(
        final String projectId,
        final Pipeline pipeline) throws ServerErrorException, NotFoundException
    {
        final ComponentTemplate modelCompareNodeComponentTemplate =
            componentServiceHelper.getModelCompareNodeComponentTemplate();

        final Link selfLink = modelCompareNodeComponentTemplate.getLinks().stream()
            .filter(LinkPredicates.hasRel("self"))
            .findFirst()
            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                MessageKey.RESOURCE_LINK_NOT_FOUND,
                LogMessages.RESOURCE_LINK_NOT_FOUND,
                16531,
                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                Arrays.asList(modelCompareNodeComponentTemplate.getName(), "self"),
                Arrays.asList(modelCompareNodeComponentTemplate.getId(), "self")));

        // The context link points at the project's compare context collection so the new node can
        // read its report items.
        final String compareContextUri = "/dataMining/projects/" + projectId + "/compareContext";
        /* Add a link to the compare context resource */
        final List<Link> links = Collections.singletonList(
            LinkBuilder.builder(compareContextUri, HttpMethod.GET, "context")
                .type("application/vnd.sas.collection")
                .itemType("application/vnd.sas.analytics.report")
                .create());

        // The new node is placed in the assessment lane under the fixed placeholder ID.
        return createAddNodeOperation(EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex(), MODEL_COMPARE_CREATE_ID,
            selfLink, links, pipeline.getId());
    }

    /**
     * Ensure all modelling nodes that are not already connected to the model compare node are connected
     *
     * @param modellingComponentsMap    A map of modelling components that will need to be connected to the model
     *                                  compare node
     * @param modelCompareId            The ID of the model compare component or the ID of the new model compare node
     * @param pipeline                  The pipeline
     * @throws ServerErrorException     If we cannot generate connection JSON patch request
     * @return An array containing the JSON patch to connect unconnected modelling components to the model compare node
     */
    private ArrayNode ensureModellingNodesConnectedToModelCompare(
        final Map<String, AnalyticsComponent> modellingComponentsMap,
        final String modelCompareId,
        final Pipeline pipeline) throws ServerErrorException
    {
        final ArrayNode operations = objectMapper.createArrayNode();

        /* Remove any modelling components that already have a connection to the model compare node  */
        pipeline.getConnections().values().stream()
            .filter(pipelineConnection -> modelCompareId.equals(pipelineConnection.getTo()))
            .forEach(pipelineConnection -> modellingComponentsMap.remove(pipelineConnection.getFrom()));

        /* At this point we have modelling components that need to be connected.  Create JSON patch request to
         * make the new connection
         */
        final List<AnalyticsComponent> unconnectedComponents = modellingComponentsMap.values().stream().collect(Collectors.toList());
        for (final AnalyticsComponent component : unconnectedComponents)
        {
            operations.add(createAddConnectionOperation(component.getId(), modelCompareId, pipeline.getId()));
        }

        return operations;
    }

    /**
     * Apply the JSON patch to the pipeline
     *
     * @param pipeline    The pipeline to patch
     * @param patch       The patch to apply
     * @return The patched pipeline
     * @throws BadRequestException When the patch cannot be applied or the result is not a valid pipeline
     */
    private Pipeline applyPatch(
        Pipeline pipeline,
        final JsonPatch patch) throws BadRequestException
    {
        JsonNode patchedJson;

        try
        {
            // The pipeline is serialised to a tree so the patch never edits the caller's object.
            // All effects show up only in the returned copy.
            JsonNode originalJson = objectMapper.valueToTree(pipeline);
            patchedJson = patch.apply(originalJson);
        }
        catch (JsonPatchException e)
        {
            BadRequestException toThrow =
                new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_BAD_JSON_PATCH),
                    16417,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_BAD_JSON_PATCH, patch.toString(), toThrow);
            throw toThrow;
        }

        try
        {
            // A patch may apply cleanly yet yield JSON that does not bind to Pipeline. That is
            // also reported as a bad request.
            pipeline = objectMapper.treeToValue(patchedJson, Pipeline.class);
        }
        catch (JsonProcessingException e)
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_BAD_PIPELINE_JSON_PATCH),
                16418,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_BAD_PIPELINE_FROM_PATCH, patchedJson.toString(), toThrow);
            throw toThrow;
        }
        // Components are rebuilt into new maps so every patched component has an ID before any
        // caller reads it.
        pipeline.getSwimLanes().forEach(pipelineSwimLane ->
            pipelineSwimLane.setComponents(
                pipelineSwimLane.getComponents().entrySet().stream().collect(
                    Collectors.toMap(
                        Map.Entry::getKey,
                        this::ensureComponentIdSet
                    ))
            ));
        return pipeline;
    }

    /**
     * Converts an array node to a JsonPatch
     *
     * @param operations The array containing the json patch operations
     * @param pipelineId The ID of the pipeline being updated
     * @return A json patch representation of the JsonNode parameter.
     */
    private JsonPatch buildJsonPatch(final ArrayNode operations, final String pipelineId) throws ServerErrorException
    {
        try
        {
            return JsonPatch.fromJson(operations);
        }
        catch (IOException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_UPDATE_PATCH),
                16505,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GENERATING_JSON_PATCH, pipelineId, toThrow);
            throw toThrow;
        }
    }

    /**
     * Creates a JSON patch request to add a new component to the pipeline
     *
     * @param swimLaneIndex             The index of the swim lane to add the node to
     * @param newNodeId                 The ID to assign to the new node
     * @param componentTemplateLink     The component template link that is copied into the derived from link
     * @param additionalComponentLinks  Additional component links that need to be added
     * @param pipelineId                The ID of the pipeline the component is being added to
     * @throws ServerErrorException     If a problem occurs generating the JSON patch request
     *
     * @return The json patch node to execute the add component request
     */
    private JsonNode createAddNodeOperation(
        final int swimLaneIndex,
        final String newNodeId,
        final Link componentTemplateLink,
        final List<Link> additionalComponentLinks,
        final String pipelineId) throws ServerErrorException
    {
        /* Create the JSON patch request */
        JsonPointer addNodePath;
        try
        {
            addNodePath = new JsonPointer(
                java.text.MessageFormat.format(NODE_PATH_TEMPLATE, swimLaneIndex, newNodeId));
        }
        catch (JsonPointerException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_UPDATE_PATCH),
                16506,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GENERATING_JSON_PATCH, pipelineId, toThrow);
            throw toThrow;
        }

        // The added component's value carries only its links. Other fields come from whatever
        // applies the patch later.
        final Map<String, List<Link>> addedComponent = new HashMap<>();
        final List<Link> links = new ArrayList<>();

        final Link derivedFromLink = new Link();
        // All properties of the template's self link are copied, then rel is replaced, so the new
        // link points at the template under rel "derivedFrom".
        BeanUtils.copyProperties(componentTemplateLink, derivedFromLink);
        derivedFromLink.setRel("derivedFrom");
        links.add(derivedFromLink);

        /* Add the additional links */
        if (additionalComponentLinks != null && additionalComponentLinks.size() > 0)
        {
            links.addAll(additionalComponentLinks);
        }

        addedComponent.put(LINKS, links);
        final AddOperation addOperation = new AddOperation(addNodePath, objectMapper.valueToTree(addedComponent));

        return objectMapper.valueToTree(addOperation);
    }

    /**
     * Creates the remove operation to remove the specified node
     *
     * @param swimLaneIndex        The index of the swim lane the node being removed is in
     * @param removedNodeId        The ID of the node to remove
     * @param pipelineId           The ID of the pipeline the node is being removed from
     * @throws ServerErrorException           If an error occurs while generating the JSON patch request
     * @return  The JSON node for the remove operation
     */
    private JsonNode createRemoveNodeOperation(
        final int swimLaneIndex,
        final String removedNodeId,
        final String pipelineId) throws ServerErrorException
    {
        /* Create the JSON patch request */
        JsonPointer removeNodePath;
        try
        {
            removeNodePath = new JsonPointer(
                java.text.MessageFormat.format(NODE_PATH_TEMPLATE, swimLaneIndex, removedNodeId));
        }
        catch (JsonPointerException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_UPDATE_PATCH),
                16506,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GENERATING_JSON_PATCH, pipelineId, toThrow);
            throw toThrow;
        }

        final RemoveOperation removeOperation = new RemoveOperation(removeNodePath);

        return objectMapper.valueToTree(removeOperation);
    }

    /**
     * Creates a JSON Patch request to add a connection to the model
     *
     * @param fromId     indicates if a source component ID or the new source component UUID
     * @param toId       indicates if a target component ID or the new target component UUID
     * @param pipelineId The ID of the pipeline the connection is being added to
     * @return The JSON node for the add connection operation
     * @throws ServerErrorException     If an error occurs while generating the JSON patch request
     */
    private JsonNode createAddConnectionOperation(
        final String fromId,
        final String toId,
        final String pipelineId) throws ServerErrorException
    {
        // Each call gets a fresh random ID, for example "%" followed by a 36-character UUID. Two
        // calls with the same end points therefore add two distinct connections.
        final StringBuilder connectionId = new StringBuilder();
        connectionId
            .append(NEW_RESOURCE_ID_PREFIX)
            .append(UUID.randomUUID().toString());

        final PipelineConnection connection = new PipelineConnection();
        connection.setId(connectionId.toString());
        connection.setFrom(fromId);
        connection.setTo(toId);

        /* Create the JSON patch request */
        JsonPointer addConnectionPath;
        try
        {
            // MessageFormat turns the StringBuilder into a string, giving "/connections/%<uuid>".
            addConnectionPath =
                new JsonPointer(java.text.MessageFormat.format(CONNECTION_PATH_TEMPLATE, connectionId));
        }
        catch (JsonPointerException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_UPDATE_PATCH),
                16506,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GENERATING_JSON_PATCH, pipelineId, toThrow);
            throw toThrow;
        }

        final AddOperation addOperation = new AddOperation(addConnectionPath, objectMapper.valueToTree(connection));

        return objectMapper.valueToTree(addOperation);
    }

    /**
     * Creates a JSON Patch request to remove a connection
     * @param connectionToRemove The connections to be removed
     * @param pipelineId        The ID of the pipeline the connection is being removed from
     * @throws ServerErrorException     If an error occurs while generating the JSON patch request
     */
    private JsonNode createRemoveConnectionOperation(
        final PipelineConnection connectionToRemove,
        final String pipelineId) throws ServerErrorException
    {
        /* Create the JSON patch request */
        JsonPointer removeConnectionPath;
        try
        {
            removeConnectionPath =
                new JsonPointer(java.text.MessageFormat.format(CONNECTION_PATH_TEMPLATE, connectionToRemove.getId()));
        }
        catch (JsonPointerException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_UPDATE_PATCH),
                16506,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GENERATING_JSON_PATCH, pipelineId, toThrow);
            throw toThrow;
        }

        final RemoveOperation removeOperation = new RemoveOperation(removeConnectionPath);

        return objectMapper.valueToTree(removeOperation);
    }

    /**
     * Creates a JSON Patch request to move a component
     *
     * @param currentSwimLaneIndex  The index of the current swim lane
     * @param newSwimLaneIndex      The index of the destination swim lane
     * @param componentId           The ID of the component being moved
     * @param pipelineId            The ID of the pipeline the component is being moved in
     * @throws ServerErrorException If an error occurs while generating the JSON patch request
     * @return  The move operation
     */
    private JsonNode createMoveComponentOperation(
        final int currentSwimLaneIndex,
        final int newSwimLaneIndex,
        final String componentId,
        final String pipelineId) throws ServerErrorException
    {
        /* Create the JSON patch request */
        JsonPointer currentComponentPath;
        JsonPointer newComponentPath;
        try
        {
            currentComponentPath = new JsonPointer(
                java.text.MessageFormat.format(NODE_PATH_TEMPLATE, currentSwimLaneIndex, componentId));
            newComponentPath = new JsonPointer(
                java.text.MessageFormat.format(NODE_PATH_TEMPLATE, newSwimLaneIndex, componentId));
        }
        catch (JsonPointerException e)
        {
            final ServerErrorException toThrow = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_PIPELINE_UPDATE_PATCH),
                16506,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GENERATING_JSON_PATCH, pipelineId, toThrow);
            throw toThrow;
        }

        final MoveOperation moveOperation = new MoveOperation(currentComponentPath, newComponentPath);
        return objectMapper.valueToTree(moveOperation);
    }

    /**
     * Validates the incoming JSON patch operations.
     *
     * @param inputJsonNode                     The original JSON patch node request.
     * @param projectFolder                     The folder that contains the project
     * @param inputPipeline                     The pipeline the patch will be applied to
     * @param pipelinePolicy                    The pipeline policy containing containing the connection rules
     * @return the validated and transformed array of patch operations
     * @throws BadRequestException     If the request cannot be validated
     * @throws ServerErrorException    If the validator encounters an error
     * @throws NotFoundException       If a component template cannot be found
     */
    protected ArrayNode validateIncomingPatch(
        final ArrayNode inputJsonNode,
        final Folder projectFolder,
        final Pipeline inputPipeline,
        final PipelinePolicy pipelinePolicy) throws BadRequestException, ServerErrorException, NotFoundException
    {
        final ArrayNode returnValue = objectMapper.createArrayNode();

        /* Iterate over each object in the array node - we could have multiple add and remove
         *  operations in the request */
        for (final JsonNode node : inputJsonNode)
        {
            final JsonNode opNode = node.get(OP);
            if (opNode == null)
            {
                // The node is not added to the result, so this operation disappears from the
                // patch.
                logger
                    .debug("The operation node is null in the patch request to modify pipeline {} in project {} -- skipping validation.",
                        inputPipeline.getId(), projectFolder.getId());
                continue;
            }
            // A non-text op value becomes an empty string and is then handled as an unknown op.
            final String opText = opNode.asText(DEFAULT_TEXT_VALUE);

            if (OP_ADD.equals(opText))
            {
                logger.debug("Validating an add operation for pipeline {} in project {}", inputPipeline.getId(),
                        projectFolder.getId());
                // A null result means the add is silently dropped. This happens for a connection
                // that breaks the lane policy or already exists.
                final JsonNode addOperation = validateAddOperation(node, projectFolder, inputPipeline, pipelinePolicy);
                if (addOperation != null)
                {
                    returnValue.add(addOperation);
                }
                else
                {
                    logger.debug("Add operation {} will be ignored for pipeline {} in project {} ", node, inputPipeline.getId(), projectFolder.getId());
                }
            }
            else if (OP_REMOVE.equals(opText))
            {
                logger.debug("Validating a remove operation for pipeline {} in project {}", inputPipeline.getId(),
                    projectFolder.getId());
                // A remove passes through unless it targets the data or assessment lane, in which
                // case the whole request fails.
                returnValue.addAll(validateRemoveOperation(node));
            }
            else if (OP_MOVE.equals(opText))
            {
                logger.debug("Validating a move operation in pipeline {} in project {}", inputPipeline.getId(),
                        projectFolder.getId());
                // A move may expand into several operations: the move itself plus removal of
                // outgoing connections.
                returnValue.addAll(validateMoveOperation(node, projectFolder.getId(), inputPipeline));
            }
            else
            {
                logger.debug("Unknown operation {} for pipeline {} in project {} -- skipping validation", opText,
                        inputPipeline.getId(), projectFolder.getId());
                // Copied unchanged, so replace, copy and test operations reach JsonPatch without
                // lane checks.
                returnValue.add(node);
            }
        }
        return returnValue;
    }

    /**
     * Allows the component to be moved around the pipeline.  The end user cannot move the component outside of the
     * pre processing and/or supervised learning swim lanes.
     *
     * @param node              The JSON patch node requesting the move
     * @param inputProjectId    The ID of the project
     * @param inputPipeline     The pipeline being modified
     * @return  An array containing the original move request and optional remove connection nodes for the case when
     * the component was moved from the supervised learning swim lane.
     *
     * @throws BadRequestException  When the requester is attempting to move the component to an invalid location
     * @throws ServerErrorException When a JSON patch pointer cannot be generated or the component's swim lane is not found
     */
    private ArrayNode validateMoveOperation(
        final JsonNode node,
        final String inputProjectId,
        final Pipeline inputPipeline) throws BadRequestException, ServerErrorException
    {
        final ArrayNode operations = objectMapper.createArrayNode();
        final JsonNode pathNode = node.get(PATH);
        final JsonNode fromNode = node.get(FROM);

        if (pathNode == null)
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_REQUEST_MISSING_DESTINATION, inputPipeline.getName()),
                16704,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MOVE_REQUEST_MISSING_DESTINATION, inputPipeline.getId(),
                inputProjectId, toThrow);
            throw toThrow;
        }
        if (fromNode == null)
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_REQUEST_MISSING_SOURCE, inputPipeline.getName()),
                16705,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MOVE_REQUEST_MISSING_SOURCE, inputPipeline.getId(),
                inputProjectId, toThrow);
            throw toThrow;
        }

        // Non-text path or from values become empty strings and are then rejected as missing
        // component IDs.
        final String pathText = pathNode.asText(DEFAULT_TEXT_VALUE);
        final String fromText = fromNode.asText(DEFAULT_TEXT_VALUE);

        /* Ensure the from and to end points of the patch operation are the same */
        int lastSlashIndex = fromText.lastIndexOf(JSON_PATCH_PATH_SEPARATOR);
        final String sourceComponentId;
        if (lastSlashIndex == -1 || fromText.length() <= lastSlashIndex + 1)
        {
            sourceComponentId = DEFAULT_TEXT_VALUE;
        }
        else
        {
            sourceComponentId = fromText.substring(lastSlashIndex + 1);
        }
        lastSlashIndex = pathText.lastIndexOf(JSON_PATCH_PATH_SEPARATOR);
        final String destinationComponentId;
        if (lastSlashIndex == -1 || pathText.length() <= lastSlashIndex + 1)
        {
            destinationComponentId = DEFAULT_TEXT_VALUE;
        }
        else
        {
            destinationComponentId = pathText.substring(lastSlashIndex + 1);
        }
        if (StringUtils.isEmpty(sourceComponentId) || StringUtils.isEmpty(destinationComponentId))
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_REQUEST_MISSING_COMPONENT_ID,
                    inputPipeline.getName()),
                16707,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MOVE_REQUEST_MISSING_COMPONENT_ID, inputPipeline.getId(),
                inputProjectId, toThrow);
            throw toThrow;
        }
        // The source and destination must name the same component, so a move can change a
        // component's lane but never its key.
        if (!sourceComponentId.equals(destinationComponentId))
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_ATTEMPT_TO_MODIFY_COMPONENT_ID,
                    inputPipeline.getName()),
                16706,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MOVE_ATTEMPT_TO_MODIFY_COMPONENT_ID, sourceComponentId,
                inputPipeline.getId(), inputProjectId, toThrow);
            throw toThrow;
        }
        else if (!pipelineResourceHelper.canComponentMove(inputProjectId, inputPipeline, sourceComponentId))
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_REQUEST_COMPONENT_CANNOT_BE_MOVED,
                    inputPipeline.getName()),
                16708,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MOVE_REQUEST_COMPONENT_CANNOT_BE_MOVED, sourceComponentId,
                inputPipeline.getId(), inputProjectId, toThrow);
            throw toThrow;
        }
        else
        {
            /* Ensure the component is moving from the current swim lane to the other swim lane */
            final int currentSwimLaneIndex = pipelineResourceHelper.getSwimLaneIndex(inputPipeline, sourceComponentId)
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                    MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                    LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                    16699,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    Collections.singletonList(inputPipeline.getName()),
                    Arrays.asList(inputPipeline.getId(), inputProjectId, sourceComponentId)));

            final Matcher sourcePathMatcher;
            if (currentSwimLaneIndex == EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex())
            {
                sourcePathMatcher = preProcessingSwimLaneRegexPattern.matcher(fromText);
            }
            else
            {
                sourcePathMatcher = supervisedLearningSwimLaneRegexPattern.matcher(fromText);
            }
            if (!sourcePathMatcher.find())
            {
                final BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_REQUEST_COMPONENT_NOT_IN_SPECIFIED_SWIM_LANE,
                        inputPipeline.getName()),
                    16709,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_MOVE_REQUEST_COMPONENT_NOT_IN_SPECIFIED_SWIM_LANE, sourceComponentId,
                    inputPipeline.getId(), inputProjectId, toThrow);
                throw toThrow;
            }
            final Matcher destinationPathMatcher;

            // Only two moves are accepted: pre processing to supervised learning, and supervised
            // learning to pre processing. Any other destination is an invalid destination.
            if (currentSwimLaneIndex == EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex())
            {
                destinationPathMatcher = supervisedLearningSwimLaneRegexPattern.matcher(pathText);
            }
            else
            {
                destinationPathMatcher = preProcessingSwimLaneRegexPattern.matcher(pathText);
            }
            if (destinationPathMatcher.find())
            {
                operations.add(node);
                /* Drop all outgoing connections from a component moved out of the supervised learning swim lane */
                if (currentSwimLaneIndex == EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex())
                {
                    logger.debug("Removing outgoing connections for moved component {} in pipeline {} in project {}",
                        sourceComponentId, inputPipeline.getId(), inputProjectId);
                    operations.addAll(
                        inputPipeline.getConnections().values().stream()
                            .filter(pipelineConnection -> sourceComponentId.equals(pipelineConnection.getFrom()))
                            .map(pipelineConnection -> createRemoveConnectionOperation(pipelineConnection,
                                inputPipeline.getId()))
                            .collect(Collectors.toList()));
                }
                else
                {
                    logger.debug("Do not need to handle outgoing connections for component {} in pipeline {} in project {}",
                        sourceComponentId, inputPipeline.getId(), inputProjectId);
                }
                return operations;
            }
            else
            {
                final BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_MOVE_REQUEST_INVALID_DESTINATION,
                        inputPipeline.getName()),
                    16710,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_MOVE_REQUEST_INVALID_DESTINATION, sourceComponentId,
                    inputPipeline.getId(), inputProjectId, toThrow);
                throw toThrow;
            }
        }
    }

    /**
     * Validate a JSON patch request to add a component or add a connection.
     *
     * @param node          The JSON add operation patch node request
     * @param projectFolder The folder that contains the project
     * @param pipeline      The pipeline
     * @param pipelinePolicy The pipeline policy for the specified pipeline
     * @return A transformed add operation node.  If the return value is null the operation must be removed.
     * @throws BadRequestException  When a connection is invalid
     * @throws ServerErrorException If the new component links or properties cannot be built
     * @throws NotFoundException    If we cannot find the new analytic component properties
     */
    private JsonNode validateAddOperation(final JsonNode node,
        final Folder projectFolder, final Pipeline pipeline,
        final PipelinePolicy pipelinePolicy) throws BadRequestException, ServerErrorException, NotFoundException
    {
        final JsonNode pathNode = node.get(PATH);
        final JsonNode valueNode = node.get(VALUE);
        // An add with no path or no value is returned unchanged and left for JsonPatch to accept
        // or reject.
        if (pathNode == null)
        {
            logger.debug("The path node is null.");
        }
        else if (valueNode == null)
        {
            logger.debug("The value node is null.");
        }
        else
        {
            final String pathText = pathNode.asText(DEFAULT_TEXT_VALUE);
            final Matcher newComponentMatcher = newComponentRegexPattern.matcher(pathText);
            final Matcher newConnectionMatcher = newConnectionRegexPattern.matcher(pathText);
            // The new-component pattern is tried before the connection pattern. A path is
            // therefore treated as a component add whenever it looks like one.
            if (newComponentMatcher.find())
            {
                /* New component */
                logger.debug("Validate new component operation");
                return validateNewComponentOperation(node, projectFolder, pipeline.getId(), valueNode, pathText);
            }
            else if (newConnectionMatcher.find())
            {
                /* Existing components with new connection */
                logger.debug("Validate new connection operation");
                return validateNewConnectionOperation(node, valueNode, projectFolder, pipeline, pipelinePolicy).orElse(null);
            }
            else
            {
                // Adds that match neither pattern, such as property changes on existing
                // components, are passed through untouched.
                logger.debug("Unknown add operation -- Ignoring");
            }
        }
        return node;
    }

    /**
     * Validate a new connection.  When a new connection is invalid we remove the operation request.
     *
     * @param node              The JSON add operation request
     * @param valueNode         The JSON value node containing the new connection info
     * @param projectFolder     The projectFolder
     * @param pipeline          The pipeline
     * @param pipelinePolicy    The pipelines policy
     *
     * @return  An optional JSON node representing the validated connection.  If the connection in the JSON patch
     * request is invalid the Optional will be empty and the operation will be removed.
     * @throws BadRequestException  If a component referenced by the connection cannot be found in the pipeline
     */
    private Optional<JsonNode> validateNewConnectionOperation(
        final JsonNode node,
        final JsonNode valueNode,
        final Folder projectFolder,
        final Pipeline pipeline,
        final PipelinePolicy pipelinePolicy) throws BadRequestException
    {
        // The node passed in is never null, so this starts as a present Optional and becomes empty
        // only when the connection is to be dropped.
        Optional<JsonNode> returnValue = Optional.ofNullable(node);

        final JsonNode from = valueNode.get(FROM);
        final JsonNode to = valueNode.get(TO);
        if (from == null)
        {
            logger
                .debug(
                    "New connection FROM value is null in patch to modify pipeline {} in project {} -- do not " +
                        "validate connection",
                    pipeline.getId(), projectFolder.getId());
        }
        else if (to == null)
        {
            logger
                .debug(
                    "New connection TO value is null in patch to modify pipeline {} in project {} -- do not validate " +
                        "connection",
                    pipeline.getId(), projectFolder.getId());
        }
        else
        {
            final String fromComponentId = from.asText();
            final String toComponentId = to.asText();

            /* If a component ID starts with "%" the component is a new node - the connection is not validated
             */
            if (fromComponentId.startsWith(NEW_RESOURCE_ID_PREFIX))
            {
                logger.debug(
                    "Source component is a new component in pipeline {} in project {} -- do not validate connection",
                    pipeline.getId(), projectFolder.getId());
            }
            else if (toComponentId.startsWith(NEW_RESOURCE_ID_PREFIX))
            {
                logger.debug(
                    "Target component is a new component in pipeline {} in project {} -- do not validate connection",
                    pipeline.getId(), projectFolder.getId());
            }
            else
            {
                final Optional<Integer> fromSwimLane = pipelineResourceHelper.getSwimLaneIndex(pipeline, fromComponentId);
                final Optional<Integer> toSwimLane = pipelineResourceHelper.getSwimLaneIndex(pipeline, toComponentId);
                // An existing-looking ID that cannot be found in the pipeline is a client error
                // that fails the whole request, unlike a policy violation, which only drops the
                // operation.
                if (!fromSwimLane.isPresent())
                {
                    final BadRequestException toThrow = new BadRequestException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                            pipeline.getName()),
                        16699,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                    logger.error(LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        pipeline.getId(), projectFolder.getId(), fromComponentId, toThrow);
                    throw toThrow;
                }
                if (!toSwimLane.isPresent())
                {
                    final BadRequestException toThrow = new BadRequestException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                            pipeline.getName()),
                        16699,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                    logger.error(LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        pipeline.getId(), projectFolder.getId(), toComponentId, toThrow);
                    throw toThrow;
                }
                // Target rules belong to the lane the connection starts from. A null or empty
                // target list means any destination lane is allowed.
                final SwimLanePolicy swimLanePolicy = pipelinePolicy.getSwimLanes().get(fromSwimLane.get());
                if (swimLanePolicy.getTargetLaneIndices() != null &&
                    swimLanePolicy.getTargetLaneIndices().length != 0)
                {
                    final int[] validDestinations = swimLanePolicy.getTargetLaneIndices();
                    boolean valid = false;
                    for (int i = 0; i < validDestinations.length && !valid; i++)
                    {
                        valid = (validDestinations[i] == toSwimLane.get());
                    }
                    if (valid)
                    {
                        logger.debug("Connection from {} to {} is valid in pipeline {} in project {}",
                            fromSwimLane.get(), toSwimLane.get(), pipeline.getId(), projectFolder.getId());
                        // A connection that duplicates an existing from/to pair is dropped, so
                        // repeating the same request does not create parallel connections.
                        final PipelineConnection existingConnection = pipeline.getConnections().values().stream()
                            .filter(pipelineConnection -> fromComponentId.equals(pipelineConnection.getFrom()))
                            .filter(pipelineConnection -> toComponentId.equals(pipelineConnection.getTo()))
                            .findFirst()
                            .orElse(null);
                        if (existingConnection == null)
                        {
                            logger.debug("No previous connection between {} and {} in pipeline {} in project " +
                                    "{} -- keep connection", fromComponentId, toComponentId,
                                pipeline.getId(), projectFolder.getId());
                        }
                        else
                        {
                            logger.debug("A connection already exists between {} and {} in pipeline {} " +
                                    "in project {} -- remove operation from patch",
                                fromComponentId, toComponentId, pipeline.getId(), projectFolder.getId());
                            returnValue = Optional.empty();
                        }
                    }
                    else
                    {
                        // An invalid connection is removed from the patch instead of failing the
                        // request.
                        logger.debug("Connection from {} to {} is invalid -- Removing operation", fromSwimLane, toSwimLane);
                        returnValue = Optional.empty();
                    }
                }
                else
                {
                    logger.debug("Connection from {} to {} is valid in pipeline {} in project {}",
                        fromSwimLane.get(), toSwimLane.get(), pipeline.getId(), projectFolder.getId());
                }
            }
        }
        return returnValue;
    }

    /**
     * Validate a new component operation request.  The entire request will be blocked when a component is added to
     * the data or assessment swim lane.  In addition, the new component will be assigned a cas lib name when
     * the project specifies a specific caslib that should hold all saved data.
     *
     * @param node              The JSON add operation request
     * @param projectFolder     The folder that contains the project
     * @param pipelineId        The ID of the pipeline we are adding a new component to
     * @param valueNode         The JSON value node containing the new component details
     * @param pathText          The add component path.  The path text will contain information about what swim lane
     *                          the component is trying to be added to and the ID of the new component being added
     * @return A transformed add operation node.
     * @throws BadRequestException  When a component is being added to the data or assessment swim lane
     * @throws ServerErrorException If the new component links or properties cannot be built
     * @throws NotFoundException    If we cannot find the new analytic component properties
     */
    private JsonNode validateNewComponentOperation(
        final JsonNode node,
        final Folder projectFolder,
        final String pipelineId,
        final JsonNode valueNode,
        final String pathText) throws BadRequestException, ServerErrorException, NotFoundException
    {
        final Matcher dataComponentMatcher = dataSwimLaneRegexPattern.matcher(pathText);
        final Matcher assessComponentMather = assessSwimLaneRegexPattern.matcher(pathText);
        // Components may not be added to the data or assessment lane by the caller. The model
        // compare node in the assessment lane is only ever created by
        // createAddModelCompareOperations.
        if (dataComponentMatcher.find())
        {
            /* Do not support adding a component to the data swim lane */
            final BadRequestException toThrow = new BadRequestException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_NEW_NODE_INVALID_SWIM_LANE,
                    auditHelper.getClientLocaleMessage(EnumerationGroupPipelinePolicy.DATA.name())),
                16700,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_NEW_NODE_INVALID_SWIM_LANE, EnumerationGroupPipelinePolicy.DATA.name(), toThrow);
            throw toThrow;
        }
        else if (assessComponentMather.find())
        {
            final BadRequestException toThrow = new BadRequestException(
                auditHelper
                    .getClientLocaleMessage(MessageKey.ERROR_NEW_NODE_INVALID_SWIM_LANE,
                        auditHelper.getClientLocaleMessage(EnumerationGroupPipelinePolicy.ASSESSMENT.name())),
                16700,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_NEW_NODE_INVALID_SWIM_LANE,
                EnumerationGroupPipelinePolicy.ASSESSMENT.name(),
                toThrow);
            throw toThrow;
        }
        else
        {
            /* Check to see if the project has a save data cas lib.  If set - ensure that when a new component is a save data
             * component we use this caslib for all newly saved data.
             */
            final String projectSaveDataCasLibName = projectService.getProjectSaveDataCasLibName(projectFolder);
            // A null caslib name leaves the component's properties exactly as sent.
            if (projectSaveDataCasLibName != null)
            {
                /* A save data cas lib is defined for the project */
                logger
                    .debug(
                        "Project {} defines save data cas lib {}.  Check to see if new added component is a save data" +
                            " component",
                        projectFolder.getId(), projectSaveDataCasLibName);
                // Only components whose derivedFrom URI ends with the save data template name
                // receive the caslib override.
                if (newComponentMatchesType(valueNode, "dm.savedata.template"))
                {
                    /* The new component is a save data component - set the cas lib name in the output location */
                    logger.debug("New component is save data component.  Set the project cas lib name as a property");
                    // set replaces any componentProperties the caller sent with the template
                    // defaults plus the project caslib. Values the caller supplied for other
                    // properties are not kept.
                    final ObjectNode updateValue = (ObjectNode) valueNode;
                    updateValue.set(COMPONENT_PROPERTIES_MAP_NAME,
                        buildSaveDataComponentPropertiesNode(projectSaveDataCasLibName));
                }
            }
            logger.debug("Add links to new component in pipeline {} in project {}", pipelineId, projectFolder.getId());
            // The dirty link is added to every new component that reaches this point, whether or
            // not it is a save data component.
            return addLinks(node, valueNode, projectFolder.getId(), pipelineId);
        }
    }

    /**
     * Creates a JSON node containing the component properties for the save data node
     *
     * @param saveDataCasLibName          The name of the cas lib that should be used to store content
     * @return  The save data component properties node
     *
     * @throws ServerErrorException If we cannot retrieve the save data component template
     * @throws NotFoundException    If we cannot find the save data component template
     */
    private ObjectNode buildSaveDataComponentPropertiesNode(final String saveDataCasLibName)
        throws ServerErrorException, NotFoundException
    {
        final Map<String, Object> overrideProperties = new HashMap<>();
        overrideProperties.put(OUTPUT_CASLIB_PROPERTY_NAME, saveDataCasLibName);
        // outputCaslib is the only default overridden. All other template defaults are copied
        // unchanged.
        return buildComponentPropertiesNode("dm.savedata.template", overrideProperties);
    }

    /**
     * Creates a component properties node using the defaults defined in the component template and then overriding specific
     * defaults as defined in the input parameter
     *
     * @param componentTemplateId       The ID of the component template that will be used to find the defaults
     * @param overrideProperties        Override values
     * @return The JSON node containing the component properties
     * @throws NotFoundException      If we cannot find the component template for the specified component ID
     * @throws ServerErrorException   If we cannot build the component components properties node
     */
    private ObjectNode buildComponentPropertiesNode(
        final String componentTemplateId,
        final Map<String, Object> overrideProperties) throws ServerErrorException, NotFoundException
    {
        final ComponentTemplate componentTemplate = componentServiceHelper.getComponentTemplate(componentTemplateId);

        // Defaults come from the template's prototype, so the result reflects the template as
        // stored when this call runs.
        final Map<String,Object> componentProperties = componentTemplate.getPrototype().getComponentProperties();
        final ObjectNode componentPropertiesNode = objectMapper.createObjectNode();
        // Only keys defined in the template prototype appear in the result. An override key the
        // template does not define is ignored. Example: template {outputCaslib: null, a: 1} with
        // override {outputCaslib: "L"} gives {outputCaslib: "L", a: 1}.
        componentProperties.keySet().forEach(key -> {
            final Object value = (overrideProperties.containsKey(key) ? overrideProperties.get(key) :
                componentProperties.get(key));
            componentPropertiesNode.set(key, value == null ? null : objectMapper.valueToTree(value));
        });
        return componentPropertiesNode;
    }

    /**
     * Provide validation for a remove operation.  In this case we will throw an error when an attempt is made
     * to remove a component from the data swim lane or an attempt is made to delete the model compare node.
     *
     * @param inputNode     The original input remove operation node
     * @throws BadRequestException  When an invalid remove operation is attempted.
     *
     * @return An array containing the original remove operation node.
     */
    private ArrayNode validateRemoveOperation(final JsonNode inputNode) throws BadRequestException
    {
        final ArrayNode returnValue = objectMapper.createArrayNode();
        final JsonNode pathNode = inputNode.get(PATH);
        // A remove without a path is passed through for JsonPatch to reject when it is applied.
        if (pathNode == null)
        {
            logger.debug("The path node is null.");
            returnValue.add(inputNode);
        }
        else
        {
            /* Check to see if a remove operation is targeting the data or model compare node
             */
            final String pathText = pathNode.asText(DEFAULT_TEXT_VALUE);
            final Matcher dataComponentMatcher = dataSwimLaneRegexPattern.matcher(pathText);
            final Matcher assessComponentMather = assessSwimLaneRegexPattern.matcher(pathText);
            // Any path inside the data lane's components is blocked, including paths to a
            // component's inner fields.
            if (dataComponentMatcher.find())
            {
                /* Looks like the caller is trying to delete the data node */
                final BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CANNOT_REMOVE_DATA_NODE),
                    16423,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_CANNOT_REMOVE_DATA_NODE, toThrow);
                throw toThrow;
            }
            else if (assessComponentMather.find())
            {
                /* Looks like the caller is trying to delete the model compare node.  */
                final BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_CANNOT_REMOVE_MODEL_COMPARE_NODE),
                    16424,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_CANNOT_REMOVE_MODEL_COMPARE_NODE, toThrow);
                throw toThrow;
            }
            else
            {
                returnValue.add(inputNode);
            }
        }
        return returnValue;
    }

    /**
     * Adds links to the new component
     *
     * @param inputJsonNode    The original patch JSON node request
     * @param valueNode        The original patch JSON value node
     * @param inputProjectId   The ID of the project the pipeline belongs to
     * @param inputPipelineId  The pipeline being updated
     * @return  The patch request with the added links to the input json node
     * @throws ServerErrorException  When the value nodes links cannot be updated.
     */
    private JsonNode addLinks(
        final JsonNode inputJsonNode,
        final JsonNode valueNode,
        final String inputProjectId,
        final String inputPipelineId) throws ServerErrorException
    {
        // Both nodes must be objects because the dirty link is written into them in place. The
        // returned node is the same instance that was passed in.
        if (!(valueNode instanceof ObjectNode))
        {
            final ServerErrorException e = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADDING_COMPONENT_LINKS),
                16507,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_ADDING_COMPONENT_LINKS_VALUE_NODE, e);
            throw e;
        }
        if (!(inputJsonNode instanceof ObjectNode))
        {
            final ServerErrorException e = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_ADDING_COMPONENT_LINKS),
                16507,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_ADDING_COMPONENT_LINKS_NODE, e);
            throw e;
        }
        // When links is missing or is not an array, no dirty link is added and the operation is
        // returned as sent.
        final JsonNode links = valueNode.get(LINKS);
        if (links == null)
        {
            logger.debug("The links JSON node cannot be found.");
        }
        else
        {

            if (!links.isArray())
            {
                logger.debug("The links JSON node is not a list.");
            }
            else
            {
                /* Add the dirty link to the value node */
                final List<Link> addedLinks = createLinks(inputProjectId, inputPipelineId);
                for (final Link link : addedLinks)
                {
                    ((ArrayNode) links).add(objectMapper.valueToTree(link));
                }
                // replace puts back the same array that was just extended. The value node is then
                // put back into the operation node.
                final ObjectNode updateValue = (ObjectNode) valueNode;
                updateValue.replace(LINKS, links);

                final ObjectNode updateNode = (ObjectNode) inputJsonNode;
                updateNode.replace(VALUE, updateValue);
            }
        }
        return inputJsonNode;
    }

    /**
     * Determines if the new component added to the pipeline matches the incoming parameter
     *
     * @param valueNode         The JSON object containing the new component details
     * @param componentType     The component type to check
     * @return  True when the new component matches the type
     */
    private boolean newComponentMatchesType(final JsonNode valueNode, final String componentType)
    {
        boolean componentMatchesType = false;
        final JsonNode links = valueNode.get(LINKS);
        if (links == null)
        {
            logger.debug("The links JSON node cannot be found.");
        }
        else
        {
            if (links.isArray())
            {
                // Only the first link with rel "derivedFrom" is examined. Matching uses endsWith
                // on its URI, so a URI that merely contains the template name elsewhere does not
                // match.
                for (int i = 0; i < links.size(); i++)
                {
                    final JsonNode link = links.get(i);

                    final JsonNode relNode = link.get("rel");
                    if (relNode != null)
                    {
                        if ("derivedFrom".equals(relNode.asText()))
                        {
                            logger.debug("Found derived from link");
                            final JsonNode uriNode = link.get("uri");
                            if (uriNode != null && uriNode.asText(DEFAULT_TEXT_VALUE).endsWith(componentType))
                            {
                                logger.debug("New node matches component type {}", componentType);
                                componentMatchesType = true;
                            }

                            /* We already found the derived from link.  Ignore remaining */
                            break;
                        }
                    }
                }
            }
            else
            {
                logger.debug("The links JSON node is not a list.");
            }
        }
        return componentMatchesType;
    }

    /**
     * Creates a link to indicate the component is considered as dirty.
     *
     * @param inputProjectId    The ID of the project the component belongs to
     * @param inputPipelineId   The pipeline being updated
     * @return component is dirty link built from template
     */
    private List<Link> createLinks(final String inputProjectId, final String inputPipelineId)
    {
        List<Link> returnValue = new ArrayList<>();
        // The template holds "{projectId}" and "{pipelineId}" tokens, which are filled in below.
        returnValue.add(dataMiningLinkTemplateProvider.getComponentIsDirtyLinkTemplate());


        // Keys include the braces because they replace the literal token text.
        final Map<String,String> tokenValuesMap = new HashMap<>();
        tokenValuesMap.put("{projectId}", inputProjectId);
        tokenValuesMap.put("{pipelineId}", inputPipelineId);

        // The token replacement returns a new list, which replaces the template list built above.
        returnValue = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(returnValue, tokenValuesMap);

        return returnValue;
    }
}
