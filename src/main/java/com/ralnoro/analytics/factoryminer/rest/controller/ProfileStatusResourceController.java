/*
 * Serves one profile status by id at /profileStatus/{statusId}. GET validates the id, asks
 * ProfileStatusService for that status and returns it with status 200. HEAD runs the same GET on
 * this instance and keeps only its status code, so both verbs share one lookup and one set of
 * checks.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.ProfileStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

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

/**
 * The controller handles all REST endpoints below:
 * /profileStatus/{statusId}
 * 
 */
@Controller
@RequestMapping(value = "/profileStatus/{statusId}")
public class ProfileStatusResourceController extends BaseController {

	/**
	 * Unlike the other controllers here, this logger field is not final.
	 */
	private static Logger logger = Logger.getLogger(ProfileStatusResourceController.class);

	// service that maps to the services interface for retrieval of profile
	// statuses
	@Autowired
	private ProfileStatusService statusService;

	/**
	 * HEAD sends no body, but it still triggers the full service lookup through find.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.HEAD)
	public @ResponseBody
	ResponseEntity<Void> head(@PathVariable("statusId") String statusId) throws FactoryMinerException {
		logger.debug("head(" + statusId + ")");
		return new ResponseEntity<Void>(this.find(statusId).getStatusCode());
	}

	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.profile.status+json",
			"application/vnd.sas.factoryminer.profile.status+xml",
			"application/json",
			"application/xml" })
	public @ResponseBody
	ResponseEntity<ProfileStatus> find(@PathVariable("statusId") String statusId) throws FactoryMinerException {

		// This check comes from ServicesUtil rather than the ControllerExceptionHelper used by the
		// other controllers. It runs before logging and before the service is asked for the
		// status.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "statusId", statusId);
		logger.debug("find(" + statusId + ")");
		ProfileStatus domain = statusService.find(statusId);

		return new ResponseEntity<ProfileStatus>(domain, HttpStatus.OK);
	}

}
