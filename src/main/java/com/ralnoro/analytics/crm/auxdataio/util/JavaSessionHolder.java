/*
 * Holds one process-wide logon to the remote services. bootstrapContextSession logs on once and
 * caches the session, security manager and user, and closeContextSession logs out and clears them.
 * The session, bootstrap and log are static and the user and security manager sit on the single
 * instance, so all callers of getInstance share one logon. Bootstrap must run before the getters
 * or context switches return anything useful.
 */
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

public class JavaSessionHolder {
	private static JavaSessionHolder _instance = null;
	private static CIJavaSession _session = null;
	private static CIServiceFactoryBootstrap _bootstrap = null;
	private static Log _log = null;
	private MAUser _maUser = null;
	private SecurityManagerInterface _securityManager = null;
	
	private JavaSessionHolder() {

	}
	
	/**
	 * Created on first call and never reset, so closeContextSession clears the logon but keeps
	 * this instance.
	 */
	public static JavaSessionHolder getInstance() {
		if ( _instance == null) {
			_instance = new JavaSessionHolder();
		}
		
		return _instance;
	}
	
	public void bootstrapContextSession(String userName, String password, String domain, Log log) throws ApplicationException {
		Exception failure = null;
		try {
			// Only a call made while no session is open logs on; later calls return at once and
			// ignore their credentials and log.
			if ( _session == null ) {
				_log = log;
				UniqueClientTypeHolder.set(UniqueJavaClientID.MA_INT_UTILS);
				_bootstrap = CIServiceFactoryBootstrap.bootstrap(userName, password, domain);
				ApplicationContext context = _bootstrap.getApplicationContext();
				_session = _bootstrap.newJavaSession(userName, password);
				// Clearing first replaces any parent context from an earlier bootstrap with this
				// one.
				BusinessInterfaceFactory.clearParentContext();
				BusinessInterfaceFactory.setParentContext(context);
				_session.loginRemoteSession();
				_securityManager = _session.getRemoteInterface(SecurityManagerInterface.class);
				// The user is set last, so a null user in the finally block marks any failure
				// after the session was created.
				_maUser = _securityManager.getMAUser();
			} 
		} catch (Exception e) {
			failure = e;
			throw new ApplicationException(e);
		} finally {
			// A session that exists without a user means the logon failed partway, so it is logged
			// out. An exception thrown here replaces the one from the try block, which is kept as its cause.
			if ( _session != null && _maUser == null ) {
				/* try to close the session if we have a problem */
				try {
					_session.logoutRemoteSession();
				} catch (Exception nested) {
					ApplicationException cleanup = new ApplicationException("Bad user session log on. Clean up may have failed.");
					cleanup.initCause(failure);
					throw cleanup;
				} finally {
					_session = null;
				}
			}
		}
	}
	
	public MAUser getUser() {
		return _maUser;
	}
	
	public SecurityManagerInterface getSecurityManager() {
		return _securityManager;
	}
	
	public MAUser switchBusinessContextById(String contextId) throws ApplicationException {
		try {
			// Needs a completed bootstrap, as it uses the cached security manager and current
			// session id; the returned user replaces the cached one, so getUser then reflects the
			// new context.
			_maUser = _securityManager.switchBusinessContext(_maUser.getSessionId(), contextId);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return _maUser;
	}
	
	public MAUser switchBusinessContextByName(String contextName) throws ApplicationException {
		try {
			_maUser = _securityManager.switchBusinessContextByName(_maUser.getSessionId(), contextName);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return _maUser;
	}
	
	public void closeContextSession() {
		try {
			if (_session != null) {
				_session.logoutRemoteSession();
			}
		} catch (Exception e) {
			String msg = "There was an error closing the context session " + e.getMessage();
			_log.log(5, msg);
		} finally {
			// Cleared even when logout fails, so the next bootstrapContextSession call logs on
			// again from scratch.
			_securityManager = null;
			_bootstrap = null;
			_session = null;
			_maUser = null;
		}
	}

}
