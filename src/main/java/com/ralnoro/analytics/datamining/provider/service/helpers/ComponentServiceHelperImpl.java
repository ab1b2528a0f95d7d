package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.representations.AnalyticsQueryParameters;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.AnalyticsComponentCollection;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.components.representations.ComponentTemplate;
import com.ralnoro.analytics.components.representations.ComponentTemplateCollection;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.model.ResourceSummaryCollection;
import com.ralnoro.analytics.gateway.service.helpers.FolderMemberVerifier;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Implementation for {@link ComponentServiceHelper}.
 * <p>
 * This class is focused on components.
 * </p>
 */
@Component
public class ComponentServiceHelperImpl implements ComponentServiceHelper {

	/**
	 * The logger is named for the runtime class, so a subclass logs under its own name.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	RestLinkUtil restLinkUtil;

	@Autowired
	ServiceRootUtil serviceRootUtil;

	@Autowired
	FilterBuilder filterBuilder;

	@Autowired
	AuditHelper auditHelper;

	@Autowired
	FolderMemberVerifier folderMemberVerifier;

	@Autowired
	private MethodArgumentValidator methodArgumentValidator;

	@Autowired
	private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

	/**
	 * Gets a component template with ID `dm.compare.template`.
	 * <p>
	 * The implementation relies on the pre-defined component template being found and returned by the component service.
	 * </p>
	 *
	 * @return A {@link ComponentTemplate}
	 * @throws ServerErrorException
	 *            if the component template link is not found in the `/analyticsComponents`
	 *            API service root, or if an error occurs when retrieving the component template
	 * @throws NotFoundException
	 *            if the component template cannot be found
	 */
	@Override
	public ComponentTemplate getModelCompareNodeComponentTemplate() throws ServerErrorException, NotFoundException {
		// A fixed template ID is used. The call fails with NotFoundException unless the service
		// holds exactly one template with it.
		return getComponentTemplate("dm.compare.template");
	}

	/**
	 * Gets the predefined component template for score and holdout table operations.
	 * <p>
	 * The implementation relies on the pre-defined component template being found and returned by the component service.
	 * </p>
	 *
	 * @return A {@link ComponentTemplate}
	 * @throws ServerErrorException
	 *            if the component template link is not found in the `/analyticsComponents`
	 *            API service root, or if an error occurs when retrieving the component template
	 * @throws NotFoundException
	 *            if the component template cannot be found
	 */
	@Override
	public ComponentTemplate getScoreHoldoutComponentTemplate() throws ServerErrorException, NotFoundException {
		// A fixed template ID is used, with the same exactly-one rule as the compare template.
		return getComponentTemplate("dm.scoreholdout.template");
	}

	/**
	 * Gets a component template using its template ID.
	 *
	 * @param templateId
	 *            Componeent template ID
	 * @return a {@link ComponentTemplate} component template
	 * @throws ServerErrorException
	 * @throws NotFoundException
	 *            if not exactly one component template matches the ID
	 */
	@Override
	public ComponentTemplate getComponentTemplate(String templateId) throws ServerErrorException, NotFoundException {
		ComponentTemplateCollection componentTemplateCollection = null;

		// A null or empty template ID is reported as ServerErrorException.
		methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "templateId", templateId);

		Api componentsServiceApi = getComponentServiceRootApi();

