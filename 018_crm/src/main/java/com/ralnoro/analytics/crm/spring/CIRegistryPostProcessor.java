/*
 * A Spring bean post-processor that hands its own configuration service to each CIServiceRegistry
 * bean; every other bean passes through unchanged.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.framework.config.ConfigurationServiceInterface;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class CIRegistryPostProcessor implements BeanPostProcessor {
	
	private ConfigurationServiceInterface _configService;
	
    public Object postProcessAfterInitialization(Object bean, String beanName)
    		throws BeansException {
    	
    	// Injection runs after initialization, so a registry's own init callbacks execute before
    	// the configuration service is set on it.
    	if (bean instanceof CIServiceRegistry) {
    		CIServiceRegistry reg = (CIServiceRegistry)bean;
    		reg.setConfigurationService(this._configService);
    	}
    	
        return bean;
    }
    
    public Object postProcessBeforeInitialization(Object bean, String beanName)
	throws BeansException {
    	
    	return bean;
    }
	
	/**
	 * Sets the configuration service to use.
	 *
	 * @param config
	 *            configuration service to use.
	 */
	public void setConfigurationService(ConfigurationServiceInterface config) {
		
		_configService = config;
	}
}
