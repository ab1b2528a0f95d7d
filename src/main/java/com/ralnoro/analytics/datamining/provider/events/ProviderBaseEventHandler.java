package com.ralnoro.analytics.datamining.provider.events;

import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.commons.events.BaseResourceEventHandler;
import com.ralnoro.analytics.datamining.commons.exceptions.EventProcessingException;
import com.ralnoro.analytics.datamining.provider.FolderAncestorRelationship;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.OptionalExceptionFactory;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;

import java.net.URISyntaxException;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Abstract class for event handlers in the provider service.  Includes methods used by
 * most event handlers.
 */
public abstract class ProviderBaseEventHandler extends BaseResourceEventHandler {

	/**
	 * The logger uses the runtime class, so log lines name the concrete handler subclass rather
	 * than this base class.
	 */
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	protected RestLinkUtil restLinkUtil;
	
	@Autowired
	protected OptionalExceptionFactory optionalExceptionFactory;
	
	@Autowired
	protected FoldersServiceHelper foldersServiceHelper;

	@Autowired
	protected MethodArgumentValidator methodArgumentValidator;
	
	/**
	 * Given the URI of a resource, retrieves the ancestor of the resource.  If the folder 
	 * at the relationship index is a data mining project folder, the ancestor is returned, 
	 * otherwise empty is returned.  
	 * 
	 * @param resourceUri The URI of the resource to get the ancestors of.
	 * @param relationship The relationship that determines the parent folder to check.
	 * @param eventId The id of this event.
	 * @return an Optional containing the ancestor, if present.
	 */
	protected Optional<Ancestor> getProjectAncestor(
			String resourceUri,
			FolderAncestorRelationship relationship,
			String eventId
			) throws EventProcessingException {
				
		// Arguments are checked before any folders lookup. A null or empty URI or event id, or a
		// null relationship, raises EventProcessingException.
		methodArgumentValidator.checkParameterForNullOrEmpty(EventProcessingException.class, logger, "resourceUri", resourceUri);
		methodArgumentValidator.checkParameterForNullOrEmpty(EventProcessingException.class, logger, "eventId", eventId);
		methodArgumentValidator.checkParameterForNull(EventProcessingException.class, logger, "relationship", relationship);
		
		Optional<Ancestor> optionalResourceAncestor;
		try {
			// A lookup failure is logged here with the resource URI and rethrown wrapped, so
			// callers see only EventProcessingException.
			optionalResourceAncestor = getResourceAncestors(resourceUri);
		} catch (EventProcessingException e) {
			logger.error(LogMessages.ERROR_RETRIEVING_RESOURCE_ANCESTOR, resourceUri, e);
			throw new EventProcessingException(e);
		}
		//if the resource is in a folder
		if (optionalResourceAncestor.isPresent()) {
			Ancestor resourceAncestor = optionalResourceAncestor.get();
			//the ancestors list is not large enough to contain the potential project folder
			if (relationship.getRelationshipIndex() >= resourceAncestor.getAncestors().size()){
				logger.debug("Resource {} is not in a datamining project", resourceUri);
				//an empty ancestor indicates that the folder is not a data mining folder
				optionalResourceAncestor = Optional.empty();
			} else {
				//get the parent folder using the relationship index
				Folder potentialProjectFolder = resourceAncestor.getAncestors().get(relationship.getRelationshipIndex());
				//if the parent folder is a data mining project folder
				if (isFolderDataMiningProjectFolder(potentialProjectFolder)){
					logger.debug("Resource {} is in data mining project {}", resourceUri, potentialProjectFolder.getId());
				} else {
					logger.debug("Resource {} is not in a data mining project",resourceUri);
					//an empty ancestor indicates that the folder is not a data mining folder
					optionalResourceAncestor = Optional.empty();
				}
			}
		} else {
			logger.debug("Resource {} is not in a folder", resourceUri);
		}
		
		// Empty means either that there is no folder or that the chosen folder is not a data
		// mining project. Callers cannot tell these cases apart from the result.
		return optionalResourceAncestor;
	}
	
