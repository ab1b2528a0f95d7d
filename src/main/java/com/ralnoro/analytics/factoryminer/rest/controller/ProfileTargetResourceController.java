/*
 * Serves a single profile target of a project at /projects/{projectId}/targets/{targetId}. GET
 * checks both ids, fetches the target from ProfileTargetService by its target id and returns it
 * with status 200. HEAD runs that same GET on this instance and returns only the resulting status
 * code, with no body.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.ProfileTargetService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/projects/{projectId}/targets/{targetId}")
public class ProfileTargetResourceController extends BaseController {

	/**
	 * Logger Object.
	 */
	private final static Logger logger = Logger.getLogger(ProfileTargetResourceController.class);

	/**
	 * Service
	 */
	@Autowired
	private ProfileTargetService service;

	@Autowired
	private ModelService modelService;

	/**
	 * A HEAD costs as much as a GET, since the whole lookup runs and only the body is dropped.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.HEAD)
	public @ResponseBody
	ResponseEntity<Void> head(@PathVariable("projectId") String projectId, @PathVariable("targetId") String targetId)
			throws FactoryMinerException {
		logger.debug("head(projectId=" + projectId + ", targetId=" + targetId + ")");
		return new ResponseEntity<Void>(this.find(projectId, targetId).getStatusCode());
	}

	/**
	 * The find method uses an ID to retrieve a single profile Target.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.profile.target+json",
			"application/vnd.sas.factoryminer.profile.target+xml",
			"application/json",
			"application/xml" })
	public @ResponseBody
	ResponseEntity<ProfileTarget> find(@PathVariable("projectId") String projectId, @PathVariable("targetId") String targetId)
			throws FactoryMinerException {
		// Both ids must pass their checks before the lookup, yet only targetId is sent to the
		// service. projectId is used only for validation and logging.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "targetId", targetId);
		logger.debug("find(projectId=" + projectId + ", targetId=" + targetId + ")");

		ProfileTarget domain = service.find(targetId);

		logger.debug("find() successful");
		return new ResponseEntity<ProfileTarget>(domain, HttpStatus.OK);
	}
}
