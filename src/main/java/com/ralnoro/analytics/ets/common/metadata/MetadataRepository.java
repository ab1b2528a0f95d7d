/*
 * Keeps one shared gateway object per metadata-server login (host, port, user, password) and
 * builds the discovery, information, user, session and repository services reached through it on
 * demand, after a one-time deployment step. Each instance keeps its settings in a property set
 * layered over fixed defaults. Any write that changes a value clears every cached service and the
 * deployed flag. Deployment opens a bridge connection with the configured credential and loads the
 * server's service definitions into the discovery service. It then closes the connection, re-files
 * the instance in the shared cache and notifies DEPLOYED listeners. Most getters return a stored
 * value when one is set, otherwise call assertDeployed and build it.
 */
package com.ralnoro.analytics.ets.common.metadata;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IOMIHelper;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.connection.SecurityPackageCredential;
import com.ralnoro.services.connection.TrustedPeerCredential;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.OMRMetadataSource;
import com.ralnoro.services.deployment.ServiceLoader;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceNotAvailableException;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.security.login.LoginPropertyConstants;
import com.ralnoro.services.security.login.OMILoginModule;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * Gateway to metadata.
 * 
 */
public class MetadataRepository {

	/**
	 * IDE friendly access to properties.
	 */
	public static class Properties {

		/**
		 * The wrapped set, used directly rather than copied; every setter writes straight into it,
		 * so on a repository's own set each changing write resets that repository's cached
		 * services.
		 */
		private java.util.Properties _p;

		/**
		 * Instances come only from MetadataRepository.getProperties or from a repository's first
		 * setProperties call.
		 */
		private Properties(java.util.Properties p) {
			_p = p;
		}

		public void setHostName(String host) {
			_p.setProperty(HOST, host);
		}

		public String getHostName() {
			return _p.getProperty(HOST);
		}

		public void setUserName(String user) {
			_p.setProperty(USER, user);
		}

		public String getUserName() {
			return _p.getProperty(USER);
		}

		public void setPasswordString(String password) {
			_p.setProperty(PASSWORD, password);
		}

		public String getPasswordString() {
			return _p.getProperty(PASSWORD);
		}

		/**
		 * The port stays a string here; assertDeployed parses it with Integer.parseInt, so a
		 * missing or non-numeric value makes deployment fail with a RuntimeException.
		 */
		public void setPortValue(String port) {
			_p.setProperty(PORT, port);
		}

		public String getPortValue() {
			return _p.getProperty(PORT);
		}

		public void setRepositoryName(String repository) {
			_p.setProperty(REPOSITORY, repository);
		}

		public String getRepositoryName() {
			return _p.getProperty(REPOSITORY);
		}

		public void setDomainName(String domain) {
			_p.setProperty(DOMAIN, domain);
		}

		public String getDomainName() {
			return _p.getProperty(DOMAIN);
		}

		public void setSoftwareComponent(String component) {
			_p.setProperty(SOFTWARE_COMPONENT, component);
		}

		public String getSoftwareComponent() {
			return _p.getProperty(SOFTWARE_COMPONENT);
		}

		/**
		 * Returns the wrapped object itself, so changes made through it are seen by this wrapper
		 * and, for a repository's set, also reset its services.
		 */
		public java.util.Properties getProperties() {
			return _p;
		}
		/**
		 * The same array is returned to every caller, so changing an element changes it for all
		 * later callers.
		 */
		private static String[] _keys = { SOFTWARE_COMPONENT, GROUP, USER, PORT, PASSWORD, HOST, DOMAIN, REPOSITORY };
		public static String[] keys() {
			return _keys;
		}

	}

	/**
	 * Decorate the java.util.Properties with type safe and IDE friendly methods.
	 */
	public static Properties getProperties(java.util.Properties properties) {

		// Wraps rather than copies: the returned view reads and writes the given object.
		return new Properties(properties);

	}

	/**
	 * Maps getKey strings to instances and is guarded by synchronizing on the map itself;
	 * assertDeployed can re-file an instance under a new key.
	 */
	private static Map _repositories = new HashMap();
	
    /**
     * Set once, by the first setProperties call, to a view over a RepositoryProperties; later
     * calls only update it in place.
     */
    private Properties _properties;
	
