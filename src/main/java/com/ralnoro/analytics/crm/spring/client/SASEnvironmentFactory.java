/*
 * init looks for the service registry in three places in order, stopping at the first that sets
 * it: a multicast bootstrap cache, an environment definition file, then a Spring file. Only the
 * environment file also sets the JMS initial context and provider URL. getJndiTemplate uses those
 * values, or the defaults from setJmsProperties when they are null. The getters run init lazily
 * while their value is null, and the environment name and bootstrap cache are static, so all
 * instances share them.
 */
package com.ralnoro.analytics.crm.spring.client;

import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.framework.environment.Component;
import com.ralnoro.framework.environment.Environment;
import com.ralnoro.framework.environment.EnvironmentManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jndi.JndiTemplate;

/**
 * Spring-aware factory for SAS environment information. It resolves the service registry
 * (from the multicast bootstrap cache, an environment definition file or a Spring configuration)
 * and, through getJndiTemplate, the initial context and provider URL used when looking up JMS objects.
 */
public class SASEnvironmentFactory {
    // bootstrap variables
    private static final String MULTICAST_ADDRESS_KEY = "multicast.address";

    private static final String MULTICAST_PORT_KEY = "multicast.port";

    private static final String MULTICAST_AUTHENTICATION_TOKEN = "MULTICAST_AUTHENTICATION_TOKEN";

    private static final String BOOTSTRAP_REGISTRY_KEY = "/sas/auto/services/com.ralnoro.svcs.registry.client.ServiceRegistryInterface";

    // JNDI keys for the JMS properties
    private static final String INITIAL_CONTEXT_KEY = "java.naming.factory.initial";

    private static final String PROVIDER_URL_KEY = "java.naming.provider.url";

    private static final String CI_CORE_JMS = "CI Core JMS";

    protected String _serviceRegistry;

    private String _jmsInitialContext = null;

    private String _jmsProviderURL = null;

    private static String _envName;

    private String _defaultInitialContext;

    private String _defaultProviderURL;

    /**
     * Created once by getBootStrapValue and reused for every later key.
     */
    private static Object _cache = null;

    private static Log _log = LogFactory.getLog(SASEnvironmentFactory.class);

    /**
     * Sets the static environment name, so it also changes which environment other instances pick
     * from the definition file.
     */
    public void init(String envLevel) throws UserException {
        setEnvironmentName(envLevel);
        init();
    }
    
    public void init() throws UserException {
        // Returns immediately when a registry is already known, so later calls never reread JMS
        // settings; e.g. when the bootstrap cache supplied the registry, getJmsInitialContext
        // calls init, nothing happens, and it returns null.
        if (_serviceRegistry != null) {
            return;
        }
        tryBootStrap();
        if (_serviceRegistry == null) {
          tryEnvironmentFile();
        }
        
        if (_serviceRegistry == null) {
            // still null, try Spring configuration file.
            trySpringProperties();
        }
        getLog().debug("Using service registry " + _serviceRegistry);
    }

    protected void tryBootStrap() {
        // Expects a list of registry strings; only the first is used, and a null or empty list
        // leaves the registry unset so init tries the next source.
        ArrayList registryList = (ArrayList) getBootStrapValue(BOOTSTRAP_REGISTRY_KEY);
        if (registryList != null && registryList.size() > 0) {
            setServiceRegistry((String)registryList.get(0));
        }
    }

    protected void tryEnvironmentFile() throws UserException {

        // Without this system property, or with it empty, the file step does nothing and init goes
        // on to the Spring file.
        String URL = System.getProperty("env.definition.location");
        if (URL != null && URL.length() > 0) {
            try {
                getLog().debug("Using definition location " + URL);
                EnvironmentManager em = new EnvironmentManager();
                Environment env = null;
                // A named environment missing from the map gives null, which sets nothing, just as
                // if there were no file.
                if (_envName != null && _envName.length() > 0) {
                    Map<String, Environment> map = em.getEnvironments();
                    env = map.get(_envName);
                } else {
                    env = em.getDefaultEnvironment();
                }
                if (env != null) {
                    setServiceRegistry(env.getServiceRegistry());
                    Component comp = env.getComponent(CI_CORE_JMS);
                    if (comp != null) {
                        setJmsInitialContext(comp.getInitialContext());
                        setJmsProviderURL(comp.getProviderUrl());
                    }
                }
            } catch (Exception e) {
                // Any failure reading the definitions stops init with a UserException instead of
                // falling back to the Spring file.
                throw new UserException(ErrorCode.FAILED_TO_FIND_ENVIRONMENT, "Bad Configuration",e);
            }
        }
        
    }
    protected void trySpringProperties() throws UserException {
        try {
            // Loads a separate configuration only to read the clientConfigServiceURL bean, and
            // closes it in the finally block whether or not the lookup succeeds.
            ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-serviceurl-config.xml");
            try {
                BeanFactory factory = (BeanFactory) context;
                _serviceRegistry = (String) factory.getBean("clientConfigServiceURL");
            } finally {
                context.close();
            }
        } catch (BeansException be) {
            // A missing bean is a BeansException, so it also ends as FAILED_TO_FIND_ENVIRONMENT.
            throw new UserException(ErrorCode.FAILED_TO_FIND_ENVIRONMENT, "Bad Configuration",be);
        }
    }
    
