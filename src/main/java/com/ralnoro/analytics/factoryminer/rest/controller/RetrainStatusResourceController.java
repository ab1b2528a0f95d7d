/*
 * Serves one retrain status by the id in its path. GET validates the id and returns the status
 * that RetrainStatusService finds. HEAD calls GET and keeps only the resulting status code. Both
 * handlers need the PRIV_FCMRApplicationAccess authority and accept a trailing slash.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.RetrainStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;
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
 * REST Controller for individual Retrain Status Resource.
 */
@Controller
@RequestMapping({"/retrainStatus/{statusId}"})
public class RetrainStatusResourceController extends BaseController {

	/** Logger */
	private static Logger logger = Logger.getLogger(RetrainStatusResourceController.class);

	// Used only by find; head reaches it through find.
	@Autowired
	private RetrainStatusService retrainStatusService;

	/** Headers request */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable(value = "statusId") String statusId) throws FactoryMinerException {
		logger.debug("head(" + statusId + ")");
		// HEAD performs the complete GET lookup and drops the body. It answers 200 only when find
		// returns normally, and any exception from find propagates unchanged.
		return new ResponseEntity<>(find(statusId).getStatusCode());
	}

	/**
	 * GET a Retrain Status.
	 * @return RetrainStatus domain identified by the ID.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.retrain.status+json", "application/vnd.sas.factoryminer.retrain.status+xml",
			"application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<RetrainStatus> find(@PathVariable(value = "statusId") String statusId)
			throws FactoryMinerException {
		// The id is checked before it is logged or passed to the service.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "statusId", statusId);

		logger.debug("find(" + statusId + ")");

		// The service result becomes the body with status 200. This method sets no other status,
		// so the answer for an unknown id follows from what the service returns or throws.
		RetrainStatus domain = retrainStatusService.find(statusId);
		// Return Entity
		return new ResponseEntity<>(domain, HttpStatus.OK);
	}
}
