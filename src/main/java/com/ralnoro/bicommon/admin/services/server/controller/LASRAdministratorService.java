/*
 * Exposes a Spring MVC GET endpoint that registers a table from a named library. It passes the two
 * request parameters to the injected VAAdministratorService and returns that service's
 * RegisteredTableInfo as the response body. Any service or remote exception propagates out of the
 * handler unchanged.
 */
package com.ralnoro.bicommon.admin.services.server.controller;

import com.ralnoro.bicommon.admin.services.client.RegisteredTableInfo;
import com.ralnoro.bicommon.admin.services.server.impl.VAAdministratorService;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;

import java.rmi.RemoteException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Web end points for table administration, callable via Ajax.
 *
 */
@Controller
public class LASRAdministratorService {

	/**
	 * Filled by Spring field injection, so the handler works only inside a Spring context that
	 * provides this bean.
	 */
	@Autowired
	protected VAAdministratorService vaAdministratorService;

	@RequestMapping(value = "tables/registerTable", method = RequestMethod.GET)
	public @ResponseBody RegisteredTableInfo registerTable(@RequestParam("table") String tableName, @RequestParam("library") String libraryName) throws MdException, RemoteException, ServiceException, MissingIdentityForDomainException, ConnectionExceptionHolder, GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder {

		 // Passes null for the third argument and returns the service result directly, without
		 // checking or wrapping it.
		 RegisteredTableInfo r = vaAdministratorService.registerTable(tableName,  libraryName, null);
		return r;
	}
}
