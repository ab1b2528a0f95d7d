package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.EnvironmentService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Environment;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Environment controller.
 */
@Controller
@RequestMapping("/environments/{environmentId}")
public class EnvironmentResourceController extends BaseController {

	/**
	 * The logger used for emitting trace information messages specific to the
	 * controller implementation.
	 */
	private static final Logger logger = Logger
	        .getLogger(EnvironmentResourceController.class);

	/**
	 * The reference to service that services the controller.
	 */
	@Autowired
	private EnvironmentService service;

	/**
	 * HTTP HEAD handler for Environment. This method checks the existence of a
	 * environment instance on the server by looking it up and returning the
	 * status of that lookup.
	 * 
	 * @param environmentId
	 *            The ID of a Environment instance to be checked.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is environment handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(
	        @PathVariable("environmentId") String environmentId)
	        throws FactoryMinerException {
		logger.debug("head(environmentId=" + environmentId + ")");
		// Delegates to find, so HEAD runs the same ID check and lookup as GET, and a lookup
		// failure leaves as the same exception. On success the status is always OK (200) and the
		// body is dropped. This call does not go back through the Spring proxy, so find's
		// annotations are not applied again; this method carries its own PreAuthorize.
		return new ResponseEntity<Void>(find(environmentId).getStatusCode());
	}

	/**
	 * HTTP GET handler for Environment. This method returns an environment
	 * instance as a HTTP response entity.
	 * 
	 * @param environmentId
	 *            The ID of Environment entry associated with a Environment
	 *            instance that needs to be retrieved.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request (the Environment object is retrieved back on the response
	 *         body for this request).
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is environment handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
	        "application/vnd.sas.factoryminer.environment+json",
	        "application/vnd.sas.factoryminer.environment+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<Environment> find(
	        @PathVariable("environmentId") String environmentId)
	        throws FactoryMinerException {
		// The check runs before the log and the lookup, so the service is only reached with an ID
		// that has passed it.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		logger.debug("find(environmentId=" + environmentId + ")");
		Environment domain = service.find(environmentId);
		return new ResponseEntity<Environment>(domain, HttpStatus.OK);
	}

	/**
	 * HTTP DELETE handler for Environment. This method removes a environment
	 * instance on the server. Upon successful deletion NO_CONTENT (HTTP 204)
	 * status is returned, otherwise a failure status is received.
	 * 
	 * @param environmentId
	 *            The ID of a Environment instance to be deleted.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request.
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is environment handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseEntity<Void> delete(
	        @PathVariable("environmentId") String environmentId)
	        throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		logger.debug("delete(environmentId=" + environmentId + ")");
		service.delete(environmentId);
		// The 204 is built only after service.delete returns normally; a FactoryMinerException
		// leaves before any status is set.
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}

	/**
	 * HTTP PUT handler for environment. This method updates a environment
	 * instance on the server. Upon successful update OK (HTTP 200) status is
	 * returned, otherwise a failure status is received.
	 * 
	 * @param environmentId
	 *            The ID of a environment instance to be updated.
	 * @param environment
	 *            The Environment object to be updated.
	 * @return Returns the ResponseEntity object corresponding to the http
	 *         request (after update the Environment object is retrieved back on
	 *         the response body for this request).
	 * @throws FactoryMinerException
	 *             Throws FactoryMinerException is environment handling exceptions
	 *             are encountered.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.PUT, consumes = {
	        "application/vnd.sas.factoryminer.environment+json",
	        "application/vnd.sas.factoryminer.environment+xml",
	        "application/json",
	        "application/xml" }, produces = {
	        "application/vnd.sas.factoryminer.environment+json",
	        "application/vnd.sas.factoryminer.environment+xml",
	        "application/json",
	        "application/xml" })
	@ResponseBody
	public ResponseEntity<Environment> update(
	        @PathVariable("environmentId") String environmentId,
	        @RequestBody Environment environment) throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger,
		        "environmentId", environmentId);
		// The body is checked before setId below, which would otherwise dereference a null
		// environment.
		ControllerExceptionHelper.checkParameterForNull(logger, "environment",
		        environment);
		logger.debug("update(environmentId=" + environmentId + ", Environment)");
		// The path ID overwrites any ID in the request body, so the URL alone decides which
		// environment is updated. The incoming object is changed in place before it is handed to
		// the service.
		environment.setId(environmentId);
		Environment domain = service.update(environment);
		// Responds with the environment the service returned, not with the request body.
		return new ResponseEntity<Environment>(domain, HttpStatus.OK);
	}
}
