package com.ralnoro.analytics.crm.web;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Logs out one counted tab; the session ends only when the last one leaves.
 */
public class LogoutAction extends BaseAction {

	public LogoutAction() {
	}

	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");

		Log.getInstance(this.getClass()).debug(
				"Logging out httpsession id: " + request.getSession().getId());

		// get the SID object, null if already logged out
		Log.getInstance(this.getClass()).debug(
				"Logging out SID: " + getSID(request));

		SecurityContext sCtx = SecurityContextHolder.getSecurityContext();
		// Read before the session is invalidated, since session attributes cannot be read
		// afterwards.
		String sessionID = (String) request.getSession().getAttribute(
				"WebKey.SECURITY_CONTEXT");
		// The security context's key takes precedence over the value stored in the session and is
		// passed on to the Logoff page.
		if (sCtx != null) {
			sessionID = sCtx.getKey();
		}
		Integer tabCount = (Integer) request.getSession().getAttribute(
				"flexTabCount");
		// With one tab left or no count recorded, the session is invalidated and the browser redirected to Logoff.
		// Otherwise the count drops by one, and returning null means no forward is performed.
		if (tabCount == null || tabCount == 1) {
			request.getSession().invalidate();

			// redirect to Core logout page
			String url = response.encodeRedirectURL(request.getContextPath()
					+ "/Logoff?saspfs_sessionid=" + sessionID);
			response.sendRedirect(url);

			return getDefaultForward(mapping);
		} else {

			tabCount = tabCount - 1;
			request.getSession().setAttribute("flexTabCount", tabCount);
			return null;
		}
	}
}
