/*
 * Makes sure the HTTP session holds a logged-in MAUser with a business context, then counts one
 * more open tab before forwarding to the default page. executeImpl logs in through loginToCore
 * only when no user is in session, stores the user, and calls setBusinessContext. That method
 * reads the session-cached context list from fetchBusinessContexts and passes the chosen context
 * to setBC, which also loads subjects into AppHelper. Any login or context failure ends at the
 * "error" forward with "fatalerrormessage" and the Struts exception attribute set. LogoutAction
 * reads the same "flexTabCount" and invalidates the session only when one tab or no count remains.
 */
package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.rmi.RemoteException;
import java.util.List;
import java.util.NoSuchElementException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginToCoreAction extends BaseAction {

	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The request encoding has to be set before any parameter is read, or the servlet
		// container ignores it for this request.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml; charset=UTF-8");

		Log.getInstance(this.getClass()).debug(
				" httpsession id: " + request.getSession().getId());

		if ((request instanceof HttpServletRequest)) {
			HttpServletRequest httpRequest = request;
			// The request parameter and the session value are only used to pick which debug
			// message is logged; login itself goes through the security context.
			String sessionId = request.getParameter("saspfs_sessionid");
			String sessionID = (String) httpRequest.getSession().getAttribute(
					"WebKey.SECURITY_CONTEXT");

			MAUser maUser = WebUtil.getMAUser(httpRequest);
			try {
				// When a user is already in session, login and context selection are skipped and
				// only the tab count below changes.
				if (maUser == null) {
					try {
						if (sessionId != null) {
							Log.getInstance(this.getClass()).debug(
									"Attempting to logon to Core with pfs_sessionId:"
											+ sessionId);
						} else if (sessionID != null) {
							Log.getInstance(this.getClass())
									.debug("Attempting to logon to Core with WebKey.SECURITY_CONTEXT"
											+ sessionID);
						} else {
							Log.getInstance(this.getClass()).debug(
									"pfs_sessionId is null and WebKey.SECURITY_CONTEXT is null");
						}

						// Unless user is properly logged in, all operations
						// will fail
						// Try to log user in via the current security context
						try {
							maUser = loginToCore();
						} catch (ApplicationException appEx) {
							Log.getInstance(this.getClass()).debug(
									"Failed to login to core due to ApplicationException:"
											+ appEx.getMessage());
							// forward the user to the error page
							request.setAttribute(
									"fatalerrormessage",
									WebUtil.getErrors(appEx));
							request.setAttribute(
									"org.apache.struts.action.EXCEPTION", appEx);
							return mapping.findForward("error");
						}

						// Store the authenticated user in session
						if (maUser != null) {
							Log.getInstance(this.getClass()).debug(
									"Logged in...now Storing maUser: "
											+ maUser.getUserName()
											+ " in session: "
											+ httpRequest.getSession().getId()
											+ " with pfs_sessionid: "
											+ maUser.getSessionId());
							// The user is stored before the business context is set. If fetching
							// contexts fails, the user is removed again so that later requests
							// retry login.
							httpRequest
									.getSession()
									.setAttribute(
											"com.ralnoro.analytics.crm.security.client.MAUser",
											maUser);

							try {
								setBusinessContext(httpRequest, maUser);
							} catch (Exception bcEx) {
								httpRequest.getSession().removeAttribute(
										"com.ralnoro.analytics.crm.security.client.MAUser");
								// The rethrown exception is wrapped in a ServletException below
								// and then turned into the error forward by the outer catch, so
								// the caller never sees it.
								throw bcEx;
							}

						}
					} catch (Exception e) {
						Log.getInstance(this.getClass()).debug(
								"Failed to login to core due to Exception:"
										+ e.getMessage());
						e.printStackTrace();
						// The outer catch in this method takes this ServletException, so it also
						// ends at the "error" forward.
						throw new ServletException(
								"Unable to establish communication with Core.",
								e);
					}
				}

				// The count only grows on requests that pass login. For example, no attribute
				// gives 1, and a stored 2 becomes 3. An early return to the error forward leaves
				// it unchanged.
				Integer count = (Integer) httpRequest.getSession()
						.getAttribute("flexTabCount");
				if (count != null)
					count = ++count;
				else {
					count = 1;
				}
				httpRequest.getSession().setAttribute("flexTabCount", count);

			} catch (Exception ex) {
				Log.getInstance(this.getClass()).debug(
						"Failed to login to core due to Exception:"
								+ ex.getMessage());
				// forward the user to the error page
				request.setAttribute("fatalerrormessage", WebUtil.getErrors(ex));
				request.setAttribute("org.apache.struts.action.EXCEPTION", ex);
				return mapping.findForward("error");
			}

			return getDefaultForward(mapping);
		} else {
			throw new ServletException("Request was not an HttpServletRequest.");
		}
	}

	/**
	 * Logs in against the default auth domain that MAInitWebApp.init reads from bootstrap values.
	 * The id and key of the current security context are passed as user id and password, together
	 * with the context itself. Without a context, the login is still attempted and only a debug
	 * line records it. Exceptions from the security manager propagate to executeImpl.
	 */
	private MAUser loginToCore() throws RemoteException,
			NoSuchElementException, ApplicationException {

		MAUser user = null;
		String authDomain = MAInitWebApp.getDefaultAuth();
		Log.getInstance(this.getClass()).debug(
				"Starting loginToCore with domain " + authDomain);
		String userId = "";
		String password = "";
		SecurityManagerInterface secMgr = WebUtil.getSecurityManager();
		SecurityContext sCtx = SecurityContextHolder.getSecurityContext();

		if (sCtx != null) {
			userId = sCtx.getId();
			password = sCtx.getKey();
		} else {
			Log.getInstance(this.getClass()).debug("SecurityContext is null");
		}

		// Login using userID, password, and authentication domain

		user = secMgr.login(userId, password, authDomain,
				2, sCtx);

		return user;

	}

	/**
	 * Caches the concise context list in the session under "maBusinessContextList", so Core is
	 * asked only once per session. A null result is not stored, so the next call asks again. An
	 * empty list is stored and reused.
	 */
	private List fetchBusinessContexts(MAUser user, HttpServletRequest request)
			throws RemoteException, ApplicationException {

		List availableContexts = null;

		// check to see if there's one in the session
		availableContexts = (List) request.getSession().getAttribute(
				"maBusinessContextList");

		if (availableContexts == null) {
			// get context from Core
			BusinessContextInterface bci = BusinessContextFactory.getInstance()
					.getBusinessContextImpl(user);

			availableContexts = bci.getAllConcise(WebUtil.getSID(request));
		}

		// store business context list in session
		if (availableContexts != null) {
			request.getSession().setAttribute(
					"maBusinessContextList", availableContexts);
		}

		return availableContexts;

	}

	/**
	 * The list is fetched before the early return, so the session cache is filled even when a
	 * context is already selected. If the user has a default context, it is stored. If not, the
	 * only available context is chosen, or the "bcId" parameter is used. With two contexts and no
	 * "bcId", nothing is stored and the page runs without a context.
	 */
	private void setBusinessContext(HttpServletRequest httpRequest, MAUser maUser)
			throws RemoteException, ApplicationException {
		// Fetch the available business contexts
		List bizContextsList = fetchBusinessContexts(maUser, httpRequest);

		BusinessContextDO selContext = (BusinessContextDO) httpRequest
				.getSession().getAttribute(
						"maBusinessContext");
		// Just return if user selected a context
		if (selContext != null) {
			return;
		}
		
		// Retrieve the default business context
		BusinessContextDO bctxt = maUser.getBusinessContext();
		String autoBcId = httpRequest.getParameter("bcId");
		if (bctxt == null) {
			SecurityManagerInterface secMgr = WebUtil.getSecurityManager();
			// if the user has one definite business context then select the
			// context
			if (bizContextsList != null && bizContextsList.size() == 1) {
				BusinessContextConciseInfoDO conciseDO = (BusinessContextConciseInfoDO) bizContextsList
						.get(0);
				// switchBusinessContext returns a user carrying the new context, and setBC reads
				// the context from that returned user.
				maUser = secMgr.switchBusinessContext(WebUtil
						.getSID(httpRequest), conciseDO.getId());
				setBC(httpRequest, maUser);
			}
			// check if the bcId is passed in request params
			else if (autoBcId != null && !"".equals(autoBcId)) {
				maUser = secMgr.switchBusinessContext(
						WebUtil.getSID(httpRequest), autoBcId);
				setBC(httpRequest, maUser);
			}
		}
		else {
			setBC(httpRequest,maUser);
		}
	}
	
	/**
	 * Expects the user to carry a business context, because its name and object are written to the
	 * session before anything else.
	 */
	private void setBC(HttpServletRequest httpRequest,MAUser maUser){
		httpRequest.getSession().setAttribute(
				"maBusinessContextName",
				maUser.getBusinessContext().getName());
		httpRequest.getSession().setAttribute(
				"maBusinessContext",
				maUser.getBusinessContext());
		
		
		// Loading subjects runs after the context is stored. A failure is only logged at debug
		// level and does not undo the stored context or reach executeImpl.
		try {
			DataPatternManagerInterface dpMgr = DataPatternManagerFactory
					.getInstance().getBusinessInterfaceImpl(maUser);
			List subjects = dpMgr.getSubjects(maUser.getSessionId());
			AppHelper.setSubjects(subjects);
		} catch (Exception e) {
			Log.getInstance(WebUtil.class.getName()).debug(e);
		}
	}
	
	
}
