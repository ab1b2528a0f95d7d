package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelTemplateService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ModelTemplate;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class extends the {@link BaseController} class and is the controller to
 * manage requests that are directed to a 'Model Template' collection.
 */
@Controller
@RequestMapping(value = "/models/{modelId}/templates")
public class ModelTemplateCollectionController extends BaseController {

	private static final Logger logger = Logger.getLogger(ModelTemplateCollectionController.class);

	@Autowired
	private ModelTemplateService service;

	/**
	 * This method handles a GET request to find all Model Templates based on
	 * the model ID.
	 * 
	 * @param modelId
	 *            The model ID.
	 * @param type
	 *            The view type that is used when GET'ing the resource.
	 * @param filter
	 *            The filter clause that is used when GET'ing the resource.
	 * @param sortBy
	 *            The sort-by clause that is used when GET'ing the resource.
	 * @param start
	 *            The index of the first item in the resource that is returned.
	 * @param limit
	 *            The maximum number of returned items.
	 * @return A ResponseEntity that contains the ResourceCollection, an HTTP
	 *         response header and an HTTP status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.GET }, produces = {
			"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
			MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<ResourceCollection<ModelTemplate>> findAll(@PathVariable("modelId") String modelId,
			@RequestParam(value = "view", required = false) String type,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException {

		// An empty or missing model ID is rejected before anything is logged or sent to the
		// service. The ID is later spliced into the self link.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);

		String methodName = "findAll";
		ServicesUtil.debugEntry(logger, methodName, new Object[] { "modelId=" + modelId, "filter=" + filter,
				"sortBy=" + sortBy, "start=" + start, "limit=" + limit });

		List<ModelTemplate> domainList = null;
		// Filter, sortBy, start and limit go on exactly as received, and each is null when the
		// query omits it. SUMMARY is passed as the fallback view type.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(type, ViewTypeEnum.SUMMARY));
		listOptions.setFilter(modelId);
		domainList = service.findAll(listOptions);

		Links links = new Links();
		// The self link is rebuilt from the path variable alone, so model m1 yields
		// /models/m1/templates without the request's query parameters.
		links.add(new Link("GET", "self", "/models/" + modelId + "/templates"));
		// The count is the size of the list the service returned. For example, 10 items fetched
		// with start=20 report a count of 10. Start and limit are echoed as received, null
		// included.
		ResourceCollection<ModelTemplate> collection = new ResourceCollection<>(domainList, start, limit,
				(long) domainList.size(), links, "application/vnd.sas.factoryminer.template+json,"
						+ "application/vnd.sas.factoryminer.template+xml");

		ResponseEntity<ResourceCollection<ModelTemplate>> returnValue = new ResponseEntity<>(collection, HttpStatus.OK);
		ServicesUtil.debugExit(logger, methodName, returnValue);
		return returnValue;
	}

	/**
	 * This method handles a POST request to create a new model template.
	 * 
	 * @param modelId
	 *            The model ID.
	 * @param modelTemplate
	 *            The new model template.
	 * @return A ResponseEntity that contains the ModelTemplate, an HTTP
	 *         response header and an HTTP status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.POST }, consumes = {
			"application/vnd.sas.factoryminer.template+json",
			"application/vnd.sas.factoryminer.template+xml", MediaType.APPLICATION_JSON_VALUE,
			MediaType.APPLICATION_XML_VALUE }, produces = {
					"application/vnd.sas.factoryminer.template+json",
					"application/vnd.sas.factoryminer.template+xml", MediaType.APPLICATION_JSON_VALUE,
					MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<ModelTemplate> create(@PathVariable("modelId") String modelId,
			@RequestBody ModelTemplate modelTemplate) throws FactoryMinerException {

		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "modelId", modelId);
		// The body must be present because its toString() is logged next and it is changed before
		// creation.
		ControllerExceptionHelper.checkParameterForNull(logger, "modelTemplate", modelTemplate);

		String methodName = "create";
		ServicesUtil.debugEntry(logger, methodName,
				new Object[] { "modelTemplate=" + modelTemplate.toString(), "modelId=" + modelId });

		// The model ID from the path always overrides any model ID in the body, so the URL decides
		// which model the new template belongs to.
		modelTemplate.setModelId(modelId);

		ModelTemplate domain = service.create(modelTemplate);

		// The Location header comes from the created template's "self" link. The check below runs
		// after service.create, so a result without that link fails the request even though the
		// template already exists.
		Link link = getLinkRelation(domain.getLinks(), "self");
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set(HttpHeaders.LOCATION, link.getHref());

		// Creation answers 201, with the new template as returned by the service in the body.
		ResponseEntity<ModelTemplate> returnValue = new ResponseEntity<>(domain, responseHeaders, HttpStatus.CREATED);
		ServicesUtil.debugExit(logger, methodName, returnValue);
		return returnValue;
	}
}
