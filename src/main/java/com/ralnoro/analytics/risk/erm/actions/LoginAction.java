/*
 * Signs a user in. execute authenticates with the j_username and j_password request parameters and
 * a domain taken from a Spring properties bean. It then authorizes the user and chooses master or
 * playpen mode, and makes sure the group environment exists, creating it if needed. An
 * authentication or authorization failure sends the user back to "loginPage", with the reason left
 * in a CreditRiskSession key for the page.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SecurityManager;
import com.ralnoro.analytics.risk.erm.SetupAnalyst;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.analytics.risk.erm.UserOptionsManager;
import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public final class LoginAction extends DispatchAction {

	static Logger log = Logger.getLogger(LoginAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		
		log.debug("< execute()");
		
		ActionForward forward = mapping.findForward("viewIndex");

		// Ensures an HTTP session exists before the CreditRiskSession is looked up.
		request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		boolean loggedOnSuccess = authenticate(request);

		if (!loggedOnSuccess) {
			log.debug("forwarding to loginPage to display error");
			forward = mapping.findForward("loginPage");

			return forward;
		}

		// a warning from an earlier sign-on goes; the one that the authorization leaves stays for the page
		crSession.remove("authorizeWarning");
		// Runs only after authentication succeeds, since it uses the security manager's logged-in
		// user.
		boolean authorized = authorize(request);

		if (!authorized) {
			log.debug("forwarding to loginPage to display error");
			forward = mapping.findForward("loginPage");

			return forward;
		}

		log.debug("logged in and authorized");

		// clear any authentication/authorization failures from before
		crSession.remove("authenticateFailure");
		crSession.remove("authorizeFailure");
		
		SecurityManager securityManager = crSession.getSecurityManager();
		String entityName = securityManager.getSystemGroupName();
		String userName = securityManager.getLoggedInUserName();
		
		// The workspace comes from a new IOM session and is used for both the directory check and
		// environment creation.
		SASSession sasSession = crSession.createIOMSession();

		IWorkspace workspace = sasSession.getWorkspace(true);
		IFileService fs = workspace.FileService();

		// When the group directory is missing, a warning is stored for the index page and the
		// environment is created in "master" for the signed-in user.
		if (!SetupAnalyst.existingGroupDir(crSession, fs,
				securityManager.getSystemGroupName())) {
			String authorizeWarning = RbUtil.getString(Config.getRB(),
					"jsp.group.env.for.entity.dne.fmt.txt", securityManager
							.getSystemGroupName());
			log.debug(authorizeWarning);
			crSession.put("authorizeWarning", authorizeWarning);
			
			/* 
			 * Create the group/entity environment for the authorized group
			 */
			SetupAnalyst.createEnvironment(workspace, entityName, "master", userName);
		}

		log.debug("> execute()");
		return forward;
	}

	/**
	 * Returns false either from the logon call or from an exception. Only the exception path
	 * records "authenticateFailure" and releases the security manager.
	 */
	protected boolean authenticate(HttpServletRequest request)
		throws Exception {

		log.debug("< authenticate()");
		boolean loggedOnSuccess = false;

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		Properties p = (Properties)SpringContextHolder.getBean("localJpsProperties");
		// The logon domain comes from the "localJpsProperties" bean and not from the request.
		String domain = p.getProperty("domain");
		
		String username = request.getParameter("j_username");
		String password = request.getParameter("j_password");
		
		SecurityManager securityManager = crSession.getSecurityManager();
		
		try {
			loggedOnSuccess = securityManager.logonLocalUser(username, password, domain);

		} catch (Exception e) {
			log.error(e, e);
			String authFailedMsg = e.getMessage();
			crSession.put("authenticateFailure", authFailedMsg);
			crSession.releaseSecurityManager();
			
		}

		log.debug("> authenticate()");
		return loggedOnSuccess;
	}

	/**
	 * Returns the result of authorizeUser, and false when it throws. The mode setup in the finally
	 * block runs unless a failure message is found in the session.
	 */
	protected boolean authorize(HttpServletRequest request)
		throws Exception {

		log.debug("< authorize()");
		boolean authorized = false;

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		UserOptionsManager userOptsManager = crSession.getUserOptionsManager();

		SecurityManager securityManager = crSession.getSecurityManager();
		UserContextInterface user;
		String defaultUserMode;
		String playpenMode;
		String masterMode;

		String authFailMsg = null;

		try {
			authorized = securityManager.authorizeUser(crSession);

		} catch (Exception e) {
			// authorize failed, forward to login page after releasing the
			// security manager

			authFailMsg = (String) crSession.get("authorizeFailure");
			// "authorizeFailure" is removed only after a full successful login, so a value left
			// from an earlier failed attempt also triggers the release here.
			if (authFailMsg != null) {
				log.debug("authorize failed - forwarding to Login page");
				log.debug("auth failed msg: " + authFailMsg);
				log.error(e, e);
				crSession.releaseSecurityManager();
			}

		} finally {
			// This runs after a normal return, including a false result, and after an exception
			// that left no failure message.
			if (authFailMsg == null) {
				// get the user and set the user mode from the user's stored default;
				// only admin and analyst users may use playpen mode
				user = securityManager.getLoggedInUser();
				defaultUserMode = userOptsManager.select("DEFAULT_USER_MODE",
						"master");
				log.debug("default user mode  = " + defaultUserMode);
				playpenMode = "playpen";
				masterMode = "master";


				// For example, an analyst whose stored default is "playpen" gets playpen mode. A
				// user without the admin or analyst role always gets master mode, and a stored
				// "playpen" default is rewritten to "master".
				if (securityManager.isUserInRole(SecurityManager.ROLE_ADMIN,
						user)
						|| securityManager.isUserInRole(
								SecurityManager.ROLE_ANALYST, user)) {
					if (defaultUserMode.equals(playpenMode)) {
						crSession.setMasterMode(false);
					} else {
						crSession.setMasterMode(true);
					}
				} else {
					crSession.setMasterMode(true);

					if (defaultUserMode.equals(playpenMode)) {
						userOptsManager.update("DEFAULT_USER_MODE", masterMode,
								securityManager.getLoggedInUserName());
					}
				}
			}

		}

		log.debug("> authorize()");
		return authorized;
	}

}
