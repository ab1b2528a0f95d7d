package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.AnalyticsComponentCollection;
import com.ralnoro.analytics.components.representations.ComponentTemplate;
import com.ralnoro.analytics.gateway.model.ResourceSummaryCollection;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.folders.representations.Folder;

import java.util.List;
import java.util.Map;

/**
 * The constants here are implicitly public static final. DEFAULT_PAGE_SIZE of 50 and
 * ANCESTOR_PROJECT_FOLDER_INDEX of 2 therefore apply to every implementation and caller, and
 * changing either one changes paging and project folder lookup everywhere. The index follows the
 * folder chain in its own comment: comp first, project second, component third. The
 * createComponentFromTemplate overloads differ only in whether the template is given by id or as
 * an object. The getComponentCollection overloads select either by project with a page size or by
 * an explicit id list. Only deleteComponentsSilently promises to log failures instead of throwing.
 * The other operations report errors through their declared exceptions.
 */
public interface ComponentServiceHelper 
{
	/** Constant for the ComponentTemplate property ID. Key provided for a property from {@link ComponentTemplate#getResourceProperties()} */
	public String COMPONENT_TEMPLATE_ID_FIELD = "id";
	
	/**
	 * Constant that holds the ancestor folder index for the component folder. comp --> 1st ('projectHome' folder), project ID --> 2nd, component ID --> 3rd
	 */
	public int ANCESTOR_PROJECT_FOLDER_INDEX = 2;	
	
	/** Constant for the 'pageSize' */
	public int DEFAULT_PAGE_SIZE = 50;
	
	/**
	 * Builds a {@link ComponentTemplate} representing the 'comparemodels' custom step.  This custom code node allows models and scored data
	 * over the holdout partition to be made available for comparison.  All aspects are fully configured with the exception of the selectedLibraries and filename properties.
	 * <p>
	 * <b>NOTE:</b> The _COMPAREPATH_ property will need to be replaced prior to using this to create a component instance.
	 * 
	 * @return a {@link ComponentTemplate} representing the model compare node.
	 * 
	 * @throws NotFoundException  if a serializedSpec is unable to be read from the file system
	 * @throws ServerErrorException  if any other error occurs
	 */
	public ComponentTemplate getModelCompareNodeComponentTemplate() throws ServerErrorException, NotFoundException;
	
	/**
	 * Builds a {@link ComponentTemplate} representing the 'Score and holdout statistics' custom step.  This custom code node allows models to be scored against the training and
	 * holdout partitions.  All aspects are fully configured with the exception of the selectedLibraries and filename properties.
	 * 
	 * @return a {@link ComponentTemplate} representing the score holdout node.
	 * 
	 * @throws NotFoundException  if a serializedSpec is unable to be read from the file system
	 * @throws ServerErrorException  if any other error occurs
	 */
	public ComponentTemplate getScoreHoldoutComponentTemplate() throws ServerErrorException, NotFoundException;
	
	/**
	 * Retrieves a {@link ComponentTemplate} with the specified ID.
	 * 
	 * @param templateId
	 * 
	 * @return the {@link ComponentTemplate}
	 * 
	 * @throws NotFoundException  if no template is found with the requested id
	 */
	public ComponentTemplate getComponentTemplate(String templateId) throws ServerErrorException, NotFoundException;
	
	/**
	 * Determines the project folder for this component.
	 * 
	 * @param componentId  the component id
	 * 
	 * @return  the project folder for this component
	 * 
	 * @throws ServerErrorException  if an error occurs
	 */
	public Folder getDataminingProjectFolderForComponent(String componentId) throws ServerErrorException;
	
	/**
	 * Retrieves a collection of analytics components 
	 * 
	 * @param projectId
	 * @param pageSize	the page size
	 */
	public ResourceSummaryCollection getComponentSummaryCollection(String projectId, int pageSize) throws BadRequestException, ServerErrorException;
	
	/**
	 * Retrieves a collection of analytics components, returns at most, DEFAULT_PAGE_SIZE.
	 * 
	 * @param projectId
	 * 			Id of the containing folder for the component collection, the DataMining project.
	 * @return	collection of summary objects for requested components.
	 */
	public AnalyticsComponentCollection getComponentCollection(String projectId, int pageSize) throws BadRequestException, ServerErrorException;
	
