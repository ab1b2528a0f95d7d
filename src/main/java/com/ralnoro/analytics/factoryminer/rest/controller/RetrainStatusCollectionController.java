/*
 * Serves GET requests for the retrain status collection. Optional query parameters are gathered
 * into a ListOptions, RetrainStatusService returns the matching statuses, and the list is wrapped
 * in a ResourceCollection with a self link and the media types of its items. Each request needs
 * the PRIV_FCMRApplicationAccess authority, and the collection can be returned as a collection
 * type or plain JSON or XML.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.RetrainStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainStatus;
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
 * REST Controller for Retrain Status Resources.
 */
@Controller
@RequestMapping({"/retrainStatus"})
public class RetrainStatusCollectionController extends BaseController {

	/** Logger */
	private static final Logger logger = Logger.getLogger(RetrainStatusCollectionController.class);

	// Injected by Spring; findAll depends on it for every listing request.
	@Autowired
	RetrainStatusService retrainStatusService;

	/**
	 * List all Retrain Status entities. The list can be limited by the query parameters.
	 *
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
	produces = {"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
					"application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<ResourceCollection<RetrainStatus>> findAll(
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit)
			throws FactoryMinerException {
		// Logs a fixed marker only; the query values are not included.
		logger.debug("findAll( [Sorting/Pagination info] ) ");

		// filter, sortBy, start and limit may each be null when omitted. The view text is
		// converted with DETAILED passed as the second argument, and applying the options is left
		// to the service.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit, ViewTypeEnum.toType(viewType,
				ViewTypeEnum.DETAILED));
		List<RetrainStatus> domainList = retrainStatusService.findAll(listOptions);

		// Add Self Link
		Links links = new Links();
		// The self link is the fixed collection path, without this request's query string.
		links.add(new Link("GET", "self", "/retrainStatus"));
		// The count passed is the size of the returned list, not a separate total. If the service
		// returned 5 statuses out of 40 stored, the count is 5. start and limit are echoed
		// unchanged, null included, and the list must be non-null for size() to be called.
		ResourceCollection<RetrainStatus> collection = new ResourceCollection<>(domainList, start, limit,
				(long) domainList.size(),
				links,
				"application/vnd.sas.factoryminer.retrain.status+json,application/vnd.sas.factoryminer.retrain.status+xml");

		// Any normal return yields 200, including an empty list.
		return new ResponseEntity<>(collection, HttpStatus.OK);
	}
}
