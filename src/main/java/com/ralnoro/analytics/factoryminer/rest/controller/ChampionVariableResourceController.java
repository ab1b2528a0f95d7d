/*
 * Serves one champion variable by ID. GET checks the ID, loads the object from
 * ChampionVariableService and returns it with 200, and HEAD runs that same lookup and returns only
 * its status code.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.ChampionVariableService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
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
@RequestMapping("/championVariables/{championVariableId}")
public class ChampionVariableResourceController extends BaseController
{
	private static Logger logger = Logger.getLogger(ChampionVariableResourceController.class);	
	
	/**
	 * Injected by Spring; both handlers reach it, HEAD by way of find.
	 */
	@Autowired
    private ChampionVariableService service;
	
	/**
	 * Status check for a champion variable. Returns the status code of the corresponding GET request.
	 * @param championVariableId - ID of the champion variable.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value={"","/"}, method = RequestMethod.HEAD)
	@ResponseBody
    public ResponseEntity<Void> head(@PathVariable("championVariableId") String championVariableId) throws FactoryMinerException
	{
        // HEAD logs before any check, so a null or empty ID still appears here before find rejects
        // it.
        logger.debug("head("+championVariableId+")");

        // Reusing find means HEAD passes through the same ID check and service lookup; a
        // FactoryMinerException thrown there propagates rather than becoming a status, and the
        // loaded body is discarded.
        return new ResponseEntity<>(find(championVariableId).getStatusCode());
	}	
	
	
	/**
	 * Implements retrieval of a single champion variable.
	 * @param championVariableId
	 * @return ChampionVariable domain object.
	 * @throws FactoryMinerException 
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, method = RequestMethod.GET, produces = {  "application/vnd.sas.factoryminer.champion.variable+json", "application/vnd.sas.factoryminer.champion.variable+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<ChampionVariable> find(@PathVariable("championVariableId") String championVariableId) throws FactoryMinerException
	{
		// parameter validation
		ServicesUtil.checkParameterForNullOrEmpty(logger, "championVariableId", championVariableId);
		// The check runs before this log line, so a null or empty ID is rejected by ServicesUtil
		// without being logged here.
		logger.debug("find("+championVariableId+")");
		
		// get the domain object from the service layer
		ChampionVariable domain = service.find(championVariableId);
		
		// The status is fixed at 200 whenever the service returns, so head reports 200 for any ID
		// the service resolves without throwing.
		return new ResponseEntity<>(domain, HttpStatus.OK);
	}

	
	
}
