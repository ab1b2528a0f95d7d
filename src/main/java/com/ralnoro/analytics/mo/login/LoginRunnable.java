package com.ralnoro.analytics.mo.login;

import com.ralnoro.analytics.mo.eventhandler.EventHandler;
import com.ralnoro.analytics.mo.model.user.LoginInfo;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.ConnectionDetails;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import org.apache.log4j.Logger;

/**
 * Validates a connection profile and user credentials by logging on to the
 * services.
 */
public class LoginRunnable implements Runnable {
	/** Logger. */
	private static final Logger log = Logger.getLogger(LoginRunnable.class.getName());
	
	/** Details about the connection. */
	private ConnectionDetails connectionDetails;
	
	/** Any exception that was thrown. */
	private Exception loginException;
	
	/** Details about the user. */
	private LoginInfo loginInfo;
	
	/**
	 * Constructor.
	 * 
	 * @param connectionDetails
	 *            The connection details to log on with.
	 */
	public LoginRunnable(ConnectionDetails connectionDetails) {
		this.connectionDetails = connectionDetails;
	}

	/**
	 * Attempts to log in.
	 */
	public void run() {
		try {
			// Initialise the service manager, with a separate MO host if one is specified.
			String serviceUrl = connectionDetails.getConnectionProfile().getHost();
			// When a separate MO host is given, the services are initialised with both URLs;
			// otherwise one URL serves both.
			if (connectionDetails.getConnectionProfile().isMoHostSpecified()) {
				String moServiceUrl = connectionDetails.getConnectionProfile().getMoHost();
				ServicesManager.getInstance().init(serviceUrl, moServiceUrl, new EventHandler());
			} else {
				ServicesManager.getInstance().init(serviceUrl, new EventHandler());
			}
			AuthenticationServiceInterface authenticationService = ServicesManager.getInstance().getAuthenticationService();
			SecurityContext securityContext = authenticationService.logon(connectionDetails.getUsername(), connectionDetails.getPassword());
			// The security context from logon is stored before the login service is called, so
			// that call follows a completed logon.
			SecurityContextHolder.setSecurityContext(securityContext);
			
			loginInfo = ServicesManager.getInstance().getLoginService().login();
		} catch (Exception e) {
			this.loginException = e;
			log.error("The following exception occurred while authenticating user credentials: "
					+ e.getMessage());
		}
	}
	
	/**
	 * Indicates whether the user credentials were valid.
	 * @return true if the login succeeded.
	 */
	public boolean isAuthenticated() {
		// Success means only that login() returned non-null. A failure at any earlier step leaves
		// loginInfo null.
		return loginInfo != null;
	}
	
	/**
	 * Returns the login information - note no guarantees are made that this contains
	 * useful data and the caller should use the isAuthenticated method first.
	 * @return The login information.
	 */
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * Returns any exception that may have been thrown.
	 * @return The exception.
	 */
	public Exception getException() {
		return loginException;
	}
}
