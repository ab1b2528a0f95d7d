package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This is the base class of all client-side (middle-tier) factories used to create classes
 * that implement the various business interfaces.
 * An example of a business interface is CampaignInterface.  The classes that implement
 * CampaignInterface can be instances of the Spring bean CampaignInterfaceImpl_ejb2_0
 * which uses the EJB implementation (thick client/ejb server configuration), or
 * CampaignInterfaceImpl_localServices (thick client/embedded configuration) etc.
 * delegate to the Spring configuration to ensure that the correct implementation
 * class is used.
 */
public abstract class BusinessInterfaceFactory {

    /**
     * Per-factory cache. It is filled on the first successful lookup and reused until clearCache.
     */
    protected Object _busInterfaceImpl = null;
    protected String _factoryName = null;

    private static final String TEST_CONFIG_XML = "classpath:spring-config/ci-test-config.xml";
    private static final String EJB_CONFIG_XML = "classpath:spring-config/ci-http-config.xml";
    private static final String LOCALSERVICES_CONFIG_XML = "classpath:spring-config/ci-localservices-config.xml";

    /**
     * Shared by all factories. The Spring context is built once and never rebuilt, so
     * ControlProperties changes made afterwards do not switch the configuration.
     */
    private static ApplicationContext _context = null;

    /** The context of the application the factories' beans are made in, where there is one. */
    private static ApplicationContext _parentContext = null;

    /** Makes the beans in the application's context (a context made later takes it as parent). */
    public static void setParentContext(ApplicationContext parent) {
        _parentContext = parent;
    }

    public static void clearParentContext() {
        _parentContext = null;
    }

    /**
     * Makes the factories' shared Spring context now (when asked to and not made yet), rather than
     * at the first lookup.
     */
    public static void forceContextExists(boolean force) throws ApplicationException {
        if (force) {
            try {
                makeContext();
            } catch (Exception e) {
                throw new ApplicationException("Failure locating the bean.", e);
            }
        }
    }

    private static synchronized void makeContext() {
        if (_context != null) {
            return;
        }
        // Precedence: a non-empty override path wins, then the test config, then local
        // services, else EJB_CONFIG_XML.
        String springConfig = EJB_CONFIG_XML;
        String overrideSpringConfig = ControlProperties.getSpringOverride();
        if (overrideSpringConfig != null
          &&
          overrideSpringConfig.length() > 0) {

            springConfig = overrideSpringConfig;
        } else if (ControlProperties.usingTestImpls()) {
            springConfig = TEST_CONFIG_XML;
        } else if (ControlProperties.isMidtierRunningLocalServices()) {
            springConfig = LOCALSERVICES_CONFIG_XML;
        }

        _context = _parentContext == null ? new ClassPathXmlApplicationContext(springConfig)
                : new ClassPathXmlApplicationContext(new String[] {springConfig}, _parentContext);
    }

    /**
     * This is the method sub-classes must implement to get a Spring bean instance
     * for a particular business interface such as CampaignInterface.
     * This should simply delegate to the form of getBusinessInterfaceImpl which
     * takes a hashtable containing general jndi properties.
     * @param mAUser
     * @return instance of business interface
     * @throws ApplicationException
     * @throws RemoteException
     */
    public abstract Object getBusinessInterfaceImpl(MAUser mAUser) 
        throws ApplicationException, RemoteException;

    /**
     * This form of getBusinessInterfaceImpl will look up the Spring bean
     * matching _factoryName and return a newly-minted instance cached in _busInterfaceImpl.
     * Once created, the same instance will be returned on each call.
     * It is meant to be called by subclasses to get the actual implementing class.
     * @param mAUser
     * @param jndiProperties general jndi properties to pass into the context
     * @return an instance of the business interface implementation
     * @throws ApplicationException
     * @throws RemoteException
     */
    public Object getBusinessInterfaceImpl(MAUser mAUser,
                                           Hashtable jndiProperties)
                                    throws ApplicationException, RemoteException {

        if (_busInterfaceImpl == null) {
            try {
                makeContext();

                // For prototype-scoped beans getBean would create a new instance per call. Caching
                // the result keeps one instance per factory object.
                BeanFactory factory = _context;
                _busInterfaceImpl = factory.getBean(_factoryName);

            } catch (Exception e) {
                // Any failure, including a bad config path, is wrapped here. The caches stay null,
                // so the next call tries again.
                throw new ApplicationException("Failure locating the bean.", e);
            }
        }

        return _busInterfaceImpl;
    }

    /**
     * Drops only this factory's instance. The shared Spring context stays, so the next call asks
     * that same context again.
     */
    public void clearCache() {
        _busInterfaceImpl = null;
    }

    /**
     * Starts from an empty property table, so the lookup uses the default InitialContext
     * environment plus any user credentials.
     */
    protected EJBHome getEJBHome(String jndiName, Class homeClass, MAUser user) 
        throws NamingException {
        
        Hashtable jndiProperties = new Hashtable();
        return getEJBHome(jndiName, homeClass, user, jndiProperties);
    }
    
    /**
     * This helper method is used by subclass implementations to look up an
     * EJB home with support for standard general jndi properties that might be
     * needed - such as a URL to locate another server somewhere and credentials
     * to allow secured access to remote servers.
     * @param jndiName
     * @param homeClass
     * @param user
     * @param jndiProperties generic JNDI properties
     * @return an EJBHome of the correct interface
     * @throws NamingException
     */
    protected EJBHome getEJBHome(String jndiName, Class homeClass, MAUser user, Hashtable jndiProperties) 
        throws NamingException {
        // A null table is replaced so that credentials can still be added below.
        if (null == jndiProperties)
        {
            jndiProperties = new Hashtable();
        }

        // Credentials are written into the caller's table, so a Hashtable passed in is changed by
        // this call.
        if (null != user) {
            jndiProperties.put(javax.naming.Context.SECURITY_PRINCIPAL, user.getUserId());
            jndiProperties.put(javax.naming.Context.SECURITY_CREDENTIALS, user.getPassword());
        }
        
        InitialContext context = new InitialContext(jndiProperties);
        try {
            Object ref = context.lookup(jndiName);

            // narrow is needed for RMI-IIOP references, where a plain cast of the looked-up stub can
            // fail.
            return (EJBHome)PortableRemoteObject.narrow(ref, homeClass);
        } finally {
            try {
                context.close();
            } catch (NamingException e) {
                // a failure to close does not affect the home already looked up
            }
        }
    }
}
