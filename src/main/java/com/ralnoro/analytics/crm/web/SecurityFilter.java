package com.ralnoro.analytics.crm.web;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.NoSuchElementException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Filter that logs the user in to Core on the first request of a session. It stores the user and
 * business context in the session before passing the request on.
 */
public class SecurityFilter implements Filter {

	public SecurityFilter() {

	}

	public void init(FilterConfig config) throws ServletException {

	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		/*
		 * Try to log the user in to Core and store the resulting MAUser object
		 * in the session before the request is passed on, so that other code
		 * can find it there.
		 */

		// check to make sure we got a HTTP service request
		if (!(request instanceof HttpServletRequest)) {
			throw new ServletException("Request was not an HttpServletRequest.");
		}
		// The saspfs_sessionid parameter is copied into the session only when
		// WebKey.SECURITY_CONTEXT is not yet set, so the first value seen is kept.
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// read pfs_sessionId param from request
		String sessionId = request.getParameter("saspfs_sessionid");

		// get the WebKey.SECURITY_CONTEXT
		String sessionID = (String) httpRequest.getSession().getAttribute(
				"WebKey.SECURITY_CONTEXT");

		// if WebKey.SECURITY_CONTEXT==null then store pfs_sessionid as
		// WebKey.SECURITY_CONTEXT
		if (sessionId != null && sessionID == null)
			httpRequest.getSession().setAttribute(
					"WebKey.SECURITY_CONTEXT", sessionId);

		// Check to see if the maUser is in session
		MAUser maUser = WebUtil.getMAUser(httpRequest);

		try {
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

					// Unless user is properly logged in, all operations will
					// fail
					// Try to log user in via the current security context
					try {
						// These three failures are only logged. maUser stays null, the request
						// still continues down the chain without a user, and login is tried again
						// on the next request.
						maUser = loginToCore();
					} catch (ApplicationException appEx) {
						Log.getInstance(this.getClass()).debug(
								"Failed to login to core due to ApplicationException:"
										+ appEx.getMessage());
						appEx.printStackTrace();
					} catch (NoSuchElementException e) {
						Log.getInstance(this.getClass()).debug(
								"Failed to login to core due to NoSuchElementException:"
										+ e.getMessage());
						e.printStackTrace();
					} catch (RemoteException e) {
						Log.getInstance(this.getClass()).debug(
								"Failed to login to core due to RemoteException:"
										+ e.getMessage());
						e.printStackTrace();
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
						httpRequest
								.getSession()
								.setAttribute("com.ralnoro.analytics.crm.security.client.MAUser",
										maUser);
						// If this throws, the user is removed from the session again so that
						// later requests retry login and business context selection.
						try {
							setBusinessContext(httpRequest, maUser);
						} catch (Exception bcEx) {
							httpRequest.getSession().removeAttribute(
									"com.ralnoro.analytics.crm.security.client.MAUser");
							throw bcEx;
						}

					}
				} catch (Exception e) {
					Log.getInstance(this.getClass()).debug(
							"Failed to login to core due to Exception:"
									+ e.getMessage());
					e.printStackTrace();
					// Caught at once by the outer catch, which sends the error page.
					throw new ServletException(
							"Unable to establish communication with Core.", e);
				}
			}
		} catch (Exception ex) {
			// Every failure ends here: the chain is not continued. The request is forwarded to
			// /error with the sessionEnded.txt text for the request's locale.
			Log.getInstance(this.getClass()).debug(
					"Failed to login to core due to Exception:"
							+ ex.getMessage());
			ex.printStackTrace();

			// forward the user to the error page
			// lookup the dispatcher for the error page
			RequestDispatcher dispatcher = request
					.getRequestDispatcher("/error");
			// If no dispatcher is available, nothing is written and the method simply returns.
			if (dispatcher != null) {
				request.setAttribute("fatalerrormessage", WebAppResources
						.getResource("sessionEnded.txt",
								request.getLocale()));
				dispatcher.forward(request, response);
			}
			return;
		}

		// call the "next" filter in the mapping
		chain.doFilter(request, response);

	}

	public void destroy() {
	}

	/**
	 * Unlike LoginToCoreAction, a bcId request parameter is not considered here. With no default
	 * context and zero or several available contexts, nothing is stored in the session.
	 */
	private void setBusinessContext(HttpServletRequest httpRequest, MAUser maUser)
			throws RemoteException, ApplicationException {
		// Fetch the available business contexts
		List bizContextsList = fetchBusinessContexts(maUser, httpRequest);

		BusinessContextDO selContext = (BusinessContextDO) httpRequest
				.getSession().getAttribute(
						"maBusinessContext");
		// Just return if user selected a context
		if (selContext != null)
			return;
		// Retrieve the default business context
		BusinessContextDO bctxt = maUser.getBusinessContext();
		if (bctxt == null) {
			// If there's only one concise business context then set it as
			// default.
			if (bizContextsList != null && bizContextsList.size() == 1) {
				BusinessContextConciseInfoDO conciseDO = (BusinessContextConciseInfoDO) bizContextsList
						.get(0);
				SecurityManagerInterface secMgr = WebUtil.getSecurityManager();
				maUser = secMgr.switchBusinessContext(WebUtil
						.getSID(httpRequest), conciseDO.getId());

				httpRequest.getSession().setAttribute(
						"maBusinessContextName",
						maUser.getBusinessContext().getName());
				httpRequest.getSession().setAttribute(
						"maBusinessContext",
						maUser.getBusinessContext());
				
				WebUtil.setAllSubjectsForBusinessContext(maUser); 
			}
		} else {
			// if business context exists then stash the business context
			// information in session
			httpRequest
					.getSession()
					.setAttribute(
							"maBusinessContextName",
							maUser.getBusinessContext().getName());
			httpRequest.getSession().setAttribute(
					"maBusinessContext",
					maUser.getBusinessContext());
			WebUtil.setAllSubjectsForBusinessContext(maUser); 
		}
	}

	/**
	 * Uses the thread's security context id and key and the default auth domain. Without a
	 * context, empty strings and a null context are passed.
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
	 * Returns the session's cached list, or asks Core and caches the result; a null result is not
	 * cached.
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
}
