/*
 * Keeps one client's connection state in three areas: a user from the application server's
 * security manager, a connection to the metadata repository, and a platform-services user context.
 * Host, port, domain, debug flag and credentials given to the constructor are stored in fields,
 * and the no-argument overloads reuse them. makeOMRConnection overwrites the stored credentials,
 * host and port with the values it is given. newUser and newSession take their services from
 * CorePlatformServices, which setupPlatformServicesLocal configures and starts. The metadata
 * connection stays cached until closeOMRConnection clears it, and the user context is replaced by
 * newUser and released by disposeUserContext.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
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

public class Connection
{
    private SecurityManagerInterface _secMgr;
    private MAUser _user;
    private MetadataWorkspace _mws;
    private IOMI _omrConnection;
    private SID _sid;
    /**
     * Set by the makeAppServerConnection overloads and read back through isConnected.
     */
    private boolean _isConnected = false;
    /**
     * These six settings feed the no-argument overloads: makeAppServerConnection,
     * makeOMRConnection, newUser and both setupPlatformServices methods.
     */
    private String _userid;
    private String _password;
    private String _server;
    private String _port;
    private boolean _debug;
    private String _domain;
    /**
     * Owned by this object: newUser replaces it and disposeUserContext destroys it and clears it.
     */
    private UserContextInterface _userContext;
    
    
    /**
     * Every setting stays null here, so a later makeOMRConnection() returns null at the
     * empty-credential check unless credentials are first supplied another way.
     */
    public Connection() {}
    
    public Connection(String server, String port, String userid, String password, String domain, boolean debug)
    {
        _userid = userid;
        _password = password;
        _domain = domain;
        _server = server;
        _port = port;
        _debug = debug;
    }
    
    public MAUser makeAppServerConnection()
        throws ApplicationException
    {
        return makeAppServerConnection(_userid, _password);
    }
    
    public MAUser makeAppServerConnection(String userid, String password)
        throws ApplicationException
    {
        // Passes client type 3 as the default.
        return makeAppServerConnection(userid, password, 3);
    }
    
    public MAUser makeAppServerConnection(String userid, String password, int clientType)
        throws ApplicationException
    {
        try
        {
            // Each call fetches the security manager again and replaces _secMgr, _user and _sid.
            _secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
            
            _user = _secMgr.getMAUser();
            
            // The connection is marked as connected only when the security manager returns a user.
            _sid = (_user != null) ? _user.getSessionId() : null;
            
            _isConnected = _user != null;
        }
        catch(ApplicationException e) 
        {
            throw e;
        }
        
        catch(RemoteException e)
        {
            // A RemoteException is wrapped so that callers only have to handle
            // ApplicationException.
            throw new ApplicationException(e);
        }
        
        return _user;
    }
    
    public MAUser getAppServerConnection()
    {
        return _user;
    }
    
    public boolean isConnected()
    {
       return _isConnected; 
    }
    
    public void closeAppServerConnection(MAUser user) 
    {
    }
    
    public IOMI makeOMRConnection()
    {
        // Passes the stored _debug as the logging flag and leaves _domain unchanged.
        return makeOMRConnection(_userid, _password, _server, _port, _debug);
    }
    
    public IOMI makeOMRConnection(String userid, String password, String server, String port, String domain, boolean omrDebug)
    {
        // The domain is only stored here, for later use by newUser() and
        // setupPlatformServicesLocal().
        _domain = domain;
        
        return makeOMRConnection(userid, password, server, port, omrDebug);
    }
    
    public IOMI makeOMRConnection(String userid, String password, String server, String port, boolean omrDebug)
    {
        // A cached connection is returned without looking at the arguments, so new credentials
        // take effect only after closeOMRConnection.
        if(_omrConnection != null) return _omrConnection;
        
        // Null or empty credentials give null back, and no stored field changes.
        if(userid == null || userid.equals("") || password == null || password.equals("")) return null;
        
        // The values are stored before the attempt, so they stay stored even if the connection
        // then fails.
        _userid = userid;
        _password = password;
        _server = server;
        _port = port;
        
        try 
        {
            /* Connect to the metadata platform. */
            
            _mws = MetadataWorkspace.getWorkspace();
            
            
            // The logging flag is set before the connection is made.
            MdObjectFactory.getInstance().setLoggingEnabled(omrDebug);
            _omrConnection = _mws.makeOMRConnection(server, port, userid, password);
        } 
        catch (Exception e) 
        {
            // Any failure is printed and reported as null, and _omrConnection stays null, so the
            // next call tries again.
            e.printStackTrace();
            return null;
        }
    
        return _omrConnection;
    }
    
    public IOMI getOMRConnection()
    {
        return _omrConnection;
    }
    
    public void closeOMRConnection()
        throws RemoteException
    {
        // Does nothing unless an earlier makeOMRConnection call made a connection. The cached
        // _omrConnection is cleared, so a later makeOMRConnection connects again.
        if(_omrConnection != null)
        {
            // _mws is always set whenever _omrConnection is non-null, because both are assigned in
            // the same try block.
            _mws.closeOMRConnection();
            _omrConnection = null;
        }
    }
    
    public SecurityManagerInterface getSecurityManager()
    {
        return _secMgr;
    }
    
    /**
     * The next makeAppServerConnection call overwrites the value set here.
     */
    public void setSecurityManager(SecurityManagerInterface secMgr)
    {
        _secMgr = secMgr;
    }
    
    public SID getSID()
    {
        return _sid;
    }
    
    public MAUser getMAUser()
    {
        return _user;
    }
    
    public UserContextInterface getUserContext()
    {
        return _userContext;
    }
    
    public boolean isUserContextAlive()
        throws RemoteException
    {
        // Returns false when there is no context or when the context is destroyed; isDestroyed may
        // throw RemoteException.
        return null != _userContext && !_userContext.isDestroyed();
    }
    
    public UserContextInterface newUser()
        throws UserInitializationException, RemoteException, ServiceException
    {
        // Uses the stored credentials and domain.
        return newUser(_userid, _password, _domain);
    }
    
    public void disposeUserContext()
    {
        if(null != _userContext)
        {
            try
            {
                // A failure here is printed and swallowed, and the field is cleared in any case,
                // so the same context is never destroyed twice.
                _userContext.destroy();
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
            _userContext = null;
        }
    }
    
    public UserContextInterface newUser(String userid, String password, String domain)
         throws UserInitializationException, RemoteException, ServiceException
    {
        UserServiceInterface ui = CorePlatformServices.getUserService();
        UserContextInterface user = null;

        try 
        {
           
           // The new context is created before the old one is touched.
           user = ui.newUser(userid, password, domain);
           
           InformationServiceInterface info = CorePlatformServices.getInformationService();
           // OMRID is given the information service and the new user through static setters.
           OMRID.setInformationService(info);
           OMRID.setSecuredUser(user);
           
           // The previous context is disposed only after the new user was created and registered
           // with OMRID. On failure the old context stays in place and the failure is thrown.
           disposeUserContext();
           _userContext = user;
        }
        catch (Exception e2) {
            e2.printStackTrace();
           // Destroy the user we created so that resources can be released.
           if (null != user) {
              try
              {
                 user.destroy();
              }
              catch (Exception e3) {}
           }
           // UserInitializationException, RemoteException and ServiceException are rethrown as
           // they are. Any other exception, for example a RuntimeException from
           // OMRID.setSecuredUser, becomes a RemoteException that keeps the message and the cause.
           if (e2 instanceof UserInitializationException)
              throw (UserInitializationException) e2;
           if (e2 instanceof RemoteException)
              throw (RemoteException) e2;
           if (e2 instanceof ServiceException)
              throw (ServiceException) e2;
           throw new RemoteException(e2.getMessage(), e2);
        } 
        // On success the field holds the same object as user.
        return _userContext;
    }

    public SessionContextInterface newSession(UserContextInterface userContext)
         throws RemoteException, InitializationException
    {
        SessionServiceInterface service = CorePlatformServices.getSessionService();
        // Each call creates a new session context; this class does not cache it.
        return service.newSessionContext(userContext);
    }
    
    public void setupPlatformServicesLocal()
    {
        // Uses the stored host, port, domain and debug flag.
        setupPlatformServicesLocal(_server, _port, _domain, _debug);
    }
    
    public void setupPlatformServicesLocal(String host, String port, String domain, boolean debug)
    {
        try
        {
            // A single metadata source is read from the resource generic.xml, which
            // getResourceAsStream resolves relative to this class's package.
            MetadataSourceInterface[] localServiceDeployment = new MetadataSourceInterface[] 
            {
               new URLMetadataSource(getClass().getResourceAsStream("resources/generic.xml"), "Generic")
            };
            
            PlatformServicesConfiguration servicesConfiguration =
                new PlatformServicesConfiguration(localServiceDeployment, null);
            
            // The configuration and the environment must both be set before startServices, which
            // reads them.
            CorePlatformServices.setServicesConfiguration(servicesConfiguration);
             CorePlatformServices.setEnvironment(getEnvironment(host, port, domain, debug));
            CorePlatformServices.startServices();

        }
        catch(Exception e)
        {
            // Any failure is printed and the method returns normally, so callers get no exception.
            e.printStackTrace();
        }
    }

    public void setupPlatformServicesRemote()
    {
        setupPlatformServicesRemote(_server, _port, _domain, _debug);
    }
    
    public void setupPlatformServicesRemote(String host, String port, String domain, boolean debug)
    {
     }
    
    
    /**
     * Builds a login environment with one OMILoginModule entry whose options carry the host, port,
     * domain and debug settings.
     */
    private Environment getEnvironment(String host, String port, String domain, boolean debug) 
    {
        // Initialize the Platform Services Environment.
        Environment env = new Environment();

        Map optionsMap = new HashMap(5);
        optionsMap.put("host", host);
        optionsMap.put("port", port);
        optionsMap.put("repository", "Foundation");
        optionsMap.put("domain", domain);
        // The boolean is turned into the login property's true or false constant; the map holds
        // these options as strings.
        optionsMap.put("debug", (debug ? LoginPropertyConstants.PROPERTYVALUE_TRUE : LoginPropertyConstants.PROPERTYVALUE_FALSE));
        // The alias domain is set to the same value as the domain.
        optionsMap.put("aliasdomain", domain);
        optionsMap.put("trusteduser", "sastrust@saspw");
        optionsMap.put("trustedpw", "<TRUSTED_PASSWORD>");
        

        AppConfigurationEntry[] appConfigurationEntries = new AppConfigurationEntry[] 
            {
                new AppConfigurationEntry(OMILoginModule.class.getName(),
                                AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL, optionsMap)
            };

        env.setAppConfigurationEntry(appConfigurationEntries);

        return env;
    }
    
    public void terminatePlatformServices()
    {
        try
        {
            CorePlatformServices.terminateServices();
        }
        catch(ServiceException e)
        {
           // A ServiceException from shutdown is printed and not passed on.
           e.printStackTrace();
        }
    }
    
    /**
     * The Utilities parameter only selects this overload. Unlike the other overloads, this one
     * gets the user from CIAuthenticationService.login, using the given credentials and client
     * type and null as the third argument.
     */
    public MAUser makeAppServerConnection(Utilities dummy, String userid, String password, int clientType)
        throws ApplicationException
    {
        try
        {
            _secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
            
            _user = CIAuthenticationService.login(userid, password, null, clientType);
            
            if(_user != null)
                _sid = _user.getSessionId();
            
            _isConnected = true;
        }
        catch(ApplicationException e) 
        {
            // An ApplicationException passes through unchanged, and a RemoteException is wrapped
            // as in the other overload.
            throw e;
        }
        
        catch(RemoteException e)
        {
            throw new ApplicationException(e);
        }
        
        return _user;
    }
    
}
