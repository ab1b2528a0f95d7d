package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.EnvironmentService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Environment;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Environment collection controller.
 */
@Controller
@RequestMapping("/environments")
public class EnvironmentCollectionController extends BaseController {

	/**
	 * The logger used for emitting trace information messages specific to the
	 * controller implementation.
	 */
	private static final Logger logger = Logger
	        .getLogger(EnvironmentCollectionController.class);

	/**
	 * The reference to service that services the controller.
	 */
	@Autowired
	private EnvironmentService service;

	/**
	 * HTTP GET handler for Environment. This method is used to retrieve list of
	 * environments from the server.
	 * 
	 * @param viewType
	 *            The requested view; defaults to the summary view.
	 * @param filter
	 *            Optional filter expression.
	 * @param sortBy
	 *            Optional sort criteria.
	 * @param start
	 *            Optional start index.
	 * @param limit
	 *            Optional maximum number of items.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request (the list of Environments is retrieved in the response
	 *         body).
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is environment handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
	        "application/vnd.sas.collection+json",
	        "application/vnd.sas.collection+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Environment>> findAll(
	        @RequestParam(value = "view", required = false) String viewType,
	        @RequestParam(value = "filter", required = false) String filter,
	        @RequestParam(value = "sortBy", required = false) String sortBy,
	        @RequestParam(value = "start", required = false) Long start,
	        @RequestParam(value = "limit", required = false) Integer limit)
	        throws FactoryMinerException {

		// This handler has no path ID to check. The individual list options are not written to the
		// log.
		logger.debug("findAll( [Sorting/Pagination info] )");

		// An absent view parameter falls back to SUMMARY. A null start or limit is passed on
		// unchanged to both the service and the collection.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
		        ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		List<Environment> domainList = service.findAll(listOptions);
		Links links = new Links();
		links.add(new Link("GET", "self", "/environments"));
		// The count is the size of the list the service returned. The self link omits the query
		// parameters of the request.
		ResourceCollection<Environment> collection = new ResourceCollection<Environment>(
		        domainList, start, limit, (long) domainList.size(), links,
		        "application/vnd.sas.factoryminer.environment+json"
		                + ","
		                + "application/vnd.sas.factoryminer.environment+xml");
		return new ResponseEntity<ResourceCollection<Environment>>(collection,
		        HttpStatus.OK);
	}

	/**
	 * HTTP POST handler for environment. This method creates a new environment
	 * instance on the server.
	 * 
	 * @param environment
	 *            The Environment object to be created.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is environment handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.POST, consumes = {
	        "application/vnd.sas.factoryminer.environment+json",
	        "application/vnd.sas.factoryminer.environment+xml",
	        "application/json",
	        "application/xml" }, produces = {
	        "application/vnd.sas.factoryminer.environment+json",
	        "application/vnd.sas.factoryminer.environment+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<Environment> create(
	        @RequestBody Environment environment) throws FactoryMinerException {
		// A null body is checked before the service is called.
		ControllerExceptionHelper.checkParameterForNull(logger, "environment",
		        environment);
		logger.debug("create(Environment)");
		Environment domain = service.create(environment);
		// The Location header comes from the created environment's own self link, so the URI is
		// the one the service assigned rather than one built here.
		Link link = getLinkRelation(domain.getLinks(), "self");
		// The same null check guards the link, so a created environment without a self link is
		// reported through the helper instead of failing at getHref.
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Location", link.getHref());
		// Responds with 201 Created, the new environment in the body and its URI in Location.
		return new ResponseEntity<Environment>(domain, responseHeaders,
		        HttpStatus.CREATED);
	}
}
