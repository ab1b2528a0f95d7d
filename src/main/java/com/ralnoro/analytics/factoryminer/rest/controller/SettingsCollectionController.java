/*
 * Returns the settings collection at /settings for callers with the application access authority.
 * Through the reload flag, a request may first ask the SettingService to reread its settings. The
 * list is then fetched using the query parameters in a ListOptions and returned in a collection
 * with a self link.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Settings;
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
@RequestMapping("/settings")
public class SettingsCollectionController extends BaseController {
	private static Logger logger = Logger.getLogger(SettingsCollectionController.class);
	
    /**
     * Injected by Spring and shared by every request to this controller, both for the reread and
     * for the lookup.
     */
    @Autowired
    private SettingService service;
    
	/*==========================================*
	 * PUBLIC HTTP GET
	 *==========================================*/
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "","/" }, method = RequestMethod.GET, produces = { 
			"application/vnd.sas.collection+json" ,
			"application/vnd.sas.collection+xml" ,
			"application/json" ,
			"application/xml" } )
	@ResponseBody
	public ResponseEntity<ResourceCollection<Settings>> findAll(
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter, 
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start, 
			@RequestParam(value = "limit", required = false) Integer limit,
			@RequestParam(value = "reload", required = false) Boolean reload) throws FactoryMinerException {
		logger.debug("findAll( [Sorting/Pagination info] )");
		
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));

		// The locale comes from BaseController's static accessor, not from any parameter of this
		// method.
		logger.debug("The client locale is: " + BaseController.getClientsLocale());
		// reload is a Boolean, so a missing parameter arrives as null, and testing for null first
		// keeps the unboxing from throwing. Only reload=true triggers the reread. The reread runs
		// before findAll so that the list reflects it.
		if (reload != null && reload.booleanValue() )
			service.rereadSettings();
		
		List<Settings> domainList = service.findAll(listOptions);

		Links links = new Links();
		links.add( new Link("GET", "self", "/settings"));
		// As with the other collections, start and limit are echoed back as received, and the
		// count is the size of the list returned.
		ResourceCollection<Settings> collection = new ResourceCollection<Settings>(domainList, start, limit,
				(long) domainList.size(), links,
				"application/vnd.sas.factoryminer.settings+json,application/vnd.sas.factoryminer.settings+xml");

		return new ResponseEntity<ResourceCollection<Settings>>(collection, HttpStatus.OK);
	}

	
	
}
