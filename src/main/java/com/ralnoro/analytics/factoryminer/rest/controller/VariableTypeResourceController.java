/*
 * Serves one variable type by its id under /variableTypes/{typeId}, for GET and HEAD. GET
 * validates the id, fetches the type from the variable type service and returns it with status OK.
 * HEAD calls GET and returns only the resulting status code. Both require the application-access
 * authority.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.VariableTypeService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.VariableType;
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
@RequestMapping(value="/variableTypes/{typeId}")
public class VariableTypeResourceController extends BaseController {
	private static Logger logger = Logger
			.getLogger(VariableTypeResourceController.class);

	/**
	 * Injected by Spring; find is the only method here that uses it.
	 */
	@Autowired
	private VariableTypeService typeService;

	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable("typeId") String typeId)
			throws FactoryMinerException {
		logger.debug("head(" + typeId + ")");
		// Existence follows find. An exception from validation or lookup propagates instead of a
		// status, and a found type yields OK with no body.
		return new ResponseEntity<Void>(find(typeId).getStatusCode());
	}

	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET,
			produces = {"application/vnd.sas.factoryminer.variable.type+json", "application/vnd.sas.factoryminer.variable.type+xml", "application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<VariableType> find(@PathVariable("typeId") String typeId)
			throws FactoryMinerException {
		// The id is checked first, with this class's logger and the parameter name. The lookup
		// runs only if this check returns normally.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "typeId", typeId);
		logger.debug("find("+typeId+")");
		VariableType domain = typeService.find(typeId);
		return new ResponseEntity<VariableType>(domain, HttpStatus.OK);
	}

}
