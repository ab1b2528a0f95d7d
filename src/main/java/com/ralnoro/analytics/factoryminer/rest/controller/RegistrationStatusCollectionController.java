package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.RegistrationStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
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
 * This class supports the Registration Status Collection resource. The base URL for this resource is /registrationStatus
 * <p>
 * GET: Fetch a list status messages
 *
 */
@Controller
@RequestMapping("/registrationStatus")
public class RegistrationStatusCollectionController extends BaseController{
	
	/**
	 * Shared logger for debug tracing of list requests.
	 */
	private static final Logger logger = Logger.getLogger(RegistrationStatusCollectionController.class);
		
	/**
	 * Package-private and injected by Spring; findAll calls only this service.
	 */
	@Autowired
	RegistrationStatusService registrationStatusService;

	
	/**
	 * This HTTP GET method fetches a list of registration status messages.
	 * <p>
	 * The GET method is constrained for repeatable reads by only reading the state of the target resource corresponding to the URL; in the absence of concurrent changes to the target resource the actual result of the operation is idempotent.
	 *
	 * @param start specifies the first item from the result set to return
	 * @param limit specifies the maximum number of items to return
	 * @param filter specifies a SAS filter expression that can be used to filter collection results
	 * @param sortBy specifies the sort criteria
	 * @param viewType specifies the view type (detailed if not given).
	 * @return a collection of zero or more registration status objects
	 * @throws FactoryMinerException if the registration status could not be retrieved
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
    public @ResponseBody
    ResponseEntity<ResourceCollection<RegistrationStatus>> findAll(@RequestParam(value="view", required = false) String viewType,
									 @RequestParam(value="filter", required = false) String filter,
	 								 @RequestParam(value="sortBy", required = false) String sortBy,
	 								 @RequestParam(value="start", required = false) Long start,
	 								 @RequestParam(value="limit", required = false) Integer limit) throws FactoryMinerException {

	 		// The URL has no path variables, so no parameter check runs before the service call.
	 		logger.debug("findAll( [Sorting/Pagination info] ) ");

	 		List<RegistrationStatus> domainList = null;
	 		        
	 		// A missing view falls back to DETAILED here, unlike the variable collection, which
	 		// falls back to SUMMARY.
	 		final ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
	 		domainList = registrationStatusService.findAll(listOptions);

	 		Links links  = new Links();
	 		// The self link is the fixed collection path, with no query parameters.
	 		links.add(new Link("GET", "self", "/registrationStatus"));

	 		// The count is the size of the list returned, not a total across pages: five items
	 		// back gives a count of 5 whatever start and limit were.
	 		ResourceCollection<RegistrationStatus> collection = new ResourceCollection<RegistrationStatus>( domainList, start, limit, (long) domainList.size(),links, "application/vnd.sas.factoryminer.registration.status+json,application/vnd.sas.factoryminer.registration.status+xml");

	 		// 200 is returned for an empty list as well.
	 		return new ResponseEntity<ResourceCollection<RegistrationStatus>>(collection, HttpStatus.OK);
	 	}
	
}
