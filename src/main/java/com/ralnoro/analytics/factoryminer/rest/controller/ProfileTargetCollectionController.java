/*
 * Lists the profile targets of one project over REST at /projects/{projectId}/targets. The GET
 * handler checks the project id and bundles the optional filter, sort, paging and view parameters
 * into a ListOptions, then passes both to ProfileTargetService. The returned list is wrapped in a
 * ResourceCollection with a self link built from the project id and the media type names of the
 * items.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.ProfileTargetService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The controller handles all REST endpoints below:
 * /projects/{projectId}/targets
 * 
 */
@Controller
@RequestMapping(value = "/projects/{projectId}/targets")
public class ProfileTargetCollectionController extends BaseController {

	/**
	 * Logger Object.
	 */
	private static final Logger logger = Logger.getLogger(ProfileTargetCollectionController.class);

	/**
	 * Service
	 */
	@Autowired
	private ProfileTargetService service;

	/**
	 * The findAll method returns a collection.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {
			"",
			"/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.collection+json",
			"application/vnd.sas.collection+xml",
			"application/json",
			"application/xml" })
	public @ResponseBody
	ResponseEntity<ResourceCollection<ProfileTarget>> findAll(@PathVariable("projectId") String projectId,
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start, @RequestParam(value = "limit", required = false)
			Integer limit) throws FactoryMinerException {

		// The project id is checked before logging and before the service call, so its outcome
		// decides whether the service is reached.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "projectId", projectId);
		logger.debug("findAll(projectId=" + projectId + ", [Sorting/Pagination info])");

		List<ProfileTarget> domainList = null;
		// The view defaults to SUMMARY here, whereas the profile status listing defaults to
		// DETAILED. The other options pass through unchanged, nulls included.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType, ViewTypeEnum.SUMMARY));
		domainList = service.findAll(projectId, listOptions);

		// Set links for response
		Links links = new Links();
		// The self link repeats the request path with the project id filled in, for example
		// /projects/p1/targets for projectId p1.
		links.add(new Link("GET", "self", "/projects/" + projectId + "/targets"));

		// start and limit are returned as sent. The count is the size of this list rather than a
		// total across pages, so 4 targets returned under limit 10 give a count of 4.
		ResourceCollection<ProfileTarget> collection = new ResourceCollection<ProfileTarget>(domainList, start, limit, (long) domainList.size(), links,
				"application/vnd.sas.factoryminer.profile+json,application/vnd.sas.factoryminer.profile+xml");

		logger.debug("findAll() successful");
		return new ResponseEntity<ResourceCollection<ProfileTarget>>(collection, HttpStatus.OK);
	}
}
