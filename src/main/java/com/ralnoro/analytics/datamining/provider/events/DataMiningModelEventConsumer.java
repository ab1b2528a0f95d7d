/*
 * Reacts to successful change events for data mining model resources. isProcessableEvent admits
 * only POST, DELETE and PUT requests on a single model URI, and handleEvent then routes each event
 * to a handler chosen by its HTTP method. On create, the model's node link leads to the component
 * and its ancestor folders, which give the project. If the model is not yet in a folder and its
 * component has no model, a model folder holding the model as a member is created, and the model
 * is scored when the project has a holdout table. On delete, the model folder is found with a name
 * and media type filter and removed recursively. The create and update paths, and deletes under a
 * data mining project folder, end by recomputing the project champion and writing its name and its
 * component's image into the project folder's properties.
 */
package com.ralnoro.analytics.datamining.provider.events;

import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.commons.exceptions.CheckedEventProcessingException;
import com.ralnoro.analytics.datamining.commons.exceptions.EventProcessingException;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelComparison;
import com.ralnoro.analytics.datamining.provider.FolderAncestorRelationship;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.service.ModelScoringService;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.gateway.service.helpers.FolderServiceHelper;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.event.consumer.EventConsumer;
import com.ralnoro.event.model.Event;
import com.ralnoro.event.model.ResourcePayload;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Event handler for Data Mining model resources. Provides server side
 * post-processing after model create, delete and update operations:
 * model folders are created or deleted and the project champion
 * information and image are updated.
 */
@Component 
@Qualifier(value = "dataMiningModelEventConsumer") 
@EventConsumer(address = "sas.application",  
  subject = "application.resource.dataMiningModels.change.*.success",
  listener = DataMiningModelEventConsumer.class)
public class DataMiningModelEventConsumer extends ProviderBaseEventHandler {
	
	/**
	 * Reads project folders by project id and creates the model folder under a project folder.
	 */
	@Autowired
	private ComponentFolderFactory componentFolderFactory;
	
	/**
	 * Submits scoring and assessment of a newly filed model against the project's holdout table.
	 */
	@Autowired
	private ModelScoringService modelScoringService;
	
	/**
	 * Used by the delete handler to search folders with a custom filter and to read the model
	 * folder's parent. Folder updates and recursive deletes go through the inherited
	 * foldersServiceHelper instead.
	 */
	@Autowired
	private FolderServiceHelper folderServiceHelper;
	
	/**
	 * Builds the equality and conjunction filter strings for the model folder search on delete.
	 */
	@Autowired
	private FilterBuilder filterBuilder;
	
	/**
	 * Supplies the component-to-model map and the project model comparison that the champion
	 * update reads.
	 */
	@Autowired
	private ModelServiceHelper modelServiceHelper;

	/** {@inheritDoc} */
	@Override
	public boolean isProcessableEvent(Event<ResourcePayload> event) {
		boolean isProcessableEvent = false;
		String resourceUri = null;

		// The base handler's verdict comes first; the null, URI and httpContext checks that follow
		// are what let handleEvent dereference the payload without further checks.
		if(super.isProcessableEvent(event)) {
			if(event == null) {
				logger.debug("Got a null event");
			} else if (event.getPayload() == null) {
				logger.debug("Got a null event payload for event {}", event.getId());
			} else if (StringUtils.isEmpty(event.getPayload().getUri())) {
				logger.debug("No resource URI present in event {}", event.getId());
			} else if (event.getPayload().getHttpContext() == null) {
				logger.debug("No httpContext present in event {} payload {}", event.getId(), event.getPayload());
			} else {
				ResourcePayload eventPayload = event.getPayload();
				resourceUri = eventPayload.getUri();
				// The bare collection URI is rejected because it names no model. For example
				// "/dataMiningModels/models/m1" is accepted, while "/dataMiningModels/models/" is
				// not.
				if (resourceUri.startsWith("/dataMiningModels/models/") && !resourceUri.equals("/dataMiningModels/models/")) {
					String method = event.getPayload().getHttpContext().getMethod();
					logger.debug("Received a model {} event for  {}", method, resourceUri);

					// HttpMethod.name() yields the upper case constant name, such as "POST", so
					// the method string in the event must match it exactly.
					if(HttpMethod.POST.name().equals(method)) {
						logger.debug("Handle model creation event for {}", resourceUri);
						isProcessableEvent = true;
					} else if (HttpMethod.DELETE.name().equals(method)) {
						logger.debug("Handle model delete event for {}", resourceUri);
						isProcessableEvent = true;
					} else if (HttpMethod.PUT.name().equals(method)) {
						logger.debug("Handle model update event for {}", resourceUri);
						isProcessableEvent = true;
					} else {
						logger.debug("event {} not processed.", event);
					}
				} else {
					logger.debug("Ignoring non-model event for resource {}", resourceUri);
				}
			}
		} else {
			logger.debug("Base event handler rejected event");
		}

		return isProcessableEvent;
	}

