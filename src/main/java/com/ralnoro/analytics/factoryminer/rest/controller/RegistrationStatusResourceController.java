package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.RegistrationStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.RegistrationStatus;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This class supports the Registration Status individual resource. The base URL for this resource is /registrationStatus/{statusId}
 * <ul> 
 * <li>HEAD
 * <li>GET
 * </ul>
 *
 */
@Controller
@RequestMapping("/registrationStatus/{statusId}")
public class RegistrationStatusResourceController extends BaseController {
	/**
	 * Logger used for the id check and for debug tracing.
	 */
	private static Logger logger = Logger.getLogger(RegistrationStatusResourceController.class);

	@Autowired
	private RegistrationStatusService registrationStatusService;

	/**
	 * Verify that the specified Registration Status exists.
	 * 
	 * @param statusId - the unique identifier of the status
	 * @return the status code of fetching the specified Registration Status
	 * @throws FactoryMinerException
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "", "/" }, method = RequestMethod.HEAD)
	public @ResponseBody ResponseEntity<Void> head(@PathVariable("statusId") String statusId) throws FactoryMinerException {

		logger.debug("head(" + statusId + ")");
		// HEAD delegates to find, so the id check and status match GET; an exception from find
		// propagates unchanged.
		return new ResponseEntity<Void>(find(statusId).getStatusCode());
	}

	/**
	 * This HTTP GET method fetches the registration status object specified by the provided id.
	 * <p>
	 * The GET method is constrained for repeatable reads by only reading the state of the target resource corresponding to the URL; in the absence of concurrent changes to the target resource the actual result of the operation is idempotent.
	 * 
	 * @param statusId - the unique identifier of the status
	 * @return Returns a registration status object 
	 * @throws FactoryMinerException throws an exception if registration status could not be found
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.registration.status+json",
			"application/vnd.sas.factoryminer.registration.status+xml", "application/json", "application/xml" })
	public @ResponseBody ResponseEntity<RegistrationStatus> find(@PathVariable("statusId") String statusId) throws FactoryMinerException {

		// This controller checks the id through ServicesUtil, not ControllerExceptionHelper, so
		// any error for a null or empty id comes from that helper.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "statusId", statusId);
	
		logger.debug("find(" + statusId + ")");

		RegistrationStatus domain = registrationStatusService.find(statusId);

		// The status is fixed at 200; this method has no not-found branch of its own.
		return new ResponseEntity<RegistrationStatus>(domain, HttpStatus.OK);
	}
}
