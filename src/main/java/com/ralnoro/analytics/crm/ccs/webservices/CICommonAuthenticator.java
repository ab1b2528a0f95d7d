/*
 * Answers yes or no on whether a user name and password pair is accepted. Real credentials go to
 * the session manager, while a blank pair is let through without checking. When authentication
 * throws, the exception text is kept so a caller can read it through getMessage after
 * authenticateUser returns.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.services.ServiceException;

/**
 * This class is for doing some extra authentication over the default authentication done by the container.
 * Authentication is delegated to the session manager.
 *
 */
public class CICommonAuthenticator {
	
	/**
	 * Set only when authentication throws, and never cleared by a later call, so it can still hold
	 * the text from an earlier failed attempt.
	 */
	private String message;
	
	private Log _log;
	
	private Log getLog() {
		
		if(_log == null) {
			_log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
		}
		return _log;
		
	}
	
	public boolean authenticateUser(String userName, String password) {

		boolean retValue = false;
		// Both values must be null, whitespace or the literal text null (any case) for the check
		// to be skipped; a blank name with a real password still goes to the session manager.
		if( (userName == null || userName.trim().equals("") || userName.trim().equalsIgnoreCase("null")) &&
			(password == null || password.trim().equals("") || password.trim().equalsIgnoreCase("null"))) {
			getLog().debug("Skipping user authentication. Reason:- username and password are null/empty.");
			retValue = true;
		} else {
			try {
				SessionManager sessionManager = SessionManager.getSessionManager();
				retValue = sessionManager.authenticate(userName, password, null);
			} catch (CICommonException ex) {
				message = ex.getMessage();
				if(ex.getCause() instanceof ServiceException) {
					getLog().error("Error occurred while authenticating the user. Probable cause : remote service unavailable", ex);
				} else {
					getLog().error("Error occurred while authenticating the user. Reason : invalid username / password", ex);
				}
			}
		}
		return retValue;
		
	}

	public String getMessage() {
		return message;
	}

}
