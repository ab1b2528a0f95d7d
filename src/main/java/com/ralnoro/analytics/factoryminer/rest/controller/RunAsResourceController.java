/*
 * Handles a single run-as record addressed by the runAsId path segment, for callers with both the
 * application and run-as management authorities. GET reads the record through RunAsService, and
 * HEAD reuses that read but keeps only its status. PUT replaces the record under the path id and
 * returns it with a Location header. DELETE removes the record and answers 204 with no body. Every
 * service call is preceded by a check of the path id.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ControllerExceptionHelper;
import com.ralnoro.analytics.factoryminer.services.RunAsService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.RunAs;
import com.ralnoro.analytics.factoryminer.services.util.ServicesUtil;
import com.ralnoro.commons.rest.links.Link;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/runAs/{runAsId}")
public class RunAsResourceController extends BaseController {

	private static Logger logger = Logger.getLogger(RunAsResourceController.class);
	
	@Autowired
    private RunAsService runAsService;
	
	
	/*==========================================*
	 * PUBLIC HTTP HEAD
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess') and hasAuthority('PRIV_FCMRManageRunAsAccess')")
	@RequestMapping(value = { "","/" }, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head( @PathVariable("runAsId") String runAsId) throws FactoryMinerException {
		logger.debug("head("+runAsId+")");
		
		// The lookup runs in full through find, including its id check and service read, and only
		// the status code is kept. HEAD therefore takes the same path as GET but sends no body,
		// and any exception from find propagates unchanged.
		return new ResponseEntity<Void>(find(runAsId).getStatusCode());
	}
	

	
	/*==========================================*
	 * PUBLIC HTTP GET
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess') and hasAuthority('PRIV_FCMRManageRunAsAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "","/" }, method = RequestMethod.GET, produces = { "application/vnd.sas.factoryminer.runas+json" ,
			"application/vnd.sas.factoryminer.runas+xml" ,
			"application/json" ,
			"application/xml" } )
	@ResponseBody
	public ResponseEntity<RunAs> find( 	@PathVariable("runAsId") String runAsId) throws FactoryMinerException {
		// The id is checked before it is logged and before the service lookup.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "runAsId", runAsId);
		logger.debug("find("+runAsId+")");
		
		RunAs domain = runAsService.find(runAsId);
		
		return new ResponseEntity<RunAs>(domain, HttpStatus.OK);
	}
	
	
	/*==========================================*
	 * PUBLIC HTTP PUT
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess') and hasAuthority('PRIV_FCMRManageRunAsAccess')")
	@LocaleNeeded
	@RequestMapping(value={"","/"}, 
			method=RequestMethod.PUT,
			consumes = { "application/vnd.sas.factoryminer.runas+json",
					"application/vnd.sas.factoryminer.runas+xml",
					"application/json",
					"application/xml"},

			produces = { "application/vnd.sas.factoryminer.runas+json",
					"application/vnd.sas.factoryminer.runas+xml",
					"application/json",
					"application/xml"}
	)
	@ResponseBody
	public ResponseEntity<RunAs> update(@PathVariable(value="runAsId") String runAsId,
			@RequestBody RunAs runAs) throws FactoryMinerException	{
		
		// Both the id and the body are checked before setId below dereferences the body.
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "runAsId", runAsId);
		ControllerExceptionHelper.checkParameterForNull(logger, "domain", runAs);
		logger.debug("update("+runAsId+", RunAs)");
		
		// The path id overwrites whatever id the body carried, so the URL alone decides which
		// record is updated. A body naming another id still updates runAsId.
		runAs.setId(runAsId);
		
		RunAs domain = runAsService.update( runAs);
		
		// The Location header comes from the self link of the record the service returned. That
		// link is checked for null before its href is read.
		Link link = getLinkRelation( domain.getLinks(), "self");
		
		ControllerExceptionHelper.checkParameterForNull(logger, "link",link);
		
		HttpHeaders responseHeaders = new HttpHeaders();
		
		responseHeaders.set( HttpHeaders.LOCATION, link.getHref());
		
		logger.debug("update() successful");
		
		return new ResponseEntity<RunAs>(domain, responseHeaders, HttpStatus.OK);

	}
	
	
	/*==========================================*
	 * PUBLIC HTTP DELETE
	 *==========================================*/
	
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess') and hasAuthority('PRIV_FCMRManageRunAsAccess')")
	@LocaleNeeded
	@RequestMapping(value = { "","/" }, method = RequestMethod.DELETE)
	@ResponseBody
	public ResponseEntity<Void> delete( @PathVariable("runAsId") String runAsId)
			throws FactoryMinerException {
		ControllerExceptionHelper.checkParameterForNullOrEmpty(logger, "runAsId", runAsId);
		logger.debug("delete("+runAsId+")");
		runAsService.delete( runAsId);
		logger.debug("delete() successful");
		// A successful delete answers 204 No Content, with headers only.
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}
	
}
