/*
 * Serves one role by the id in its path. GET validates the id and returns what RoleService finds.
 * HEAD calls GET and keeps only its status code. Both handlers need the PRIV_FCMRApplicationAccess
 * authority and match with or without a trailing slash.
 */
package com.ralnoro.analytics.factoryminer.rest.controller;

import com.ralnoro.analytics.factoryminer.rest.LocaleNeeded;
import com.ralnoro.analytics.factoryminer.services.RoleService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Role;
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
 * REST Controller for individual Role Resource.
 */
@Controller
@RequestMapping({"/roles/{roleId}"})
public class RoleResourceController extends BaseController {

	/** Logger */
	private static Logger logger = Logger.getLogger(RoleResourceController.class);

	// Used only by find; head goes through find.
	@Autowired
	private RoleService roleService;

	/** Headers request */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@RequestMapping(value = {"", "/"}, method = RequestMethod.HEAD)
	@ResponseBody
	public ResponseEntity<Void> head(@PathVariable(value = "roleId") String roleId) throws FactoryMinerException {
		logger.debug("head(" + roleId + ")");
		// HEAD does the full GET lookup and discards the body. It answers 200 exactly when find
		// returns normally, and exceptions propagate unchanged.
		return new ResponseEntity<>(find(roleId).getStatusCode());
	}

	/**
	 * GET a Role.
	 * @return Role domain identified by the ID.
	 */
	@PreAuthorize("hasAuthority('PRIV_FCMRApplicationAccess')")
	@LocaleNeeded
	@RequestMapping(value = {"", "/"}, method = RequestMethod.GET, produces = {
			"application/vnd.sas.factoryminer.role+json", "application/vnd.sas.factoryminer.role+xml",
			"application/json", "application/xml"})
	@ResponseBody
	public ResponseEntity<Role> find(@PathVariable(value = "roleId") String roleId)
			throws FactoryMinerException {
		// The id is validated before it is logged or looked up.
		ServicesUtil.checkParameterForNullOrEmpty(logger, "roleId", roleId);

		logger.debug("find(" + roleId + ")");

		// The found role is returned with status 200. No other status is set here, so the answer
		// for an unknown id depends on the service.
		Role domain = roleService.find(roleId);
		// Return Entity
		return new ResponseEntity<>(domain, HttpStatus.OK);
	}
}
