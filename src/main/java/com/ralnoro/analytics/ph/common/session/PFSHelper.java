/*
 * Holds the platform service clients loaded from a Spring XML context on the classpath and uses
 * them to authenticate users, open session contexts and connect to the metadata repository. init
 * builds the context once. It pulls the discovery, information, user, session and stored process
 * services, a privileged user context and the repository name from that context. The lazy getters
 * call init when their service is still null. isOK asks the services whether they are running, and
 * term closes the context and clears the fields so that a later init can rebuild them.
 */
package com.ralnoro.analytics.ph.common.session;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.storedprocess.StoredProcessServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.util.ChainedException;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class PFSHelper {
	
	private static Logger _logger = Logger.getLogger(PFSHelper.class);

	/**
	 * Null until init runs and again after term; init and isOK use it as the marker of whether the
	 * services are loaded.
	 */
	private AbstractApplicationContext _jpsAppContext;
	private DiscoveryServiceInterface _discoveryService = null;
	private UserServiceInterface _userService = null;
	private SessionServiceInterface _sessionService = null;
	private UserContextInterface _privilegedUser = null;
	private InformationServiceInterface _informationService = null;
	private StoredProcessServiceInterface _storedProcessService = null;
	/**
	 * Repository name read from the omr_repository property, used by getOMIRepository to connect
	 * by name.
	 */
	private String _repositoryName = null;

	public PFSHelper() {
	}

	public void init() throws RTDMException {
		// This guard makes repeated init calls do nothing while the context is open, so term must
		// run before the services can be reloaded.
		if (_jpsAppContext == null) {
			// instantiate a client context for use with JPS API
			_logger.debug("PFS Application context initializing...");
			_jpsAppContext = new ClassPathXmlApplicationContext(
					new String[] { "META-INF/sasds-pfs-context.xml" });
			_logger.debug("PFS Application context initialized.");

			// access properties bean
			Properties localJpsProperties = (Properties) _jpsAppContext
					.getBean("localJpsProperties");

			// The bean is cast to the concrete DiscoveryService class, so a bean that only
			// implements the interface fails with ClassCastException.
			_discoveryService = (DiscoveryService) _jpsAppContext
					.getBean("sas.svcs.discoveryService");
			// metadata service
			_informationService = (InformationServiceInterface) _jpsAppContext
					.getBean("localInformationService");
			_userService = (UserServiceInterface) _jpsAppContext
					.getBean("localUserService");
			// session Service
			_sessionService = (SessionServiceInterface) _jpsAppContext
					.getBean("localSessionService");
			// stored process service
			_storedProcessService = (StoredProcessServiceInterface) _jpsAppContext
					.getBean("localStoredProcessService");

			// Get a context for privileged user
			_privilegedUser = (UserContextInterface) _jpsAppContext
					.getBean("metadataUser");
			
			// A missing property leaves the name null, and that null is what getOMIRepository
			// later passes to connectByName.
			_repositoryName = localJpsProperties.getProperty("omr_repository");
		}
	}

	/**
	 * Lazy getter: a null service triggers init, which loads every service at once.
	 */
	private UserServiceInterface getUserService() throws RTDMException {
		if (_userService == null) {
			init();
		}
		return _userService;
	}

	private SessionServiceInterface getSessionService() throws RTDMException {
		if (_sessionService == null) {
			init();
		}
		return _sessionService;
	}

	public InformationServiceInterface getInformationService() throws RTDMException {
		if (_informationService == null) {
			init();
		}
		return _informationService;
	}
	
	/**
	 * getInformationService is evaluated before _repositoryName is read, so a first call still
	 * sees the name that init loads; a ChainedException is unwrapped to its root cause.
	 */
	public OMIRepositoryInterface getOMIRepository(UserContextInterface userContext) throws RTDMException {
		try {
			return (OMIRepositoryInterface)getInformationService().connectByName(userContext, _repositoryName);
		} catch (ChainedException e) {
			throw new RTDMException(e.getRootException());
		} catch (RemoteException e) {
			throw new RTDMException(e);
		}
	}

	public UserContextInterface getPrivilegedUser() throws RTDMException {
		if (_privilegedUser == null) {
			init();
		}

		return _privilegedUser;
	}
	
	/**
	 * Authenticates through the user service and then opens a new session context for that user;
	 * each of the three failure types is wrapped in RTDMException with its cause.
	 */
	public SessionContextInterface newSession(String userName, String password, String domain) throws RTDMException {
		SessionContextInterface session = null;
		UserContextInterface userContext;
		try {
			userContext = getUserService().newUser(userName, password, domain);
			session = getSessionService().newSessionContext(userContext);
		} catch (UserInitializationException e) {
			throw new RTDMException(e);
		} catch (RemoteException e) {
			throw new RTDMException(e);
		} catch (ServiceException e) {
			throw new RTDMException(e);
		}
		return session;
	}

	/**
	 * Hands back the privileged user's own session context rather than creating one through the
	 * session service.
	 */
	public SessionContextInterface getSession() throws RTDMException {
		try {
			return getPrivilegedUser().getSessionContext();
		} catch (RemoteException e) {
			throw new RTDMException(e);
		}
	}

	/**
	 * Returns false before init. Otherwise it is true only when the discovery, user, session and
	 * information services all report state 1 and the privileged user exists and is not destroyed.
	 * Checks stop at the first failure, and any exception, including one from a null service,
	 * leaves the result false.
	 */
	public boolean isOK() {
		if (_jpsAppContext == null) {
			return false;
		}
		boolean retVal = false;
		try {
			// service state 1 means the service is running
			retVal = _discoveryService.getServiceState() == 1;

			if (retVal) {
				retVal = _userService.getServiceState() == 1;
				if (retVal) {
					retVal = _sessionService.getServiceState() == 1;
					if (retVal) {
						retVal = _privilegedUser != null
								&& !_privilegedUser.isDestroyed();
						if (retVal) {
							retVal = _informationService.getServiceState() == 1;
						}
					}
				}
			}
		} catch (Exception e) {
			// Assume an exception means things are not ok
			_logger.debug("Exception in isOK method of session factory - continuing", e);
		}

		return retVal;
	}

	/**
	 * The service references are cleared before close so they are dropped even if close throws,
	 * and the finally resets the context so isOK returns false and init rebuilds everything.
	 */
	public void term() {
		if (_jpsAppContext != null) {
			try {
				_privilegedUser = null;
				_storedProcessService = null;
				_sessionService = null;
				_informationService = null;
				_userService = null;
				_discoveryService = null;

				_jpsAppContext.close();
			} catch (Exception e) {
				// Ignore this
				_logger.debug("Exception closign application context local-jps.properties - continuing", e);
			} finally {
				_jpsAppContext = null;
			}
		}
	}
}
