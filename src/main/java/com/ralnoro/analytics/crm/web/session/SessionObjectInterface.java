/*
 * Contract for session attributes managed by SessionManagement: they are stored under getKey,
 * compared by getIdentity on replacement, and cleanUp runs on removal or teardown.
 */
package com.ralnoro.analytics.crm.web.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SessionObjectInterface
{
	public void cleanUp();

	public String getKey();

	public String getIdentity();

	public void initialise(HttpServletRequest request, HttpServletResponse response, String id) throws Exception;

	public void initialise(Object obj) throws Exception;
}
