package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupTemplateGroup;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.ProjectService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.jobexecution.representations.Job;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring creates this bean as a singleton by default. It keeps no per-call state in fields, so one
 * instance serves every caller.
 */
@Component
public class PipelineResourceHelper {

    /**
     * The key read from a component's system attributes. Its value counts only if it is a Boolean.
     */
    public static final String MODELING_PROPERTY_NAME = "modeling";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private AuditHelper auditHelper;
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    @Autowired
    private ModelServiceHelper modelServiceHelper;
    @Autowired
    private ProjectService projectService;

    /**
     * Wrapping an id in slashes matches whole path segments only, so id "12" does not match inside
     * "/123/".
     */
    private static final String URI_PARAM_FORMAT = "/%s/";


    /**
     * Find a component in the swim lane.
     *
     * @param pipeline
     * @param id
     * @return a component - or, empty optional if not found
     * @throws ServerErrorException
     */
    public Optional<AnalyticsComponent> getComponent(Pipeline pipeline,String id) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class,logger,"id",id);

        Optional<AnalyticsComponent> rv = Optional.empty();

        // Every lane is scanned with no early exit, so an id present in more than one lane yields
        // the last lane's entry. A key mapped to null yields empty, even after an earlier match.
        for(PipelineSwimLane swimLane : pipeline.getSwimLanes()) {
            if(swimLane.getComponents().containsKey(id)) {
                rv = Optional.ofNullable(swimLane.getComponents().get(id));
            }
        }
        return rv;
    }

    /**
     * Retrieve a list of component ids in the specified swim lane.
     *
     * @param pipeline must not be <code>null</code>.
     * @param swimLaneIndex -- if less than 0 or greater than or equal to the size of the pipeline swim lanes, throw a
     *                     500 exception.
     * @return list of component ids - never null.  List will be empty if there are no components in the swim lane, also.
     */
    public List<String> getSwimLaneComponentIds(Pipeline pipeline, int swimLaneIndex) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);
        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class,logger,"pipeline.swimLanes",
                pipeline.getSwimLanes());

        // Checked after the lane list is known to be non-empty. For example, with 3 lanes the
        // valid indexes are 0 to 2.
        if(swimLaneIndex < 0 || swimLaneIndex >= pipeline.getSwimLanes().size()) {
            ServerErrorException serverErrorException = //
                    new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_BAD_SWIM_LANE_INDEX,//
                                swimLaneIndex, pipeline.getSwimLanes().size()), //
                            16419);
            logger.error(LogMessages.ERROR_BAD_ARRAY_INDEX,swimLaneIndex,pipeline.getSwimLanes().size(),
                    serverErrorException);
            throw serverErrorException;
        }

        // A new list is returned, so callers can change it without touching the lane's map.
        List<String> componentIdList = new ArrayList<>();

        // A lane with a null components map gives an empty list rather than an error.
        if(pipeline.getSwimLanes().get(swimLaneIndex).getComponents() != null) {
            componentIdList.addAll(pipeline.getSwimLanes().get(swimLaneIndex).getComponents().keySet());
        } else {
            logger.debug("No components found in swim lane " + swimLaneIndex);
        }
        return componentIdList;
    }

    /**
     * Find the swim lane index for a given component.
     *
     * @param pipeline
     * @param component
     * @return index for the swim lane that contains the component; if not found, return an empty Optional
     * @throws ServerErrorException
     */
    public Optional<Integer> getSwimLaneIndex(Pipeline pipeline,AnalyticsComponent component)
            throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"component",component);
        return getSwimLaneIndex(pipeline,component.getId());
    }

    /**
     * Find the swim lane index for a component by its id.
     *
     * @param pipeline
     * @param componentId
     * @return index of the swim lane that contains the component; if not found, return an empty Optional
     * @throws ServerErrorException
     */
    public Optional<Integer> getSwimLaneIndex(Pipeline pipeline,String componentId) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class,logger,"componentId",
                componentId);

        int i = 0;
        Optional<Integer> swimLaneIndexOptional = Optional.empty();
        // Stops at the first lane holding the id, so the lowest index wins, unlike getComponent,
        // which keeps the last match. Every lane must have a non-null components map here.
        while(i < pipeline.getSwimLanes().size() && ! swimLaneIndexOptional.isPresent()) {
            if(pipeline.getSwimLanes().get(i).getComponents().containsKey(componentId)) {
                swimLaneIndexOptional = Optional.ofNullable(i);
            }
            i++;
        }
        return swimLaneIndexOptional;
    }

    /**
     * Adds the data mining links to the pipeline and to each of its components.  The run link is removed unless the
     * advisor job of the project has completed, and modification links are filtered for internal pipelines.
     *
     * @param pipeline
     * @param projectId
     * @return -- the pipeline with the links added (the input object is returned).
     */
    public Pipeline addDataMiningPipelineLinks(Pipeline pipeline, String projectId) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class,logger,"projectId",projectId);

        List<Link> pipelineLinkTemplates = dataMiningLinkTemplateProvider.getDataMiningPipelineLinkTemplates();
        Map<String,String> tokenMap = new HashMap<>();

        // The keys carry braces to match the placeholders as written in the link templates.
        tokenMap.put("{projectId}", projectId);
        tokenMap.put("{pipelineId}",pipeline.getId());
        pipeline.getLinks().addAll(dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(pipelineLinkTemplates,
                tokenMap));

        // The run link stays only when an advisor job exists and its state equals the string of
        // Job.State.completed exactly. A missing job and any other state both remove it.
        Optional<Job> advisorJob = projectService.getOptionalAdvisorJob(projectId);
        boolean runLinkFiltered;
        if(! advisorJob.isPresent()) {
            logger.debug("No advisor job found for project {}, removing run link from pipeline",projectId);
            removeRunLink(pipeline);
            runLinkFiltered = true;
        } else if(! Job.State.completed.toString().equals(advisorJob.get().getState())){
            logger.debug("Advisor job state is {}, removing run link from pipeline.",advisorJob.get().getState());
            removeRunLink(pipeline);
            runLinkFiltered = true;
        } else {
            logger.debug("Advisor job is complete, run link will not be removed");
            runLinkFiltered = false;
        }

        // This filter runs after the run link decision and covers all pipeline links, including
        // those present before the templates were added.
        if(isInternalPipeline(pipeline)) {
            logger.debug("Pipeline {} is an internal pipeline -- filter all modification links",pipeline.getId());
            List<Link> filteredLinks = dataMiningLinkTemplateProvider.filterModificationLinks(pipeline.getLinks());
            pipeline.getLinks().clear();
            pipeline.getLinks().addAll(filteredLinks);
        }

        Set<String> componentsWithModels = modelServiceHelper.getComponentIdToModelIdMap(projectId).keySet();

        // Fetched once and handed to every component, so addDataMiningComponentLinks does not
        // fetch the templates again for each component.
        List<Link> templates = dataMiningLinkTemplateProvider.getDataMiningComponentLinkTemplates(projectId);

        // collect is the terminal step that makes every peek run. Collectors.toMap promises no map
        // type or order, so any ordering of a lane's components is not kept in the rebuilt map.
        pipeline.setSwimLanes(pipeline.getSwimLanes().stream().peek(swimLane -> swimLane.setComponents(
                        swimLane.getComponents().entrySet().stream().peek( entry -> {
                            AnalyticsComponent component = entry.getValue();
                            // hasModel is true when the project's component-to-model map has this
                            // component's id as a key. The run link is offered only if the
                            // pipeline kept its own.
                            entry.setValue(addDataMiningComponentLinks(projectId,pipeline,component,
                                    componentsWithModels.contains(component.getId()),! runLinkFiltered,templates));
                        }).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue)))).collect(Collectors.toList()));

        return pipeline;
    }

    /**
     * Adds the data mining component links to the component, keeping only the links that apply to the component's
     * swim lane, type and state.
     *
     * @param projectId
     * @param pipeline
     * @param component
     * @param hasModel -- if true, this means that the given component already has a model, do not add a link to create one
     * @param includeRunLink -- if true, the run link will be included.
     * @param componentLinkTemplates -- if not null, use these links.  Otherwise, fetch a fresh list of templates.
     * @return -- the component with any additional links added (normally, the input object is returned).
     */
    public AnalyticsComponent addDataMiningComponentLinks(String projectId, Pipeline pipeline,
                                                       AnalyticsComponent component, boolean hasModel,
                                                       boolean includeRunLink, List<Link> componentLinkTemplates)
            throws ServerErrorException, NotFoundException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"component",component);
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class,logger,"projectId",projectId);

        // Passing null fetches the templates on every call. Callers handling many components pass
        // one shared list instead.
        if(null == componentLinkTemplates) {
            componentLinkTemplates = dataMiningLinkTemplateProvider.getDataMiningComponentLinkTemplates(projectId);
        }

        Map<String,String> tokenMap = new HashMap<>();
        tokenMap.put("{projectId}", projectId);
        tokenMap.put("{pipelineId}",pipeline.getId());

        String id = component.getId();

        // A component that is in no lane raises ServerErrorException here, before any link is
        // added. The lowest lane holding the id is used.
        int swimLaneIndex = getSwimLaneIndex(pipeline,id).orElseThrow(
                resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        16699,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList(pipeline.getName()),
                        Arrays.asList(pipeline.getId(),projectId,id)));        if (id == null) {
            logger.debug("Couldn't find id for object: " + component);
        } else {
            tokenMap.put("{componentId}", id);

            List<Link> componentLinks = component.getLinks();
            // The filled templates are appended to the links the component already has. The rel
            // filter below therefore also applies to those older links, and a rel present twice is
            // kept twice if it passes.
            componentLinks.addAll(dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(componentLinkTemplates,
                    tokenMap));

            // now filter links based on the definition of the link and the type of the component
            List<Link> filteredLinks = componentLinks.stream()
                    .filter(link -> includeComponentLink(projectId, pipeline, component, hasModel, includeRunLink,
                            swimLaneIndex, link)).collect(Collectors.toList());

            // filteredLinks is a separate list built by collect, so clearing the component's list
            // first loses nothing.
            component.getLinks().clear();
            component.getLinks().addAll(filteredLinks);
        }

        // Runs after the rel filter, so a component of an internal pipeline loses modification
        // links even when the filter above kept them.
        if(isInternalPipeline(pipeline)) {
            logger.debug("Component {} is in internal pipeline {} -- filtering modification links",component.getId(),
                    pipeline.getId());
            List<Link> filteredLinks = dataMiningLinkTemplateProvider.filterModificationLinks(component.getLinks());
            component.getLinks().clear();
            component.getLinks().addAll(filteredLinks);
        }

        return component;
    }

    /**
     * Controls whether or not a given component link is included in the response.
     *
     * @param projectId
     * @param pipeline
     * @param component
     * @param hasModel
     * @param includeRunLink
     * @param swimLaneIndex
     * @param link
     * @throws BadRequestException
     */
    private boolean includeComponentLink(String projectId, Pipeline pipeline, AnalyticsComponent component,
                                         boolean hasModel, boolean includeRunLink, int swimLaneIndex, Link link)
            throws  BadRequestException {
        boolean includeLink;
        ComponentState componentState = component.getStatus();

        // Switching on a String throws NullPointerException when the rel is null. The default
        // keeps every rel not named here.
        switch (link.getRel()) {

            case "createComponentTemplateFromComponent":
                // Exclude on:
                //   data or assessment swim lanes, manage variables components, or hardwired nodes
                includeLink =
                        swimLaneIndex != EnumerationGroupPipelinePolicy.DATA.getIndex() //
                        && swimLaneIndex != EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex() //
                        && ! "managevariables".equals(component.getClassification())  //
                        && ! isHardwiredNode(component); //
                break;
            case "createModel":
                // Exclude on:
                //   Not a modeling node, node not complete, model present.
                includeLink=  isModelingComponent(component) && ComponentState.COMPLETED == componentState
                         && ! hasModel;
                break;
            case "results":
                // exclude on:
                //   data swim lane OR not completed
                includeLink = swimLaneIndex != EnumerationGroupPipelinePolicy.DATA.getIndex() //
                        && ComponentState.COMPLETED == componentState;
                break;
            case "delete":
                // exclude on:
                //   data or assessment swim lanes, or hardwired nodes
                includeLink = swimLaneIndex != EnumerationGroupPipelinePolicy.DATA.getIndex() //
                        && swimLaneIndex != EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex() //
                        && ! isHardwiredNode(component); //
                break;
            case "add":
                // exclude on:
                //   terminal components
                includeLink = ! isTerminalComponent(projectId,pipeline,component.getId());

                break;
            case "insert":
                // exclude on:
                //   data, post-processing or assessment swim lanes, or hardwired nodes
                includeLink =  swimLaneIndex != EnumerationGroupPipelinePolicy.DATA.getIndex() //
                        && swimLaneIndex != EnumerationGroupPipelinePolicy.POST_PROCESSING.getIndex() //
                        && swimLaneIndex != EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex() //
                        && ! isHardwiredNode(component); //
                break;
            case "interactiveAddModelsToEnsemble":
            case "interactiveRemoveModelsFromEnsemble":
                // include only on the ensemble node
                // also, include only when the models on the ensemble node link make sense for this component
                //  that is, if a component link specifies project_id=X, pipeline_id = Y, and component=Z, send this
                //   for component Z but not modelingComponent99
                includeLink =  swimLaneIndex == EnumerationGroupPipelinePolicy.POST_PROCESSING.getIndex() //
                        && "ensemble".equals(component.getClassification()) //
                        && validateInteractiveLinkUriForComponent(projectId, pipeline.getId(),component.getId(),link.getUri());
                break;
            case "interactiveManageVariables":
                // include only for completed or modified managevars components
                // also, include only when the manage vars link specifies this component
                //  that is, if a component link specifies project_id=X, pipeline_id = Y, and component=Z, send this
                //   for component Z but not manageVarsComponent99
                includeLink =  "managevariables".equals(component.getClassification()) //
                        && (componentState == ComponentState.COMPLETED || componentState == ComponentState.MODIFIED) //
                        && validateInteractiveLinkUriForComponent(projectId, pipeline.getId(),component.getId(),link.getUri());
                break;
            case "interactiveDownloadScoreCode":
                // include for completed modeling nodes, but only for the component in the uri
                // that is, if a component link specifies project_id=X, pipeline_id = Y, and component=Z, send this
                //   for component Z but not modelingComponent99
                includeLink = componentState == ComponentState.COMPLETED && isModelingComponent(component) //
                        && validateInteractiveLinkUriForComponent(projectId, pipeline.getId(),component.getId(),link.getUri());
                break;
            case "interactiveDownloadComponentCode":
                // include only on code components, and only when appropriate
                includeLink = "sascode".equals(component.getClassification()) //
                        && validateInteractiveLinkUriForComponent(projectId, pipeline.getId(),component.getId(),link.getUri());
                break;
            case "move":
                // only include the move link when the component is a movable component
                includeLink = canComponentMove(projectId,pipeline,component.getId());
                break;
            case "run":
                // include the run link only when requested by the caller
                includeLink = includeRunLink;
                break;
            default:
                includeLink = true;
        }
        return includeLink;
    }


    /**
     *
     * @param projectId must not be null or empty.
     * @param pipeline must not be null.  model store will be searched for model ids matching the components in the
     *                 supervised swim lane. If there are no matches, an empty list will be returned.
     * @return a list of component ids for components with models.
     */
    public List<String> getComponentsWithModel(String projectId, Pipeline pipeline) //
            throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class,logger,"projectId",projectId);
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);

        // The empty result is the shared immutable Collections.EMPTY_LIST, so callers must not add
        // to it.
        List<String> componentsWithModels = Collections.EMPTY_LIST;

        // A pipeline with too few lanes has no supervised lane. Checking the size first avoids an
        // IndexOutOfBoundsException from get.
        if(pipeline.getSwimLanes().size() <= EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex()) {
            logger.debug("No supervised swim lane found for pipeline {}.",pipeline.getId());
        } else {
            PipelineSwimLane supervisedLearning =
                    pipeline.getSwimLanes().get(EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex());
            // A null lane counts as empty, but a non-null lane must have a non-null components
            // map.
            if(supervisedLearning == null || supervisedLearning.getComponents().isEmpty()) {
                logger.debug("Supervised swim lane is empty for pipeline {}.", pipeline.getId());
            } else {
                String modelComponentIds="";
                // first, build up a filter expression
                modelComponentIds = supervisedLearning.getComponents().keySet().stream().map(//
                        id -> String.format("'%s'",id)).collect(Collectors.joining(","));

                String filter = String.format("in(id, %s)", modelComponentIds);
                componentsWithModels = modelServiceHelper.getComponentIds(projectId, filter);
            }
        }
        return componentsWithModels;
    }

    /**
     * Checks to see if this component represents an analytical method.  Use system attributes first--fall back to
     * group/classification information if the component does not have system attributes.
     *
     * @param component -- must not be null
     */
    public boolean isModelingComponent(AnalyticsComponent component) throws BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class,logger,"component",component);
        Map<String, Object> componentSystemPropertiesMap = component.getSystemAttributes();

        boolean isModelingComponent=false;

        // A non-empty system attribute map is decisive. Without a Boolean "modeling" entry the
        // result is false, and group and classification are not consulted.
        if(componentSystemPropertiesMap != null && ! componentSystemPropertiesMap.isEmpty()) {
            logger.debug("A non-empty system properties map is present for component {}-- check the modeling property",
                    component.getId());

            Object modelingPropertyValue = component.getSystemAttributes().get(MODELING_PROPERTY_NAME);
            if(modelingPropertyValue != null && modelingPropertyValue instanceof Boolean) {
                isModelingComponent = (Boolean) modelingPropertyValue;
            }
        } else {
            logger.debug("No system properties map present for component {} -- use group and classification",
                    component.getId());
            if(EnumerationGroupTemplateGroup.supervised.name().equals(component.getGroup())) {
                logger.debug("Component {} is in the {} group.  It is a modeling component",component.getId(),
                EnumerationGroupTemplateGroup.supervised.name());
                isModelingComponent = true;
            } else if("ensemble".equals(component.getClassification())) {
                logger.debug("Component {} is an ensemble component.  It is a modeling component",component.getId());
                isModelingComponent = true;
            } else {
                logger.debug("Component {} is not a modeling component",component.getId());
            }
        }
        return isModelingComponent;
    }

    /**
     *
     * @return a map of components in this pipeline -- combining all the lanes into one and allowing us to access a component
     *          by its component id.
     */
    public Map<String,AnalyticsComponent> flattenComponents(Pipeline pipeline) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);

        // Collectors.toMap throws IllegalStateException if one id appears in two lanes, and
        // NullPointerException for a null component. The map is new, so changing it leaves the
        // pipeline untouched.
        return pipeline.getSwimLanes().stream().flatMap(lane ->
                lane.getComponents().entrySet().stream()).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue));
    }

    /**
     * Find dangling components -- components other than the Data component that are not the target of any
     * connection in the pipeline.
     *
     * @param pipeline -- must not be null.  We assume that there is a single component in the Data node (which is
     *                   is the first swim lane, index zero).
     * @return -- a list of components that are not the target of any connection -- these are still in the swim lane
     *            but not connected to the pipeline.
     */
    public List<AnalyticsComponent> listDanglingComponents(Pipeline pipeline) throws ServerErrorException {
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class,logger,"pipeline",pipeline);

        Map<String,AnalyticsComponent> pipelineComponents = flattenComponents(pipeline);

        // the Data node has one component -- a pipeline without it is an error
        AnalyticsComponent dataComponent = pipeline.getSwimLanes().get(EnumerationGroupPipelinePolicy.DATA.getIndex()).
                getComponents().values().stream().findFirst().orElseThrow(//
                resourceExceptionSupplierFactory.build(ServerErrorException.class,//
                        MessageKey.ERROR_PIPELINE_DOES_NOT_HAVE_DATA_COMPONENT,
                        LogMessages.ERROR_PIPELINE_DOES_NOT_HAVE_DATA_COMPONENT,
                        16703,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList(pipeline.getName()),
                        Collections.singletonList(pipeline.getId())));

        // The data component is the root of the flow, so it is never reported as dangling even
        // though nothing connects to it.
        pipelineComponents.remove(dataComponent.getId());

        // Connections with no target are skipped. Removing an id that is absent or already removed
        // does nothing, so what remains was never a connection target.
        pipeline.getConnections().values().stream().filter(pipelineConnection -> pipelineConnection.getTo() != null).
                forEach(pipelineConnection -> {
            AnalyticsComponent component = pipelineComponents.remove(pipelineConnection.getTo());
        });

        // A new list in the map's iteration order.
        return pipelineComponents.values().stream().collect(Collectors.toList());
    }

    /**
     * A component can move if it is a code node (classification sascode) in either the supervised learning swim lane
     * or in the pre processing swim lane and there are no connections from it in the pre processing swim lane.
     */
    public boolean canComponentMove(String projectId, Pipeline pipeline, String componentId) throws BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId",
                projectId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipeline", pipeline);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentId",
                componentId);

        boolean componentCanMove = false;
        int swimLaneIndex = getSwimLaneIndex(pipeline, componentId).orElseThrow(
                resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        16699,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList(pipeline.getName()),
                        Arrays.asList(pipeline.getId(), projectId, componentId)));

        AnalyticsComponent componentToMove =
                pipeline.getSwimLanes().get(swimLaneIndex).getComponents().get(componentId);

        if ("sascode".equals(
                componentToMove.getClassification())) {
            logger.debug("Component {} in pipeline {} in project {} is a code component", componentId, pipeline.getId(),
                    projectId);
            if (swimLaneIndex == EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex()) {
                // code nodes in the supervised learning swim lane can always move
                componentCanMove = true;
            } else if (swimLaneIndex == EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex()) {
                // Counts connections leaving the component anywhere in the pipeline, not only in
                // this lane, and any one of them blocks the move. Code components in other lanes
                // never move.
                componentCanMove = pipeline.getConnections().values().stream().filter(
                        pipelineConnection -> componentId.equals(pipelineConnection.getFrom())).count() == 0;
            }
        } else {
            logger.debug("Component {} in pipeline {} in project {} is not a code component and cannot be moved",
                    componentId, pipeline.getId(), projectId);
        }

        return componentCanMove;
    }

    /**
     * True when the component is terminal in the pipeline flow (explore data or save data nodes, or any node in the
     * post-processing or assessment swim lanes) -- no more connections to nodes allowed from a terminal component.
     *
     * @param projectId
     * @param pipeline
     * @param componentId
     */
    public boolean isTerminalComponent(String projectId, Pipeline pipeline, String componentId)
            throws BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId",
                projectId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipeline", pipeline);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentId",
                componentId);

        boolean isTerminal = false;
        int swimLaneIndex = getSwimLaneIndex(pipeline, componentId).orElseThrow(
                resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                        16699,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Collections.singletonList(pipeline.getName()),
                        Arrays.asList(pipeline.getId(), projectId, componentId)));

        AnalyticsComponent componentToCheck =
                pipeline.getSwimLanes().get(swimLaneIndex).getComponents().get(componentId);

        // Lane position is checked first. savedata and explore matter only for components in other
        // lanes.
        if( swimLaneIndex == EnumerationGroupPipelinePolicy.POST_PROCESSING.getIndex() //
                || swimLaneIndex == EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex()) {
            logger.debug("Component {} in pipeline {} in project {} is terminal because it is in swim lane {}",
                    componentId,pipeline.getId(),projectId,EnumerationGroupPipelinePolicy.toStringList().get(swimLaneIndex));
            isTerminal = true;
        } else if ("savedata".equals(
                componentToCheck.getClassification()) ||
                "explore".equals(//
                        componentToCheck.getClassification())) {
            logger.debug("Component {} in pipeline {} in project {} is terminal because it is a {} component",
                    componentId, pipeline.getId(), projectId, componentToCheck.getClassification());
            isTerminal = true;
        }

        return isTerminal;
    }

    /**
     * True if a pipeline is an internal pipeline, that is, one produced in response to importing a model.
     *
     * @param pipeline -- must not be null.
     * @return true if the pipeline is an internal pipeline.
     */
    public boolean isInternalPipeline(Pipeline pipeline) throws BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class,logger,"pipeline",pipeline);
        // An exact, case-sensitive match. A null pipeline type gives false.
        return "dm.imported.model".equals(pipeline.getPipelineType());

    }

    /**
     * Remove the run link from a pipeline.
     *
     * @param pipeline -- must not be null
     */
    private void removeRunLink(Pipeline pipeline) {
        // Only one run link is removed, because List.remove(Object) drops the first element equal
        // to the link found.
        if(pipeline.findLink("run").isPresent()) {
            pipeline.getLinks().remove(pipeline.findLink("run").get());
            logger.debug("Run link removed from pipeline {}",pipeline.getId());
        } else {
            logger.debug("Run link not present in pipeline {}",pipeline.getId());
        }
    }

    /**
     * Hardwired nodes are nodes in the va_supervised or va_pre_process groups.
     *
     * @param component -- must not be null.
     */
    private boolean isHardwiredNode(AnalyticsComponent component) {
        // A null group matches neither name and gives false.
        return "va_supervised".equals(component.getGroup()) || "va_pre_process".equals(component.getGroup());
    }

    /**
     * Interactive links point at a very specific URI and if that uri applies to some other component, then this link
     * is not valid for the component.
     *
     * @param projectId
     * @param pipelineId
     * @param componentId
     * @param componentUri
     * @return true if this interactive node should be sent for this component, false otherwise.
     */
    private boolean validateInteractiveLinkUriForComponent(String projectId, String pipelineId, String componentId,
                                                   String componentUri) {
        logger.debug("component uri {} being validated to make sure the projectId is {}, pipelineId is {} and " +
                        "componentId is {}",componentUri,projectId,pipelineId,componentId);

        String projectIdUriParam = String.format(URI_PARAM_FORMAT,projectId);
        String pipelineIdUriParam = String.format(URI_PARAM_FORMAT,pipelineId);
        String componentIdUriParam = String.format(URI_PARAM_FORMAT,componentId);

        // Each id must appear as a whole path segment, and the three must appear in project,
        // pipeline, component order. indexOf finds only the first occurrence. For example,
        // ".../projects/p1/pipelines/q2/components/c3/results" has the segments at rising offsets,
        // so the link is valid. A "c3" at the very end with no trailing slash, or a component id
        // equal to the pipeline id, makes it false.
        boolean isValid =
                componentUri.indexOf(projectIdUriParam) > -1
                && componentUri.indexOf(pipelineIdUriParam) > -1 && componentUri.indexOf(pipelineIdUriParam) >
                componentUri.indexOf(projectIdUriParam)
                && componentUri.indexOf(componentIdUriParam) > -1 &&
                componentUri.indexOf(componentIdUriParam) > componentUri.indexOf(pipelineIdUriParam);

        logger.debug("component uri {} validation for projectId is {}, pipelineId is {} and componentId {} evaluates " +
                "to: {}",componentUri,projectId,pipelineId,componentId,isValid);
        return isValid;
    }
}
