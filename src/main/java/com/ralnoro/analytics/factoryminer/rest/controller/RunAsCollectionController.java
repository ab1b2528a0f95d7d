/*
 * Exposes the run-as collection at /runAs to callers holding both the application and run-as
 * management authorities. A GET turns the optional query parameters into a ListOptions and returns
 * the service's list, wrapped in a collection with a self link. A POST hands the request body to
 * the service to create a record and answers 201, with the new record's self link as the Location.
 * Both methods leave storage to the injected RunAsService and only shape the HTTP response.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.RunAsService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.RunAs;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/runAs")
public class RunAsCollectionController extends BaseController {

	private static Logger logger = Logger.getLogger(RunAsCollectionController.class);
	
	/**
	 * Injected by Spring into the single controller instance, so every request this controller
	 * serves shares it.
	 */
	@Autowired
	private RunAsService runAsService;
	
	/*==========================================*
	 * PUBLIC HTTP GET
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess') and hasAuthority('PRIV_FCMRManageRunAsAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "","/" }, method = RequestMethod.GET, produces = {  
			"application/vnd.sas.collection+json", 
			"application/vnd.sas.collection+xml",
			"application/json",
			"application/xml"
	} )
	@ResponseBody
	public ResponseEntity<ResourceCollection<RunAs>> findAll( 
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter, 
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start, 
			@RequestParam(value = "limit", required = false) Integer limit)
			throws FactoryMinerException {
		logger.debug("findAll( [Sorting/Pagination info] ) ");
		
		List<RunAs> domainList = null;
		
		// Each query parameter is optional, so filter, sortBy, start and limit may all be null
		// here. The view string is converted through ViewTypeEnum, with DETAILED passed as the
		// other argument.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
		
		domainList = runAsService.findAll( listOptions);

		Links links = new Links();
		links.add( new Link("GET", "self", "/runAs"));
		// start and limit are echoed back as received, possibly null, while the count is the size
		// of the list the service returned for this request. For example, a service list of seven
		// items gives a count of 7 whatever limit was sent.
		ResourceCollection<RunAs> collection = new ResourceCollection<RunAs>(domainList, start, limit,
				(long) domainList.size(), links,
				"application/vnd.sas.factoryminer.runas+json,application/vnd.sas.factoryminer.runas+xml");

		return new ResponseEntity<ResourceCollection<RunAs>>(collection, HttpStatus.OK);
	}
	
	/*==========================================*
	 * PUBLIC HTTP POST
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess') and hasAuthority('PRIV_FCMRManageRunAsAccess')")
	@LocaleNeeded
	@RequestMapping(value={"","/"}, 
			method=RequestMethod.POST,
			consumes = { "application/vnd.sas.factoryminer.runas+json",
					"application/vnd.sas.factoryminer.runas+xml",
					"application/json",
					"application/xml"},

			produces = { "application/vnd.sas.factoryminer.runas+json",
					"application/vnd.sas.factoryminer.runas+xml",
					"application/json",
					"application/xml"}
	)
	@ResponseBody
	public ResponseEntity<RunAs> create( @RequestBody RunAs domain ) throws FactoryMinerException	{
		
		// The body is checked first, ahead of the getRunAsName call on the next line that would
		// dereference it.
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", domain);
		
		logger.debug("create(RunAs ) - name=" + domain.getRunAsName());
		
		// The record the service returns, not the request body, supplies both the response body
		// and the links used below.
		RunAs rtnVal = runAsService.create(domain);
		
		Link link = getLinkRelation(rtnVal.getLinks(), "self");
		
		// The self link is checked because its href is read next to build the Location header.
		ControllerExceptionHelper.checkParameterForNull(logger, "link",link);
		
		HttpHeaders responseHeaders = new HttpHeaders();
		
		responseHeaders.set( HttpHeaders.LOCATION, link.getHref());
		
		logger.debug("create() successful");
		
		// The status is 201 Created, with the stored record as the body and its self href as the
		// Location.
		return new ResponseEntity<RunAs>(rtnVal, responseHeaders, HttpStatus.CREATED);
	}
	
}