	public static final String SOFTWARE_COMPONENT = "omr.software_component";
	public static final String GROUP = "omr.deployment_group_";
	public static final String USER = "user";
	public static final String PORT = "port";
	public static final String PASSWORD = "password";
	public static final String HOST = "host";
	public static final String DOMAIN = "omr.domain";
	public static final String REPOSITORY = "omr.repository";
	
	/**
	 * Used as the defaults layer of each repository's set rather than copied into it, so
	 * getProperty falls back here, while the cache key, which reads only port, host, user and
	 * password, never sees these values.
	 */
	private static final java.util.Properties DEFAULT_PROPERTIES;
    static {
    	DEFAULT_PROPERTIES = new java.util.Properties();
        // For convenience set the default repository, domain and
        // software component properties.
        DEFAULT_PROPERTIES.setProperty(REPOSITORY,"Foundation");
        DEFAULT_PROPERTIES.setProperty(DOMAIN,"DefaultAuth");
        DEFAULT_PROPERTIES.setProperty(SOFTWARE_COMPONENT,"Query and Reporting");
    }

    /**
     * Property name fired by assertDeployed once deployment succeeds, old value FALSE and new
     * value TRUE.
     */
    public static String DEPLOYED = "Deployed";

    /**
     * Property name fired by getRepository after it connects.
     */
    public static String CONNECTED = "Connected";

    /**
     * Returns a new uncached instance holding only the defaults; with no port set, assertDeployed
     * fails on it until one is set through getProperties.
     */
    public static MetadataRepository getInstance() {

    	return new MetadataRepository(new java.util.Properties());
    	
    }
    
	/**
	 * The shared repository of those connection properties, for the application of that system
	 * manager (one repository per set of properties, whichever application asks).
	 */
	public static MetadataRepository getInstance(com.ralnoro.analytics.cmp.AbstractSystemManager manager, java.util.Properties properties)  {
		return getInstance(properties);
	}

	/**
	 * Same result as get; taking the lock here is harmless because get takes the same monitor and
	 * Java locks are reentrant.
	 */
	public static MetadataRepository getInstance(java.util.Properties properties)  {

        MetadataRepository repository;
        
        synchronized (_repositories) {

            repository = MetadataRepository.get(properties);
            		
        }
        
        return repository;

	}
	
	protected static MetadataRepository get(java.util.Properties properties) {
		
        MetadataRepository repository;

        // The lookup and the insert share one lock, so concurrent callers with the same host, port,
        // user and password get the same instance.
        synchronized (_repositories) {
			
            // For port 8561 and host localhost the key begins with the lines "port = 8561" and
            // "host = localhost", followed by the user and password lines.
            String key = MetadataRepository.getKey(properties);
						
			repository = (MetadataRepository) _repositories.get(key);
					
			if ( repository == null ) {
							
				// The constructor copies the given object's own entries, not its defaults, into
				// the instance's set, so later changes to the caller's object do not reach the
				// cached instance.
				repository = new MetadataRepository(properties);
			
				// add recomputes the key from the new instance's set; it equals the key just
				// looked up because the four keyed fields have no defaults.
				MetadataRepository.add(repository);
				
			} 
				
        }
		
		return repository;
		
	}
	
	protected static void add(MetadataRepository repository) {
		
        synchronized (_repositories) {
			
            // Files under the current properties, replacing any entry with the same key; entries
            // under older keys stay until forget runs.
            String key = MetadataRepository.getKey(repository);
						
			_repositories.put(key, repository);
			
        }
	
	}
	
	protected static void remove(MetadataRepository repository) {
		
        synchronized (_repositories) {
			
        	// Removes by the current key only, so if the properties changed since filing, the old
        	// entry stays; forget removes by identity instead.
        	_repositories.remove(MetadataRepository.getKey(repository));
			
        }
	
	}
	
	private static void forget(MetadataRepository repository) {
		
        synchronized (_repositories) {
			
        	// Scans all values because the key the instance was filed under may no longer match
        	// its current properties; every entry holding this exact object is dropped.
        	Iterator i = _repositories.values().iterator();
        	while ( i.hasNext() ) {
        		if ( i.next() == repository ) {
        			i.remove();
        		}
        	}
			
        }
	
	}
	
	protected static String getKey(MetadataRepository repository) {
		
		// Reads the inner set directly so lookups fall through to the defaults layer.
		return MetadataRepository.getKey(repository.getProperties()._p);
		
	}
	
