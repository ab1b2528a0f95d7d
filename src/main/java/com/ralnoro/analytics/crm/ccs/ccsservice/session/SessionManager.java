/*
 * Keeps one process-wide session with the foundation services and checks user logins against them.
 * startSessionManager must run before getSessionManager. The private constructor loads
 * ConfigFactory from Spring with retries, reads the omr connection settings, then starts or
 * connects to the services and logs in with the configured account. shutDown releases that
 * session, stops the services and clears the singleton, so a later start builds a new one. Stages
 * report health states to HealthMonitor.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.session;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.ConfigFactory;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.security.CredentialLoginServiceException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class SessionManager {
	private String APP_NAME = "CICommon";

	/**
	 * Set by startSessionManager and cleared only by a shutDown that completes without an
	 * exception.
	 */
	private static SessionManager manager;

	UserContextInterface pUser;

	private SessionContextInterface _sessionContext;

	private UserContextInterface _userContext;

	private String _sessionID;

	Log _log;

	private Properties startupProperties = null;

	/**
	 * Users whose login succeeded in authenticate, keyed by user name; as a WeakHashMap, an entry
	 * can vanish once its key string is no longer strongly reachable elsewhere.
	 */
	private Map<String, UserCredentials> validateUsersCacheMap = new WeakHashMap<String, UserCredentials>();

	private SessionManager() throws CICommonException {
		// A health state is registered before any connection attempt and registered again with a
		// new state on success or failure below.
		registerHealthState(-1001, null);

		String[] errorCodeArgs = null;

		ApplicationContext beanFactory = null;
		ConfigFactory configuration = null;

		/** retries for services to come up in a mult tiered env (the setting ccs.start.retries). **/
		int retryCount = Integer.getInteger("ccs.start.retries", 20);
		/**
		 * time for service to be available in a multi tiered
		 * env.
		 **/
		long waitTime = 1000;

		// The ccs.start.retries system property sets the retry count, with 20 when it is absent or
		// not numeric; zero or less skips the loop and leads straight to the
		// IllegalStateException. The wait doubles after each sleep while it is below 60000 ms, so
		// the sleeps run 1, 2, 4, 8, 16 and 32 seconds, then 64 seconds from then on. The printed
		// wait time is the one for the next attempt.
		while (configuration == null && retryCount > 0) {
			try {
				beanFactory = new ClassPathXmlApplicationContext("spring-config/custintelmid-springconfig.xml");
				configuration = (ConfigFactory) beanFactory.getBean("configFactory");
			} catch (Exception e) {
				System.out.println("Exception: "+e.toString());
				System.out.println("Exception detailed message: "+e.getMessage());
				e.printStackTrace();
				try {
					retryCount--;
					Thread.sleep(waitTime);
					if (waitTime < 60000)
						waitTime = 2 * waitTime;
					System.out.println("retry count ::" + retryCount
							+ " wait Time::" + waitTime);
				} catch (InterruptedException ex) {
					// stop waiting for the services and keep the interrupt
					Thread.currentThread().interrupt();
					// An interrupt ends the retries with configuration still null, so the check
					// below throws.
					break;
				}
			}

		}

		if (configuration == null)
			throw new IllegalStateException("Unable to connect to services to initialize SessionManger.");

		// Decides both how the services are reached below and which deployment-name setting is
		// read.
		boolean localServices = configuration.isCICommonRunningLocalServices();
		StringWriter out = new StringWriter();
		PrintWriter pw = new PrintWriter(out);

		String omrHost = configuration
				.getConfigProperty(
						"omr_host",
						"sastier");
		String omrPort = configuration
				.getConfigProperty(
						"omr_port",
						"8561");
		String omrUser = configuration
				.getConfigProperty(
						"secure.userid",
						"sastrust@saspw");
		String omrPwd = configuration
				.getConfigProperty(
						"secure.password",
						"PASSWORD_PLACEHOLDER");
		String omrDomain = configuration
				.getConfigProperty(
						"metadata.domain",
						"DefaultAuth");
		String omrRepository = configuration
				.getConfigProperty(
						"omr_repository",
						"Foundation");
		String omrBIP = localServices ?
				configuration.getConfigProperty("LocalBipDeploymentName", "SASWIPServices9.3 Local Services") :
				configuration.getConfigProperty("software_component", "Remote Services");

		pw.println("Starting services with parameters [");
		pw.println("OMR HOST : " + omrHost);
		pw.println("OMR PORT : " + omrPort);
		pw.println("OMR REPOSITORY : " + omrRepository);
		pw.println("BIP DEPLOYMENT : " + omrBIP);
		pw.println("USing Local Services : " + localServices);
		pw.println("OMR USER : " + omrUser);
		pw.println("OMR PWD : " + omrPwd);
		pw.println("OMR Domain : " + omrDomain);
		pw.println("]");

		pw.flush();
		pw.close();

		// Only a ServiceException from starting or connecting is converted here; a
		// CICommonException from the login passes through without the failure health state being
		// registered.
		try {
			if (localServices) {
				JPSUtility.startServicesLocally(omrBIP, omrHost, omrPort, omrRepository, omrUser, omrPwd);
			} else {
				JPSUtility.connectToServicesRemotely(omrBIP, omrHost, omrPort, omrRepository, omrUser, omrPwd);
			}

			loginToFoundationServices(omrUser, omrPwd, omrDomain);
			registerHealthState(-1003, null);
		} catch (ServiceException e) {
			errorCodeArgs = new String[] { e.getMessage() };
			registerHealthState(-1004,errorCodeArgs);

			throw new CICommonException("Could not locate the services in the SessionManager", e);
		}
	}

	/**
	 * Each step needs the one before: the user object, then a new session ID for APP_NAME, then
	 * the session context for that user and ID, then its user context. User-initialization, remote
	 * and service errors are each wrapped in a CICommonException.
	 */
	private void loginToFoundationServices(String omrUser, String omrPwd,String omrAuthDomain) throws CICommonException {
		try {
			pUser = CorePlatformServices.getUserService().newUser(omrUser, omrPwd, omrAuthDomain);
			_sessionID = JPSUtility.newUserSession(omrUser, omrPwd,	omrAuthDomain, APP_NAME);
			_sessionContext = JPSUtility.getSession(pUser, _sessionID);
			_userContext = _sessionContext.getUserContext();
		} catch (UserInitializationException e) {
			throw new CICommonException("Could not initialize user for the foundation services", e);
		} catch (RemoteException e) {
			throw new CICommonException("There was a remote exception when logging into the foundation services", e);
		} catch (ServiceException e) {
			throw new CICommonException("There was a remote exception when logging into the foundation services", e);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			Object obj = _sessionContext.getAttribute(APP_NAME + "_SESSION_LOCK");
			_sessionContext.unlock(obj);
			JPSUtility.releaseUserSession(_userContext, _sessionID, APP_NAME);
			_userContext = null;
			_sessionContext = null;
		} finally {
			super.finalize();
		}
	}

	public UserContextInterface getUserContextForThisApp() {
		return _userContext;
	}

	public SessionContextInterface getSessionContextForThisApp() {
		return _sessionContext;
	}

	public String getSessionIDForThisApp() {
		return _sessionID;
	}

	/**
	 * Constructs the manager only on the first call; later calls do nothing while a manager
	 * exists. When a log is available, a second Spring context is loaded just to read the same
	 * settings again and log them, with the password left out.
	 */
	public static void startSessionManager() throws CICommonException {
		if (manager == null) {
			manager = new SessionManager();
			if(manager.getLog() != null){
				ApplicationContext beanFactory = new ClassPathXmlApplicationContext("spring-config/custintelmid-springconfig.xml");
				ConfigFactory configuration = (ConfigFactory) beanFactory.getBean("configFactory");
				boolean localServices = configuration.isCICommonRunningLocalServices();
				StringWriter out = new StringWriter();
				PrintWriter pw = new PrintWriter(out);
				String omrHost = configuration
						.getConfigProperty(
								 "omr_host","omr-host.example");
				String omrPort = configuration
						.getConfigProperty(
								 "omr_port","8561");
				String omrUser = configuration
						.getConfigProperty(
								 "secure.userid","sastrust@saspw");
				String omrDomain = configuration
						.getConfigProperty(
								 "metadata.domain","DefaultAuth");
				String omrRepository = configuration
						.getConfigProperty(
								 "omr_repository","Foundation");
				String omrBIP = localServices ?
						configuration.getConfigProperty("LocalBipDeploymentName", "SASWIPServices9.3 Local Services"):
							configuration.getConfigProperty("software_component", "Remote Services");
				
				pw.println(" Services started with parameters [");
				pw.println("OMR HOST : " + omrHost);
				pw.println("OMR PORT : " + omrPort);
				pw.println("OMR REPOSITORY : " + omrRepository);
				pw.println("BIP DEPLOYMENT : " + omrBIP);
				pw.println("USing Local Services : " + localServices);
				pw.println("OMR USER : " + omrUser);
				pw.println("OMR Domain : " + omrDomain);
				pw.println("]");

				pw.flush();
				pw.close();
				manager.getLog().info(out.toString());
			}
		}
	}

	/**
	 * Throws IllegalStateException, not CICommonException, when startSessionManager has not run or
	 * shutDown has cleared the manager.
	 */
	public static SessionManager getSessionManager() throws CICommonException {
		if (manager == null)
			throw new IllegalStateException("SessionManager is not yet started");
		return manager;
	}

	Log getLog() {
		if (_log == null)
			_log = LoggingManager.getInstance().getLogForContext(
					this.getClass().getName());
		return _log;
	}

	/**
	 * Releases the application session and shuts down the foundation services.
	 * 
	 * @throws CICommonException
	 */
	public void shutDown() throws CICommonException {
		// Exceptions are printed rather than thrown, and on failure manager stays set; the health
		// state below is registered either way.
		try {
			getLog().info("Shutting down foundation services");
			JPSUtility.releaseUserSession(pUser, _sessionID, APP_NAME);
			getLog().info("Session Unlocked");
			JPSUtility.terminateServices();
			manager = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		registerHealthState(-1002, null);
	}

	/**
	 * Synchronized, so calls on this manager run one at a time, and the credential cache is used
	 * only inside this method.
	 */
	public synchronized boolean authenticate(String userName, String password, String authenticationDomain) throws CICommonException {
		String sessionID = null;
		boolean retValue = false;
		Exception e1 = null;
		String nlsMessage = null;

		validateUsersCacheMap.remove(userName);
		if (validateUsersCacheMap.containsKey(userName)) {
			UserCredentials credentials = validateUsersCacheMap.get(userName);
			try {
				String newPw = SasPasswordString.decode(password);
				String oldPw = SasPasswordString.decode(credentials.getPassword());
				retValue = oldPw.equals(newPw);
			} catch (SasPasswordEncodingException e) {
				// reported below as an authentication failure
				e1 = e;
			}

			// A mismatch with no decoding error becomes a login failure carrying the localized
			// loginerror message for this user.
			if (!retValue && e1 == null) {
				nlsMessage = ErrorCode.getErrorMessage("loginerror", new String[] { userName });
				e1 = new CredentialLoginServiceException(nlsMessage);
			}

		} else {
			try {
				authenticationDomain = authenticationDomain == null ? "DefaultAuth"	: authenticationDomain;

				// Opening a session serves as the credential check. Login failures get the
				// localized message, while service and remote errors also register the failure
				// health state with the error text.
				sessionID = JPSUtility.newUserSession(userName, password, authenticationDomain, APP_NAME);
			} catch (CredentialLoginServiceException e) {
				nlsMessage = ErrorCode.getErrorMessage("loginerror", new String[] { userName });
				e1 = e;
			} catch (ServiceException e) {
				registerHealthState(-1004,new String[] { e.getMessage() });
				e1 = e;
			} catch (RemoteException e) {
				registerHealthState(-1004,new String[] { e.getMessage() });
				e1 = e;
			}

			// The test session is released at once. Credentials are cached only after that release
			// succeeds; if it throws, retValue stays false and the error is rethrown below.
			if (sessionID != null) {
				try {
					JPSUtility.releaseUserSession(pUser, sessionID, APP_NAME);
					retValue = true;
					getLog().debug("Caching Credentials for User " + userName);
					validateUsersCacheMap.put(userName, new UserCredentials(userName, password));
				} catch (RemoteException e) {
					e1 = e;
				} catch (ServiceException e) {
					e1 = e;
				}
			}
		}

		// Any recorded error ends in a CICommonException, carrying the localized message when one
		// was built and otherwise the exception's own message. With no error and no session ID,
		// the method returns false.
		if (e1 != null) {
			getLog().error("Could not authenticate", e1);
			nlsMessage = nlsMessage == null ? e1.getMessage() : nlsMessage ;
			throw new CICommonException(nlsMessage, e1);
		}

		return retValue;
	}

	/**
	 * Holds the name and password exactly as passed to authenticate; as an inner class, each
	 * instance keeps a reference to its SessionManager.
	 */
	private class UserCredentials implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		private String password;

		public UserCredentials(String name, String password) {
			this.name = name;
			this.password = password;
		}

		public String getUserName() {
			return name;
		}

		public void setUserName(String name) {
			this.name = name;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * Builds a new ServiceHealth on each call and registers it with HealthMonitor under the
	 * session manager service key.
	 */
	private void registerHealthState(int healthState, String[] errorCodeArgs) {
		ServiceHealth healthService = new ServiceHealth(ServiceHealth.SERVICE_SESSIONMANAGER,healthState,"sessionmanagernotavailable",errorCodeArgs);
		HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_SESSIONMANAGER, healthService);
	}
}
