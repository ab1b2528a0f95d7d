/*
 * Carries out project model tasks by combining the project's model folders, the analytics
 * components service and the data-mining models service over REST links. Most flows start from
 * getProjectModelFolders, which lists the model folders and drops those with no componentId or
 * whose pipeline cannot be read or is being deleted. Each remaining folder's name serves as a
 * model ID, and its componentId property ties that model to a component. Models service endpoints
 * are found on each call by rel in that service's root, and comparison requests are built by
 * buildCompareQuery and sent by runCompare. Champion lookup can poll, sleeping SLEEP_INTERVAL
 * milliseconds between reads for up to MAX_ATTEMPTS extra rounds, until every model was modified
 * after a given date.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.AnalyticsQueryParameters;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.AnalyticsComponentCollection;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelCollection;
import com.ralnoro.analytics.datamining.models.representations.ModelComparison;
import com.ralnoro.analytics.datamining.models.representations.ModelComparisonRequest;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.model.mapper.ModelComparisonTableToTableListMapper;
import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.datamining.provider.service.DataMiningPipelineService;
import com.ralnoro.analytics.datamining.provider.service.VariableMetadataService;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.FolderLifecycleStatus;
import com.ralnoro.analytics.gateway.model.ResourceSummaryCollection;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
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
import com.ralnoro.folders.representations.Folder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring bean whose collaborators are all field-injected; apart from the two polling settings it
 * keeps no state between calls.
 */
@Component
public class ModelServiceHelperImpl implements ModelServiceHelper {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
		
    /**
     * Executes REST links and returns the response body as an Optional, which callers turn into a
     * ServerErrorException through orElseThrow when it is empty.
     */
    @Autowired
    private RestLinkUtil restLinkUtil;
	
    /**
     * Reads the models service root in getModelServiceLink.
     */
    @Autowired
    private ServiceRootUtil serviceRootUtil;
    
	/**
	 * Provides the components service root and fetches component collections and summaries by
	 * filter or by ID list.
	 */
	@Autowired
	private ComponentServiceHelper componentServiceHelper;
	
	/**
	 * Generates the aggregate reports returned by getProjectModelResults.
	 */
	@Autowired
	private ResultServiceHelper resultServiceHelper;
	
	/**
	 * Builds the exception suppliers handed to orElseThrow for missing links, empty response
	 * bodies and a missing champion or champion folder.
	 */
	@Autowired
	private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

	/** Used to format exception messages and audit logs. */
	@Autowired
	private AuditHelper auditHelper;
	
	/** Used for common method parameter checking. */
	@Autowired
	private MethodArgumentValidator methodArgumentValidator;
	
    /** Used to retrieve project folders. */
    @Autowired
    private ComponentFolderFactory componentFolderFactory;
	
	/**
	 * Turns a ModelComparison plus the project ID into the table items returned by
	 * getProjectModelTables and overrideProjectChampion.
	 */
	@Autowired
	private ModelComparisonTableToTableListMapper modelComparisonTableToTableListMapper;
		
	/**
	 * Builds the contains filter on contentUri that findModelsForComponent sends.
	 */
	@Autowired
	private FilterBuilder filterBuilder;
	
	/**
	 * Resolves the pipeline that owns a component URI; used to drop model folders whose pipeline
	 * is missing or deleting, and to name pipelines in report titles.
	 */
	@Autowired
	private DataMiningPipelineService dataMiningPipelineService;
	
    /**
     * Supplies the project's variable metadata, which is searched for a variable with the target
     * role.
     */
    @Autowired
    private VariableMetadataService variableMetadataService;
    
    /**
     * Consulted only to decide whether the import link is offered.
     */
    @Autowired
    private ProjectServiceHelper projectServiceHelper;
	
	/**
	 * Number of extra polling rounds getModelsModifiedAfter may make after its first read, read
	 * from max.polling.attempts with a default of 600. With the 1000 ms interval, the default
	 * allows 601 reads, about ten minutes of waiting.
	 */
	@Value("${max.polling.attempts:600}")
	private int MAX_ATTEMPTS;

	/**
	 * Milliseconds slept before each polling read in getModelsModifiedAfter.
	 */
	private long SLEEP_INTERVAL = 1000;
	
