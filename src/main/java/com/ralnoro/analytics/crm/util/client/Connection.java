package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.report.repository.OMRID;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.PlatformServicesConfiguration;
import com.ralnoro.services.deployment.URLMetadataSource;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.security.login.LoginPropertyConstants;
import com.ralnoro.services.security.login.OMILoginModule;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * Utility class to hold the server context and connect and disconnect
 * appropriately.
 */
public class Connection
	{
		/**
		 * the security manager
		 */
		private SecurityManagerInterface _secMgr;
		/**
		 * the security context (user) of the connection
		 */
		private MAUser _user;
		/**
		 * a metadata workspace used to make the OMR connection
		 */
		private MetadataWorkspace _mws;
		/**
		 * the OMR Connection holds the connection to the servers
		 */
		private IOMI _omrConnection;
		/**
		 * the session id of the connected user
		 */
		private SID _sid;
		/**
		 * are we connected yet
		 */
		private boolean _isConnected = false;

		//cached connection defaults
		private String _userid;
		private String _password;
		private String _server;
		private String _port;
		private boolean _debug;
		private String _domain;
		private UserContextInterface _userContext;

		/**
		 * default to not connected
		 */
		public Connection()
			{

			}

		/**
		 * this constructor may be used to seed default values to allow later reconnection after a release of resources
		 * @param server
		 * @param port
		 * @param userid
		 * @param password
		 * @param domain
		 * @param debug
		 */
		public Connection(String server, String port, String userid, String password, String domain, boolean debug)
			{
				_userid = userid;
				_password = password;
				_domain = domain;
				_server = server;
				_port = port;
				_debug = debug;
			}

		/**
		 * create a connection using the userid and password defaults cached in this object
		 * @return the user of the security manager
		 */
		public MAUser makeAppServerConnection() throws ApplicationException
			{
				// Uses the values cached by the seeding constructor. With the no-argument
				// constructor these are null.
				return makeAppServerConnection(_userid, _password);
			}

		/**
		 * create a connection with the default client type
		 * @param userid
		 * @param password
		 * @return the user of the security manager
		 */
		public MAUser makeAppServerConnection(String userid, String password) throws ApplicationException
			{
				// Client type 3 is the default for callers that do not pass one.
				return makeAppServerConnection(userid, password, 3);
			}

		/**
		 * obtain the security manager and its user and mark this object as connected
		 * @param userid
		 * @param password
		 * @param clientType - indicates the connection type
		 * @return the user of the security manager
		 */
		public MAUser makeAppServerConnection(String userid, String password, int clientType) throws ApplicationException
			{
				try
					{
						_secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
						_user = _secMgr.getMAUser();
						_sid = (_user != null) ? _user.getSessionId() : null;
						// Marked connected only when the security manager returns a user.
						_isConnected = _user != null;
						return _user;
					} catch (ApplicationException e)
					{
						throw e;
					} catch (RemoteException e)
					{
						// A RemoteException is wrapped. An ApplicationException passes through
						// unchanged.
						ApplicationException e2 = new ApplicationException(e);
						throw e2;
					}
			}

		/**
		 * log in through the authentication service with the given client type and mark this object as connected
		 * @param dummy - only selects this form (back compatibility with release tables)
		 */
		public MAUser makeAppServerConnection(Utilities dummy, String userid, String password, int clientType) throws ApplicationException
			{
				try
					{
						_secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
					} catch (RemoteException e)
					{
						throw new ApplicationException(e);
					}
				_user = com.ralnoro.analytics.crm.security.client.CIAuthenticationService.login(userid, password, null, clientType);
				if (_user != null)
					_sid = _user.getSessionId();
				_isConnected = true;
				return _user;
			}

		/**
		 * allow access to the app server connection already generated and cached by this object
		 * @return an app server connection object
		 */
		public MAUser getAppServerConnection()
			{
				return _user;
			}

		/**
		 * if there is a connection then you may want to try again
		 * @return if there is a connection or not
		 */
		public boolean isConnected()
			{
				return _isConnected;
			}

		/**
		 * does nothing
		 * @param user
		 */
		public void closeAppServerConnection(MAUser user)
			{
			}

		/**
		 * get a connection based on the defaults cached in this object
		 */
		public IOMI makeOMRConnection()
			{
				return makeOMRConnection(_userid, _password, _server, _port, _debug);
			}

		/**
		 * make an OMR connection based on specific information passed rather than the defaults
		 * @param userid
		 * @param password
		 * @param server
		 * @param port
		 * @param domain
		 * @param omrDebug
		 * @return the OMR connection, or null if none could be made
		 */
		public IOMI makeOMRConnection(String userid, String password, String server, String port, String domain, boolean omrDebug)
			{
				// The domain is cached even when an existing connection is returned unchanged.
				_domain = domain;
				return makeOMRConnection(userid, password, server, port, omrDebug);
			}

		/**
		 * make an OMR connection based on specific information passed rather than the defaults
		 * @param userid
		 * @param password
		 * @param server
		 * @param port
		 * @param omrDebug
		 * @return the OMR connection, or null if none could be made
		 */
		public IOMI makeOMRConnection(String userid, String password, String server, String port, boolean omrDebug)
			{
				// Once made, this connection is returned for any later arguments. Closing clears
				// it.
				if (_omrConnection != null)
					return _omrConnection;
				// A null or empty userid or password returns null without caching anything.
				if (userid == null || userid.equals("") || password == null || password.equals(""))
					{
						//not yet a needed connection
					} else
					{
						// Cached before the attempt, so a later makeOMRConnection() reuses these
						// values even if this attempt fails.
						_userid = userid;
						_password = password;
						_server = server;
						_port = port;
						try
							{
								_mws = MetadataWorkspace.getWorkspace();
								MdObjectFactory.getInstance().setLoggingEnabled(omrDebug);
								_omrConnection = _mws.makeOMRConnection(server, port, userid, password);
								return _omrConnection;
							} catch (Exception e)
							{
								// Any failure is printed and null is returned.
								e.printStackTrace();
							}
					}
				return null;
			}

		/**
		 * allow access to the OMR connection already generated and cached by this object
		 * @return the connection object for use within SAS
		 */
		public IOMI getOMRConnection()
			{
				return _omrConnection;
			}

		/**
		 * tear down the physical connections
		 * @throws RemoteException 
		 */
		public void closeOMRConnection() throws RemoteException
			{
				// Does nothing unless an earlier makeOMRConnection call made a connection.
				if (_omrConnection != null)
					{
						_mws.closeOMRConnection();
						_omrConnection = null;
					}
			}

		/**
		 * allow the security manager to be serialized and or reinitialized at a later time
		 * @return the security manager associated with the connection
		 */
		public SecurityManagerInterface getSecurityManager()
			{
				return _secMgr;
			}

		/**
		 * allow the security manager to be serialized and or reinitialized at a later time
		 * @param secMgr the security manager associated with the connection
		 */
		public void setSecurityManager(SecurityManagerInterface secMgr)
			{
				_secMgr = secMgr;
			}

		/**
		 * allow the security SID to be serialized and or reinitialized at a later time
		 * @return the SID context (identifier) for the connection
		 */
		public SID getSID()
			{
				return _sid;
			}

		/**
		 * allow access to the security context (user)
		 * @return the cached user
		 */
		public MAUser getMAUser()
			{
				return _user;
			}

		/**
		 * Gets the user context associated with the Connection.
		 * @return the cached user context
		 */
		public UserContextInterface getUserContext()
			{
				return _userContext;
			}

		/**
		 * Determines whether or not the UserContext is still alive or not.
		 * 
		 * @return true if there is a user context that has not been destroyed.
		 * @throws RemoteException 
		 */
		public boolean isUserContextAlive() throws RemoteException
			{
				return null != _userContext && !_userContext.isDestroyed();
			}

		/**
		 * Creates a user context for the cached userid, password and domain.
		 * <p/>
		 * Note too that the InformationServiceInterface and OMRID have also been
		 * cached.
		 * 
		 * @return the cached UserContext.
		 * @throws ServiceException 
		 */
		public UserContextInterface newUser() throws UserInitializationException, RemoteException, ServiceException
			{
				return newUser(_userid, _password, _domain);
			}

		/**
		 * Destroy failures are printed, and the cached context is dropped anyway.
		 */
		public void disposeUserContext()
			{
				if (null != _userContext)
					{
						try
							{
								_userContext.destroy();
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						_userContext = null;
					}
			}

		/**
		 * Creates a user context for the given user and caches it in place of the previous one.
		 * If that fails, the new context is destroyed and the failure is thrown.
		 * 
		 * Note too that the InformationServiceInterface and OMRID have also been
		 * cached.
		 * 
		 * @return the cached UserContext.
		 * @throws ServiceException 
		 */
		public UserContextInterface newUser(String userid, String password, String domain) throws UserInitializationException, RemoteException, ServiceException
			{
				UserServiceInterface ui = CorePlatformServices.getUserService();
				UserContextInterface user = null;
				try
					{
						// Order matters: the old context is disposed only after the new one exists
						// and OMRID points to it. A failure therefore leaves the old cached
						// context in place.
						user = ui.newUser(userid, password, domain);

						// Cache the InformationService and the secured user for OMRID
						InformationServiceInterface info = CorePlatformServices.getInformationService();
						OMRID.setInformationService(info);
						OMRID.setSecuredUser(user);

						disposeUserContext();
						_userContext = user;
					} catch (Exception e)
					{
						e.printStackTrace();
						// On failure the new context is destroyed and the failure is thrown.
						if (null != user)
							{
								try
									{
										user.destroy();
									} catch (Exception e2)
									{
									}
							}
						if (e instanceof UserInitializationException)
							throw (UserInitializationException) e;
						if (e instanceof RemoteException)
							throw (RemoteException) e;
						if (e instanceof ServiceException)
							throw (ServiceException) e;
						throw new RemoteException(e.getMessage(), e);
					}
				return _userContext;
			}

		/**
		 * Returns a new SessionContext for the given UserContext.
		 * @param userContext
		 * @return a new SessionContext for the given UserContext.
		 * @throws RemoteException 
		 * @throws InitializationException 
		 */
		public SessionContextInterface newSession(UserContextInterface userContext) throws RemoteException, InitializationException
			{
				SessionServiceInterface service = CorePlatformServices.getSessionService();
				try {
					return service.newSessionContext(userContext);
				} catch (ServiceException e) {
					throw new RemoteException(e.getMessage(), e);
				}
			}

		/**
		 * sets up the platform services locally using the defaults cached in this object
		 */
		public void setupPlatformServicesLocal()
			{
				setupPlatformServicesLocal(_server, _port, _domain, _debug);
			}

		/**
		 * Configures and starts the CorePlatformServices from resources/generic.xml.
		 */
		public void setupPlatformServicesLocal(String host, String port, String domain, boolean debug)
			{
				try
					{
						// The path is resolved relative to this class's package.
						MetadataSourceInterface[] localServiceDeployment = { new URLMetadataSource(this.getClass().getResourceAsStream("resources/generic.xml"), "Generic") };
						PlatformServicesConfiguration servicesConfiguration = new PlatformServicesConfiguration(localServiceDeployment, null);
						CorePlatformServices.setServicesConfiguration(servicesConfiguration);
						//configure for connection
						CorePlatformServices.setEnvironment(getEnvironment(host, port, domain, debug));
						//start services if not already started
						CorePlatformServices.startServices();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
			}

		/**
		 * sets up the platform services remotely using the defaults cached in this object
		 */
		public void setupPlatformServicesRemote()
			{
				setupPlatformServicesRemote(_server, _port, _domain, _debug);
			}

		/**
		 * does nothing
		 */
		public void setupPlatformServicesRemote(String host, String port, String domain, boolean debug)
			{
			}

		private Environment getEnvironment(String host, String port, String domain, boolean debug)
			{
				Environment env = new Environment();
				// Must construct an options map containing the login information: ServerName, Port, Repository, UserID, Password, etc..
				Map optionsMap = new HashMap(5);
				optionsMap.put("host", host);
				optionsMap.put("port", port);
				optionsMap.put("repository", "Foundation");
				optionsMap.put("domain", domain);
				// Debug is passed as the login property constants rather than as a Boolean.
				optionsMap.put("debug", debug ? LoginPropertyConstants.PROPERTYVALUE_TRUE : LoginPropertyConstants.PROPERTYVALUE_FALSE);
				optionsMap.put("aliasdomain", domain);
				//use a trusted user for the login
				optionsMap.put("trusteduser", "sastrust@saspw");
				optionsMap.put("trustedpw", "TRUSTED_PASSWORD_PLACEHOLDER");
				// Under JAAS rules, with only an OPTIONAL module configured, login succeeds only
				// if this module succeeds.
				AppConfigurationEntry[] appConfigurationEntries = new AppConfigurationEntry[] {
						new AppConfigurationEntry(OMILoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL, optionsMap) };
				env.setAppConfigurationEntry(appConfigurationEntries);
				return env;
			}

		/**
		 * terminates the CorePlatformServices
		 */
		public void terminatePlatformServices()
			{
				try
					{
						// Termination failures are printed, not thrown.
						CorePlatformServices.terminateServices();
					} catch (ServiceException e)
					{
						e.printStackTrace();
					}
			}
	}
