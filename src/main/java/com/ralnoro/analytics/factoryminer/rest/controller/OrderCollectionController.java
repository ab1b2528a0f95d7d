package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.services.OrderService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Order;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This is a RESTful service interface for the Orders Resource.
 */
@Controller
@RequestMapping(value = "/orders")
public class OrderCollectionController extends BaseController {

	private static final Logger logger = Logger.getLogger(OrderCollectionController.class);

	@Autowired
	OrderService orderService;

	/**
	 * This method handles a GET request to find all orders.
	 * 
	 * @param viewType
	 *            The view type when GET'ing a resource. The default value is
	 *            'detailed'.
	 * @param filter
	 *            The filter clause when GET'ing a resource.
	 * @param sortBy
	 *            The sort-by clause when GET'ing a resource.
	 * @param start
	 *            The index of the first item in the result set to return.
	 * @param limit
	 *            The maximum number of items to return.
	 * @return A {@link ResponseEntity} that contains the
	 *         {@link ResourceCollection}, an HTTP response header and an HTTP
	 *         status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.GET }, produces = {
			"application/vnd.sas.collection+json", "application/vnd.sas.collection+xml",
			MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Order>> findAll(
			@RequestParam(value = "view", required = false) String viewType,
			@RequestParam(value = "filter", required = false) String filter,
			@RequestParam(value = "sortBy", required = false) String sortBy,
			@RequestParam(value = "start", required = false) Long start,
			@RequestParam(value = "limit", required = false) Integer limit) throws FactoryMinerException {
		logger.debug("findAll( [Sorting/Pagination info] ) ");

		// Unlike the template and profile collections, orders fall back to the DETAILED view.
		// Filter, sortBy, start and limit are passed as received and may be null.
		ListOptions listOptions = new ListOptions(filter, sortBy, start, limit,
				ViewTypeEnum.toType(viewType, ViewTypeEnum.DETAILED));
		List<Order> domainList = orderService.findAll(listOptions);

		Links links = new Links();
		// The self link is the bare /orders path. Query parameters of the request are not repeated
		// in it.
		links.add(new Link("GET", "self", "/orders"));
		// The count is the size of the returned list. For example, limit=25 returning 25 orders
		// reports 25. Start and limit are echoed as received.
		ResourceCollection<Order> collection = new ResourceCollection<>(domainList, start, limit,
				(long) domainList.size(), links, "application/vnd.sas.factoryminer.order+json,"
						+ "application/vnd.sas.factoryminer.order+xml");

		// A list read answers 200 with no Location header, even when the list is empty.
		return new ResponseEntity<>(collection, HttpStatus.OK);
	}
}
