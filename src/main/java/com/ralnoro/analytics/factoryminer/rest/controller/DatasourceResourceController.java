package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.DatasourceService;
import com.ralnoro.analytics.factoryminer.services.VariableMetadataService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Datasource;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Datasource controller.
 */
@Controller
@RequestMapping("/datasources/{datasourceId}")
public class DatasourceResourceController extends BaseController {

	/**
	 * The logger used for emitting trace information messages specific to the
	 * controller implementation.
	 */
	private static Logger logger = Logger
	        .getLogger(DatasourceResourceController.class);

	/**
	 * An injected reference to the datasource hander that services the
	 * controller.
	 */
	@Autowired
	private DatasourceService datasourceService;

	/**
	 * Used only by the potential target and segment endpoint, which passes it the datasource's
	 * variables together with an environment ID.
	 */
	@Autowired
	private VariableMetadataService variableMetadataService;

	/**
	 * HTTP HEAD handler for Datasource. This method checks the existence of a
	 * data source instance on the server by looking it up and returning the
	 * status of that lookup.
	 * 
	 * @param datasourceId
	 *            The ID of a data source instance to be checked.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is data source handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(
	        @PathVariable("datasourceId") String datasourceId)
	        throws FactoryMinerException {
		logger.debug("head(datasourceId=" + datasourceId + ")");
		// Delegates to find, so HEAD runs the same ID check and lookup as GET, and a lookup
		// failure leaves as the same exception. On success the status is always OK (200) and the
		// body is dropped. This call does not go back through the Spring proxy, so find's
		// annotations are not applied again; this method carries its own PreAuthorize.
		return new ResponseEntity<Void>(find(datasourceId).getStatusCode());
	}

	/**
	 * HTTP GET handler for Datasource. This method returns a data source
	 * instance as a HTTP response entity.
	 * 
	 * @param datasourceId
	 *            The ID of the data source entry associated with a data source
	 *            instance that needs to be retrieved.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request (the Datasource object is retrieved back on the response
	 *         body for this request).
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is data source handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
	        "application/vnd.sas.factoryminer.datasource+json",
	        "application/vnd.sas.factoryminer.datasource+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<Datasource> find(
	        @PathVariable("datasourceId") String datasourceId)
	        throws FactoryMinerException {
		// The check runs before the log and the service call, so datasourceService is only reached
		// with an ID that has passed it.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "datasourceId", datasourceId);
		logger.debug("find(datasourceId=" + datasourceId + ")");
		Datasource domain = datasourceService.find(datasourceId);
		return new ResponseEntity<Datasource>(domain, HttpStatus.OK);
	}

	/**
	 * HTTP DELETE handler for Datasource. This method removes a data source
	 * instance on the server. Upon successful deletion NO_CONTENT (HTTP 204)
	 * status is returned, otherwise a failure status is received.
	 * 
	 * @param datasourceId
	 *            The ID of a data source instance to be deleted.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is data source handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseEntity<Void> delete(
	        @PathVariable("datasourceId") String datasourceId)
	        throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "datasourceId", datasourceId);
		logger.debug("delete(datasourceId=" + datasourceId + ")");
		// The 204 is built only after delete returns normally; a FactoryMinerException from the
		// service leaves before any status is set.
		datasourceService.delete(datasourceId);
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}

	/**
	 * HTTP GET handler for the variables of one datasource. Filter, sort, paging and view go to
	 * the service as ListOptions rather than being applied here.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/variables", method = RequestMethod.GET, produces = {
	        "application/vnd.sas.collection+json",
	        "application/vnd.sas.collection+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<DatasourceVariableMetadata>> findaAll(
	        @PathVariable("datasourceId") String datasourceId,
	        @RequestParam(value = "view", required = false) String viewType,
	        @RequestParam(value = "filter", required = false) String filter,
	        @RequestParam(value = "sortBy", required = false) String sortBy,
	        @RequestParam(value = "start", required = false) Long start,
	        @RequestParam(value = "limit", required = false) Integer limit)
	        throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "datasourceId", datasourceId);
		logger.debug("findAll(datasourceId=" + datasourceId + ")");
		// An absent view parameter falls back to SUMMARY. A null start or limit is passed on
		// unchanged to both the service and the collection.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
		        ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		List<DatasourceVariableMetadata> domainList = datasourceService
		        .getVariables(datasourceId, listOptions);
		Links links = new Links();
		// The self link holds the path only, so the request's filter, sort and paging parameters
		// are not repeated in it.
		links.add(new Link("GET", "self", "/datasources/"
		        + datasourceId + "/variables"));
		// The count is the size of the list the service returned for this request. The last
		// argument names the item media types, with JSON and XML joined by a comma.
		ResourceCollection<DatasourceVariableMetadata> collection = new ResourceCollection<DatasourceVariableMetadata>(
		        domainList, start, limit, (long) domainList.size(), links,
		        "application/vnd.sas.factoryminer.datasource.variable+json"
		                + ","
		                + "application/vnd.sas.factoryminer.datasource.variable+xml");
		return new ResponseEntity<ResourceCollection<DatasourceVariableMetadata>>(
		        collection, HttpStatus.OK);
	}

	/**
	 * HTTP GET handler for a single variable of a datasource. Both path IDs are checked before the
	 * lookup.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/variables/{variableId}", method = RequestMethod.GET, produces = {
	        "application/vnd.sas.factoryminer.datasource.variable+json",
	        "application/vnd.sas.factoryminer.datasource.variable+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<DatasourceVariableMetadata> find(
	        @PathVariable("datasourceId") String datasourceId,
	        @PathVariable("variableId") String variableId)
	        throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "datasourceId", datasourceId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "variableId", variableId);
		logger.debug("find(datasourceId=" + datasourceId + ", variableId="
		        + variableId + ")");
		DatasourceVariableMetadata domain = datasourceService.getVariable(
		        datasourceId, variableId);
		return new ResponseEntity<DatasourceVariableMetadata>(domain,
		        HttpStatus.OK);
	}

	/**
	 * HTTP GET handler listing the datasource variables that may serve as target or segment
	 * variables in the given environment. environmentId is a required query parameter, so Spring
	 * answers a request without it before this method runs. The empty check below covers a
	 * parameter that is present but empty.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = "/potentialTargetAndSegmentVariables", method = RequestMethod.GET, produces = {
	        "application/vnd.sas.collection+json",
	        "application/vnd.sas.collection+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<VariableMetadata>> findaAllPotentialTargetAndSegmentVariables(
	        @PathVariable("datasourceId") String datasourceId, @RequestParam(value = "environmentId", required = true) String environmentId)

	throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "datasourceId", datasourceId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		logger.debug("findaAllPotentialTargetAndSegmentVariables("
		        + datasourceId + "," + environmentId + ")");
		// No ListOptions are passed, so no filter, sort, paging or view from the request reaches
		// this lookup. The whole returned list is handed to the variable metadata service.
		List<DatasourceVariableMetadata> domainList = datasourceService
		        .getVariables(datasourceId, null);
		List<VariableMetadata> potentialVariables = variableMetadataService
		        .getPotentialTargetAndSegmentVariables(environmentId,
		                domainList);
		Links links = new Links();
		// The self link repeats environmentId as a query parameter so that following it reproduces
		// this request.
		links.add(new Link("GET", "self", "/datasources/"
		        + datasourceId + "/potentialTargetAndSegmentVariables?environmentId="
		        + environmentId));
		// Start and limit are fixed at 0 because this endpoint takes no paging parameters. The
		// count is potentialVariables.size(), the number of potential variables returned above.
		ResourceCollection<VariableMetadata> collection = new ResourceCollection<VariableMetadata>(
		        potentialVariables, 0L, 0, (long) potentialVariables.size(), links,
		        "application/vnd.sas.factoryminer.datasource.variable+json"
		                + ","
		                + "application/vnd.sas.factoryminer.datasource.variable+xml");
		return new ResponseEntity<ResourceCollection<VariableMetadata>>(
		        collection, HttpStatus.OK);
	}

}