	/**
	 * The cache key uses port, host, user and password, one "key = value" line each, so property
	 * sets that differ only in domain or repository share one cached instance. A missing
	 * value prints as "null".
	 */
	protected static String getKey(java.util.Properties properties) {
		
		StringWriter sw = new StringWriter();
		
        // println ends each line with the platform line separator, so keys are consistent within
        // one JVM.
        PrintWriter pw = new PrintWriter(sw, true);
        
        String[] keys = {MetadataRepository.PORT, MetadataRepository.HOST, MetadataRepository.USER, MetadataRepository.PASSWORD};
		
        for (int i=0; i<keys.length; i++) {
        	
        	String key = keys[i];
        	
        	// The fixed order port, host, user, password makes equal values give the same key.
        	pw.println(key+" = "+properties.getProperty(key));
        	
        }
		
		return sw.toString();
		
	}
	
	/**
	 * Property set of one repository; it is an inner class because every changing put calls back
	 * into its owning instance to clear cached state.
	 */
	protected class RepositoryProperties extends java.util.Properties {

		public RepositoryProperties() {
			super();
		}
		
        public RepositoryProperties(java.util.Properties properties) {
	        super(properties);
        }

		@Override
        public Object put(Object key, Object value) {
        	// setProperty also reaches this override, so the Properties setters trigger the reset
        	// too; a null key or value makes the underlying table throw NullPointerException
        	// before anything is stored.
        	Object oldValue = super.put(key, value);
            // A modification occurs if no value existed or the existing value differs from the new value.
        	if ( oldValue == null || ! oldValue.equals(value) ) {
        		// Writing host localhost over an equal localhost leaves the caches intact, while
        		// any other value clears them.
        		MetadataRepository.this.markForRedeploy();
        	}
            return oldValue;
        }

        @Override
		public void putAll(Map map) {
			// use the put method, and thus detect on the fly RepositoryProperty changes
			Iterator i = map.keySet().iterator();
			// Entries go one at a time through put so each change is detected; a failure partway
			// leaves the earlier entries applied.
			while( i.hasNext() ) {
				Object k = i.next();
				put(k, map.get(k));
			}
			
		}

	}

	private PropertyChangeSupport _support;

	protected MetadataRepository(java.util.Properties properties) {
		
        _support = new PropertyChangeSupport(this);        
        
		// The first call builds the RepositoryProperties view, so each put during construction
		// already runs markForRedeploy on the new instance.
		setProperties(properties);
		
	}

	protected void firePropertyChange(String property,Object oldValue,Object newValue) {
		
		_support.firePropertyChange(property,oldValue,newValue);
		
	}
	
	/**
	 * Clears the deployed flag and each cached service so the next getter rebuilds; no event is
	 * fired.
	 */
	protected void markForRedeploy() {
		
		_deployed = false;
		
		// Null rather than FALSE, so isConnected reports false and connect tries again.
		_connected = null;
		
		_sessionContext = null;
		
		_intelligentQueryMetadata = null;
		
		_metadata = null;
		
		_discovery = null;
		
		_information = null;
		
		_user = null;
		
		_userService = null;
		
		_repositoryDef = null;
		
		_repository = null;
		
	}
	
	/**
	 * The first call creates the repository's own set over the defaults; later calls merge into
	 * it, overwriting keys present in the argument and keeping the rest.
	 */
	public void setProperties(java.util.Properties properties) {
		
		if ( _properties == null ) {
		
            java.util.Properties p = new RepositoryProperties(DEFAULT_PROPERTIES);
            
            _properties = new Properties(p);
            
		}
		
        _properties.getProperties().putAll(properties);
		
		// Cleared even when no value changed; services already stored stay stored, so only getters
		// that must build something, and connect, redeploy.
		_deployed = false;
		
	}

	public Properties getProperties() {
		return _properties;
	}
	
	/**
	 * Selects integrated login: a security-package credential for deployment and a user created
	 * without name or password, instead of the user, password and domain properties.
	 */
	private boolean _sspi = false;

	private boolean _deployed;
	
	/**
	 * Null before any attempt or after a reset, TRUE after getRepository succeeds, FALSE after a
	 * connect attempt that did not connect.
	 */
	private Boolean _connected;
	
	private SessionContextInterface _sessionContext;
	
