/*
 * Logs the current MO user into and out of MA through a security manager from
 * SecurityManagerFactory. When the configuration says MA runs in a different application server
 * instance, the manager is looked up with the MA JNDI properties. Otherwise the local one is used.
 * Login uses a SID if one is given, otherwise the username and password stored in the session. It
 * returns whatever MAUser the manager gives, which may be null.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.services.session.SessionServiceInterface;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Login the user to MA if integrated with MA
 * 
 */
public class MALoginServiceImpl implements IMALoginService {

	private static final Logger log = Logger.getLogger(MALoginServiceImpl.class.getName());

	private SessionServiceInterface sessionService;
	private Configuration configuration;

	public SessionServiceInterface getSessionService() {
		return this.sessionService;
	}
	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}
	
	public Configuration getConfiguration() {
		return this.configuration;
	}
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Delegates with an empty SID string.
	 */
	public MAUser login() throws ApplicationException, RemoteException {
		String sid = "";
		return login(sid);
	}
	
	public MAUser login(String sid) throws ApplicationException, RemoteException {
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to login to MA");
		// either use the local security manager (if MA is on the same application server) or one looked up with the MA JNDI properties
		SecurityManagerInterface securityManager = null;
		// The same manager-selection logic is repeated in logout, so a change here must be made
		// there too.
		boolean maRunningInDifferentApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if(maRunningInDifferentApplicationServerInstance) {
			Properties maJndiProperties = configuration.getMaJndiProperties();
			securityManager = SecurityManagerFactory.getInstance().getSecurityManager(maJndiProperties);
		}
		else {
			securityManager = SecurityManagerFactory.getInstance().getSecurityManager();
		}
		
		MAUser maUser = null;
		
		// without a SID, log into MA with the user's credentials from the session
		if(StringUtil.isEmpty(sid)) {
			// Credentials are read from the session service at call time, and no domain is passed.
			String username = ServicesContextUtil.getUsername(sessionService);
			String password = ServicesContextUtil.getPassword(sessionService);
			String domain = null; 
			int clientType = 13;
			maUser = securityManager.login(username, password, domain, clientType);
		}
		else {
			// An existing MA session id is wrapped and reused instead of sending credentials.
			SID sidObject = new SID(sid);
			maUser = securityManager.login(sidObject);
		}
		
		// A null result is only logged. The caller decides what to do, and
		// LoginServiceImpl.loginToMA treats null as "not authenticated with MA".
		if(maUser != null) {
			log.debug(ServicesContextUtil.getCurrentUserName() + " successfully logged into MA, assigned SID = " + maUser.getSessionId().asString());
		}
		else {
			log.debug(ServicesContextUtil.getCurrentUserName() + " could not login to MA, make sure that " + ServicesContextUtil.getCurrentUserName() + " is granted access to MA");
		}
		return maUser;
	}
	
	/**
	 * Picks the security manager the same way login does and ends the MA session for the given id.
	 * Exceptions go to the caller.
	 */
	public void logout(String sid) throws ApplicationException, RemoteException {
		// either use the local security manager (if MA is on the same application server) or one looked up with the MA JNDI properties
		SecurityManagerInterface securityManager = null;
		boolean maRunningInDifferentApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if(maRunningInDifferentApplicationServerInstance) {
			Properties maJndiProperties = configuration.getMaJndiProperties();
			securityManager = SecurityManagerFactory.getInstance().getSecurityManager(maJndiProperties);
		}
		else {
			securityManager = SecurityManagerFactory.getInstance().getSecurityManager();
		}
		
		securityManager.logout(new SID(sid));
	}
}
