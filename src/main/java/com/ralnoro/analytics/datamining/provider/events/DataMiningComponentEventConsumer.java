package com.ralnoro.analytics.datamining.provider.events;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.components.representations.AnalyticsComponentSummary;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.datamining.commons.exceptions.CheckedEventProcessingException;
import com.ralnoro.analytics.datamining.commons.exceptions.EventProcessingException;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.FolderAncestorRelationship;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.service.ProviderModelService;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.OptionalExceptionFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectResourceDeleteHelper;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.event.consumer.EventConsumer;
import com.ralnoro.event.model.Event;
import com.ralnoro.event.model.ResourcePayload;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Handles component update and delete events.
 */
@Component()
@Qualifier("dataMiningComponentEventConsumer")
@EventConsumer(address = "sas.application",
	subject = "application.resource.analyticsComponents.change.*.success",
	listener = DataMiningComponentEventConsumer.class)
public class DataMiningComponentEventConsumer extends ProviderBaseEventHandler {
	@Autowired
	private ProjectResourceDeleteHelper projectResourceDeleteHelper;

	@Autowired
	private FoldersServiceHelper foldersServiceHelper;

	@Autowired
	protected OptionalExceptionFactory optionalExceptionFactory;
	
	@Autowired
	private ModelServiceHelper modelServiceHelper;
	
	@Autowired
	private ProviderModelService providerModelService;
	
	/**
	 * Used as a regex by replaceAll; it contains only literal characters.
	 */
	private static final String STATE_URI = "/state";

	/**
	 * Is the received event a component event?
	 * 
	 * @param event has the event payload.
	 * @return true if the event is a component event.
	 */
	@Override
	public boolean isProcessableEvent(Event<ResourcePayload> event) {
		// This stays false unless every null and empty check passes and the method is DELETE or
		// PUT on a single component.
		boolean isProcessableEvent = false;
		if (super.isProcessableEvent(event)) {
			if (event == null) {
				logger.debug("Got a null event");
			} else if (event.getPayload() == null) {
				logger.debug("Got a null event payload for event {}", event.getId());
			} else if (StringUtils.isEmpty(event.getPayload().getUri())) {
				logger.debug("No resource URI present in event {}", event.getId());
			} else if (event.getPayload().getHttpContext() == null) {
				logger.debug("No httpContext present in event {} payload {}", event.getId(), event.getPayload());
			} else {
				// Extract method and URI from resource payload
				ResourcePayload eventPayload = event.getPayload();
				String resourceUri = eventPayload.getUri();

				// Test if request is to a single component,
				if (resourceUri.startsWith("/analyticsComponents/components") && !resourceUri.equals("/analyticsComponents/components")) {
					// The prefix test matches any path under the collection, including
					// ".../state", but excludes the bare collection URI.
					String method = event.getPayload().getHttpContext().getMethod();

					// Only DELETE and PUT are accepted; handleEvent dispatches on the same two
					// methods.
					if (HttpMethod.DELETE.name().equals(method)) {
						logger.debug("Handle component delete event for {}", resourceUri);
						isProcessableEvent = true;
					} else if(HttpMethod.PUT.name().equals(method)) {
						logger.debug("Handle component update event for {}", resourceUri);
						isProcessableEvent = true;
					} else {
						logger.debug("event {} not processed.", event);
					}
				} else {
					logger.debug("Ignoring non-component event for resource {}", resourceUri);
				}
			}
		} else {
			// Failed base handler check
			logger.debug("Base event handler rejected event");
		}
		return isProcessableEvent;
	}

	/**
	 * This assumes isProcessableEvent returned true, so the payload, its URI and its httpContext
	 * are non-null.
	 */
	protected void handleEvent(Event<ResourcePayload> event) throws CheckedEventProcessingException{
		ResourcePayload eventPayload = event.getPayload();
		String resourceUri = eventPayload.getUri();

		String method = event.getPayload().getHttpContext().getMethod();
		logger.debug("Received a component {} event for  {}", method, resourceUri);

		if (HttpMethod.DELETE.name().equals(method)) {
			handleComponentDeleteEvent(resourceUri);
		} else if (HttpMethod.PUT.name().equals(method)) {
			handleComponentUpdateEvent(resourceUri, event.getId());
		} else {
			logger.debug("event {} not processed.", event);
		}
	}

