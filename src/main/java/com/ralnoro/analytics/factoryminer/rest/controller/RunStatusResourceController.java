/*
 * Serves one run status, named by the statusId path segment, to callers with the application
 * access authority. GET returns the value that RunStatusService finds, and HEAD runs that same
 * lookup but sends only its status code.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.RunStatusService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.RunStatus;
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

@Controller
@RequestMapping("/runStatus/{statusId}")
public class RunStatusResourceController extends BaseController {

	private static Logger logger = Logger.getLogger(RunStatusResourceController.class);
	
	@Autowired
    private RunStatusService statusService;
	
	
	/*==========================================*
	 * PUBLIC HTTP HEAD
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = { "","/" }, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head( @PathVariable("statusId") String statusId) throws FactoryMinerException {
		logger.debug("head("+statusId+")");
		
		// Calling find reuses its id check and service read, so HEAD and GET follow the same path
		// and differ only in that HEAD drops the body.
		return new ResponseEntity<Void>(find(statusId).getStatusCode());
	}
	

	
	/*==========================================*
	 * PUBLIC HTTP GET
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "","/" }, method = RequestMethod.GET, produces = { "application/vnd.sas.factoryminer.run.status+json" ,
			"application/vnd.sas.factoryminer.run.status+xml" ,
			"application/json" ,
			"application/xml" } )
	@ResponseBody
	public ResponseEntity<RunStatus> find( 	@PathVariable("statusId") String statusId) throws FactoryMinerException {
		// The id is checked before it is logged or handed to the service.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "statusId", statusId);
		logger.debug("find("+statusId+")");
		
		// Whatever the service returns is sent back with 200. No Location or other header is set,
		// since only reads are mapped here.
		RunStatus domain = statusService.find(statusId);
		
		return new ResponseEntity<RunStatus>(domain, HttpStatus.OK);
	}
}