	/**
	 * Returns true if the folder is a data mining project folder.
	 * 
	 * @param folder the folder to test.
	 * @return true if the folder is a data mining project folder.
	 */
	protected boolean isFolderDataMiningProjectFolder(Folder folder) throws EventProcessingException {
		
		methodArgumentValidator.checkParameterForNull(EventProcessingException.class, logger, "folder", folder);
		// Both properties must match exactly, and case matters: projectType "advancedAnalytics"
		// and product "datamining". A missing property counts as no match. A non-String value
		// makes the cast throw ClassCastException.
		String projectType = folder.getProperties().get("projectType");

		if (projectType != null && "advancedAnalytics".equals(projectType)) {
			String product = folder.getProperties().get("product");
			if (product != null && "datamining".equals(product)) {
				logger.debug("Folder {} is a data mining project folder",folder.getId());
				return true;
			}
			logger.debug("Folder {} is not a data mining project folder",folder.getId());
			return false;
		}
		logger.debug("Folder {} is not an advanced analytics project folder",folder.getId());
		return false;
	}
	
	/**
	 * Gets the resource parent from the folders service.
	 * 
	 * @param resourceUri The URI of the resource whose parent will be returned.
	 * @return The resource's parent.
	 */
	protected Optional<Ancestor> getResourceAncestors(String resourceUri)  throws EventProcessingException {

		methodArgumentValidator.checkParameterForNullOrEmpty(EventProcessingException.class, logger, "resourceUri", resourceUri);
		
		try {
			// Only ServerErrorException is translated. It is logged, and the thrown exception
			// carries only the server-locale message.
			return foldersServiceHelper.getResourceParent(resourceUri);
		} catch (ServerErrorException e) {
			//if it isn't possible to get the parent folder, throw an exception
			String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_RETRIEVING_RESOURCE_ANCESTOR, resourceUri);
			logger.error(msg, e);
			throw new EventProcessingException(msg);
		}
	}
	
	/**
	 * Adds a member, as specified by the URI in the member to the folder 
	 * specified by the URI in folder, by invoking the addMember link
	 * on folder.
	 * 
	 * @param folder The folder to add the member to.
	 * @param folderMember The {@link Member} to be added to the folder.
	 */
	protected void addMemberToFolder(Folder folder, Member folderMember) throws EventProcessingException  {
		
		methodArgumentValidator.checkParameterForNull(EventProcessingException.class, logger, "folder", folder);
		methodArgumentValidator.checkParameterForNull(EventProcessingException.class, logger, "folderMember", folderMember);
		
		// The folder must expose an "addMember" link, and the first match is used. With no such
		// link, an EventProcessingException is built from the factory.
		Link addMemberLink = folder.getLinks().stream()
				.filter(LinkPredicates.hasRel("addMember"))
				.findFirst()
				.orElseThrow(optionalExceptionFactory.build(EventProcessingException.class, LogMessages.RESOURCE_LINK_NOT_FOUND, folder.getId(), "addMember"));

		try {
			Optional<Member> returnedMember = restLinkUtil.executeRestLink(addMemberLink, folderMember, Member.class, null);
			// get() turns an empty response into NoSuchElementException, which the catch below
			// reports as a failed add, the same as an HTTP error status.
			returnedMember.get();
		} catch (URISyntaxException e) {
			// A malformed link URI is logged with the URI. It is then reported with the same
			// folder and member message as the other failures.
			logger.error(LogMessages.ERROR_URI_SYNTAX, addMemberLink.getUri(), e);
			throw new EventProcessingException(auditHelper.getServerLocaleMessage(LogMessages.ERROR_ADDING_FOLDER_MEMBER, folder.getId(), folderMember.getUri()));

		} catch (HttpStatusCodeException | NoSuchElementException e) {
			String msg = auditHelper.getServerLocaleMessage(LogMessages.ERROR_ADDING_FOLDER_MEMBER, folder.getId(), folderMember.getUri());
			logger.error(msg, e);
			throw new EventProcessingException(msg);					
		}
	}
}