	/**
	 * Handle component delete events
	 * @param componentUri The URI of the component to which the event applies.
	 * @throws EventProcessingException 
	 */
	private void handleComponentDeleteEvent(String componentUri) throws EventProcessingException {
		// Extract component id.
		String componentId = componentUri.replaceAll("/analyticsComponents/components/", "");

		// componentId is the URI with the collection prefix removed:
		// "/analyticsComponents/components/abc" gives "abc". Any deeper path segments stay in the
		// id.
		logger.debug("Component {} delete request received.", componentId);

		// Retrieve folder for component from SAS Folders
		Optional<Folder> projectFolder = getProjectFolder(componentId);

		// Handle the delete if necessary
		if (projectFolder.isPresent()) {
			// Create an asynchronous delete job to remove the component.
			logger.debug("Component {} is a member of data mining project {}.  Handle the delete", componentId, projectFolder.get().getId());
			try{
				// The delete applies only to components whose project folder was found. The
				// project folder id is passed with the component id.
				projectResourceDeleteHelper.handleProjectResourceDelete(projectFolder.get().getId(), componentId, false);
			}catch(ResourceException e){
				String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_COMPONENT_DELETE_JOB_NOT_SUBMITTED);
				logger.error(msg, e);
				// Rethrow error to trigger retry of event consumer
				throw new EventProcessingException(msg);
			}
		} else {
			// If the component is not a member of a data mining project, ignore the delete event.
			logger.debug("Component {} is not member of a data mining project.  Ignore event.", componentId);
		}
	}

	/**
	 * Handles cleanup of models that previously had the component.
	 * 
	 * @param componentUri the URI of the component to which the event applies.
	 * @param eventId the id of the event
	 * @throws EventProcessingException
	 */
	private void handleComponentUpdateEvent(String componentUri, String eventId) throws EventProcessingException {
		// A PUT to a component's state sub-resource arrives as ".../components/abc/state";
		// removing "/state" gives "/analyticsComponents/components/abc", the component itself.
		// replaceAll removes every occurrence, and the pattern has no regex metacharacters, so it
		// matches literally.
		String updatedComponentUri = componentUri.replaceAll(STATE_URI, "");
		logger.debug("Component {} update request received.", updatedComponentUri);

		AnalyticsComponentSummary component = null;
		
		Link componentLink = LinkUtils.createGetLink(updatedComponentUri, "self",
				"application/vnd.sas.analytics.component.summary", "self");
		
		// An empty response body, a malformed URI and an HTTP error status all end as
		// EventProcessingException, so the event fails rather than proceeding with a null
		// component.
		try {
			// Retrieve the component from SAS Analytics Components
			component = restLinkUtil.executeRestLink(componentLink, null, AnalyticsComponentSummary.class, null)
					.orElseThrow(optionalExceptionFactory.build(EventProcessingException.class,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472,
							auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), updatedComponentUri));
		} catch (URISyntaxException e) {
			EventProcessingException eventProcessingException = new EventProcessingException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(),
					eventProcessingException);
			throw eventProcessingException;
		} catch (HttpStatusCodeException e) {
			EventProcessingException eventProcessingException = new EventProcessingException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_COMPONENT), e);
			logger.error(LogMessages.ERROR_FETCHING_COMPONENT, updatedComponentUri, eventProcessingException);
			throw eventProcessingException;
		}
		
		logger.debug("Component's status is {}", component.getState());
		// Only running or failed components trigger the cleanup; any other state leaves the event
		// without effect.
		if (component.getState().isRunning() || component.getState().equals(ComponentState.FAILED)) {
			// Retrieve Models for Components Link
			List<Model> models = null;
			
			logger.debug("Retrieving collection of models for component {}", component.getId());
			
			try {
				models = modelServiceHelper.findModelsForComponent(component.getId());
			} catch (ResourceException e) {
				String message = auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_MODEL);
				EventProcessingException eventProcessingException = new EventProcessingException(message, e);
				logger.error(LogMessages.ERROR_RETRIEVING_MODEL, eventProcessingException);
				throw eventProcessingException;				
			}

			// An empty list skips both the ancestor lookup and the update loop.
			logger.debug("{} model(s) retrieved", models.size());
			
			String projectId = null;
			
			// Models found, query for project ancestors
			if (models.size() > 0) {
				// The ancestor lookup runs only when models exist, because the project id is
				// needed only for putModel.
				Optional<Ancestor> optionalComponentAncestor = getProjectAncestor(componentLink.getUri(),
						FolderAncestorRelationship.GREAT_GRANDPARENT, eventId);
				
				// projectFolder will not be present when the resource was not
				// identified as a data mining folder resource. Allow processing to
				// continue.
				if (!optionalComponentAncestor.isPresent()) {
					logger.warn(LogMessages.PROJECT_NOT_FOUND);
					// When no project ancestor exists, this literal text is passed to putModel as
					// the project id.
					projectId = "No project ID";
				} else {
					// The great-grandparent entry is read without a size check, unlike the
					// grandparent check in getProjectFolder.
					projectId = optionalComponentAncestor.get().getAncestors().get(FolderAncestorRelationship.GREAT_GRANDPARENT.getRelationshipIndex()).getId();
					logger.debug("Got projectID {}", projectId);
				}
				
				for (Model model : models) {
					if (model.getRegistered()) {
						logger.debug("Model {} needs to be marked as not registered.", model.getId());
						
						List<Model> refetchedModels = null;
						
						try {
							// The whole model list is fetched again for each registered model so
							// the update carries that model's current etag.
							refetchedModels = modelServiceHelper.findModelsForComponent(component.getId());
						} catch (ResourceException e) {
							String message = auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_MODEL);
							EventProcessingException eventProcessingException = new EventProcessingException(message, e);
							logger.error(LogMessages.ERROR_RETRIEVING_MODEL, eventProcessingException);
							throw eventProcessingException;				
						}
						
						// A model that is gone from the refetched list no longer needs an update
						// and is skipped.
						String modelId = model.getId();
						
						// A fresh model is required to send the update request with the etag of the model
						Optional<Model> currentModel = refetchedModels.stream().filter(refetchedModel -> refetchedModel.getId().equals(modelId)).findFirst();
						if (!currentModel.isPresent()) {
							logger.debug("Model {} no longer exists. No update needed.", modelId);
							continue;
						}
						model = currentModel.get();
						
						model.setRegistered(false);
						logger.debug("Model {} refetched for update.", model.getId());

						try {
							// A failure here aborts the loop. Models already updated keep
							// registered=false, so reprocessing the event skips them through the
							// else branch.
							providerModelService.putModel(projectId, model.getId(), model);
						} catch (ResourceException e) {
							// TODO: Handle concurrent user editing needs
							String message = auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_MODEL);
							EventProcessingException eventProcessingException = new EventProcessingException(message, e);
							logger.error(LogMessages.ERROR_UPDATING_MODEL, model.getId(), eventProcessingException);
							throw eventProcessingException;	
						}
						
						logger.debug("Model {} marked as not registered.", model.getId());
					} else {
						logger.debug("Model {} registration flag is already set to false. No update needed.", model.getId());
					}
				}
			}
		} 
	}

	/**
	 * Retrieves the SAS Folder for the component.
	 * 
	 * @param componentId the component's id.
	 * @return an optional folder which will be present if the component is a member of a data mining project.
	 * @throws EventProcessingException
	 */
	private Optional<Folder> getProjectFolder(String componentId) throws EventProcessingException {
		// Fetch component folder linked to component.
		// Retrieve any folders with the analytics component identifier
		List<Folder> folderList = null;
		Folder componentFolder = null;

		try {
			// Component folders are looked up by name, where the name is the component id.
			folderList = foldersServiceHelper.getFoldersByName(Collections.singletonList(componentId));
		} catch (ResourceException e) {
			EventProcessingException toThrow = new EventProcessingException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_FETCHING_COMPONENT_FOLDERS, componentId));
			logger.error(LogMessages.ERROR_FETCHING_COMPONENT_FOLDERS, componentId, toThrow);
			throw toThrow;
		}

		Optional<Folder> projectFolder;
		
		if (folderList.isEmpty()) {
			// Resource folder will not be found when the resource was not
			// identified as a data mining folder resource or is not part
			// of data mining. Will skip further processing.
			logger.debug("Component {} is not part of a datamining project and will be skipped", componentId);
			// Not finding a folder is a normal outcome here, so the caller ignores the event
			// rather than failing.
			projectFolder = Optional.empty();
		} else {
			// Get component folder reference
			//
			// TODO: What to do when multiple folders are
			// returned?
			componentFolder = folderList.get(0);

			// Only the first matching folder is used. A folder without a "self" link fails the
			// event instead of being treated as a non-project component.
			Link componentFolderSelfLink = componentFolder.getLinks().stream().filter(LinkPredicates.hasRel("self"))
					.findFirst()
					.orElseThrow(optionalExceptionFactory.build(EventProcessingException.class,
							LogMessages.RESOURCE_LINK_NOT_FOUND, componentFolder.getId(), "self"));

			logger.debug("Component folder uri: {}", componentFolderSelfLink.getUri());

			Optional<Ancestor> ancestor = getResourceAncestors(componentFolderSelfLink.getUri());

			// Validate that the component is a member of a data mining project.
			// The component is member of a project when the component folder's
			// grandparent is a data mining project folder.
			if (ancestor.isPresent() && ancestor.get().getAncestors()
					.size() > FolderAncestorRelationship.GRANDPARENT.getRelationshipIndex()
					&& isFolderDataMiningProjectFolder(ancestor.get().getAncestors()
							.get(FolderAncestorRelationship.GRANDPARENT.getRelationshipIndex()))) {
				// The size check above guards this index. The component belongs to a project only
				// when its folder's grandparent passes isFolderDataMiningProjectFolder.
				projectFolder = Optional.of(ancestor.get().getAncestors()
						.get(FolderAncestorRelationship.GRANDPARENT.getRelationshipIndex()));
				logger.debug("project id for component {} is {}", componentId, projectFolder.get().getId());
			} else {
				// Component is not a part of a valid data mining project ancestor path.
				logger.debug(
						"Component {} ancestor validation to verify that it is part of a datamining project failed and will be skipped.",
						componentId);
				projectFolder = Optional.empty();
			}
		}
		return projectFolder;
	}
}
