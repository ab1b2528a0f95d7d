/*
 * Serves the GET endpoint for the champion variable collection. Query parameters become a
 * ListOptions, which is passed with the optional type to ChampionVariableService, and the returned
 * list is wrapped in a ResourceCollection with a self link. An unrecognized view fails in
 * ViewTypeEnum.toType before the service is called, while a missing or empty view falls back to
 * DETAILED.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.ChampionVariableService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ChampionVariable;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every mapping here is relative to /championVariables, and single items under
 * /championVariables/{championVariableId} are handled by the resource controller.
 */
@Controller
@RequestMapping("/championVariables")
public class ChampionVariableCollectionController extends BaseController
{
	private static final Logger logger = Logger.getLogger(ChampionVariableCollectionController.class);

	/**
	 * Injected by Spring when the bean is wired.
	 */
	@Autowired
	private ChampionVariableService service;
	
	/**
	 * Method to find all the ChampionVariable objects
	 * @param viewType passed-in query parameter for retrieving DETAILED, EXCLUDED, etc.
	 * @return collection of the ChampionVariable objects found
	 * @throws FactoryMinerException 
	 */
    @PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, method = RequestMethod.GET, produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json", "application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<ChampionVariable>> findAll(
			@RequestParam(value="view", required=false) String viewType, 
			@RequestParam(value="filter", required=false) String filter,
			@RequestParam(value="sortBy", required=false) String sortBy, 
		    @RequestParam(value="start", required=false) Long start,
			@RequestParam(value="limit", required=false) Integer limit,
			@RequestParam(value="type", required=false) String type)
		throws FactoryMinerException
	{
	    // Only the view is logged here; filter, sortBy, start, limit and type are left out of the
	    // message.
	    logger.debug("findAll( " + viewType + ", [Sorting/Pagination info] )");
		
		// Create a listOptions object for initializing filter, sorting, pagination input.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));

		// The type parameter is handed over as received, so it is null when the query omits it;
		// any filtering by type is left to the service.
		List<ChampionVariable> domainList = service.findAll(listOptions, type);
		
		// Create links
		Links links = new Links();
		// The self link is the bare collection path, without the query string of the request.
		links.add(new Link("GET", "self", "/championVariables"));
		
		// Build the REST collection representation. 
		ResourceCollection<ChampionVariable> collection = new ResourceCollection<>(domainList, start, limit, new Long(domainList.size()), links,
				"application/vnd.sas.factoryminer.champion.variable+json,application/vnd.sas.factoryminer.champion.variable+xml");
		
		// start and limit are echoed back as received, possibly null, and the count is the size of
		// the returned list, so with limit=10 and 3 matches the count is 3.
		return new ResponseEntity<>(collection, HttpStatus.OK);
	}
	
	
	
	
	
}
