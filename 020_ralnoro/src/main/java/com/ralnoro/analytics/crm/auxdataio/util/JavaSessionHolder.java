package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;

import java.rmi.RemoteException;

import org.springframework.context.ApplicationContext;

/**
 * A singleton class that holds the Java session, the security manager and the
 * MAUser, and switches the user's business context
 */
public class JavaSessionHolder {

	/**
	 * The session, bootstrap and log are static, while the user and security manager belong to the
	 * single instance.
	 */
	private static JavaSessionHolder _instance = null;
	private static CIJavaSession _session = null;
	private static CIServiceFactoryBootstrap _bootstrap = null;
	private static Log _log = null;
	private MAUser _maUser = null;
	private SecurityManagerInterface _securityManager = null;

	/**
	 * Default Constructor
	 */
	private JavaSessionHolder() {

	}

	/**
	 * Get the single instance of the JavaSessionHolder
	 * 
	 * @return instance of JavaSessionHolder
	 */
	public static JavaSessionHolder getInstance() {
		if (_instance == null) {
			_instance = new JavaSessionHolder();
		}
		return _instance;
	}

	/**
	 * Bootstrap the context session
	 * 
	 * @param userName
	 * @param password
	 * @param domain
	 * @param log
	 * @throws ApplicationException
	 */
	public void bootstrapContextSession(String userName, String password,
			String domain, Log log) throws ApplicationException {
		// Runs only while no session exists. A later call, even with other credentials or another
		// log, changes nothing.
		Exception failure = null;
		try {
			
			/**
			 * Bootstrap the Context if not bootstrapped
			 */
			if (_session == null) {

				_log = log;
				
				UniqueClientTypeHolder.set(UniqueJavaClientID.MA_INT_UTILS);
				/**
				 * Create and boot-strap the CIServiceFactory
				 */
				_bootstrap = CIServiceFactoryBootstrap.bootstrap(userName,password, domain);
				ApplicationContext context = _bootstrap.getApplicationContext();

				/**
				 * Create a new session and set the BusinessInterfaceFactory
				 * parent context to the original context
				 */
				_session = _bootstrap.newJavaSession(userName, password);
				// Cleared first so the factory's parent is this bootstrap's context.
				BusinessInterfaceFactory.clearParentContext();
				BusinessInterfaceFactory.setParentContext(context);

				/**
				 * Attempt to login
				 */
				_session.loginRemoteSession();

				/**
				 * Get a reference to the securityManager and the MAUser
				 */
				_securityManager = (SecurityManagerInterface) _session
						.getRemoteInterface(SecurityManagerInterface.class);
				// A non-null _maUser marks success and is checked in the finally block.
				_maUser = _securityManager.getMAUser();
			}
		} catch (Exception e) {
			failure = e;
			throw new ApplicationException(e);
		} finally {
			/**
			 * If we could not get the user, log out of the session
			 */
			if (_session != null && _maUser == null) {
				// _session is cleared here, so a later bootstrap call starts a fresh session.
				// An exception thrown here replaces the one from the try
				// block, which is kept as its cause.
				try {
					_session.logoutRemoteSession();
				} catch (Exception e) {
					throw new ApplicationException(
							"Bad user session log on. Clean up may have failed.", failure);
				} finally {
					_session = null;
				}
			}
		}
	}

	/**
	 * Getter for the MAUser
	 * 
	 * @return MAUser
	 */
	public MAUser getUser() {
		return _maUser;
	}

	/**
	 * Getter for Security Manager
	 * 
	 * @return the security manager
	 */
	public SecurityManagerInterface getSecurityManager() {
		return _securityManager;
	}

	/**
	 * Change or switch the current business context of the user using the
	 * Business context Id
	 * 
	 * @param contextId
	 * @return the MAUser for the new context
	 * @throws ApplicationException
	 */
	public MAUser switchBusinessContextById(String contextId)
			throws ApplicationException {
		try {
			// Requires a completed bootstrap. The returned user replaces _maUser for later calls.
			_maUser = _securityManager.switchBusinessContext(_maUser
					.getSessionId(), contextId);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		return _maUser;
	}

	/**
	 * Change or switch the current business context of the user using the
	 * context name
	 * 
	 * @param contextName
	 * @return the MAUser for the new context
	 * @throws ApplicationException
	 */
	public MAUser switchBusinessContextByName(String contextName)
			throws ApplicationException {
		try {
			_maUser = _securityManager.switchBusinessContextByName(_maUser
					.getSessionId(), contextName);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		return _maUser;
	}

	/**
	 * Close the User Session.
	 */
	public void closeContextSession() {
		String msg = null;
		try {
			if (_session != null) {
				_session.logoutRemoteSession();
			}
		} catch (Exception e) {
			msg = "There was an error closing the context session "
					+ e.getMessage();
			_log.log(6, msg);
		} finally {
			// Resetting everything lets the next bootstrap start a fresh session.
			_securityManager = null;
			_bootstrap = null;
			_session = null;
			_maUser = null;
		}
	}
}
