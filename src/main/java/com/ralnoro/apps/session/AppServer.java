package com.ralnoro.apps.session;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote interface. Every method declares RemoteException, so each call can fail on the network.
 * JAVA_VM_VERSION, JAVA_RUNTIME_NAME, OS_NAME and JAVA_CLASS_PATH share their values with standard
 * Java system property names. The STATUS_* constants are distinct bits, 0x01 through 0x10, so they
 * can be OR-ed into one getStatus mask. STATUS_ALL is all five, 0x1F. A new status flag must take
 * an unused bit (0x20 next) and be added to STATUS_ALL to be included there. getAdminInterface
 * takes the user name and password as plain String arguments. verifyApplicationAvailability
 * returns an array of names even though it is given a single name.
 */
public interface AppServer extends java.rmi.Remote {
	 
    /**
	 * Configuration property: Java VM version - value: java.vm.version.
	 */
	 
    public static final String JAVA_VM_VERSION = "java.vm.version"; //$NON-NLS-1$

    /**
	 * Configuration property: Java runtime name - value: java.runtime.name.
	 */
	 
    public static final String JAVA_RUNTIME_NAME = "java.runtime.name"; //$NON-NLS-1$

    /**
	 * Configuration property: String OS_NAME - value: "os.name".
	 */
	 
    public static final String OS_NAME = "os.name"; //$NON-NLS-1$

    /**
	 * Configuration property: String JAVA_CLASS_PATH - value: "java.class.path".
	 */
	 
    public static final String JAVA_CLASS_PATH = "java.class.path"; //$NON-NLS-1$

    /**
	 * Property required for library services -- Meta server host.
	 */
	 
    public static final String METADATA_HOST = "meta_host"; //$NON-NLS-1$

    /**
	 * Property required for library services -- Meta server port.
	 */
	 
    public static final String METADATA_PORT = "meta_port"; //$NON-NLS-1$

    /**
	 * Property required for library services -- Meta server repository.
	 */
	 
    public static final String METADATA_REPOSITORY = "meta_repository"; //$NON-NLS-1$

    /**
	 * Property required for library services -- Authentication domain.
	 */
	 
    public static final String AUTHENTICATION_DOMAIN = "domain"; //$NON-NLS-1$

    /**
	 * Hardcoded lookup name in RMI registry.
	 */
	 
    public static final String REMOTE_LOOKUP_NAME = "com.ralnoro.apps.session.server.ActivatableAppServerImpl"; //$NON-NLS-1$

    /**
     * Default registry port 5099. The platform ports follow: DEFAULT_PLATFORM_PORT 6099, and
     * DEFAULT_PLATFORM_SSL_PORT 6099 + 1000 = 7099. Changing the platform port moves the SSL port
     * with it.
     */
    public final static int DEFAULT_RMI_REGISTRY_PORT = 5099;

    /**
	 * The default port number accepting new RMI connections.
	 */
	 
    public final static int DEFAULT_PLATFORM_PORT = 6099;

    /**
	 * The default port number accepting new secure RMI connections.
	 */
	 
    public final static int DEFAULT_PLATFORM_SSL_PORT = DEFAULT_PLATFORM_PORT + 1000;

    /**
	 * Request status of the server configuration. 
	 * {@link #getStatus(int)}
	 */
	 
    public static final int STATUS_CONFIGURATION = 0x01;

    /**
	 * Request status of the server environment.
	 *  {@link #getStatus(int)}
	 */
	 
    public static final int STATUS_ENVIRONMENT = 0x02;

    /**
	 * Request status of the logged in users.
	 *  {@link #getStatus(int)}
	 */
	 
    public static final int STATUS_USERS = 0x04;

    /**
	 * Request status of the available applications.
	 *  {@link #getStatus(int)}
	 */
	 
    public static final int STATUS_APPLICATIONS = 0x08;

    /**
	 * Request status of the available workspace sessions.
	 *  {@link #getStatus(int)}
	 */
	 
    public static final int STATUS_WORKSPACESESSIONS = 0x10;

    /**
	 * Request all available status information.
	 *  {@link #getStatus(int)}
	 */
	 
    public static final int STATUS_ALL = STATUS_CONFIGURATION | STATUS_ENVIRONMENT | STATUS_USERS | STATUS_APPLICATIONS | STATUS_WORKSPACESESSIONS;

	
    /**
	 * Returns the configuration for the server.
	 * 
	 * @return <code>java.util.Map</code> containing server configuration options
	 * @exception RemoteException if a remote communication error occurs
	 */
     
    public java.util.Map getConfiguration() throws java.rmi.RemoteException;
	
    /**
	 * Returns the implementation version of this instance of the server.
	 * 
	 * @return String representing the version of the server
	 * @exception RemoteException if a remote communication error occurs
	 */
     
    public String getImplementationVersion() throws java.rmi.RemoteException;
	
    /**
	 * Returns a newly created session link.
	 * 
	 * @param configuration configuration options for the new session 
	 * @return newly created {@link RemoteSessionLink}
	 * @exception RemoteException if a remote communication error occurs
	 * @exception PlatformException if the session cannot be created
	 */
     
    public RemoteSessionLink newSession(java.util.Map configuration) throws com.ralnoro.apps.session.PlatformException, java.rmi.RemoteException;
	
    /**
	 * Returns the administrative interface for this server.
	 * 
	 * @param userName
	 *            user identification
	 * @param password
	 *            user's password
	 * @exception RemoteException if a remote communication error occurs
	 * @exception PlatformException if the administrative interface cannot be obtained
	 * @return newly created object implementing {@link RemoteAdminInterface}
	 */
     
    public RemoteAdminInterface getAdminInterface(java.lang.String userName, java.lang.String password) throws com.ralnoro.apps.session.PlatformException, java.rmi.RemoteException;
	
    /**
	 * Returns the requested status information.
	 * @param statusTypes status codes specified as a bit mask
	 * @return returns the requested information in String form
	 * @exception RemoteException if a remote communication error occurs
	 */
     
    public String getStatus(int statusTypes) throws java.rmi.RemoteException;
	
    /**
	 * Verifies whether a particular application is available on the server.
	 * 
	 * @param name name of the application to verify
	 * @param block whether the call should wait until a verification can be made
	 * @return String array of the verified application names
	 * @exception RemoteException if a remote communication error occurs
	 */
     
    public String[] verifyApplicationAvailability(java.lang.String name, boolean block) throws java.rmi.RemoteException;
}
