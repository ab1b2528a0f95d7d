/*
 * Serves GET requests for the report type collection. Optional filter, sort, paging and view
 * parameters become a ListOptions, ReportTypeService returns the matching types, and the list is
 * wrapped in a ResourceCollection with a self link and the item media types. Each request needs
 * the PRIV_FCMRApplicationAccess authority and can be answered as a collection type or plain JSON
 * or XML.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.ReportTypeService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ReportType;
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
 * REST Controller for Report Type Resources.
 */
@Controller
@RequestMapping({"/reportTypes"})
public class ReportTypeCollectionController extends BaseController {

	/** Logger */
	private static final Logger logger = Logger.getLogger(ReportTypeCollectionController.class);

	// Injected by Spring and called once per listing request; it must be set before findAll runs.
	@Autowired
	ReportTypeService typeService;

	/**
	 * List all Report Type entities. The list can be limited by the query parameters.
	 *
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
	produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<ReportType>> findAll(
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
			throws FactoryMinerException {
		// Only a fixed marker is logged; none of the query values appear in the log.
		logger.debug("findAll( [Sorting/Pagination info] ) ");

		// Any of the query parameters may be absent and reach ListOptions as null. The view string
		// is converted with DETAILED given as the second argument.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType,
				ViewTypeEnum.DETAILED));
		List<ReportType> domainList = typeService.findAll(listOptions);

		// Add Self Link
		Links links = new Links();
		// The self link points at the plain collection path, so it does not reproduce the paging
		// or filter of this request.
		links.add(new Link("GET", "self", "/reportTypes"));
		// The reported count is the size of the returned list rather than a total of all matches.
		// start and limit are passed back unchanged, even when null. The list must not be null,
		// since size() is called on it.
		ResourceCollection<ReportType> collection = new ResourceCollection<>(domainList, start, limit,
				(long) domainList.size(),
				links,
				"application/vnd.sas.factoryminer.report.type+json,application/vnd.sas.factoryminer.report.type+xml");

		// Status is 200 for any normal return, an empty list included.
		return new ResponseEntity<>(collection, HttpStatus.OK);
	}
}
