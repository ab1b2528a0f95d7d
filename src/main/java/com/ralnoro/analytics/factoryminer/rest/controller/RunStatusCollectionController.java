/*
 * Lists run status values at /runStatus for callers with the application access authority. The
 * optional query parameters are packed into a ListOptions and passed to RunStatusService. The
 * returned list is wrapped in a collection carrying a self link and answered with 200.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.RunStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatus;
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

@Controller
@RequestMapping("/runStatus")
public class RunStatusCollectionController extends BaseController {

	private static final Logger logger = Logger.getLogger(RunStatusCollectionController.class);
	
	/**
	 * A package-private field injected by Spring; the one controller instance shares it across all
	 * requests.
	 */
	@Autowired
	RunStatusService statusService;
	
	
	/*==========================================*
	 * PUBLIC HTTP GET
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "","/" }, method = RequestMethod.GET, produces = {  
			"application/vnd.sas.collection+json", 
			"application/vnd.sas.collection+xml",
			"application/json",
			"application/xml"
	} )
	@ResponseBody
	public ResponseEntity<ResourceCollection<RunStatus>> findAll( 
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter, 
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start, 
			@RequestParam(value = "limit", required = false) Integer limit)
			throws FactoryMinerException {
		logger.debug("findAll( [Sorting/Pagination info] ) ");
		
		// Absent query parameters arrive as null, because start and limit are boxed types, and go
		// into ListOptions unchanged.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
		
		List<RunStatus> domainList = statusService.findAll( listOptions);

		Links links = new Links();
		
		links.add( new Link("GET", "self", "/runStatus"));
		
		// The collection echoes start and limit as received and counts only the items returned.
		// For example, a list of three items with limit 10 reports a count of 3. The item type
		// string names the run status media types.
		ResourceCollection<RunStatus> collection = new ResourceCollection<RunStatus>(domainList, start, limit,
				(long) domainList.size(), links,
				"application/vnd.sas.factoryminer.run.status+json,application/vnd.sas.factoryminer.run.status+xml");

		return new ResponseEntity<ResourceCollection<RunStatus>>(collection, HttpStatus.OK);
	}

}
