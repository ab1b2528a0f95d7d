/*
 * Looks up a single level by id through the injected LevelService. GET checks that the id is not
 * null or empty, fetches the level and returns it with status 200. HEAD calls the GET handler
 * directly and returns only its status code with no body. Parameter checking uses a services
 * utility rather than the controller exception helper the job controllers use.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.LevelService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Level;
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
 * The Class LevelResourceController.
 */
@Controller
@RequestMapping("/levels/{levelId}")
public class LevelResourceController extends BaseController {

	private static Logger logger = Logger
			.getLogger(LevelResourceController.class);

	/**
	 * Spring-injected level service used by find.
	 */
	@Autowired
	private LevelService levelService;

	/**
	 * Head.
	 * 
	 * @param levelId
	 *            the level id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(
			@PathVariable("levelId") String levelId) throws FactoryMinerException
	{
		logger.debug("head(" + levelId + ")");
		// Delegates to find, so validation and the lookup happen there. The HEAD response takes
		// find's status, 200 when the lookup returns normally, and has no body.
		return new ResponseEntity<Void>(find(levelId).getStatusCode());
	}

	/**
	 * Find.
	 * 
	 * @param levelId
	 *            the level id
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.level+json",
			"application/vnd.sas.factoryminer.level+xml", "application/json",
			"application/xml" })
	@ResponseBody
	public ResponseEntity<Level> find(
			@PathVariable("levelId") String levelId) throws FactoryMinerException
	{
		// Validate input parameters
		ServicesUtil.checkParameterForNullOrEmpty(logger, "levelId", levelId);

		logger.debug("find(" + levelId + ")");
		// The level returned by the service is sent as the body with status 200.
		final Level domain = levelService.find(levelId);
		return new ResponseEntity<Level>(domain, HttpStatus.OK);
	}
}
