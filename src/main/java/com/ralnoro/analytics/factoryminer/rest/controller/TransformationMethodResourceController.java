/*
 * Serves one transformation method by its id under the /transformationMethods/{transformationId}
 * path, for GET and HEAD. GET validates the id, asks the transformation service for that method
 * and returns it with status OK. HEAD runs the same GET logic and keeps only its status code. Both
 * require the application-access authority.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.TransformationMethodService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.TransformationMethod;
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

@Controller
@RequestMapping(value="/transformationMethods/{transformationId}")
public class TransformationMethodResourceController extends BaseController {
	private static Logger logger = Logger
			.getLogger(TransformationMethodResourceController.class);

	/**
	 * Injected by Spring, this service is the only place this controller looks up transformation
	 * methods.
	 */
	@Autowired
	private TransformationMethodService transformationService;

	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("transformationId") String transformationId)
			throws FactoryMinerException {
		logger.debug("head(" + transformationId + ")");
		// Reusing find means existence is decided by the same validation and lookup. Any exception
		// from find propagates. On success the body is dropped and only the OK status is kept.
		return new ResponseEntity<Void>(find(transformationId).getStatusCode());
	}

	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
			produces = {"application/vnd.sas.factoryminer.transformation.method+json", "application/vnd.sas.factoryminer.transformation.method+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<TransformationMethod> find(@PathVariable("transformationId") String transformationId)
			throws FactoryMinerException {
		// Validation runs before logging and lookup, so the service is reached only when this
		// check returns normally.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "transformationId", transformationId);
		logger.debug("find("+transformationId+")");
		TransformationMethod domain = transformationService.find(transformationId);
		return new ResponseEntity<TransformationMethod>(domain, HttpStatus.OK);
	}

}