	private IntelligentQueryMetadataServiceInterface _intelligentQueryMetadata;
	
	private MetadataSourceInterface _metadata;
	
	private DiscoveryServiceInterface _discovery;
	
	private InformationServiceInterface _information;
	
	private UserContextInterface _user;

	private UserServiceInterface _userService;
	
	private RepositoryDef _repositoryDef;
	
	private RepositoryInterface _repository;

	@SuppressWarnings("unused")
    private String _template;
	
    public IntelligentQueryMetadataServiceInterface getIntelligentQueryMetadataService() throws MetadataException {
    	
    	if ( _intelligentQueryMetadata!= null) {
    		return _intelligentQueryMetadata;
    	}
    	assertDeployed();
   	
        // Nothing here stores the factory result, so each call that gets past the check receives a
        // new service.
        return IntelligentQueryMetadataServiceFactory.newService();
        
    }
    
    public SessionContextInterface getSessionContext() throws ServiceException, ServiceNotAvailableException, RemoteException {
    	
    	if ( _sessionContext != null ) {
    		return _sessionContext;
    	}

    	assertDeployed();

    	DiscoveryServiceInterface discovery = getDiscoveryService();
    	
        // Found by its interface among the services registered with discovery.
        SessionServiceInterface sessionService = (SessionServiceInterface) discovery.findService(new ServiceTemplate(new Class[] {
                SessionServiceInterface.class,
            }));
    	
    	UserContextInterface userContext = getUserContext();

        // The user context is built first because the session is created for it; the session is
        // then set back on that user context so each refers to the other.
        _sessionContext = sessionService.newSessionContext(userContext);

        userContext.setSessionContext(_sessionContext);
        
        return _sessionContext;
    	
    }
    
    public RepositoryDef getRepositoryDef() {

        if ( _repositoryDef != null ) {
        	
        	return _repositoryDef;
        	
        }
        
        assertDeployed();

    	Properties p = getProperties();
    	
    	// An unset repository or domain falls back to Foundation or DefaultAuth from the defaults
    	// layer; host and port have no default.
    	_repositoryDef = new RepositoryDef(p.getHostName(),p.getPortValue(),p.getDomainName(),p.getRepositoryName());
    	
    	return _repositoryDef;
    	
    }
    
    public RepositoryInterface getRepository() throws ServiceException, RemoteException {
    	
    	if ( _repository != null ) {
    		return _repository;
    	}

    	assertDeployed();

        RepositoryDef repositoryDef = getRepositoryDef();
    	    	
    	InformationServiceInterface information = getInformationService();
    	    	
    	// Connects as the stored user context, building it first if needed.
    	_repository = information.connect(getUserContext(),repositoryDef);
    	
    	// Set only after connect returns, so a failure leaves _connected unchanged and fires
    	// nothing.
    	_connected = Boolean.TRUE;
    	
        // Old and new values differ, so PropertyChangeSupport notifies listeners each time this
        // line runs.
        firePropertyChange(CONNECTED, Boolean.FALSE, Boolean.TRUE);
        
        return _repository;
    	
    }
    
    public MetadataSourceInterface getMetadataSource() throws InitializationException, ServiceException {
    	
    	return _metadata;
    	
    }
    
    public DiscoveryServiceInterface getDiscoveryService() {

    	if ( _discovery != null ) {
    		return _discovery;
    	}
    	
        assertDeployed();
    	
        _discovery = DiscoveryService.defaultInstance();
        
        return _discovery;
    	
    }

    /**
     * Variant for assertDeployed: the public getter would call assertDeployed again while
     * _deployed is still false and recurse without end.
     */
    private DiscoveryServiceInterface getDiscoveryService(boolean shouldAssert) {

    	if ( _discovery != null ) {
    		return _discovery;
    	}
    	
        if ( shouldAssert ) {
        	assertDeployed();
        }
    	
        // Stored, so the discovery service that deployment registers into is the one later getters
        // reuse until a property change clears it.
        _discovery = DiscoveryService.defaultInstance();
        
        return _discovery;
    	
    }

    public InformationServiceInterface getInformationService()  throws ServiceException, ServiceNotAvailableException, RemoteException, InitializationException {
    	
        if ( _information != null ) {
        	return _information;
        }
    	    	
        assertDeployed();
    	
        DiscoveryServiceInterface discovery = getDiscoveryService();
        
        _information = (InformationServiceInterface) discovery.findService(new ServiceTemplate(new Class[] {
                InformationServiceInterface.class,
            }));

        return _information;
        
    }

