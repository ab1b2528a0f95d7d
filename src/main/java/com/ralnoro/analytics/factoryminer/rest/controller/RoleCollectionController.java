/*
 * Serves GET requests for the role collection. Optional query parameters are turned into a
 * ListOptions, RoleService returns the matching roles, and these are wrapped in a
 * ResourceCollection with a self link and the role media types. Each request needs the
 * PRIV_FCMRApplicationAccess authority and may be answered as a collection type or plain JSON or
 * XML.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.RoleService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Role;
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
 * REST Controller for Role Resources.
 */
@Controller
@RequestMapping({"/roles"})
public class RoleCollectionController extends BaseController {

	/** Logger */
	private static final Logger logger = Logger.getLogger(RoleCollectionController.class);

	// Injected by Spring and used on every listing request, so it must be present before findAll
	// runs.
	@Autowired
	RoleService roleService;

	/**
	 * List all Role entities. The list can be limited by the query parameters.
	 *
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
	produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<Role>> findAll(
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
			throws FactoryMinerException {
		// Only a fixed marker is logged, never the query values.
		logger.debug("findAll( [Sorting/Pagination info] ) ");

		// Omitted query parameters arrive as null, and the view string is converted with DETAILED
		// passed as the second argument.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType,
				ViewTypeEnum.DETAILED));
		List<Role> domainList = roleService.findAll(listOptions);

		// Add Self Link
		Links links = new Links();
		// The self link is the bare collection path and omits this request's filter and paging.
		links.add(new Link("GET", "self", "/roles"));
		// The count is the size of the list the service returned, not a total of all roles. start
		// and limit are passed back as received, null included. The list must be non-null, because
		// size() is called on it.
		ResourceCollection<Role> collection = new ResourceCollection<>(domainList, start, limit,
				(long) domainList.size(),
				links, "application/vnd.sas.factoryminer.role+json,application/vnd.sas.factoryminer.role+xml");

		// Returns 200 for any normal result, an empty list included.
		return new ResponseEntity<>(collection, HttpStatus.OK);
	}
}
