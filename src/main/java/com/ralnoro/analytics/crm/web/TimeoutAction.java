/*
 * Ends the HTTP session on timeout and redirects the browser to the URL that
 * ServletUtil.getTimeoutUrl builds. Unlike LogoutAction, it ignores "flexTabCount" and always
 * invalidates the session.
 */
package com.ralnoro.analytics.crm.web;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.webapp.util.ServletUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TimeoutAction extends BaseAction {

	public TimeoutAction() {
	}

	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");

		Log.getInstance(this.getClass()).debug(
				"Timing out httpsession id: " + request.getSession().getId());

		// get the SID object, null if already logged out
		Log.getInstance(this.getClass()).debug(
				"Timing out SID: " + getSID(request));

		SecurityContext sCtx = SecurityContextHolder.getSecurityContext();
		String sessionID = (String) request.getSession().getAttribute(
				"WebKey.SECURITY_CONTEXT");
		if (sCtx != null) {
			sessionID = sCtx.getKey();
		}

		// Invalidation makes the container notify registered session listeners, such as
		// SecuritySessionListener, which logs the SID out of Core.
		request.getSession().invalidate();

		// redirect to the timeout page
		String url = response.encodeRedirectURL(ServletUtil
				.getTimeoutUrl(request));
		response.sendRedirect(url);

		// The response is already redirected, so returning null tells Struts not to forward
		// anywhere.
		return null;
	}

}
