/*
 * Looks up the foundation repository through the authentication server of the user context that a
 * subclass supplies.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;

import org.apache.log4j.Logger;

public abstract class FoundationRepositoryFactory {
	
    private static final String className = FoundationRepositoryFactory.class.getName();
	private static Logger logger = Logger.getLogger(className);

	//Injected
	abstract UserContextInterface getLocalUserContext();
	
	public RepositoryInterface getFoundationRepository() {
		try {
			UserContextInterface userContext = getLocalUserContext();
			// A missing user context yields null rather than an error. Any other failure is logged
			// and rethrown unchecked.
			if (userContext == null) {
				return null;
			}
			return userContext.getAuthServer().getFoundationRepository();
		} catch (Exception e) {
			logger.error("getFoundationRepository() failed", e);
			throw new RuntimeException(e);
		}
	}
	

}
