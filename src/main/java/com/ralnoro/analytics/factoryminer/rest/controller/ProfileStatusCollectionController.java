/*
 * Lists profile statuses over REST at /profileStatus. The single GET handler packs the optional
 * filter, sort, paging and view parameters into a ListOptions and asks ProfileStatusService for
 * the matching statuses. It returns them in a ResourceCollection with a self link and the item
 * media types. There are no path variables, so no ids are validated before the service call.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.ProfileStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileStatus;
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
 * The controller handles all REST endpoints below:
 * /profileStatus
 * 
 */
@Controller
@RequestMapping(value = "/profileStatus")
public class ProfileStatusCollectionController extends BaseController {

	private final static Logger logger = Logger.getLogger(ProfileStatusCollectionController.class);

	// service that maps to the services interface for retrieval of profile
	// statuses
	@Autowired
	ProfileStatusService statusService;

	/**
	 * Every query parameter is optional and may arrive as null. The view falls back to DETAILED
	 * when none is given, while filter, sortBy, start and limit go to the service as received.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml", "application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<ResourceCollection<ProfileStatus>> findAll(@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start, @RequestParam(value = "limit", required = false) Integer limit)
			throws FactoryMinerException {

		logger.debug("findAll( [Sorting/Pagination info] ) ");

		List<ProfileStatus> domainList = null;
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
		domainList = statusService.findAll(listOptions);
		// Set links for response
		Links links = new Links();
		links.add(new Link("GET", "self", "/profileStatus"));

		// start and limit are echoed back as the client sent them, possibly null. The count is the
		// size of the returned list, so a request with limit 10 that gets 4 statuses reports a
		// count of 4.
		ResourceCollection<ProfileStatus> collection = new ResourceCollection<ProfileStatus>(domainList, start, limit, (long) domainList.size(), links,
				"application/vnd.sas.factoryminer.profile.status+json,application/vnd.sas.factoryminer.profile.status+xml");
		return new ResponseEntity<ResourceCollection<ProfileStatus>>(collection, HttpStatus.OK);
	}
}
