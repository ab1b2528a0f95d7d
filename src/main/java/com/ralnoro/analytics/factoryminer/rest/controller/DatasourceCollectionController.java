package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.DatasourceService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Datasource;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceLibraryImportOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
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

/**
 * Controller class to handle interaction between the API layer and the service layer for
 * a collection of Datasource objects.
 * 
 * 
 */
@Controller
@RequestMapping({ "/datasources" })
public class DatasourceCollectionController extends BaseController
{
	private static final Logger logger = Logger.getLogger(DatasourceCollectionController.class);
	
	@Autowired
	DatasourceService service;
	
	/**
	 * Method to find all the Datasource objects
	 * @param viewType passed-in query parameter for retrieving SUMMARY, DETAILED, etc.
	 * @param filter to apply to the collecton search. See ListOptions.getFilterValue() for format.
	 * @param sortBy to be applied to the collection search.  See ListOptions.getSortBy() for format.
	 * @param start the starting index of the returned collection.
	 * @param limit the maximum number of items to return in the collection.
	 * @return collection of all Datasource objects found.
	 * @throws FactoryMinerException 
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value={"", "/"}, method = RequestMethod.GET, produces = { "application/vnd.sas.collection+json", "application/vnd.sas.collection+xml", "application/json", "application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Datasource>> findAll(
			@RequestParam(value="view", required=false) String viewType, 
			@RequestParam(value="filter", required=false) String filter,
			@RequestParam(value="sortBy", required=false) String sortBy, 
		    @RequestParam(value="start", required=false) Long start,
			@RequestParam(value="limit", required=false) Integer limit)
		throws FactoryMinerException
	{
        // A missing view defaults to SUMMARY. An unrecognised view throws before the service is
        // called.
        logger.debug("findAll( "+viewType+", [Sorting/Pagination info] ) ");

		// Create a listOptions object for initializing filter, sorting, pagination input.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));

		// filter, sortBy, start and limit reach the service only through ListOptions.
		List<Datasource> domainList = service.findAll(listOptions);
		
		// Create links
		Links links = new Links();
		// The self link does not carry the query parameters of this request.
		links.add(new Link("GET", "self","/datasources"));
		
		// Build the REST collection representation. 
		ResourceCollection<Datasource> collection = new ResourceCollection<Datasource>(domainList, start, limit, (long)domainList.size(), links,
				"application/vnd.sas.factoryminer.datasource+json,application/vnd.sas.factoryminer.datasource+xml");
		
		// The collection count is the size of the list the service returned. start and limit are
		// echoed as received and may be null.
		return new ResponseEntity<>(collection, HttpStatus.OK);
	}
	
	/**
	 * Creates a Datasource from the given library import options.
	 * @param options
	 * @return the created Datasource, with its self link in the Location header.
	 * @throws FactoryMinerException 
	 */
   	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
    @RequestMapping(value={"","/"},
    				method = RequestMethod.POST,
    				consumes = { "application/vnd.sas.factoryminer.datasource.library.import.options+json", "application/vnd.sas.factoryminer.datasource.library.import.options+xml", "application/json", "application/xml" },
                    produces = { "application/vnd.sas.factoryminer.datasource+json", "application/vnd.sas.factoryminer.datasource+xml", "application/json", "application/xml" })
    @ResponseBody
    public ResponseEntity<Datasource> create(@RequestBody DatasourceLibraryImportOptions options)
    	throws FactoryMinerException
    {
    	// Validate arguments
    	ControllerExceptionHelper.checkParameterForNull(logger, "options", options);

    	// A null body is rejected before logging and before the service is called.
    	logger.debug("create(DatasourceLibraryImportOptions)");

    	final Datasource domain = this.service.create(options);
        
        // The Location header comes from the created domain's "self" link. That link is null when
        // the domain has no links or no self relation, so it is checked before getHref is called.
        final Link link = getLinkRelation(domain.getLinks(),"self");
        // NPE check
        ControllerExceptionHelper.checkParameterForNull(logger, "link", link);
        final HttpHeaders responseHeaders = new HttpHeaders();
        // The href is copied into the header exactly as the service built it.
        responseHeaders.set("Location", link.getHref());
        
        // A successful create always answers 201 and returns the created domain in the body.
        return new ResponseEntity<>(domain, responseHeaders, HttpStatus.CREATED);
    }
	

}
