/*
 * Keeps a process-wide instance that caches one Spring ApplicationContext per configuration
 * location and hands out beans from them. getInstance creates the instance on its first call, and
 * the constructor loads the core client configuration at once. Each getBean or getCINameValidator
 * call then finds or creates the context for its location and asks it for the bean. Calls without
 * a location use the core configuration, which is already cached.
 */
package com.ralnoro.analytics.crm.spring.client;

import com.ralnoro.analytics.crm.util.client.CINameValidator;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CICoreClientContext {
    private static final String CINAME_VALIDATOR_BEAN = "CINameValidatorBean";
  
    private static final String CORE_CLIENT_CONFIG_XML = "classpath:spring-config/ci-client-config.xml";
    
    public static final String DIRECTIVE_SERVICE = "directive";
    public static final String CONFIGURATION_SERVICE = "config";
    private static CICoreClientContext _instance = null;
    private Map<String, ApplicationContext> applicationContextMap;
    
    /**
     * Synchronized so concurrent first calls create one instance; if the constructor throws,
     * _instance stays null and the next call tries again.
     */
    public static synchronized CICoreClientContext getInstance() {
        if (_instance == null) {
            _instance = new CICoreClientContext();
        }
        return _instance;
    }
    
    private CICoreClientContext() {
        applicationContextMap = new HashMap<String, ApplicationContext>();
        getApplicationContext(CORE_CLIENT_CONFIG_XML);
    }
    
    private ApplicationContext getApplicationContext(String config) {
        ApplicationContext ciContext = null;
        // Lookup and creation happen under the map's lock, so two threads asking for a new
        // location build one context; a context that fails to load is not stored, so a later call
        // retries.
        synchronized (applicationContextMap) {
            ciContext = applicationContextMap.get(config);
            
            if (ciContext == null) {
                // get CI client application context
                ciContext = new ClassPathXmlApplicationContext(config);
                applicationContextMap.put(config, ciContext);
            }
        }
        return ciContext;
    }
    
    public Object getBean(String name, Object[] args) {
        return getBean(CORE_CLIENT_CONFIG_XML, name, args);
    }
    
    public Object getBean(String springConfig, String name, Object[] args) {
        ApplicationContext ciContext = getApplicationContext(springConfig);
        return ciContext.getBean(name, args);
    }
    public Object getBean(String springConfig, String name) {
        ApplicationContext ciContext = getApplicationContext(springConfig);
        return ciContext.getBean(name);
    }
    
    public Object getBean(String name) {
        return getBean(CORE_CLIENT_CONFIG_XML, name);

    }
    
    public CINameValidator getCINameValidator(String springConfig) {
        ApplicationContext ciContext = getApplicationContext(springConfig);
        return (CINameValidator)ciContext.getBean(CINAME_VALIDATOR_BEAN);
    }
    
    public CINameValidator getCINameValidator() {
        return getCINameValidator(CORE_CLIENT_CONFIG_XML);
    }
    
}
