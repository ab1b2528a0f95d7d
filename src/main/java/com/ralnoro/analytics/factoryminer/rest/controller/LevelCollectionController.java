/*
 * Lists every level as a paged collection over HTTP GET. The optional view, filter, sort, start
 * and limit parameters are wrapped in a ListOptions, and the view falls back to DETAILED rather
 * than the SUMMARY used by the job lists. The injected LevelService returns the list, which is
 * wrapped with a fixed self link and the level item media types. There are no path ids here, so no
 * parameter validation happens before the service call.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.LevelService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Level;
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
 * The Class LevelCollectionController.
 */
@Controller
@RequestMapping("/levels")
public class LevelCollectionController extends BaseController {

	private static final Logger logger = Logger
			.getLogger(LevelCollectionController.class);

	/**
	 * Spring-injected level service used by findAll.
	 */
	@Autowired
	LevelService levelService;

	/**
	 * Find all.
	 * 
	 * @param viewType
	 *            the view type
	 * @param filter
	 *            the filter
	 * @param sortBy
	 *            the sort by
	 * @param start
	 *            the start
	 * @param limit
	 *            the limit
	 * @return the response entity
	 * @throws FactoryMinerException
	 *             the factory miner exception
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json",
			"application/xml" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Level>> findAll(
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
					throws FactoryMinerException {

		logger.debug("findAll( [Sorting/Pagination info] ) ");
		// DETAILED is the fallback view handed to toType. Filter, sort, start and limit pass
		// through unchanged and may be null.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));

		// Only the list options reach the service, since levels are not scoped to a project.
		List<Level> domainList = levelService.findAll(listOptions);
		Links links = new Links();
		// The self link is always /levels, whatever query parameters were sent.
		links.add(new Link("GET", "self", "/levels"));
		// start and limit are echoed as received, and the count is the returned list's size. For
		// example, 8 levels with no paging parameters give null, null and 8.
		ResourceCollection<Level> collection = new ResourceCollection<Level>(
				domainList, start, limit, new Long(domainList.size()), links,
				"application/vnd.sas.factoryminer.level+json,application/vnd.sas.factoryminer.level+xml");

		// Unlike the job controllers, no completion message is logged before the 200 response is
		// returned.
		return new ResponseEntity<ResourceCollection<Level>>(collection,
				HttpStatus.OK);
	}
}
