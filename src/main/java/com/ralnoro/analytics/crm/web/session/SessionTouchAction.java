/*
 * Answers a Struts request with a small XML document describing the caller's HTTP session: its id,
 * creation time, last access time and timeout. request.getSession() starts a new session when none
 * exists, so a reply always carries a session id. The body is written directly by sendResponse,
 * and null is returned so that no forward follows.
 */
package com.ralnoro.analytics.crm.web.session;

import com.ralnoro.analytics.crm.web.BaseAction;
import com.ralnoro.analytics.crm.web.Log;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SessionTouchAction extends BaseAction
{
	/**
	 * A function to execute the specific action.
	 * 
	 * @param action
	 *            String
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 */
	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// now send an xml response back
		String xml = "";
		xml += "<?xml version=\"1.0\"?>\n";
		xml += "<response>\n";
		xml += "  <sessionId>" + request.getSession().getId() + "</sessionId>" + "\n";
		// Both times are milliseconds since the epoch as returned by HttpSession, while
		// maxInactiveInterval is in seconds; a negative interval means the session never times
		// out.
		xml += "  <creationTime>" + request.getSession().getCreationTime() + "</creationTime>" + "\n";
		xml += "  <lastAccessedTime>" + request.getSession().getLastAccessedTime() + "</lastAccessedTime>" + "\n";
		xml += "  <maxInactiveInterval>" + request.getSession().getMaxInactiveInterval() + "</maxInactiveInterval>" + "\n";
		xml += "</response>\n";
		Log.getInstance(this.getClass()).debug("SessionTouchAction @ " + new Date().toString());

		response.setContentType("text/xml");
		sendResponse(response, xml);
		// The response is already written, so no ActionForward is returned.
		return null;
	}
}