	/**
	 * Compares pipeline components rather than registered models. The components service's
	 * collection link is passed to runCompare, which adds it to the request alongside the ID
	 * filter. A null project ID or a null or empty ID list fails with ServerErrorException before
	 * any remote call.
	 */
	@Override
	public ModelComparison getPipelineCompareResults(String projectId, List<String> componentIdList
			) throws ServerErrorException {

		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "projectId", projectId);
		methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "componentIdList", componentIdList);
		//need to look up 'collection' link from components service root
		Api componentServiceApi = componentServiceHelper.getComponentServiceRootApi();
        // Takes the first link with rel collection that also accepts the analytics query
        // parameters media type; if the root has none, the supplier throws ServerErrorException.
        Link componentCollectionLink = componentServiceApi.getLinks().stream()
                .filter(LinkPredicates.hasRel("collection"))
                .filter(LinkPredicates.acceptsMediaType("application/vnd.sas.analytics.query.parameters"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory
                		.build(ServerErrorException.class, 
                	               MessageKey.RESOURCE_LINK_NOT_FOUND,
                	               LogMessages.RESOURCE_LINK_NOT_FOUND,
                	               16531,
                	               MessageKey.REMEDIATION_CONTACT_SUPPORT,
                	               Arrays.asList("/analyticsComponents", "collection"), 
                	               Arrays.asList("/analyticsComponents", "collection")));
        
        return runCompare(projectId, componentCollectionLink, componentIdList);
	}
	
	/**
	 * Unlike the pipeline variant, an empty ID list is allowed and yields an empty ModelComparison
	 * without contacting the models service; only a null list is rejected.
	 */
	@Override
	public ModelComparison getProjectCompareResults(String projectId, List<String> modelIdList
			) throws ServerErrorException {

		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "projectId", projectId);
		methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "modelIdList", modelIdList);
        ModelComparison results = new ModelComparison();
        
        if (modelIdList.isEmpty()) {
       	    logger.debug("getProjectCompareResults: modelIdList is empty");
        } else {
        	// The models service's models link is sent with the request so the IDs are resolved
        	// against that collection.
        	Link modelCollectionLink = getModelServiceLink("models");
        	results = runCompare(projectId, modelCollectionLink, modelIdList);
        }

        return results;
    }
	
    /**
     * Builds the model table list for a project and, when allowed, attaches an import link. IDs
     * come from the filtered model folders. When there are none, or when the comparison reports no
     * positive model count, the collection keeps no items, but the import link may still be added.
     */
    @Override
    public AnalyticsTableCollection getProjectModelTables(String projectId
            ) throws ServerErrorException, BadRequestException {

		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		List<String> modelIds;
        modelIds = getProjectModelIdList(projectId);
        logger.debug("{} model IDs found for project {}", modelIds.size(), projectId);

        AnalyticsTableCollection tableCollection = new AnalyticsTableCollection();
		if (modelIds.isEmpty()) {
			logger.debug("getProjectModelTables: no model ids found for project, returning empty collection.");
		} else {
			logger.debug("Searching for models with ids {} " + modelIds);
			ModelComparison modelComparisonTable = getProjectCompareResults(projectId,  modelIds);
			// Each level is checked for null before the count is read; a count of zero or less
			// means no model was in a state the comparison accepted, so the mapper is skipped.
			if (modelComparisonTable == null || modelComparisonTable.getModels() == null ||
					modelComparisonTable.getModels().getCount() == null || modelComparisonTable.getModels().getCount() <= 0){
				logger.debug("getProjectModelTables: none of the models were in a valid state for compare; returning empty collection.");				
			} 
			else{
				tableCollection.setItems(modelComparisonTableToTableListMapper.apply(modelComparisonTable, projectId));
			}
		}
		
		// Only the first variable with the TARGET role is taken; its presence alone enables
		// importing a model.
		Optional<VariableMetadata> target = variableMetadataService.getProjectVariableMetadata(projectId).stream().filter(v->EnumerationGroupRole.TARGET.equals(v.getRole())).findFirst();
		
		// Because && short-circuits, the read-only lookup runs only when a target exists; null is
		// passed as the second argument to isProjectReadOnly.
		if(target.isPresent() && !projectServiceHelper.isProjectReadOnly(projectId,  null)){
            logger.debug("Target variable is present and project is not read-only.  Adding import score code link to the model table collection.");
			// The link is a POST to the project's models path, with request, response and item
			// media types set, so clients can import a model into this project.
			String modelUriTemplate = "/dataMining/projects/"+projectId+"/models";
			Link importSASModelLinkTemplate = LinkBuilder.builder(modelUriTemplate, HttpMethod.POST, "importModel")
					.type("application/vnd.sas.analytics.data.mining.model.import.request")
					.responseType("application/vnd.sas.collection")
					.responseItemType("application/vnd.sas.analytics.table").create();
			tableCollection.setLinks(Collections.singletonList(importSASModelLinkTemplate));
		} else if(!target.isPresent()){
			logger.debug("Target variable is not present.  The import score code link was not added to the model table collection.");
		} else{
			logger.debug("Project is read-only.  The import score code link was not added to the model table collection.");
		}

        return tableCollection;
    }


    @Override
    public ReportCollection getProjectModelResults(String projectId, String filter)
            throws BadRequestException, ServerErrorException, NotFoundException {

        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
        // Runs the project-model and filter validation first, so a filter that matches no
        // modelling component raises BadRequestException; the components used for the reports come
        // from getComponents below.
        List<String> componentIds = getComponentIds(projectId, filter);
        logger.debug("Fetched components {}", componentIds);
        // getComponents throws ServerErrorException when nothing matches. Each component is then
        // keyed by ID to a display name; for example, Forest in pipeline Pipeline 1 becomes Forest
        // (Pipeline 1). toMap throws IllegalStateException if two components share an ID.
        List<AnalyticsComponent> components = getComponents(filter);
        // format to be component name concatenated with the pipeline name in parenthesis
        Map<String, String> componentIdsToNames = components.stream().collect(Collectors.toMap(AnalyticsComponent::getId,
                component -> getQualifiedComponentName(component.getName(), getPipelineNameFromComponent(component))));

        // Generate associated reports for aggregate model stats
        return resultServiceHelper.generateAggregateReports(componentIdsToNames);

    }

    /**
     * Returns the IDs of components matching the filter, but only when the project has at least
     * one model; with no models it returns an empty list without querying components. The
     * project's model count is passed along with the filter, and a match with no items is treated
     * as a client error.
     */
    @Override
    public List<String> getComponentIds(String projectId, String filter) throws BadRequestException, ServerErrorException {
        List<String> projectModelIds = getProjectModelIdList(projectId);
        List<String> results = new ArrayList<>();
        if (projectModelIds.isEmpty()) {
            logger.debug("getComponentIds: There are no models.");
        } else {
            logger.debug("Fetching components that match filter {}", filter);
            ResourceSummaryCollection componentSummaryCollection = componentServiceHelper.getComponentSummaryCollection
                    (filter, projectModelIds.size());
            // else return an error, because of inexact filter match (validation)
            if (componentSummaryCollection.getItems().isEmpty()) {
                // An empty match becomes BadRequestException because the caller's filter selected
                // no modelling components.
                BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(
                        MessageKey.NO_MODELLING_COMPONENTS_MATCHED_FILTER),
                        16458,
                        auditHelper.getClientLocaleMessage(
                                MessageKey.NO_MODELLING_COMPONENTS_MATCHED_FILTER_REMEDIATION));
                logger.error(LogMessages.NO_MODELLING_COMPONENTS_MATCHED_FILTER, filter, e);
                throw e;
            }
            results = componentSummaryCollection.getItems().stream().map(ResourceSummary::getId).collect(Collectors.toList());
        }
        return results;
    }

    /** {@inheritDoc} */
    @Override
    public AnalyticsComponentCollection getProjectModelComponents(String projectId, String filter)
            throws BadRequestException, ServerErrorException {

        // Both arguments must be non-empty; the collection is fetched by the IDs getComponentIds
        // resolves, which are an empty list when the project has no models.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
        logger.debug("Fetching components that match filter {}", filter);
        List<String> componentIds = getComponentIds(projectId, filter);
        return componentServiceHelper.getComponentCollection(componentIds);
    }

    /**
     * Makes the given model the project champion and returns the refreshed model tables. The
     * overrideChampion link from the models root is a template: its href and uri get the model ID
     * in place of {modelId}. The request body is the same comparison query used elsewhere, built
     * over every project model ID, and the response is mapped into tables.
     */
    @Override
    public AnalyticsTableCollection overrideProjectChampion(String projectId, String modelId
            ) throws ServerErrorException, NotFoundException, BadRequestException {

		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "modelId", modelId);
        List<String> modelIds = getProjectModelIdList(projectId);
        // Membership is checked against the filtered folder names, so a model whose pipeline is
        // being deleted is reported as not found.
        if (!modelIds.contains(modelId)) {
            NotFoundException e = new NotFoundException(
            		auditHelper.getClientLocaleMessage(
            				MessageKey.MODEL_NOT_FOUND_IN_PROJECT), 
            				16454,
            				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.MODEL_NOT_FOUND_IN_PROJECT, modelId, projectId, e);
            throw e;
        }
    	Link overrideLink = getModelServiceLink("overrideChampion");
    	// The looked-up link's properties are copied into a new Link, and only the copy has its
    	// placeholder replaced.
    	Link overrideLinkUpdated = new Link();
    	BeanUtils.copyProperties(overrideLink, overrideLinkUpdated);
    	// For model ID abc, a template containing /{modelId}/ becomes /abc/; every occurrence is
    	// replaced.
    	overrideLinkUpdated.setHref(overrideLinkUpdated.getHref().replace("{modelId}", modelId));
    	overrideLinkUpdated.setUri(overrideLinkUpdated.getUri().replace("{modelId}", modelId));
    	
        // All project model IDs, not only the overridden one, go into the filter so the response
        // covers the whole project.
        ModelComparisonRequest compareQuery = buildCompareQuery(projectId, modelIds);
        
		ModelComparison modelComparisonTable = null;
		try {
	        // An empty response body becomes ServerErrorException through the supplier; URI syntax
	        // errors and HTTP status errors are each wrapped below with the cause kept.
	        modelComparisonTable = restLinkUtil.executeRestLink(overrideLinkUpdated, compareQuery, ModelComparison.class, null).orElseThrow(resourceExceptionSupplierFactory
               	.build(ServerErrorException.class, 
                       MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                       LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                       16472,
                       MessageKey.REMEDIATION_CONTACT_SUPPORT,
                       Collections.singletonList("dataMiningModels"), 
                       Collections.singletonList(overrideLinkUpdated.getUri())));
			
		} catch (URISyntaxException e) {
	         ServerErrorException serverErrorException = new ServerErrorException(
	        		auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
	        				16411, 
	        				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
	         
	         logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
	         throw serverErrorException;
		}  catch (HttpStatusCodeException e){
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_OVERRIDING_CHAMPION),
					16455
       				, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
		     
			  logger.error(LogMessages.ERROR_OVERRIDING_CHAMPION, modelId, projectId, serverErrorException);
			  throw serverErrorException;
		} 
        

        // The count is set from the size of the mapped item list.
        AnalyticsTableCollection tableCollection = new AnalyticsTableCollection();
        tableCollection.setItems(modelComparisonTableToTableListMapper.apply(modelComparisonTable, projectId));
        tableCollection.setCount((long) tableCollection.getItems().size());

		return tableCollection;
    }

    /** {@inheritDoc} */
    @Override
    public Model createModel(String projectId, PipelineResourceWrapper pipelineResourceWrapper) throws BadRequestException, ServerErrorException {

    	// Registers a completed modelling component as a model after checks that run in this
    	// order: wrapper and its parts non-null, enough swim lanes, component in the supervised
    	// learning lane or classified as ensemble, state COMPLETED, and no existing model for the
    	// component. Each failed check throws BadRequestException before anything is sent.
    	methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
    	methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipelineResourceWrapper", pipelineResourceWrapper);
    	methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipelineResourceWrapper.analyticsComponent", pipelineResourceWrapper.getAnalyticsComponent());
    	methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "pipelineResourceWrapper.pipelineResource", pipelineResourceWrapper.getPipelineResource());
    	
    	AnalyticsComponent component = pipelineResourceWrapper.getAnalyticsComponent();
    	Pipeline pipeline = pipelineResourceWrapper.getPipelineResource();
    	
    	// verify pipeline has enough swim lanes to include the supervised learning lane
        if (pipeline.getSwimLanes() == null ||
                pipeline.getSwimLanes().size() < EnumerationGroupPipelinePolicy.getSwimLaneCount()) {
            // With fewer lanes than the policy count, the supervised learning lane index used next
            // could be out of range, so this check has to come first.
            BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT),
                    16460,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT, pipeline.getId(), e);
            throw e;
        }
        
        // verify component is a modelling component or ensemble
        if (!pipeline.getSwimLanes().get(EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex()).getComponents().keySet()
                .contains(component.getId()) && !component.getClassification().equals("ensemble")) {
            // A component that is not a key in the supervised learning lane's component map passes
            // only if its classification equals ensemble exactly; getClassification is
            // dereferenced in that case.
            BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MODEL_CREATE_NOT_MODELLING_COMPONENT, component.getName()),
                    16461,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MODEL_CREATE_NOT_MODELLING_COMPONENT, component.getId(), e);
            throw e;
        }
        
        // verify component is in COMPLETED state
        if (ComponentState.COMPLETED != component.getStatus()) {
            BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MODEL_CREATE_COMPONENT_NOT_COMPLETE, component.getName()),
                    16462,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MODEL_CREATE_COMPONENT_NOT_COMPLETE, component.getId(), e);
            throw e;
        }
        
        // verify there is not an existing model for this component
        List<Model> componentModels = findModelsForComponent(component.getId());
        // findModelsForComponent matches models whose contentUri contains the component ID; any
        // hit means a model already exists for the component.
        if (componentModels.size() > 0) {
            BadRequestException e = new BadRequestException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MODEL_CREATE_MODEL_EXIST_FOR_COMPONENT, component.getName()),
                    16463,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_MODEL_CREATE_MODEL_EXIST_FOR_COMPONENT, component.getId(), e);
            throw e;
        }


		//for model creation a node link to this component is needed
        Link componentSelfLink = component.getLinks().stream()
                .filter(LinkPredicates.hasRel("self"))
                .findFirst()
                .orElseThrow(resourceExceptionSupplierFactory
                		.build(ServerErrorException.class, 
                	               MessageKey.RESOURCE_LINK_NOT_FOUND,
                	               LogMessages.RESOURCE_LINK_NOT_FOUND,
                	               16531,
                	               MessageKey.REMEDIATION_CONTACT_SUPPORT,
                	               Arrays.asList(component.getName(), "self"), 
                	               Arrays.asList(component.getName(), "self")));
        
        //create a node link to the component
    	Link modelNodeLink = new Link();
    	// The component's self link is copied and given rel node; it becomes the only link on the
    	// new model and points at the component.
    	BeanUtils.copyProperties(componentSelfLink, modelNodeLink);
    	modelNodeLink.setRel("node");
    	
    	//build a model object to pass to Model service to create the model
    	Model model = new Model();
    	// The model takes the component's name, and the component's description is used as the
    	// algorithm name.
    	model.setName(component.getName());
        model.setAlgorithmName(component.getDescription());
        
        //clear model links and add the node link

        model.setLinks();
		// Whatever list getLinks returns after setLinks is emptied, so the node link ends up as
		// its sole entry.
		model.getLinks().clear();
		model.getLinks().add(modelNodeLink);
		
		Model result = null;
		// The Model is sent as the body to the models service's createModel link, and the Model it
		// returns is the method's result.
		Link createLink = getModelServiceLink("createModel");
		try {
	        result = restLinkUtil.executeRestLink(createLink, model, Model.class, null).orElseThrow(resourceExceptionSupplierFactory
	               	.build(ServerErrorException.class, 
	                       MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
	                       LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
	                       16472,
	                       MessageKey.REMEDIATION_CONTACT_SUPPORT,
	                       Collections.singletonList("dataMiningModels"), 
	                       Collections.singletonList(createLink.getUri())));
			
		} catch (URISyntaxException e) {
	         ServerErrorException serverErrorException = new ServerErrorException(
	        		auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
	        				16411, 
	        				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
	         
	         logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
	         throw serverErrorException;
		}  catch (HttpStatusCodeException e){
			// Logged with the component, pipeline and project IDs so the failing creation can be
			// traced.
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_MODEL, component.getName()),
					16459,
       				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
		     
			  logger.error(LogMessages.ERROR_CREATING_MODEL_IN_PIPELINE, component.getId(), pipelineResourceWrapper.getPipelineResource().getId(), projectId, serverErrorException);
			  throw serverErrorException;
		} 

		return result;
	
    }
    
    /** {@inheritDoc} */
    @Override
    public List<Model> findModelsForComponent(String componentId) throws BadRequestException, ServerErrorException {
    	
    	// Queries the models collection with a filter from filterBuilder that asks for a
    	// contentUri containing the component ID, with true passed as its third argument. An empty
    	// body, a URI error or an HTTP error becomes ServerErrorException; otherwise the items of
    	// the returned collection are the result.
    	methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentId", componentId);

    	Link collectionLink = getModelServiceLink("models");
        
    	//build model collection filter for the component ID
    	
    	String filter = filterBuilder.buildContainsFilter("contentUri", componentId, true);
    	
		// The filter goes as a URI query parameter, because the collection is read with no request
		// body.
		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		uriParameters.add("filter", filter);

		
		ModelCollection modelCollection = null;
		try {
			modelCollection = restLinkUtil.executeRestLink(
									collectionLink, null, ModelCollection.class, null, uriParameters).orElseThrow(resourceExceptionSupplierFactory
							               	.build(ServerErrorException.class, 
							                       MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							                       LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							                       16472,
							                       MessageKey.REMEDIATION_CONTACT_SUPPORT,
							                       Collections.singletonList("dataMiningModels"), 
							                       Collections.singletonList(collectionLink.getUri())));
		} catch (URISyntaxException e) {
	         ServerErrorException serverErrorException = new ServerErrorException(
	        		auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
	        				16411, 
	        				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
	         
	         logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
	         throw serverErrorException;
		} catch (HttpStatusCodeException e){
			ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_MODELS_FOR_COMPONENT),
					16559,
       				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
		     
			  logger.error(LogMessages.ERROR_FINDING_MODELS_FOR_COMPONENT, componentId, serverErrorException);
			  throw serverErrorException;
		}

		return modelCollection.getItems();
    }
    
	/**
	 * Maps each model folder's name (the model ID) to its componentId property, skipping folders
	 * whose property is empty. getProjectModelFolders has already removed such folders, so the
	 * filter is a second guard. toMap throws IllegalStateException on duplicate folder names.
	 */
	@Override
	public Map<String, String> getModelIdToComponentIdMap(String projectId
			) throws ServerErrorException, BadRequestException {
		
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		return getProjectModelFolders(projectId)
				.stream()
				.filter(folder -> !StringUtils.isEmpty((CharSequence) folder.getProperties().get("componentId")))
				.collect(Collectors.toMap(Folder::getName, 
						folder->folder.getProperties().get("componentId")));
	}
	
	/**
	 * Inverse of getModelIdToComponentIdMap, from componentId to folder name, with an extra guard
	 * for folders without properties. toMap throws IllegalStateException if two models share one
	 * component.
	 */
	@Override
	public Map<String, String> getComponentIdToModelIdMap(String projectId) throws ServerErrorException, BadRequestException {
		
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
				
		return getProjectModelFolders(projectId).stream()
				.filter(folder->folder.getProperties()!=null)
				.filter(folder -> !StringUtils.isEmpty((CharSequence) folder.getProperties().get("componentId")))
				.collect(Collectors.toMap(folder->folder.getProperties().get("componentId"),
						Folder::getName));

	}
	
	/**
	 * Model IDs are the names of the folders that survive getProjectModelFolders' filtering, in
	 * the order they are listed.
	 */
	@Override
	public List<String> getProjectModelIdList(String projectId
			) throws ServerErrorException, BadRequestException {

		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		List<Folder> modelFolders = getProjectModelFolders(projectId);
					
		return modelFolders.stream()
							.map(Folder::getName)
							.collect(Collectors.toList());
	}
	
	/**
	 * Finds the project champion and its component, returned as a one-entry map, or an empty map
	 * when the project has no model folders. If a model is flagged as project overriding champion,
	 * comparison runs at once on the models as read. Otherwise, when there are fewer than
	 * pipelineChampionModelCount models, or any was modified at or before modifiedAfter, the
	 * method first polls through getModelsModifiedAfter. The champion is the first model the
	 * comparison flags as champion.
	 */
	@Override
	public Map<Model, AnalyticsComponent> getProjectChampionModelComponentMap(String projectId, 
            Date modifiedAfter, int pipelineChampionModelCount ) throws ServerErrorException, BadRequestException {

		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "modifiedAfter", modifiedAfter);
		
		logger.debug("Looking for models modified after {}",modifiedAfter.toString());
		Map<Model, AnalyticsComponent> modelComponentMap=null;
		List<Folder> modelFolders = getProjectModelFolders(projectId);
		
		Model championModel = null;
		if(modelFolders != null && !modelFolders.isEmpty()) {

		    // Folder names are gathered into a set so each model is fetched once.
		    Set<String> modelIds=modelFolders.stream().map(Folder::getName).collect(Collectors.toSet());
		    
		    logger.debug("There are {} models in project {}", modelIds.size(), projectId);
		    List<Model> modelsList=getModels(modelIds);
		    Optional<Model> projectOverridingChampion=modelsList.stream()
		    		.filter(Model::getProjectOverridingChampion)
		    		.findAny();


            // Wait until all models have updated modifiedTimeStamp field. This ensures that all models have completed modelling,
            // have been registered and are available for comparison
            championModel = projectOverridingChampion.orElse(null);
            // An overriding champion skips the wait, so the comparison uses the models exactly as
            // first read.
            if(championModel == null){
                    logger.debug("No project overriding champion found for project {}.",projectId);
		    // If no project overriding champion found, calculate champion
        		if(!canCalculateChampion(modelsList,modifiedAfter,pipelineChampionModelCount)){
        		      //we don't have all models yet, so we need to wait until they are ready for compare
        			logger.debug("Cannot calculate the champion since none of the models have a modified timestamp of after {}. Need to wait until all the models are ready for compare",modifiedAfter);
        			// If polling runs out of attempts, the last list read is used as is and no
        			// timeout error is raised; the folders are read again so they match the polled
        			// models.
        			modelsList = getModelsModifiedAfter(projectId, modifiedAfter, pipelineChampionModelCount);
        			modelFolders = getProjectModelFolders(projectId);
           		 }
        		else{
        			logger.debug("Champion model can be calculated as all models in the project {} were modified after {}",projectId,modifiedAfter.toString());
        		}
            }else {
                logger.debug("Project overriding champion found for project {}.", projectId);
            }
			
 			// Comparison uses the IDs of the models actually returned, which after polling may
 			// differ from the first folder names.
 			modelIds=modelsList.stream()
					.map(Model::getId)
					.collect(Collectors.toSet());

 			//run model compare to get the champion
 			ModelComparison modelComparisonTable = getProjectCompareResults(projectId,new ArrayList<>(modelIds));

            //loop through compare results and find champion model
 			championModel = modelComparisonTable.getModels()
        		.getItems()
        		.stream()
        		.filter(Model::getChampion)
        		.findFirst()
        		.orElseThrow(resourceExceptionSupplierFactory
        				.build(ServerErrorException.class, 
        						MessageKey.NO_CHAMPION_MODEL_FOUND_FOR_PROJECT,
        						LogMessages.NO_CHAMPION_MODEL_FOUND_FOR_PROJECT,
        						16663,
		                       MessageKey.REMEDIATION_CONTACT_SUPPORT, null, Collections.singletonList(projectId)));
            // The champion's folder is looked up in the folders read last, after any polling.
            String championModelId=championModel.getId();
            logger.debug("The champion model to register is {} and was modified at {}",
                    championModelId, championModel.getModifiedTimeStamp().toString());

 			//now use the id to identify which componentId from the modelFolder properties
			Folder championModelFolder=modelFolders.stream()
					.filter(folder->folder.getName().equals(championModelId))
					.findFirst()
					.orElseThrow(resourceExceptionSupplierFactory
							.build(ServerErrorException.class, 
								 MessageKey.NO_CHAMPION_MODEL_FOLDER_FOUND_FOR_PROJECT,
								 LogMessages.NO_CHAMPION_MODEL_FOLDER_FOUND_FOR_PROJECT,
								 16664,
								 MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(championModel.getName()), Arrays.asList(championModel.getId(), projectId)));
			// The folder's componentId property links the champion model to its component; folders
			// from getProjectModelFolders always have a non-empty one.
			String componentId=championModelFolder.getProperties().get("componentId");
			logger.debug("The component id corresponding to the champion model is:{}",componentId);

			AnalyticsComponent modelComponent = null;
			
			AnalyticsComponentCollection componentsCollection = componentServiceHelper.getComponentCollection(Collections.singletonList(componentId));

			// Exactly one component must come back for the single ID; a null collection, null
			// items, none or several is a server error.
			if (componentsCollection == null || componentsCollection.getItems() == null || componentsCollection.getItems().size() != 1) {

				ServerErrorException toThrow = new ServerErrorException(
						auditHelper.getClientLocaleMessage(MessageKey.NO_CHAMPION_MODEL_COMPONENT_FOUND_FOR_PROJECT,
								championModel.getName()),

						16671,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
						logger.error(LogMessages.NO_CHAMPION_MODEL_COMPONENT_FOUND_FOR_PROJECT,
										new Object[] { championModel.getId(), projectId, toThrow });
						throw toThrow;
			}

			modelComponent = componentsCollection.getItems().get(0);
			
			// singletonMap yields an immutable map with one entry.
			modelComponentMap=Collections.singletonMap(championModel, modelComponent);
		}else{
			modelComponentMap= Collections.emptyMap();
		    logger.debug("No models found in project:{}. Empty champion model component map will be returned.",projectId);
		}

		return modelComponentMap;
	}

    /**
     * 
     * Waits until all eligible models in a project were modified after the specified date. This ensures that all models are registered and are ready to run the model compare.
     * 
     * 
     * 
     * @param projectId
     * @param modifiedAfter date used to filter models search. 
     * @return returns collection of eligible models for comparison
     * @throws ServerErrorException
     */
    private List<Model> getModelsModifiedAfter(String projectId,
            Date modifiedAfter, int minModelCount) throws ServerErrorException {
		List<Model> models = null;
		int attemptCount = 0;
		// Each round sleeps first and then rereads the folders and models, so even the first check
		// happens one interval after the call. The loop ends when the models qualify, or when
		// attemptCount, compared before it is incremented, reaches MAX_ATTEMPTS; with 600 this
		// allows 601 reads.
		do {
			try {
				// An interrupt ends polling after one last read. It is logged, and the
				// interrupt flag is kept.
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException e) {
				logger.debug("Sleep interrupted", e);
				Thread.currentThread().interrupt();
				attemptCount = MAX_ATTEMPTS;
			}
			
			List<Folder> modelFolders = getProjectModelFolders(projectId);
			Set<String> modelIds=modelFolders.stream().map(Folder::getName).collect(Collectors.toSet());
			
			try {
				models=getModels(modelIds);
			} catch (ServerErrorException ex) {
				// A failed read ends polling at once and is rethrown with the model IDs and
				// project logged.
				ServerErrorException serverErrorException = new ServerErrorException(
						auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_MODELS),
						16495,
						auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);

				logger.error(LogMessages.ERROR_RETRIEVING_MODELS, modelIds.toString(), projectId, serverErrorException);
				throw serverErrorException;
			}
		} while (!canCalculateChampion(models,modifiedAfter,minModelCount) && attemptCount++ < MAX_ATTEMPTS);
		return models;
	}
    
    /**
     * Determines if compare results can be run on a list of models (there are at least a set number of models
     * , and they have all been registered within the project with a timestamp more recent than the modified date) or not.
     * 
     * @param modelsList
     * @param modifiedAfter
     * @param minimumModelCount
     * @return
     */
    private boolean canCalculateChampion(List<Model> modelsList, Date modifiedAfter, int minimumModelCount){
		// True only for a non-null list with at least minimumModelCount models, each modified
		// strictly after the date, since Date.after is false for equal times. With a minimum of 3,
		// two models give false whatever their timestamps; an empty list with a minimum of 0 gives
		// true because allMatch on an empty stream is true.
		return modelsList!=null && 
				modelsList.size()>=minimumModelCount &&
				modelsList.stream().allMatch(model->model.getModifiedTimeStamp().after(modifiedAfter));
    	
    }

    /**
     * Lists the project's folders of the model media type and then removes those with no
     * componentId, those whose component has no pipeline, no pipeline folder or no folder
     * properties, and those whose pipeline folder status is DELETING. Each folder costs one
     * pipeline lookup, and the polling loop calls this method once per round.
     */
    private List<Folder> getProjectModelFolders(String projectId) throws ServerErrorException {
        List<Folder> modelFolders;
        try {
            modelFolders = componentFolderFactory
                    .listComponentFoldersOfType(projectId, "application/vnd.sas.analytics.data.mining.model", null);
        } catch (ResourceException e) {
            // A listing failure is wrapped in ServerErrorException with the cause kept.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_LISTING_MODELS_FOR_PROJECT),
                    16452,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_LISTING_MODELS_FOR_PROJECT, projectId, serverErrorException);
            throw serverErrorException;
        }

        // This is meant to eliminate models whose pipelines are missing or in progress of deleting

        List<Folder> modelsToRemove = new ArrayList<>();

        // Removals are collected and applied after the loop, because removing from the list while
        // iterating over it would throw ConcurrentModificationException.
        for(Folder modelFolder : modelFolders) {
            logger.debug("Checking if the pipeline for model folder {} is being deleted", modelFolder.getId());
            // getProperties must be non-null for every listed folder. The component URI is the
            // fixed components path plus the ID; for example, ID c1 gives
            // /analyticsComponents/components/c1.
            String componentID = modelFolder.getProperties().get("componentId");
            String modelComponentUri = "/analyticsComponents/components/" + componentID;

            logger.debug("The component ID for model folder {} is {}", modelFolder.getId(), modelComponentUri);
            if(StringUtils.isEmpty(componentID)){
                logger.debug("There is no component ID for model folder {}, and it will be excluded from project model folders.");
                modelsToRemove.add(modelFolder);
                continue;
            }

            PipelineResourceWrapper pipelineResourceWrapper = null;
            // A ResourceException from the lookup is handled like a null result: the folder is
            // dropped instead of failing the whole listing.
            try {
                pipelineResourceWrapper = dataMiningPipelineService.getPipelineFromComponentUri(modelComponentUri);
            }catch(ResourceException e){
                logger.debug("Error retrieving pipeline folder for model folder {}.");
                //Clear the pipeline resource wrapper if there is a resource exception
                pipelineResourceWrapper = null;
            }
            if(null == pipelineResourceWrapper){
                logger.debug("The call to get the pipeline for component URI {} returned null.  Model folder {} will be excluded from project model folders.", modelComponentUri, modelFolder.getId());
                modelsToRemove.add(modelFolder);
            }else if(null == pipelineResourceWrapper.getPipelineFolder()){
                logger.debug("The pipeline resource for component URI {} has a null folder.  Model folder {} will be excluded from project model folders.", modelComponentUri, modelFolder.getId());
                modelsToRemove.add(modelFolder);
            }else if(null == pipelineResourceWrapper.getPipelineFolder().getProperties()){
                logger.debug("Pipeline folder {} has null properties.  Model folder {} will be excluded from project model folders.", modelComponentUri, modelFolder.getId());
                modelsToRemove.add(modelFolder);
            }else{
                // Only the DELETING status excludes a folder; a missing status or any other value
                // keeps it.
                String pipelineFolderStatus = pipelineResourceWrapper.getPipelineFolder().getProperties().get("folderLifecycleStatus");
                if(FolderLifecycleStatus.DELETING.toString().equals(pipelineFolderStatus)){
                    logger.debug("Pipeline folder {} status is {}.  Model folder {} will be excluded from project model folders.",
                                 pipelineResourceWrapper.getPipelineFolder().getId(), pipelineFolderStatus, modelFolder.getId());
                    modelsToRemove.add(modelFolder);
                } else {
                    logger.debug("Pipeline folder {} status is {}.  Model folder {} will be included in project model folders.",
                    		     pipelineResourceWrapper.getPipelineFolder().getId(), pipelineFolderStatus, modelFolder.getId());
                }
            }
        }

        // removeAll changes the list returned by listComponentFoldersOfType, so that list must be
        // modifiable.
        modelFolders.removeAll(modelsToRemove);

        return modelFolders;
    }

	/**
	 * Maps each project model whose component matches the filter to that component. getComponents
	 * throws when the filter matches nothing, and getFilteredModelIdComponentIdMap throws when no
	 * project model belongs to a matched component; both throw ServerErrorException.
	 */
	@Override
	public Map<Model, AnalyticsComponent> getProjectModelComponentMap(String projectId, String filter
			) throws ServerErrorException, BadRequestException {
		
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filter", filter);
				
		List<AnalyticsComponent> components = getComponents(filter);
		List<String> componentIds = components.stream()
				.map(AnalyticsComponent::getId)
				.collect(Collectors.toList());
		
		Map<String, String> modelIdComponentIdMap = getFilteredModelIdComponentIdMap(projectId, componentIds);
					
		List<Model> models = getModels(modelIdComponentIdMap.keySet());
		
		// Each model is paired with the matched component whose ID equals the model's component
		// ID. get() cannot miss, because the ID map was narrowed to IDs taken from these same
		// components.
		Map<Model, AnalyticsComponent> result = models.stream().filter(model->modelIdComponentIdMap.containsKey(model.getId())).collect(Collectors.toMap(Function.identity(), model->components.stream().filter(component->component.getId().equals(modelIdComponentIdMap.get(model.getId()))).findFirst().get()));
		logger.debug("Model to component map built with {} objects", result.size());
		return result;
	}

	/**
	 * Maps model ID to component for each project model whose component is COMPLETED. Component
	 * IDs are quoted and joined into an in() filter; for example, IDs a and b give in(id,
	 * 'a','b'). Components in another state, or not returned, leave their models out, and
	 * getComponents throws if none come back at all.
	 */
	@Override
	public Map<String, AnalyticsComponent> getProjectModelComponentMap(String projectId
			) throws ServerErrorException, BadRequestException {
		
		methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);

		//get the model to component mapping for the project
		Map<String, String> modelIdToComponentIdMap = getModelIdToComponentIdMap(projectId);
		// Returning early avoids building an in() filter with no IDs.
		if (modelIdToComponentIdMap.isEmpty()) {
			return Collections.emptyMap();
		}
		
		String componentIds = modelIdToComponentIdMap.values().stream().map(id->String.format("'%s'",id)).collect(Collectors.joining(","));
				
		String componentIdFilter = String.format("in(id, %s)", componentIds);
		
		//only completed components are kept
		Map<String, AnalyticsComponent> componentIdToComponentMap = 
				getComponents(componentIdFilter).stream()
				.filter(component->ComponentState.COMPLETED.equals(component.getStatus()))
				.collect(Collectors.toMap(AnalyticsComponent::getId, Function.identity()));

		return modelIdToComponentIdMap.keySet()
				.stream()
				.filter(modelId->componentIdToComponentMap.containsKey(modelIdToComponentIdMap.get(modelId)))
				.collect(Collectors.toMap(Function.identity(), 
											modelId->componentIdToComponentMap.get(modelIdToComponentIdMap.get(modelId))));
	}

	/**
	 * Fetches every component matching the filter, passing Integer.MAX_VALUE as the limit
	 * argument, and treats a null or empty item list as a server error, so callers never receive
	 * an empty list.
	 */
	private List<AnalyticsComponent> getComponents(String filter) throws ServerErrorException {
		// get the set of components that match the filter
		AnalyticsComponentCollection componentCollection = componentServiceHelper.getComponentCollection(filter, Integer.MAX_VALUE);
		if(componentCollection.getItems() == null || componentCollection.getItems().isEmpty() ) {
			ServerErrorException toThrow = new ServerErrorException(auditHelper
					.getClientLocaleMessage(LogMessages.COMPONENT_REPRESENTATIONS_NOT_FOUND, filter),
					16654
					,auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.COMPONENT_REPRESENTATIONS_NOT_FOUND, filter, toThrow);
			throw toThrow;
		} 
		
		logger.debug("{} component representations found", componentCollection.getItems().size());
		
		List<AnalyticsComponent> components = componentCollection.getItems(); 
		logger.debug("Returning {} component representations.", components.size());
		return components;
	}
	
	/**
	 * Narrows the project's model-to-component map to entries whose component ID is in
	 * componentIds. It throws when the project has no models, or when none of them belongs to the
	 * given components. Because the anyMatch check and the later filter use the same test, the
	 * result is never empty. For example, {m1:c1, m2:c2} with componentIds [c2] gives {m2:c2}.
	 */
	private Map<String, String> getFilteredModelIdComponentIdMap(String projectId, List<String> componentIds) throws ServerErrorException {
		Map<String, String> completeModelIdToComponentIdMap=getModelIdToComponentIdMap(projectId);
		if(completeModelIdToComponentIdMap==null || completeModelIdToComponentIdMap.isEmpty()){
			ServerErrorException toThrow = new ServerErrorException(auditHelper
					.getClientLocaleMessage(MessageKey.MODEL_ID_COMPONENT_ID_MAP_NOT_FOUND),
					16651
       				,auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			 logger.error(LogMessages.MODEL_ID_COMPONENT_ID_MAP_NOT_FOUND
					 , projectId, toThrow); 
			 throw toThrow;
		} 

		logger.debug("{} entries found in modelIdComponentIdMap for project {}",
				completeModelIdToComponentIdMap.size(), projectId);
		
		//does the complete map contain any components in our filter?
		boolean modelsExist= completeModelIdToComponentIdMap
					.entrySet()
					.stream()
					.anyMatch(map->componentIds.contains(map.getValue()));
		// The joined IDs are used only in log messages.
		String componentIdsStr=String.join(",",componentIds);
		if(!modelsExist){
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.MODEL_IDS_NOT_FOUND_FOR_COMPONENT_IDS),
					16652
       				,auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			 logger.error(LogMessages.MODEL_IDS_NOT_FOUND_FOR_COMPONENT_IDS
					 , componentIdsStr, projectId, toThrow); 
			 throw toThrow;
		} 
		
		logger.debug("Models found for components {} in project {}", componentIdsStr, projectId);
		
		//now filter out just the matching entries
		Map<String, String> filteredModelIdComponentIdMap=completeModelIdToComponentIdMap
				.entrySet()
				.stream()
				.filter(map->componentIds.contains(map.getValue()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		
		logger.debug("{} entries added to modelIdComponentIdMap", filteredModelIdComponentIdMap.size());
		
		return filteredModelIdComponentIdMap;

	}
	

	
	/**
	 * Fetches the given models in one request, sending a filter of the form in(id, 'x','y') as a
	 * query parameter on the models link. IDs {m1, m2}, in set iteration order, give in(id,
	 * 'm1','m2'). An empty body, a URI error or an HTTP error becomes ServerErrorException;
	 * otherwise the collection's items are returned.
	 */
	private List<Model> getModels(Set<String> modelIds) throws ServerErrorException{
		
		List<Model> models = null;
		Link modelCollectionLink = getModelServiceLink("models");

		ModelCollection modelCollection = null;
		String filterPattern="in(id, %s)";
		StringBuilder idList = new StringBuilder();
		// The explicit iterator lets a comma be appended only when another ID follows, so no
		// trailing comma is left.
		for (Iterator<String> iterator = modelIds.iterator(); iterator.hasNext();) {
			String id = iterator.next();
			idList.append(String.format("'%s'",id));
			if (iterator.hasNext()) {
				idList.append(",");
			}
		}

		String filterExpression = String.format(filterPattern, idList.toString());

		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		uriParameters.add("filter", filterExpression);

		try {
			modelCollection = restLinkUtil.executeRestLink(
					modelCollectionLink, null, ModelCollection.class, null, uriParameters).orElseThrow(resourceExceptionSupplierFactory
			               	.build(ServerErrorException.class, 
			                       MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
			                       LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
			                       16472,
			                       MessageKey.REMEDIATION_CONTACT_SUPPORT,
			                       Collections.singletonList("dataMiningModels"), 
			                       Collections.singletonList(modelCollectionLink.getUri())));
		} catch (URISyntaxException e) {
			 ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), e.getIndex()),
					16411, 
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			 logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), e.getIndex(), toThrow);
			 throw toThrow;
		} catch (HttpStatusCodeException e){
			ServerErrorException toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(LogMessages.MODEL_REPRESENTATIONS_NOT_FOUND),
					16652
       				,auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			 logger.error(LogMessages.MODEL_IDS_NOT_FOUND_FOR_COMPONENT_IDS
					 , idList.toString(), toThrow); 
			 throw toThrow;
		}
		
		logger.debug("{} model representations retrieved", modelCollection.getItems());
		
		models = modelCollection.getItems();
		
		return models;
	}
	
	/**
	 * Sends a comparison request to the models service's compareModels link. The request starts
	 * from buildCompareQuery, which holds the project context link and the ID filter, and gets the
	 * caller's collection link appended. An empty body, a URI error or an HTTP error becomes
	 * ServerErrorException.
	 */
	private ModelComparison runCompare(String projectId, Link collectionLink, List<String> resourceIdList
			) throws ServerErrorException{

        ModelComparisonRequest compareQuery = buildCompareQuery(projectId, resourceIdList);
        
        //amend requests to include the collection Link
        List <Link> links = compareQuery.getLinks();
        if (links == null) {
        	links = new ArrayList<>();
        }
        // The request now carries two links, the context link first and the collection link
        // second.
        links.add(collectionLink);
        compareQuery.setLinks(links);

        Link modelCompareLink = getModelServiceLink("compareModels");

        ModelComparison modelComparisonTable;
		try {
			modelComparisonTable = restLinkUtil.executeRestLink(modelCompareLink, compareQuery, ModelComparison.class, null).orElseThrow(resourceExceptionSupplierFactory
	               	.build(ServerErrorException.class, 
	                       MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
	                       LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
	                       16472,
	                       MessageKey.REMEDIATION_CONTACT_SUPPORT,
	                       Collections.singletonList("dataMiningModels"), 
	                       Collections.singletonList(modelCompareLink.getUri())));
			
		} catch (URISyntaxException e) {
	         ServerErrorException serverErrorException = new ServerErrorException(
	        		auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
	        				16411, 
	        				auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
	         
	         logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
	         throw serverErrorException;
		} catch (HttpStatusCodeException e) {
		       ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_GENERATING_MODEL_COMPARISON_RESULT),
	                    16448, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
		       
		  logger.error(LogMessages.ERROR_GENERATING_MODEL_COMPARISON_RESULT, projectId, serverErrorException);
		  throw serverErrorException;
		}

		return modelComparisonTable;
	}
	
	/**
	 * Builds the request body shared by comparison and champion override. It holds a GET context
	 * link to the project's compareContext path, typed as a collection of reports, and query
	 * parameters whose filter lists the IDs. For project p1 with IDs [a, b], the context href is
	 * /dataMining/projects/p1/compareContext and the filter is in(id, 'a','b').
	 */
	private ModelComparisonRequest buildCompareQuery(String projectId, List<String> resourceIdList){

        Link contextLink =
                LinkBuilder.builder("/dataMining/projects/" + projectId + "/compareContext", HttpMethod.GET,
                        "context")
                        .type("application/vnd.sas.collection")
                        .itemType("application/vnd.sas.analytics.report")
                        .create();
        ModelComparisonRequest compareQuery = new ModelComparisonRequest();
        // A mutable ArrayList is used because runCompare appends the collection link to this list.
        List<Link> compareLinks = new ArrayList<>();
        compareLinks.add(contextLink);
        compareQuery.setLinks(compareLinks);
        String filterPattern="in(id, %s)";
		StringBuilder idList = new StringBuilder();
		for (Iterator<String> iterator = resourceIdList.iterator(); iterator.hasNext();) {
			String id = iterator.next();
			idList.append(String.format("'%s'",id));
			if (iterator.hasNext()) {
				idList.append(",");
			}
		}
		String idFilter = String.format(filterPattern, idList.toString());

        AnalyticsQueryParameters queryParameters = new AnalyticsQueryParameters();
        queryParameters.setFilter(idFilter);
        compareQuery.setParameters(queryParameters);
        
		return compareQuery;
	}
	
	/**
	 * Reads the models service root on each call and returns its first link with the given rel; a
	 * URI error or a missing rel becomes ServerErrorException. The rels requested in this class
	 * are models, createModel, compareModels and overrideChampion.
	 */
	private Link getModelServiceLink(String rel) throws ServerErrorException {
		//get model service root api
		Api modelApi;
		try {
			modelApi = serviceRootUtil.getServiceRootApi("/dataMiningModels/");
		} catch (URISyntaxException e) {
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), e);
			throw new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
		}
		//and look up the link with the requested rel
		Link modelLink = modelApi.getLinks().stream()
				.filter(LinkPredicates.hasRel(rel))
				.findFirst()
				.orElseThrow(resourceExceptionSupplierFactory
						.build(ServerErrorException.class, 
					               MessageKey.RESOURCE_LINK_NOT_FOUND,
					               LogMessages.RESOURCE_LINK_NOT_FOUND,
					               16531,
					               MessageKey.REMEDIATION_CONTACT_SUPPORT,
					               Arrays.asList("dataMiningModels", rel), 
					               Arrays.asList("dataMiningModels", rel)));
		return modelLink;
	}
	
	//TODO verify if component uris will always start with /analyticsComponents/components
	private String getComponentId(String componentUri) {
		
		// Removes every occurrence of the components path; for example,
		// /analyticsComponents/components/c1 gives c1. replaceAll reads the path as a regex, and
		// it holds no special characters.
		return componentUri.replaceAll("/analyticsComponents/components/", "");
	}
	
	/**
	 * Returns a qualified model name
	 * @param componentName
	 * @param pipelineName
	 * @return String containing [componentName] ([pipelineName])
	 */
	private String getQualifiedComponentName(String componentName, String pipelineName) {
		// An empty or null pipeline name returns the component name unchanged: Forest with an
		// empty pipeline name gives Forest, while Forest with P1 gives Forest (P1).
		String MODEL_DISPLAY_NAME_FORMAT="%s (%s)";
		String result = null;
		if (StringUtils.isEmpty(pipelineName)) {
			result = componentName;
		} else {
			result = String.format(MODEL_DISPLAY_NAME_FORMAT, componentName, pipelineName);
		}
		return result;
	}

	/*
	 * Retrieve this component's pipeline name.  Return an empty string if the pipeline can't be found or an error occurs.
	 */
	private String getPipelineNameFromComponent(AnalyticsComponent component) {
		String componentUri = null;
		String result = null;
		Optional<Link> componentSelfLink = component.getLinks().stream()
				.filter(LinkPredicates.hasRel("self"))
                .findFirst();
		if (!componentSelfLink.isPresent()) {
			logger.debug("getPipelineNameFromComponent: component {} has no self link. returning empty string for pipeline name.", component.getId());
			result = "";
		} else {
			// The self link's uri, not its href, is used as the component URI for the pipeline
			// lookup.
			componentUri = componentSelfLink.get().getUri();
			PipelineResourceWrapper pipelineWrapper = null;
			try {
				pipelineWrapper = dataMiningPipelineService.getPipelineFromComponentUri(componentUri);
			} catch (ServerErrorException e) {
				logger.debug("getPipelineFromComponentUri threw an exception.  Returning empty string for pipeline name.", component.getId());
			}
			if (pipelineWrapper == null) {
				logger.debug("No pipeline found for component. Returning empty string for pipeline name.");
				result = "";
			} else {
				result = pipelineWrapper.getPipelineResource().getName();
			}
		}

		return result;
	}
}