    public String getServiceRegistry() throws UserException {
        if (_serviceRegistry == null) {
            init();
        }
        return _serviceRegistry;
    }

    public void setServiceRegistry(String serviceRegistry) {
        _serviceRegistry = serviceRegistry;
    }

    public static String getEnvironmentName() {
        return _envName;
    }

    public static void setEnvironmentName(String envName) {
        _envName = envName;
    }

    public void setJmsInitialContext(String jmsInitialContext) {
        this._jmsInitialContext = jmsInitialContext;
    }

    public String getJmsInitialContext() throws UserException {
        if (_jmsInitialContext == null) {
            init();
        }
        return _jmsInitialContext;
    }

    public void setJmsProviderURL(String jmsProviderURL) {
        this._jmsProviderURL = jmsProviderURL;
    }

    public String getJmsProviderURL() throws UserException {
        if (_jmsProviderURL == null) {
            init();
        }
        return _jmsProviderURL;
    }

    public static Object getBootStrapValue(String key) {
        try {
            if (_cache == null) {
                getLog().debug("Setting up SimpleCache");
                String multicastaddr = System.getProperty(MULTICAST_ADDRESS_KEY);
                String multicastport = System.getProperty(MULTICAST_PORT_KEY);
                String multicasttoken = System.getProperty(MULTICAST_AUTHENTICATION_TOKEN);
                getLog().debug("Options: " + multicastaddr + " " + multicastport);
                // Address and port are both required; the token may be null. Returning here leaves
                // _cache null, so the properties are read again on the next call.
                if (multicastaddr == null || multicastport == null) {
                    getLog().debug("Cache not used");
                    return null;
                }
                // SimpleCache is loaded and called by reflection, so it needs to be on the class
                // path only when the multicast properties are set.
                Class c = Class.forName("com.ralnoro.svcs.cluster.SimpleCache");
                Constructor cc = c.getConstructor(new Class[] { String.class, String.class, String.class, String.class });
                Object simpleCache = cc.newInstance(new Object[] { multicastaddr, multicastport, "/sas/properties/environment", multicasttoken });
                _cache = simpleCache;

            } else {
                getLog().debug("Cache populated and used");
            }
            Method m = _cache.getClass().getMethod("get", new Class[] { Object.class });
            return m.invoke(_cache, new Object[] { key });
        } catch (Exception e) {
            // have to catch Exception because we reflectively call SimpleCache methods
            getLog().debug("Did not find environment information. Verify your configuration", e);
            // Any reflective or cache failure is logged at debug level and treated as no value; if
            // construction failed, _cache stays null and the next call retries.
            return null;
        }
    }

    /**
     * Sets the fallback JMS properties used by getJndiTemplate when no environment-specific
     * initial context or provider URL is set.
     * 
     * @param props -
     *            a set of JMS properties to fall back to.
     */
    public void setJmsProperties(Properties props) {
        // Reads with Properties.get, so values held only in the props object's defaults are not
        // seen.
        this._defaultInitialContext = (String) props.get(INITIAL_CONTEXT_KEY);
        this._defaultProviderURL = (String) props.get(PROVIDER_URL_KEY);
    }

    /**
     * Does not call init, so call init or a JMS getter first if the environment file should supply
     * the values.
     */
    public JndiTemplate getJndiTemplate() {
        Properties environment = new Properties();

        // Each key takes the environment value when set, else the default; Properties extends
        // Hashtable, which rejects null, so if both are null put throws NullPointerException.
        if (_jmsInitialContext != null) {
            environment.put(INITIAL_CONTEXT_KEY, _jmsInitialContext);
        } else {
            environment.put(INITIAL_CONTEXT_KEY, _defaultInitialContext);
        }
        if (_jmsProviderURL != null) {
            environment.put(PROVIDER_URL_KEY, _jmsProviderURL);
        } else {
            environment.put(PROVIDER_URL_KEY, _defaultProviderURL);
        }

        return new JndiTemplate(environment);
    }

    public static Log getLog() {
        return _log;
    }

}