		// This link is matched by rel only, while the other service-root lookups also check an
		// accepted media type.
		Link componentTemplateCollectionLink = restLinkUtil.findLinkByRel(componentsServiceApi.getLinks(), "componentTemplates");
		if (componentTemplateCollectionLink == null) {
			ServerErrorException e = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(
							MessageKey.SERVICE_LINK_NOT_FOUND,
							new Object[] { "/analyticsComponents", "componentTemplates" }),
					16415,
					this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.SERVICE_LINK_NOT_FOUND, "/analyticsComponents", "componentTemplates", e);
			throw e;
		}

		// filter to find appropriate componentTemplates from component service
		String filter = this.filterBuilder.buildEqualityFilter("id", templateId, true);
		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>();
		uriParameters.add("filter", filter);

		HttpHeaders headers = new HttpHeaders();
		// Accept-Item asks for full template items rather than summaries, so the returned template
		// can be used to create a component.
		headers.add("Accept-Item", "application/vnd.sas.analytics.component.template+json");

		try {
			logger.debug("Getting filtered list of component templates using filter {}", filter);
			// A response without a body becomes ServerErrorException 16472, naming the service
			// root and the link URI.
			componentTemplateCollection = this.restLinkUtil.executeRestLink(componentTemplateCollectionLink, null, ComponentTemplateCollection.class, headers, uriParameters)
					.orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/analyticsComponents"), Collections.singletonList(componentTemplateCollectionLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[] { e.getInput(), e.getReason(), e.getIndex() }),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_COMPONENT_TEMPLATES),
					16470, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_LISTING_COMPONENT_TEMPLATES, filter, serverErrorException);
			throw serverErrorException;
		}

		// Exactly one match is required. Zero matches and several matches both end in
		// NotFoundException, with the count in the message, so an ID matched by two templates
		// fails just like a missing one.
		if (componentTemplateCollection != null && componentTemplateCollection.getItems().size() == 1) {
			ComponentTemplate componentTemplate = componentTemplateCollection.getItems().get(0);
			return componentTemplate;
		} else {
			// A null collection is reported as zero returned, so the message always carries a
			// number.
			int numReturned = componentTemplateCollection == null ? 0 : componentTemplateCollection.getItems().size();
			NotFoundException e = new NotFoundException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_FETCHING_COMPONENT_TEMPLATE, numReturned),
					16551, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_FETCHING_COMPONENT_TEMPLATE, filter, numReturned, e);
			throw e;
		}

	}

	/**
	 * Gets a collection of analytics components matching a filter expression.
	 *
	 * @param componentFilter
	 *            filter expression to select the component
	 * @return {@link AnalyticsComponentCollection} collection of components matching the `componentFilter`
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponentCollection getComponentCollection(String componentFilter, int pageSize) throws BadRequestException, ServerErrorException {
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentFilter", componentFilter);

		AnalyticsComponentCollection results = new AnalyticsComponentCollection();
		// A negative page size is rejected with ServerErrorException, not BadRequestException,
		// even though a bad filter is reported as a bad request.
		if (pageSize < 0) {
			ServerErrorException e = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_INVALID_PAGE_SIZE, pageSize),
					16476, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_INVALID_PAGE_SIZE, pageSize, e);
			throw e;
		}
		// Zero returns the new empty collection without calling the service. Without this check
		// the private helper would fetch a page of 50.
		if (pageSize == 0) {
			logger.debug("getComponentCollection:  pageSize is 0, returning empty collection");
		} else {
			// Get the collection of components
			HttpHeaders additionalHeaders = new HttpHeaders();
			additionalHeaders.add("Accept-Item", "application/vnd.sas.analytics.component+json");
			results = this.getComponentCollection(componentFilter, pageSize, additionalHeaders, AnalyticsComponentCollection.class);
		}
		return results;
	}

	/**
	 * Retrieves a collection of analytics component summaries matching a filter expression.
	 *
	 * @param componentFilter filter expression to select the components
	 * @return {@link ResourceSummaryCollection} collection of components matching the `componentFilter`
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	@Override
	public ResourceSummaryCollection getComponentSummaryCollection(String componentFilter, int pageSize) throws BadRequestException, ServerErrorException {
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentFilter", componentFilter);

		ResourceSummaryCollection results = new ResourceSummaryCollection();
		// This has the same rule as the full-component variant: a negative size is rejected, and
		// zero returns an empty summary collection with no request.
		if (pageSize < 0) {
			ServerErrorException e = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_INVALID_PAGE_SIZE, pageSize),
					16476, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_INVALID_PAGE_SIZE, pageSize, e);
			throw e;
		}
		if (pageSize == 0) {
			logger.debug("getComponentSummaryCollection:  pageSize is 0, returning empty collection");
		} else {
			// get the collection of component summaries;
			// no additional headers are sent, so the default item type is returned
			results = this.getComponentCollection(componentFilter, pageSize, null, ResourceSummaryCollection.class);
		}
		return results;
	}

	/**
	 * Gets a collection of analytics components for a list of component IDs using an IN filter expression.
	 *
	 * @param componentIdList
	 *            List of component IDs
	 * @return {@link AnalyticsComponentCollection} collection of components matching the IDs on the list
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponentCollection getComponentCollection(List<String> componentIdList) throws ServerErrorException {
		AnalyticsComponentCollection collection = null;

		// A null or empty ID list returns a new empty collection without calling the service. That
		// keeps an empty in() filter from being built.
		if (null != componentIdList && componentIdList.size() > 0) {
			String filterPattern = "in(id, %s)";

			logger.debug("Retrieving component collection using filter {}", filterPattern);

			StringBuilder idList = new StringBuilder();
			for (Iterator<String> iterator = componentIdList.iterator(); iterator.hasNext();) {
				String id = iterator.next();
				// Each ID is wrapped in single quotes as it stands, and commas go only between
				// IDs, so no trailing comma is added.
				idList.append(String.format("'%s'", id));
				if (iterator.hasNext()) {
					idList.append(",");
				}
			}

			HttpHeaders additionalHeaders = new HttpHeaders();
			additionalHeaders.add("Accept-Item", "application/vnd.sas.analytics.component+json");

			// The page size equals the number of IDs, so one request can return every listed
			// component. For example, ["a","b"] gives the filter in(id, 'a','b') with limit 2. A
			// duplicated ID raises the limit without adding a match.
			collection = this.getComponentCollection(String.format(filterPattern, idList), componentIdList.size(), additionalHeaders, AnalyticsComponentCollection.class);
		} else {
			logger.debug("Component ID list provided was empty.  Returning empty collection.");
			collection = new AnalyticsComponentCollection();
		}

		return collection;
	}

	/**
	 * Private implementation method that uses specified response class.
	 *
	 * @param componentFilter
	 *            filter expression to select the component
	 * @param additionalHeaders
	 *            additional headers to control type of repsonse items
	 * @param responseClass the type of collection to return
	 * @return {@link ResourceCollection} collection of components filtered by the `componentFilter`
	 * @throws ServerErrorException
	 */
	private <T extends ResourceCollection> T getComponentCollection(String componentFilter, int pageSize, HttpHeaders additionalHeaders,
																	Class<T> responseClass) throws ServerErrorException {
		// find the collection link
		Api componentsApi = this.getComponentServiceRootApi();

		// The link must both have the collection rel and accept the query-parameters media type.
		// This matters because the filter and limit travel in queryParameters, not in the URI.
		Link collectionLink = componentsApi.getLinks().stream().filter(LinkPredicates.hasRel("collection"))
				.filter(LinkPredicates.acceptsMediaType("application/vnd.sas.analytics.query.parameters")).findFirst()
				.orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16415,
						MessageKey.REMEDIATION_CONTACT_SUPPORT, Arrays.asList("/analyticsComponents", "collection"),
						Arrays.asList("/analyticsComponents", "collection")));

		// build the query parameters to filter the collection request
		AnalyticsQueryParameters queryParameters = new AnalyticsQueryParameters();
		queryParameters.setFilter(componentFilter);
		// The limit is the caller's page size, and 50 is used only when it is zero or less. The
		// three public callers shown never pass zero or less: two stop early on such values, and
		// the ID-list caller passes a list size above zero.
		queryParameters.setLimit(pageSize <= 0 ? 50 : pageSize);

		// turn off validation for the collection request
		MultiValueMap<String, String> componentUriParameters = new LinkedMultiValueMap<>();
		componentUriParameters.add("validate", Boolean.FALSE.toString());

		T componentCollection;
		try {
			// An empty response body becomes ServerErrorException 16472. An HTTP error status of
			// any code, client or server, becomes ServerErrorException 16457.
			componentCollection = this.restLinkUtil.executeRestLink(collectionLink, queryParameters, responseClass, additionalHeaders, componentUriParameters)
					.orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/analyticsComponents"),
							Collections.singletonList(collectionLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[] { e.getInput(), e.getReason(), e.getIndex() }),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_COMPONENTS),
					16457, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_RETRIEVING_COMPONENT_COLLECTION, componentFilter, serverErrorException);
			throw serverErrorException;
		}

		return componentCollection;
	}

	/**
	 * Gets the Data Mining project folder for the Component URI.
	 * <p>
	 * Note: this relies on the SAS Drive structure for it's implementation, as it takes the third ancestor folder of the Component URI
	 * and checks its properties to verify that it is a Data Mining project folder.
	 * </p>
	 *
	 * @param componentUri
	 *            Component URI
	 * @return Folder resource for the containing Data Mining project folder
	 * @throws ServerErrorException
	 *            if the component is not found to be part of a Data Mining project folder
	 */
	@Override
	public Folder getDataminingProjectFolderForComponent(String componentUri) {
		// A null or empty component URI raises BadRequestException. All later failures in this
		// method raise ServerErrorException 16471 or come from the ancestor lookup.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "componentUri", componentUri);
		Folder greatGrandParentFolder = null;
		Optional<Ancestor> optionalComponentAncestor = null;

		// An empty Optional, meaning no response body, falls into the not-a-project branch below
		// instead of failing as a missing body.
		optionalComponentAncestor = getResourceAncestors(componentUri);

		/*
		 * Use SAS Drive to get the ancestors of the component.
		 * If there are more than two, grab the third one and store it in greatGrandParentFolder variable
		 */
		if (optionalComponentAncestor.isPresent() && optionalComponentAncestor.get().getAncestors().size()>2) {
			// The ancestor list must have more than two entries before index 2 is read. That third
			// entry is taken as the project folder and must also pass the property check below;
			// any other outcome raises the same ServerErrorException.
			greatGrandParentFolder = optionalComponentAncestor.get().getAncestors().get(2);
			// We need to ensure the greatGrandParentFolder is actually the Data Mining project folder
			if (!isFolderDataMiningProjectFolder(greatGrandParentFolder)) {
				ServerErrorException e = new ServerErrorException(
						this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, new Object[0]),
						16471, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
				logger.error(LogMessages.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, componentUri, e);
				throw e;
			}
		}
		else {
			ServerErrorException e = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, new Object[0]),
					16471, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
			logger.error(LogMessages.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, componentUri, e);
			throw e;
		}
		return greatGrandParentFolder;
	}

	/**
	 * Creates a "no operation" analytics component.
	 * <p>
	 * The implementation relies on the predefined `dm.noop.template` component template being found and returned by the component service.
	 * </p>
	 *
	 * @param name
	 *            Name to assign to newly created component.
	 * @return A new {@link AnalyticsComponent} created from the `dm.noop.template` component template
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponent createNoOpComponent(String name) throws ServerErrorException {
		this.methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "name", name);
		// The name must be non-empty here, though the template-based create lets it be empty. A
		// null override map keeps the template's default properties.
		return this.createComponentFromTemplate("dm.noop.template", name, null);
	}

	/**
	 * Gets a Component Template and creates a new component.
	 *
	 * @param templateId
	 *            ID for component template
	 * @param componentName
	 *            the name of the analytics component
	 * @param overrideProperties
	 *            properties to override
	 * @return newly created component
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponent createComponentFromTemplate(String templateId, String componentName, Map<String, Object> overrideProperties) throws ServerErrorException {
		// The ID is checked here and again in getComponentTemplate. Either way a null or empty ID
		// gives ServerErrorException.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "templateId", templateId);

		// This fetch throws NotFoundException unless exactly one template has this ID.
		ComponentTemplate componentTemplate = this.getComponentTemplate(templateId);
		return this.createComponentFromTemplate(componentTemplate, componentName, overrideProperties);
	}

	/**
	 * Creates a new component from a Component Template and creates a new component.
	 *
	 * @param componentTemplate
	 *            Component template to use
	 * @param componentName
	 *            name to assign to new name (optional)
	 * @param overrideProperties
	 *            properties to override
	 * @return newly created component
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponent createComponentFromTemplate(ComponentTemplate componentTemplate, String componentName, Map<String, Object> overrideProperties)
			throws ServerErrorException {
		// A null template is reported as ServerErrorException before its prototype is read.
		this.methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "componentTemplate", componentTemplate);
		// The prototype must be present because the override step reads and writes its component
		// properties.
		this.methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "componentTemplate.prototype", componentTemplate.getPrototype());

		// Find and retrieve the createComponentFromTemplateLink from the Analytics Components API service root
		Link createComponentFromTemplateLink = this.getComponentServiceRootApi().getLinks().stream()
				.filter(LinkPredicates.hasRel("createComponentFromTemplate"))
				.filter(LinkPredicates.acceptsMediaType("application/vnd.sas.analytics.component.template")).findFirst()
				.orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.SERVICE_LINK_NOT_FOUND, LogMessages.SERVICE_LINK_NOT_FOUND, 16509,
						MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/analyticsComponents", "createComponentFromTemplate"),
						Arrays.asList("/analyticsComponents", "createComponentFromTemplate")));

		// Copy the component template before applying the name and override properties
		ComponentTemplate componentTemplateCopy = new ComponentTemplate();
		BeanUtils.copyProperties(componentTemplate, componentTemplateCopy);
		componentTemplateCopy.getLinks().addAll(componentTemplate.getLinks());

		// A null or empty name keeps the name copied from the template.
		if (!StringUtils.isEmpty(componentName)) {
			logger.debug("Component name is specified -- setting it in the request");
			componentTemplateCopy.setName(componentName);
		} else {
			logger.debug("No component name is specified -- using default {}", componentTemplateCopy.getName());
		}

		if (overrideProperties != null) {
			logger.debug("Override properties are specified -- adding them to the request");
			componentTemplateCopy.setPrototype(copyBean(componentTemplate.getPrototype()));
			Map<String, Object> componentProperties = componentTemplateCopy.getPrototype().getComponentProperties();
			// A template whose prototype has no property map gets a new map, so the overrides can
			// still be stored.
			if (componentProperties == null) {
				componentProperties = new HashMap<>();
			} else {
				componentProperties = new HashMap<>(componentProperties);
			}
			// Override values replace template values with the same key. Keys not named in the
			// overrides keep their template values, and an empty override map changes nothing.
			componentProperties.putAll(overrideProperties);
			componentTemplateCopy.getPrototype().setComponentProperties(componentProperties);
		} else {
			logger.debug("No override properties are specified -- using template defaults");
		}

		// Create the component from the template
		AnalyticsComponent createdComponent = null;
		try {
			createdComponent = this.restLinkUtil
					.executeRestLink(createComponentFromTemplateLink, componentTemplateCopy, AnalyticsComponent.class, null)
					.orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, 16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/analyticsComponents"),
							Collections.singletonList(createComponentFromTemplateLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException toThrow = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			ServerErrorException toThrow = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_COMPONENT),
					16478, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_CREATING_COMPONENT, componentTemplateCopy.getId(), toThrow);
			throw toThrow;
		}

		return createdComponent;
	}

	/**
	 * Deletes a list of components, cathches any exception thrown during the delete operation.  Useful for cleaning up list of
	 * components when there is no recovery path.
	 *
	 * @param components list of components to delete
	 **/
	@Override
	public void deleteComponentsSilently(List<AnalyticsComponent> components) {
		// Null and empty lists do nothing except log.
		if (components != null && components.size() > 0) {
			// Each component is deleted on its own, so one failure does not stop the rest.
			components.forEach(analyticsComponent -> {
				try {
					this.deleteComponent(analyticsComponent);
				} catch (ServerErrorException e) {
					logger.error(LogMessages.ERROR_DELETING_COMPONENT, analyticsComponent.getId(), e);
				}
			});
		} else {
			logger.debug("No components to delete");
		}
	}

	/**
	 * Fetches the current representation of a component using its `self` link.
	 *
	 * @param component the base component representation to fetch
	 * @return {@link AnalyticsComponent}
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponent fetchComponent(AnalyticsComponent component) throws ServerErrorException {
		this.methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "component", component);

		// A self link is required. The logged message also carries the component ID, while the
		// client message carries only the name and rel.
		Link selfLink = component.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst().orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
			MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND, 16415,
			MessageKey.REMEDIATION_CONTACT_SUPPORT, Arrays.asList(component.getName(), "self"),
			Arrays.asList(component.getName(), component.getId(), "self")));

		MultiValueMap<String, String> componentUriParameters = new LinkedMultiValueMap<>();
		// Validation is turned off on this fetch, as it is on the collection request.
		componentUriParameters.add("validate", Boolean.FALSE.toString());

		AnalyticsComponent fetchedComponent;
		try {
			fetchedComponent = this.restLinkUtil.executeRestLink(selfLink, null, AnalyticsComponent.class, null, componentUriParameters).orElseThrow(
					this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
							Collections.singletonList("/analyticsComponents"),
							Collections.singletonList(selfLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException toThrow = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
					e.getInput(), e.getReason(), e.getIndex()), 16411,
					this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// An HTTP error status of any code becomes ServerErrorException 16695, with the
			// component name in the message.
			ServerErrorException toThrow = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_COMPONENT_WITH_NAME, component.getName()),
					16695, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_FETCHING_COMPONENT, selfLink.getUri(), toThrow);
			throw toThrow;
		}

		return fetchedComponent;
	}

	/**
	 * Deletes an analytics component given a component representation.
	 *
	 * @param component
	 *            component to delete
	 * @throws ServerErrorException
	 */
	@Override
	public void deleteComponent(AnalyticsComponent component) throws ServerErrorException {
		this.methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "component", component);

		Link deleteLink = component.getLinks().stream().filter(LinkPredicates.hasRel("delete")).findFirst().orElseThrow(this.resourceExceptionSupplierFactory
				.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND, 16415, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList(component.getName(), "delete"), Arrays.asList(component.getName(), component.getId(), "delete")));

		try {
			// Delete sends no body and asks for no response type. The result is ignored, so only
			// an exception signals failure.
			this.restLinkUtil.executeRestLink(deleteLink, null, null, null);
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[] { e.getInput(), e.getReason(), e.getIndex() }),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			// Any HTTP error status becomes ServerErrorException 16480. The component is then left
			// as it was on the service side.
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_DELETING_COMPONENT, component.getName()),
					16480, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_DELETING_COMPONENT, component.getId(), serverErrorException);
			throw serverErrorException;
		}
	}

	/**
	 * Updates a component using its `update` link.
	 *
	 * @param componentToUpdate the component to update
	 * @return the updated component
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponent updateComponent(AnalyticsComponent componentToUpdate) throws ServerErrorException {
		this.methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "componentToUpdate", componentToUpdate);

		// Find and retrieve the Update Link from the AnalyticsComponent representation
		Link updateLink = componentToUpdate.getLinks().stream().filter(LinkPredicates.hasRel("update")).findFirst().orElseThrow(this.resourceExceptionSupplierFactory
				.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND, 16415, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList(componentToUpdate.getName(), "update"), Arrays.asList(componentToUpdate.getName(), componentToUpdate.getId(), "update")));

		AnalyticsComponent updatedComponent;
		try {
			// The whole component is sent as the payload of the update link, and the service's
			// reply is returned in place of the argument.
			updatedComponent = this.restLinkUtil.executeRestLink(updateLink, componentToUpdate, AnalyticsComponent.class, null).orElseThrow(
					this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
							MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
							16472, MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList(updateLink.getUri()),
							Collections.singletonList(updateLink.getUri())));
		} catch (URISyntaxException e) {
			ServerErrorException error = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX, e.getInput(), e.getReason()),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX, e.getInput(), e.getReason(), error);
			throw error;
		} catch (HttpStatusCodeException e) {
			ServerErrorException error = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATING_COMPONENT, componentToUpdate.getName()),
					16464, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_UPDATING_COMPONENT, componentToUpdate.getId(), error);
			throw error;
		}

		return updatedComponent;
	}

	/**
	 * Gets the ancestors hierarchy for a URI.
	 * <p>
	 * Note: this relies on the SAS Drive structure for it's implementation.
	 * </p>
	 *
	 * @param resourceUri
	 *            Resource URI
	 * @return `Optional` container for an {@link Ancestor} resource
	 * @throws ServerErrorException
	 */
	private Optional<Ancestor> getResourceAncestors(String resourceUri) throws ServerErrorException {
		Api foldersApi = this.getFoldersRoot();
		Link ancestorsLink = foldersApi.getLinks().stream().filter(LinkPredicates.hasRel("ancestors")).findFirst()
				.orElseThrow(this.resourceExceptionSupplierFactory.build(ServerErrorException.class,
						MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16415,
						MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList("/folders", "ancestors"),
						Arrays.asList("/folders", "ancestors")));

		MultiValueMap<String, String> uriParameters = new LinkedMultiValueMap<>(1);
		// The resource URI is sent as the single childUri query parameter, which sets the map
		// capacity to 1.
		uriParameters.add("childUri", resourceUri);

		try {
			// The Optional is returned as is, so the caller decides what an empty response means.
			return this.restLinkUtil.executeRestLink(ancestorsLink, null, Ancestor.class, null, uriParameters);
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[] { e.getInput(), e.getReason(), e.getIndex() }),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		} catch (HttpStatusCodeException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_ANCESTORS),
					16449, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_RETRIEVING_ANCESTORS, ancestorsLink.getUri(), serverErrorException);
			throw serverErrorException;
		}
	}

	/**
	 * Checks if folder is a data mining project folder by examining properties.
	 *
	 * @param folder folder to check
	 * @return boolean `true` if folder has `projectType` property with a value of `advancedAnalytics` and a `product` property
	 * with a value of `datamining`, `false` otherwise
	 */
	private boolean isFolderDataMiningProjectFolder(Folder folder) {
		boolean isProjectFolder = false;
		boolean isProjectTypeValid = false;
		boolean isProductTypeValid = false;

		String projectType = folder.getProperties().get("projectType");
		// The constant is compared first, so a missing projectType property counts as invalid
		// instead of throwing.
		if (!"advancedAnalytics".equals(projectType)) {
			logger.debug("Folder {} project type {} is invalid", folder.getId(), projectType);
		} else {
			isProjectTypeValid = true;
		}

		String product = folder.getProperties().get("product");
		// As with projectType, a missing product property counts as invalid.
		if (!"datamining".equals(product)) {
			logger.debug("Folder {} product {} is invalid", folder.getId(), product);
		} else {
			isProductTypeValid = true;
		}

		// Both properties must match. A folder with the right project type but another product is
		// not a project folder.
		isProjectFolder = isProjectTypeValid && isProductTypeValid;

		if (isProjectFolder) {
			logger.trace("Folder {} is a data mining project folder", folder.getId());
		}

		return isProjectFolder;
	}

	/**
	 * Gets the `/folders` API service root.
	 *
	 * @return the folders service root {@link Api}
	 * @throws ServerErrorException
	 */
	private Api getFoldersRoot() throws ServerErrorException {
		Api foldersApi = null;
		try {
			// A malformed service-root URI is reported as ServerErrorException 16411, as in the
			// component root lookup.
			foldersApi = this.serviceRootUtil.getServiceRootApi("/folders");
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[] { e.getInput(), e.getReason(), e.getIndex() }),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		}
		return foldersApi;
	}

	/**
	 * Utility method to get the Analytics Component REST API service root.
	 *
	 * @return the Analytics Component REST API Api (aka the service root metadata resource representation)
	 * @throws ServerErrorException
	 */
	@Override
	public Api getComponentServiceRootApi() throws ServerErrorException {
		Api componentApi = null;
		try {
			// Each call fetches the service root through ServiceRootUtil. Every link lookup in
			// this class starts from it.
			componentApi = this.serviceRootUtil.getServiceRootApi("/analyticsComponents");
		} catch (URISyntaxException e) {
			ServerErrorException serverErrorException = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
			throw serverErrorException;
		}

		return componentApi;
	}

	/**
	 * Updates an analytics component's state to "modified".
	 *
	 * @param component component that contains update link
	 * @return updated component
	 * @throws BadRequestException
	 * @throws ServerErrorException
	 */
	@Override
	public AnalyticsComponent markComponentAsModified(AnalyticsComponent component) throws BadRequestException, ServerErrorException {
		this.methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "component", component);
		// The links must be non-null and non-empty before the updateState link is searched.
		this.methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger, "component.links", component.getLinks());

		Link componentStateLink = component.getLinks().stream().filter(LinkPredicates.hasRel("updateState")).findFirst().orElseThrow(this.resourceExceptionSupplierFactory
				.build(ServerErrorException.class, MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND, 16415, MessageKey.REMEDIATION_CONTACT_SUPPORT,
						Arrays.asList(component.getName(), "updateState"), Arrays.asList(component.getName(), component.getId(), "updateState")));

		Map<String, Object> templateVariables = new HashMap<>();
		// The new state travels as the "value" template variable of the link, not as a request
		// body.
		templateVariables.put("value", ComponentState.MODIFIED);

		try {
			// This call's result is not used, so the component is fetched again below to return
			// its current state.
			this.restLinkUtil.executeRestLink(componentStateLink, null, null, null, null, null, null, templateVariables);
		} catch (URISyntaxException e) {
			ServerErrorException toThrow = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),
					16411, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
			throw toThrow;
		} catch (HttpStatusCodeException e) {
			// A state change refused with an HTTP error of any code becomes ServerErrorException
			// 16662, and no refetch happens.
			ServerErrorException toThrow = new ServerErrorException(
					this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_MARKING_COMPONENT_AS_MODIFIED, component.getName()),
					16662, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
			logger.error(LogMessages.ERROR_MARKING_COMPONENT_AS_MODIFIED, component.getId(), toThrow);
			throw toThrow;
		}

		logger.debug("Component {} state updated.", component.getId());
		// The refetch goes through fetchComponent, so a component without a self link fails here
		// even though the state change above has already been applied.
		AnalyticsComponent updatedComponent = this.fetchComponent(component);
		logger.debug("Component {} state updated to {}", updatedComponent.getId(), updatedComponent.getStatus());
		return updatedComponent;
	}

	@SuppressWarnings("unchecked")
	private <P> P copyBean(P source) {
		P copy = BeanUtils.instantiateClass((Class<P>) source.getClass());
		BeanUtils.copyProperties(source, copy);
		return copy;
	}
}
