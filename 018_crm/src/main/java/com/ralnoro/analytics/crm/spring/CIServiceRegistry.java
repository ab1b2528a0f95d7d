/*
 * Resolves a service interface name to a remote endpoint. The bean name that EJBNameCollector
 * recorded for the interface is appended, after "/remote", to the external URL of a fixed
 * application registration taken from the configuration service.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.spring.client.CIServiceRegistryInterface;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.impl.ServiceRegistry;

public class CIServiceRegistry extends ServiceRegistry implements CIServiceRegistryInterface {

	private EJBNameCollector _nameCollector;
	/**
	 * Static, so a value passed to setConfigurationService on any instance is seen by all
	 * instances.
	 */
	private static ConfigurationServiceInterface _configService;
	private ApplicationRegistration registeredApp = null;
	
    public RegisteredService getServiceByInterface(SecurityContext context, String className) {

    	if (this.registeredApp == null)
    	{
    		// Looked up on the first call for this instance and then reused on later calls.
    		registeredApp = _configService.getRegistration("Customer Intelligence Core 5.4");
    	}
		String url = registeredApp.getExternalUrl();
		String prepend = "/remote";
		
    	String beanName = this._nameCollector.getBeanNameFromInterface(className);
		// With external URL U and bean name B, the result is U + "/remote" + B; no separator is
		// added before B.
		url += prepend + beanName;
    	return new RegisteredService(beanName, url, className, true, false, false);
    }

	public void setBeansMap(EJBNameCollector nameCollector) {
		this._nameCollector = nameCollector;
	}
	
	/**
	 * Sets the configuration service to use.
	 *
	 * @param c	configuration service to use.
	 */
	public void setConfigurationService(ConfigurationServiceInterface c) {
		_configService = c;
	}

}
