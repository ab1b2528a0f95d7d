package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.VariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Environment variable collection controller.
 */
@Controller
@RequestMapping("/environments/{environmentId}/variables")
public class EnvironmentVariableCollectionController extends BaseController {
	/**
	 * The logger used for emitting trace information messages specific to the
	 * controller implementation.
	 */
	private static final Logger logger = Logger
	        .getLogger(EnvironmentVariableCollectionController.class);

	/**
	 * An injected reference to the metadata variable service that services the
	 * controller.
	 */
	@Autowired
	private VariableMetadataService service;

	/**
	 * Used only by the create handler that takes a datasource variable. It turns the default names
	 * INPUT, AUTO and DEFAULT into role, level, order, transformation and imputation values.
	 */
	@Autowired
	private EnumerationService enumerationService;

	/**
	 * HTTP GET handler for Environment Variable Metadata. This method retrieves
	 * the list of variable metadata under the specified environment from the
	 * server.
	 * 
	 * @param environmentId
	 *            The ID of the environment whose variables are listed.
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
	 *         request (the list of metadata variables is retrieved in the
	 *         response body).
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
	public ResponseEntity<ResourceCollection<VariableMetadata>> findAll(
	        @PathVariable("environmentId") String environmentId,
	        @RequestParam(value = "view", required = false) String viewType,
	        @RequestParam(value = "filter", required = false) String filter,
	        @RequestParam(value = "sortBy", required = false) String sortBy,
	        @RequestParam(value = "start", required = false) Long start,
	        @RequestParam(value = "limit", required = false) Integer limit)
	        throws FactoryMinerException {
		// The check runs before the log and the service call, so the service is only reached with
		// an environment ID that has passed it.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		logger.debug("findAll(" + environmentId + "[Sorting/Pagination info])");
		// An absent view parameter falls back to SUMMARY. A null start or limit is passed on
		// unchanged to both the service and the collection.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
		        ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		List<VariableMetadata> domainList = service.findAll(environmentId,
		        listOptions);
		Links links = new Links();
		// The self link is built from the environment ID alone and omits the request's query
		// parameters.
		links.add(new Link("GET", "self", String.format(
		        "/environments/%s/variables", environmentId)));
		// The count is the size of the list the service returned. The item media types name
		// variable metadata, with JSON and XML joined by a comma.
		ResourceCollection<VariableMetadata> collection = new ResourceCollection<VariableMetadata>(
		        domainList, start, limit, (long) domainList.size(), links,
		        "application/vnd.sas.factoryminer.variable.metadata+json"
		                + ","
		                + "application/vnd.sas.factoryminer.variable.metadata+xml");
		return new ResponseEntity<ResourceCollection<VariableMetadata>>(
		        collection, HttpStatus.OK);
	}

	/**
	 * HTTP POST handler for Variable Metadata. This method creates a new
	 * variable metadata instance on the server.
	 * 
	 * @param environmentId
	 *            The ID of the environment the variable belongs to.
	 * @param variableMetadata
	 *            The metadata variable object to be created.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             is thrown if variable metadata handling exceptions are
	 *             encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.POST, consumes = {
	        "application/vnd.sas.factoryminer.variable.metadata+json",
	        "application/vnd.sas.factoryminer.variable.metadata+xml",
	        "application/json",
	        "application/xml" }, produces = {
	        "application/vnd.sas.factoryminer.variable.metadata+json",
	        "application/vnd.sas.factoryminer.variable.metadata+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<VariableMetadata> create(
	        @PathVariable("environmentId") String environmentId,
	        @RequestBody VariableMetadata variableMetadata)
	        throws FactoryMinerException {
		// Both the path ID and the body are checked before anything is logged or created.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		ControllerExceptionHelper.checkParameterForNull(logger,
		        "variableMetadata", variableMetadata);
		logger.debug("create(" + environmentId + ", VariableMetadata)");
		VariableMetadata domain = service.create(environmentId,
		        variableMetadata);
		// Location comes from the self link of the created variable. The null check reports a
		// missing link through the helper instead of failing at getHref.
		Link link = getLinkRelation(domain.getLinks(), "self");
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Location", link.getHref());
		return new ResponseEntity<VariableMetadata>(domain, responseHeaders,
		        HttpStatus.CREATED);
	}

	/**
	 * HTTP POST handler for Variable Metadata. This method creates a new
	 * variable metadata instance on the server from a datasource variable,
	 * using default role, level, order, transformation and imputation.
	 * 
	 * @param environmentId
	 *            The ID of the environment the variable belongs to.
	 * @param datasourceVariableMetadata
	 *            The datasource variable the new variable metadata is based on.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             is thrown if variable metadata handling exceptions are
	 *             encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.POST, consumes = {
	        "application/vnd.sas.factoryminer.datasource.variable+json",
	        "application/vnd.sas.factoryminer.datasource.variable+xml" }, produces = {
	        "application/vnd.sas.factoryminer.datasource.variable+json",
	        "application/vnd.sas.factoryminer.datasource.variable+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<VariableMetadata> create(
	        @PathVariable("environmentId") String environmentId,
	        @RequestBody DatasourceVariableMetadata datasourceVariableMetadata)
	        throws FactoryMinerException {
		// This handler shares the path and the POST method with the one above. The
		// datasource.variable media types in consumes tell Spring which of the two receives a
		// request.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		ControllerExceptionHelper.checkParameterForNull(logger,
		        "datasourceVariableMetadata", datasourceVariableMetadata);
		logger.debug("create(" + environmentId + ", DatasourceVariableMetadata)");

		// Only name, type and label are copied from the datasource variable. Any other fields in
		// the request body are not carried over.
		VariableMetadata variableMetadata = new VariableMetadata();
		variableMetadata.setName(datasourceVariableMetadata.getName());
		variableMetadata.setType(datasourceVariableMetadata.getType());
		variableMetadata.setLabel(datasourceVariableMetadata.getLabel());
		// Role, level, order, transformation and imputation always take these fixed defaults,
		// whatever the request contains.
		variableMetadata.setRole(enumerationService.toRole("INPUT"));
		variableMetadata.setLevel(enumerationService.toLevel("AUTO"));
		variableMetadata.setOrder(enumerationService.toOrder("DEFAULT"));
		variableMetadata.setTransformationMethod(enumerationService
		        .toTransformationMethod("DEFAULT"));
		variableMetadata
		        .setImputationMethod(enumerationService.toImputation("DEFAULT"));

		// The built object goes through the same service.create call as a directly posted variable
		// metadata.
		VariableMetadata domain = service.create(environmentId,
		        variableMetadata);
		Link link = getLinkRelation(domain.getLinks(), "self");
		ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Location", link.getHref());
		// The response body is the created VariableMetadata, not the datasource variable that was
		// posted.
		return new ResponseEntity<VariableMetadata>(domain, responseHeaders,
		        HttpStatus.CREATED);
	}
}