    public UserServiceInterface getUserService()  throws ServiceException, ServiceNotAvailableException, RemoteException, InitializationException {
    	
        if ( _userService != null ) {
        	return _userService;
        }

        assertDeployed();
    	
        DiscoveryServiceInterface discovery = getDiscoveryService();
        
        _userService = (UserServiceInterface) discovery.findService(new ServiceTemplate(new Class[] {
                UserServiceInterface.class,
            }));

        return _userService;
        
    }
   
    public UserContextInterface getUserContext()  throws ServiceException, ServiceNotAvailableException, RemoteException, InitializationException {
    	
        if ( _user != null ) {
        	return _user;
        }

        assertDeployed();

        // With the flag off, name, password and domain come from the properties, the domain
        // defaulting to DefaultAuth.
        if ( _sspi ) {
        	
	        UserServiceInterface userService = getUserService();
	        
	        _user = userService.newUser(null, null);
	        
        } else {
    	
        	Properties p = getProperties();

        	String user = p.getUserName();

        	String password = p.getPasswordString();
        	
        	String domain = p.getDomainName();

	        UserServiceInterface userService = getUserService();
	        
	        _user = userService.newUser(user, password, domain);
	        
        }
        
        return _user;
        
    }
   
    public void connect() throws ServiceException, RemoteException {
    	// Returns early only when a connection succeeded and the instance is still deployed; a
    	// null or FALSE state, or a pending redeploy, goes on to try again.
    	if (  ! ( _connected == null || Boolean.FALSE.equals(_connected) || ! isDeployed() ) ) {
    		return;
    	}
    	assertDeployed();
    	// Errors reach the caller unchanged; the finally block turns a still-null state into
    	// FALSE, so after a failed first attempt isConnected is false and the next call retries.
    	try {
    		getRepository();
    	} catch(ServiceException se) {
    		throw se;
    	} catch(RemoteException re) {
    		throw re;
    	} finally {
    		_connected = _connected  == null ? Boolean.FALSE : _connected;
    	}
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        this._support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this._support.removePropertyChangeListener(l);
    }

    public void addPropertyChangeListener(String p,PropertyChangeListener l) {
        this._support.addPropertyChangeListener(p,l);
    }

    public void removePropertyChangeListener(String p,PropertyChangeListener l) {
        this._support.removePropertyChangeListener(p,l);
    }
    
    public boolean isDeployed() {
    	
    	return _deployed;
    	
    }
    
    public boolean isConnected() {
    	
    	// Parsed as (_connected != null && isDeployed()) ? value : false, so after setProperties
    	// clears the deployed flag this reports false even while _connected is TRUE.
    	return _connected != null && isDeployed() ? _connected.booleanValue() : false;
    	
    }