	/**
	 * Retrieves a collection of analytics components such that only summary information is provided.
	 *
	 * @param componentIds			The IDs of the components to retrieve.
	 * @return	a collection of summary objects for requested components.
	 */
	public AnalyticsComponentCollection getComponentCollection(List<String> componentIds) throws ServerErrorException;
	
	/**
	 * Gets the root API for the Component service.
	 * @return - the {@link Api}.
	 */
	public Api getComponentServiceRootApi() throws ServerErrorException;
	
	/**
	 * Creates a Component Service {@link AnalyticsComponent} from a specified component created via a {@link ComponentTemplate}
	 * @param templateId 	Unique identifier of the SAS Component template from which to instantiate.
	 * @param name 		User-friendly name for the component.
	 * @param properties 	Additional component properties to be set as part of the definition (as opposed to configuration) of the component.
	 * @return - the {@link AnalyticsComponent} that was created. 
	 */
	public AnalyticsComponent createComponentFromTemplate(String templateId, String name, Map<String, Object> properties) throws ServerErrorException; 
	
	/**
	 * Creates a Component Service {@link AnalyticsComponent} from the given component template.
	 * @param template - The {@link ComponentTemplate} from which to instantiate
	 * @param name - name for the component
	 * @param properties - Additional component properties to be set as part of the definition (as opposed to configuration) of the component
	 * @return - the {@link AnalyticsComponent} that was created
	 */
	public AnalyticsComponent createComponentFromTemplate(ComponentTemplate template, String name, Map<String, Object> properties) throws ServerErrorException;
	
	/**
	 * Creates a no op component for the specified folder id.
	 * 
	 * @param parentFolderId  the parent folder for the no op component
	 * 
	 * @return  the created no op component
	 * 
	 * @throws ServerErrorException  if the component cannot be created
	 */
	public AnalyticsComponent createNoOpComponent(String parentFolderId) throws ServerErrorException;
	
	
	/**
	 * Retrieves the component object with the latest persisted information.
	 * @param component		Requested component to refresh with persisted information.
	 * @return	The parameter object refreshed with the latest persisted information.
	 */
	public AnalyticsComponent fetchComponent(AnalyticsComponent component) throws ServerErrorException;
	
	/**
	 * Deletes a Component Service {@link AnalyticsComponent}
	 * @param component		the component to delete
	 */
	public void deleteComponent(AnalyticsComponent component) throws ServerErrorException;
	
	/**
	 * Deletes components on the component service.  This method is 'silent' meaning:<br>
	 * 		-component service exceptions will be logged as warnings<br>
	 * 		-no attempt will be made to delete any component with a null id<br>
	 * 		-null and empty lists/arrays are tolerated meaning no action will be taken<br>
	 * 		-null elements in a list/array are tolerated and will be skipped<br>
	 * 		-will attempt to delete all supplied components and will NOT stop on the first failure
	 * 
	 * @param components  the list of components to delete
	 */
	public void deleteComponentsSilently(List<AnalyticsComponent> components);

	/** 
	 * Updates a Component Service {@link AnalyticsComponent} specified by the {@link AnalyticsComponent#getId()} with the specified properties.
	 * NOTE: this method will fetch the component prior to updating.
	 * @param component The component to update.
	 * @return The AnalyticsComponent identified by the component id, updated with the component&#39;s properties.
	 * @throws ServerErrorException if any failures occur updating the component.
	*/
	public AnalyticsComponent updateComponent(AnalyticsComponent component) throws ServerErrorException;
	
	/**
	 * Marks a component as 'modified' by inserting blocks to assign macro references where none exist.  This will force the component to be modified to allow for various
	 * operations to trigger a refresh to update dependencies.
	 * 
	 * @param component  the component to mark
	 * @return the 'marked' component.
	 */
	public AnalyticsComponent markComponentAsModified(AnalyticsComponent component) throws BadRequestException, ServerErrorException;

}