	/** {@inheritDoc} */
	@Override
	protected void handleEvent(Event<ResourcePayload> event) throws CheckedEventProcessingException {
		String resourceUri;
		// Assumes isProcessableEvent has already accepted the event, so the payload, its URI and
		// its httpContext are all present.
		ResourcePayload eventPayload = event.getPayload();
		resourceUri = eventPayload.getUri();
		String method = event.getPayload().getHttpContext().getMethod();

		if(HttpMethod.POST.name().equals(method)) {
			handleModelCreateEvent(event, resourceUri);
		} else if (HttpMethod.DELETE.name().equals(method)) {
			handleModelDeleteEvent(event, resourceUri);
		} else if (HttpMethod.PUT.name().equals(method)) {
			handleModelUpdateEvent(event, resourceUri);
		} else {
			logger.debug("event {} not processed.", event);
		}
	}

	/**
	 * Reviews the event to determine whether the model resource is associated (via a data mining node)
	 * with a project folder. If so, and the model is not yet in a folder, creates a model folder
	 * for it, scores the new model and updates the project champion.
	 * 
	 * @param event the event to handle
	 * @param modelUri the resource URI upon which the event is to be processed.
	 */
	private void handleModelCreateEvent(Event<ResourcePayload> event, String modelUri) throws EventProcessingException {
		Model model = null;
		// A failed or empty model fetch ends the event here with an EventProcessingException,
		// before any folder is read or changed.
		model = getModel(modelUri);
		
		Optional<Ancestor> optionalModelAncestor = getResourceAncestors(modelUri);
		// Holds the project folder id, pipeline folder name and component folder name. It is empty
		// when the model's component is not three levels down a folder tree.
		Optional<Map<String,String>> optionalProjectAndComponentIds = getProjectAndComponentIds(modelUri, event);
		String projectId;
		String componentId;
		Folder projectFolder = null;
		
		// Both ids must be present; a partial map is treated the same as a model outside any
		// project.
		if(optionalProjectAndComponentIds.isPresent() && optionalProjectAndComponentIds.get().get("projectId") != null &&
				optionalProjectAndComponentIds.get().get("componentId") != null) {
			projectId = optionalProjectAndComponentIds.get().get("projectId");
			componentId = optionalProjectAndComponentIds.get().get("componentId");
			// Keys are component ids, so it tells whether the component behind this model is
			// already represented by a model in the project.
			Map<String, String> componentIdToModelMap = modelServiceHelper.getComponentIdToModelIdMap(projectId);
			
			try {
				// Read before the branch below because both folder creation and the champion
				// update need the project folder.
				projectFolder = componentFolderFactory.getProjectFolder(projectId);
			} catch (ServerErrorException e) {
				EventProcessingException eventProcessingException = new EventProcessingException(e);
				logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_FOLDER, projectId, eventProcessingException);
				throw eventProcessingException;
			}
			
			// A present ancestor result with an empty ancestor list still counts as not filed, so
			// only a non-empty list skips folder creation.
			boolean modelInFolder = optionalModelAncestor.isPresent() && optionalModelAncestor.get().getAncestors().size() > 0; 
			
			if (modelInFolder) {
				logger.debug("Model {} is already in a folder.", modelUri);
			} else {
				logger.debug("Model {} is not already in a folder.", model.getId());
				// Only one model per component gets a model folder; a second model from the same
				// component is left unfiled.
				if(componentIdToModelMap.containsKey(componentId)) {
					logger.debug("A model backed by component {} already exists in project {}", componentId, projectId);
				} else {
					
					// Create folder for the model
					addModelToProject(modelUri, model, componentId, projectFolder);
					// Score and assess the new model when a holdout table is defined
					scoreNewModel(projectFolder, model);

					logger.info(LogMessages.MODEL_CREATED, model.getId(), model.getName(), projectId);
				}
			}
			// Runs whether or not a folder was created, so a create event always refreshes the
			// champion for a model that belongs to a project.
			updateProjectChampion(projectFolder);

			} else {
			logger.debug("Model is not part of a datamining project.  Stop processing event.");
		}
	}
	
	/**
	 * Find the champion model and update the image in the project folder.
	 * 
	 * @param projectFolder - The project folder to update with new image and champion info
	 * @throws EventProcessingException
	 */
	private void updateProjectChampion(Folder projectFolder) throws EventProcessingException{
		Model championModel = null;
		String championName = null;
		AnalyticsComponent component = null;
		String imageUri = null;
		String projectId = projectFolder.getId();
		ModelComparison modelComparisonTable = null;
		
		try {
			// The comparison covers the model ids listed for the project at the time of this call.
			modelComparisonTable = modelServiceHelper.getProjectCompareResults(projectId,
					modelServiceHelper.getProjectModelIdList(projectId));
		} catch (ResourceException e) {
			EventProcessingException eventProcessingException = new EventProcessingException(e);
			logger.error(LogMessages.ERROR_RETRIEVING_MODEL_COMPARISON_TABLE, projectId, eventProcessingException);
			throw eventProcessingException;
		}
		
		if (modelComparisonTable != null && modelComparisonTable.getModels() != null) {
			// Stops at the first model flagged champion. If none is flagged, championModel is left
			// holding the last item and championName stays null, which is why the check below
			// tests the flag again.
			for (int i = 0; i < modelComparisonTable.getModels().getItems().size() ; i++) {
	  			championModel = modelComparisonTable.getModels().getItems().get(i);
	  			if (championModel.getChampion()) {
	  				championName = championModel.getName();
	  				logger.debug("Got champion name {}", championName);
	  				break;
	  			}
			}
		}
		
		// The champion's component is reached through the model's "node" link; a champion without
		// that link fails the event instead of falling back to the default image.
		if (championModel != null && championModel.getChampion()) {
			//get link to find model component
			Link componentLink = championModel.getLinks().stream()
					.filter(LinkPredicates.hasRel("node"))
					.findFirst()
					.orElseThrow(optionalExceptionFactory.build(EventProcessingException.class, LogMessages.RESOURCE_LINK_NOT_FOUND, championModel.getId(), "node"));
			// An empty response body, a malformed link URI or an HTTP error status from the
			// component service each become an EventProcessingException.
			try {
				component = restLinkUtil.executeRestLink(componentLink, null, AnalyticsComponent.class, null)
		        .orElseThrow(() ->
		        {
		        	String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, componentLink.getUri());
		        	EventProcessingException e = new EventProcessingException(msg);
		        	logger.error(msg, e);
		        	return e;
		        });
			} catch (URISyntaxException e) {
				EventProcessingException eventProcessingException = new EventProcessingException(e);
				logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), eventProcessingException);
				throw eventProcessingException;
	        } catch (HttpStatusCodeException e) {
	        	EventProcessingException eventProcessingException = new EventProcessingException(e);
	    		logger.error(LogMessages.ERROR_RETRIEVING_COMPONENT, componentLink.getUri(), eventProcessingException);
	    		throw eventProcessingException;
	        }
		} else {
			logger.debug("No champion model was found.  The project image will be set to default.");
		}
	    
		//update image url
		Map<String, String> folderProperties = projectFolder.getProperties();
		// With no champion, or none found, the image falls back to the default SVG path.
		if (component == null) {
			imageUri = "/dataMining/images/default.svg";
		} else {
			imageUri = component.getImageUri();
		}
		logger.debug("Image Uri: {}", imageUri);
		
		folderProperties.put("imageUri", imageUri);
		// When no champion was found, a null name is written, so any earlier champion name is
		// replaced.
		folderProperties.put("projectChampionModelName", championName);
		
		try {
			// Re-reads the project folder just before writing, then applies the properties map
			// taken from the folder passed in, with the two champion entries set, to the fresh
			// copy.
			projectFolder = componentFolderFactory.getProjectFolder(projectId);
		} catch (ServerErrorException e) {
			EventProcessingException eventProcessingException = new EventProcessingException(e);
			logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_FOLDER, projectId, eventProcessingException);
			throw eventProcessingException;
		}
		
		projectFolder.setProperties(folderProperties);
		
		try {
			// The champion name logged is read back from the folder the update call returns, not
			// from the local map.
			Folder updatedFolder = foldersServiceHelper.updateFolder(projectFolder);
			logger.debug("Set champion name property to {}", updatedFolder.getProperties().get("projectChampionModelName"));
			logger.debug("Set image URI property to {}", imageUri);
		} catch (ServerErrorException e) {
			EventProcessingException eventProcessingException = new EventProcessingException(e);
			logger.error(LogMessages.ERROR_UPDATE_FOLDER, projectFolder.getId(), eventProcessingException);
			throw eventProcessingException;
		}
	}

	/**
	 * Reviews the event to determine whether the model resource is associated (via the folder membership)
	 * with a folder (via a model folder). If so, deletes the model's associated folder.
	 * 
	 * @param event the event to handle
	 * @param modelUri the resource URI upon which the event is to be processed.
	 */
	private void handleModelDeleteEvent(Event<ResourcePayload> event, String modelUri) throws EventProcessingException {
		// Strips the collection prefix to get the model id: "/dataMiningModels/models/m1" gives
		// "m1". The empty check below guards the bare collection URI.
		String modelId = modelUri.replaceFirst("/dataMiningModels/models/", "");
		if(StringUtils.isEmpty(modelId)) {
			String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_NO_IDENTIFIER_IN_URL);
			EventProcessingException error = new EventProcessingException(msg);
			logger.error(msg, error);
			throw error;
		} 
		
		// The filter matches folders named by the model id whose containerMediaType property is
		// the data mining model type, the same id and type that addModelToProject passes when
		// creating the folder.
		String modelFilter = filterBuilder.buildEqualityFilter("name", modelId, false);
		// Yields "properties.containerMediaType", the path of the media type inside a folder's
		// properties.
		String containerAttribute = String.format("%s.%s", "properties", "containerMediaType");
		String modelTypeFilter = filterBuilder.buildEqualityFilter(containerAttribute, "application/vnd.sas.analytics.data.mining.model", false);
		String folderFilter = filterBuilder.buildAndFilter(modelFilter, modelTypeFilter);
		List<Folder> folders = null;
		try {
			folders = folderServiceHelper.findFoldersWithCustomFilter(folderFilter);
		} catch (ResourceException e) {
			String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_DATA_MINING_FOLDER_NOT_RETRIEVED);
			EventProcessingException eventProcessingException = new EventProcessingException(msg);
			logger.error(msg, eventProcessingException);
			throw eventProcessingException;
		}
		
		Folder modelFolder = null;
		
		// Only the first matching folder is handled; any further matches are left untouched.
		if (folders.stream().findFirst().isPresent()) {
			modelFolder = folders.stream().findFirst().get();
			logger.debug("Retrieved model folder {}", modelFolder.getId());
			Folder projectFolder = null;
			try {
				// The model folder's parent is expected to be the project folder; it is only
				// treated as one if the check below confirms it is a data mining project folder.
				projectFolder = folderServiceHelper.getFolder(modelFolder.getParentFolderUri());
			} catch (ResourceException e) {
				EventProcessingException eventProcessingException = new EventProcessingException(e);
				logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_FOLDER, modelFolder.getParentFolderUri(), eventProcessingException);
				throw eventProcessingException;
			}
			
			if (isFolderDataMiningProjectFolder(projectFolder)) {
				logger.debug("Model {} is in a datamining folder.", modelId);
				
				// The model folder and everything under it are removed before the champion is
				// recomputed, and a failed delete stops the event before the project folder is
				// changed.
				try {
					foldersServiceHelper.deleteFolderRecursively(modelFolder);
				} catch (ResourceException e) {
					String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_DELETING_FOLDER, modelFolder.getId());
					EventProcessingException eventProcessingException = new EventProcessingException(msg);
					logger.error(msg, eventProcessingException);
					throw eventProcessingException;
				}
				//update image url
				updateProjectChampion(projectFolder);
			} else {
				logger.debug("Model {} is in folder {}, whose parent, {}, is not a datamining folder.", modelId, modelFolder.getId(), projectFolder.getId());
			}
		} else {
			logger.debug("Model {} is not in a folder.  Stop processing event.", modelId);
		}
	}
	
	/**
	 * Reviews the event to determine whether the model resource is associated with a project
	 * (via a data mining node) with a folder (via a project folder). If so, updates the project
	 * champion name.
	 * 
	 * @param event the event to handle
	 * @param modelUri the resource URI upon which the event is to be processed.
	 */
	private void handleModelUpdateEvent(Event<ResourcePayload> event, String modelUri) throws EventProcessingException {
		// Update events re-derive the project from the model's component, so a model outside any
		// project causes no folder changes.
		Optional<Map<String,String>> projectAndComponentIds = getProjectAndComponentIds(modelUri, event); 
		String projectId;
		Folder projectFolder = null;
		
		if (projectAndComponentIds.isPresent()) {
			// Only the project id is used here; the component and pipeline names in the map are
			// not needed for an update.
			projectId = projectAndComponentIds.get().get("projectId");
			
			try {
				projectFolder = componentFolderFactory.getProjectFolder(projectId);
			} catch (ServerErrorException e) {
				EventProcessingException eventProcessingException = new EventProcessingException(e);
				logger.error(LogMessages.ERROR_RETRIEVING_PROJECT_FOLDER, projectId, eventProcessingException);
				throw eventProcessingException;
			}
			
			updateProjectChampion(projectFolder);
		}
	}
	
	/**
	 * Given a model URI, it returns the project folder ID, pipeline name and component name, if found.
	 * @param modelUri
	 * @param event
	 * @return Optional<java.util.Map<String,String>>
	 * @throws EventProcessingException
	 */
	private Optional<Map<String,String>> getProjectAndComponentIds(String modelUri, Event<ResourcePayload> event) throws EventProcessingException {
		Map<String, String> ids = null;
		Model model = getModel(modelUri); 
		Folder componentFolder = null;
		Folder pipelineFolder = null;
		Folder projectFolder = null;
		
		//get link to find component
		Link componentLink = model.getLinks().stream()
				.filter(LinkPredicates.hasRel("node"))
				.findFirst()
				.orElseThrow(optionalExceptionFactory.build(EventProcessingException.class, LogMessages.RESOURCE_LINK_NOT_FOUND, model.getId(), "node"));
		
	    // Asks for the component's ancestry up to the great grandparent, using the event id
	    // alongside the lookup. Without such an ancestor the result below is an empty Optional.
	    Optional<Ancestor> optionalComponentAncestor = getProjectAncestor(componentLink.getUri(), FolderAncestorRelationship.GREAT_GRANDPARENT, event.getId());
		if (!optionalComponentAncestor.isPresent()) {
			logger.debug("Component {} is not a member of any folder.", componentLink.getUri());
		} else {
			ids = new HashMap<String,String>();
			// Ancestor positions come from FolderAncestorRelationship: the great grandparent is
			// taken as the project, the grandparent as the pipeline and the parent as the
			// component folder.
			projectFolder = optionalComponentAncestor.get().getAncestors().get(FolderAncestorRelationship.GREAT_GRANDPARENT.getRelationshipIndex());
			pipelineFolder = optionalComponentAncestor.get().getAncestors().get(FolderAncestorRelationship.GRANDPARENT.getRelationshipIndex());
			componentFolder = optionalComponentAncestor.get().getAncestors().get(FolderAncestorRelationship.PARENT.getRelationshipIndex());
			logger.debug("Component {} is in a data mining project {}", componentLink.getUri(), projectFolder.getId());

			String projectId = projectFolder.getId();
			ids.put("projectId", projectId);
			// The pipeline and component entries hold folder names, not folder ids, while the
			// project entry holds the project folder's id.
			String pipelineId = pipelineFolder.getName();
			ids.put("pipelineId", pipelineId);
			String componentId = componentFolder.getName();
			ids.put("componentId", componentId);
		}
		
		// ids stays null unless the ancestor lookup succeeded, so the Optional is either empty or
		// holds all three keys.
		return Optional.ofNullable(ids);
	}
	
	/**
	 * Given a resource URI, the model is retrieved.
	 * @param resourceUri
	 * @return the model retrieved
	 * @throws EventProcessingException
	 */
	private Model getModel(String resourceUri ) throws EventProcessingException {
		Model model = null;
		// Builds a GET link for the given URI typed with the data mining model media type, so the
		// resource is requested in that representation.
		Link modelLink = LinkBuilder.builder(resourceUri, HttpMethod.GET, "node")
                .type("application/vnd.sas.analytics.data.mining.model")
                .create();
		try {
			// A response with no body, a malformed URI or an HTTP error status all become an
			// EventProcessingException, so callers always get a non-null model.
			model = restLinkUtil.executeRestLink(modelLink, null, Model.class, null)
	           .orElseThrow(() ->
	           {
	        	   String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, modelLink.getUri());
	        	   EventProcessingException e = new EventProcessingException(msg);
	        	   logger.error(msg, e);
	        	   return e;
	           });
		} catch (URISyntaxException e) {
			EventProcessingException eventProcessingException = new EventProcessingException(e);
			logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), eventProcessingException);
			throw eventProcessingException;
        } catch (HttpStatusCodeException e) {
        	EventProcessingException eventProcessingException = new EventProcessingException(e);
    		logger.error(LogMessages.ERROR_RETRIEVING_MODEL, resourceUri, eventProcessingException);
    		throw eventProcessingException;
        }
		
		return model;
	}
	
	/**
	 * Adds a model to a given folder
	 * @param resourceUri
	 * @param model
	 * @param componentId
	 * @param parentFolder
	 * @throws EventProcessingException
	 */
	private void addModelToProject(String resourceUri, Model model, String componentId, Folder parentFolder) 
			throws EventProcessingException {
		Folder modelFolder = null;
		// The project folder's "self" link supplies the parent URI for the new folder; a folder
		// without one fails the event before anything is created.
		Link selfLink = parentFolder.getLinks().stream()
				.filter(LinkPredicates.hasRel("self"))
				.findFirst()
				.orElseThrow(optionalExceptionFactory.build(EventProcessingException.class, LogMessages.RESOURCE_LINK_NOT_FOUND, parentFolder.getId(), "self"));

		HashMap<String,String> modelFolderProperties = new HashMap<String, String>();
		// Stores the component id on the model folder as a property.
		modelFolderProperties.put("componentId", componentId);

		try {
			// The model folder is named by the model id and typed with the model media type, which
			// is what the delete handler's filter later searches for.
			modelFolder = componentFolderFactory.createComponentFolder(selfLink.getUri(), model.getId(),  
					null, "application/vnd.sas.analytics.data.mining.model", modelFolderProperties);
		}
		catch (ResourceException e) {
			String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_CREATING_FOLDER, parentFolder.getId(), e);
			EventProcessingException eventProcessingException = new EventProcessingException(msg);
			logger.error(msg, eventProcessingException);
			throw eventProcessingException;
		}

		// The model is added as a "child" member whose name is the model name and whose
		// description is the algorithm name.
		Member folderMember = new Member(resourceUri, "child");
		folderMember.setName(model.getName());
		folderMember.setDescription(model.getAlgorithmName());
		folderMember.setContentType("application/vnd.sas.analytics.data.mining.model");	

		addMemberToFolder(modelFolder, folderMember);			
	}
	
	/**
	 * Scores a newly filed model only when the project folder has a non-empty
	 * "projectHoldoutTable" property. Otherwise it logs and returns without contacting the scoring
	 * service. A ResourceException from the scoring request is wrapped, logged with the model and
	 * project ids, and rethrown as an EventProcessingException.
	 */
	private void scoreNewModel(Folder projectFolder, Model createdModel)
			throws EventProcessingException {

		String holdoutTable = projectFolder.getProperties().get("projectHoldoutTable");
	
		if(StringUtils.isEmpty(holdoutTable)){
			logger.debug("No holdout table defined for project {}", projectFolder.getId());	
		}
		else{
			logger.debug("Scoring new model {} against holdout table {} in project {}", createdModel.getId(), holdoutTable, projectFolder.getId());
			try {
				// Passes the project id, the new model's id, the holdout table name and false to
				// the scoring service.
				modelScoringService.scoreAndAssessProjectModels(projectFolder.getId(), createdModel.getId(), holdoutTable, false);
			}
			catch(ResourceException e) {
				EventProcessingException eventProcessingException = new EventProcessingException(new EventProcessingException(auditHelper.getServerLocaleMessage(LogMessages.ERROR_SUBMITTING_MODEL_SCORING_REQUEST, createdModel.getId(), projectFolder.getId(), e)));

				logger.error(LogMessages.ERROR_SUBMITTING_MODEL_SCORING_REQUEST, createdModel.getId(), projectFolder.getId(), eventProcessingException);
				throw eventProcessingException;
			}
		}
	}
}