	/**
	 * Runs deployment only while _deployed is false; any exception is wrapped in a
	 * RuntimeException and leaves _deployed false, so the next call tries again.
	 */
	public void assertDeployed() {
		   
    	if ( ! _deployed ) {
     	
	        try {

	        	Properties p = getProperties();
	        	
	            String loginModuleName = OMILoginModule.class
	                .getName();
	
	            String debug = LoginPropertyConstants.PROPERTYVALUE_FALSE;
	
	            // Login options for the OMI login module; idpropagation is sspi here whatever the
	            // _sspi flag, and debug is fixed to false.
	            Map optionMap = new HashMap(8);
	
	            optionMap.put("host",p.getHostName());
	
	            optionMap.put("port",p.getPortValue());
	
	            optionMap.put("domain",p.getDomainName());
	
	            optionMap.put("debug",debug);
	
	            optionMap.put("idpropagation","sspi");
	
	            // The single entry becomes the login configuration of the Environment passed to
	            // ServiceLoader.deployServices.
	            AppConfigurationEntry entry = new AppConfigurationEntry(loginModuleName,
	                AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL,optionMap);
	
	            AppConfigurationEntry []entryArr = new AppConfigurationEntry[] {entry};
	
	            Environment env = new Environment();
	
	            env.setAppConfigurationEntry(entryArr);
	
	            String host = p.getHostName();
	            
	            String port = p.getPortValue();
	
	            String rpos = p.getRepositoryName();
	            
	            String soft = p.getSoftwareComponent();
	
	            String sso = null;
	            
	            if ( _sspi ) {
	            	sso = "sspi";
	            }
	            
	            Credential cred = null;
	            
	            Object credentialObject;
	
	            // sso is null unless _sspi is set, so the choice is a password credential from the
	            // user and password properties or the security-package credential.
	            if ( sso == null ) {
	            	
	                credentialObject = new PasswordCredential(p.getUserName(),p
	                    .getPasswordString());
	                
	            } else if ( "sspi".equals(sso) ) {
	            	
	                credentialObject = SecurityPackageCredential.getInstance();
	                
	            } else {
	            	
	                credentialObject = TrustedPeerCredential.getInstance();
	                
	            }
	
	            // The port string is parsed here; a missing or non-numeric port throws
	            // NumberFormatException, which the outer catch wraps.
	            BridgeServer server = new BridgeServer("0217e202-b560-11db-ad91-001083ff6836",
	                host,Integer.parseInt(port));
	
	            server.setSecurityPackage("Negotiate");
	
	            ManualConnectionFactoryConfiguration cxFactoryConfig = new ManualConnectionFactoryConfiguration(
	                server);
	
	            ConnectionFactoryManager cxFactoryManager = new ConnectionFactoryManager();
	
	            // Factory built from a manual configuration naming only this server; its
	            // connection is authenticated with the credential chosen above.
	            ConnectionFactoryInterface cxFactory = cxFactoryManager
	                .getFactory(cxFactoryConfig);
	
	            ConnectionInterface cx = cxFactory.getConnection((Credential) credentialObject);
	            // Declared outside the try so the cleanup can destroy it only if it was created.
	            OMRMetadataSource mdSource = null;
	            try {
	
	            org.omg.CORBA.Object obj = cx.getObject();
	
	            // Narrows the remote CORBA object to the IOMI interface the metadata source reads
	            // from.
	            IOMI iOMI = IOMIHelper.narrow(obj);
	            
	            // Reads deployment from the configured repository, default Foundation, for the
	            // configured software component, default Query and Reporting.
	            mdSource = new OMRMetadataSource(iOMI,rpos,soft,null,null);
	
	            DiscoveryServiceInterface discSvc = getDiscoveryService(false);
	
	            // Registers the deployed services in this instance's discovery service, where
	            // later getters look them up by interface.
	            ServiceLoader.deployServices(mdSource,env,discSvc);
	            } finally {
	
	            // The connection is needed only to load the deployment, so it is released as soon
	            // as deployment ends, whether or not it succeeded.
	            try {
	            	// The nested finally closes the connection even if destroy throws.
	            	if ( mdSource != null ) {
	            		mdSource.destroy();
	            	}
	            } finally {
	            
	            cx.close();
	            }
	            }
	
	            // Reached only after cleanup succeeds; if destroy or close throws, the exception
	            // is wrapped and deployment runs again on the next call.
	            _deployed = true;
	            
	        	// Registers under the current key and drops any key the instance was cached under
	        	// before.
	        	synchronized (_repositories) {
	        		// forget and add run under one lock so no other thread sees the instance filed
	        		// under neither key.
	        		forget(this);
	        		add(this);
	        	}
	            
	            // Notifies listeners registered for DEPLOYED or for all properties.
	            firePropertyChange(DEPLOYED, Boolean.FALSE, Boolean.TRUE);
        		            
	        } catch (Exception e) {
	            throw new RuntimeException(e);
	        }
	
    	}
    	
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		
        java.util.Properties props;

        props = new java.util.Properties();

        props.put(MetadataRepository.HOST,"localhost");

        props.put(MetadataRepository.DOMAIN,"DefaultAuth");

        props.put(MetadataRepository.USER,"demo_user");

        props.put(MetadataRepository.PASSWORD,"<password>");

        props.put(MetadataRepository.PORT,"8561");

        // Only creates and caches the instance; nothing deploys or connects until a getter or
        // connect runs.
        MetadataRepository.getInstance(props);

	}

    public boolean isSSPI() {
    	return _sspi;
    }

    /**
     * Changes only the flag; deployment and stored contexts are not reset, so it affects only what
     * is built after it is set.
     */
    public void setSSPI(boolean sspi) {
    	_sspi = sspi;
    }
	
}
