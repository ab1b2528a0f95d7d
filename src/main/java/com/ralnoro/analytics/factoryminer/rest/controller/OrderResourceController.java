package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.OrderService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Order;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This is a RESTful service interface for the Orders Resource.
 */
@Controller
@RequestMapping(value = "/orders/{orderId}")
public class OrderResourceController extends BaseController {

	private static Logger logger = Logger.getLogger(OrderResourceController.class);

	@Autowired
	private OrderService orderService;

	/**
	 * This method handles a HEAD request to return an indication as to whether
	 * a specific order exists, based on the order ID.
	 * 
	 * @param orderId
	 *            The unique identifier for an order resource.
	 * @return A {@link ResponseEntity} that contains the HTTP status code of
	 *         the corresponding GET request.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.HEAD })
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("orderId") String orderId) throws FactoryMinerException {

		logger.debug("head(" + orderId + ")");

		// HEAD delegates to find, so the order ID check and the service lookup both run and only
		// the status is kept. Exceptions from find propagate. HEAD is not marked @LocaleNeeded.
		return new ResponseEntity<>(find(orderId).getStatusCode());
	}

	/**
	 * This method handles a GET request to return a specific order resource
	 * based on the order ID.
	 * 
	 * @param orderId
	 *            The unique identifier for an order resource.
	 * @return A {@link ResponseEntity} that contains the {@link Order} and an
	 *         HTTP status code.
	 * @throws FactoryMinerException
	 *             A wrapper exception for internal service exceptions.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = { RequestMethod.GET }, produces = {
			"application/vnd.sas.factoryminer.order+json", "application/vnd.sas.factoryminer.order+xml",
			MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	@ResponseBody
	public ResponseEntity<Order> find(@PathVariable("orderId") String orderId) throws FactoryMinerException {

		// An empty or missing order ID is rejected before it is logged or looked up. This check
		// goes through ServicesUtil rather than ControllerExceptionHelper.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "orderId", orderId);
		logger.debug("find(" + orderId + ")");

		Order domain = orderService.find(orderId);

		// The order returned by the service is sent with 200.
		return new ResponseEntity<>(domain, HttpStatus.OK);
	}
}
