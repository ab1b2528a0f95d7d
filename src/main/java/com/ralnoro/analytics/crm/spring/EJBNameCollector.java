/*
 * A Spring bean post-processor that maps the fully qualified service-interface name of each
 * HttpInvokerServiceExporter bean to that bean's name. CIServiceRegistry uses this map to turn an
 * interface name into a bean name.
 */
package com.ralnoro.analytics.crm.spring;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

public class EJBNameCollector implements BeanPostProcessor {
	
	private Map<String, String> _ejbs = new HashMap<String, String>();

    public Object postProcessAfterInitialization(Object bean, String beanName)
    		throws BeansException {
    	
        return bean;
    }
    
    public Object postProcessBeforeInitialization(Object bean, String beanName)
	throws BeansException {
    	if (bean instanceof HttpInvokerServiceExporter) {
    		HttpInvokerServiceExporter ejbBean = (HttpInvokerServiceExporter) bean;
    		String beanInterface = ejbBean.getServiceInterface().getName();
    		// A later exporter for the same interface replaces the earlier entry, and an interface
    		// never recorded yields null from the lookup below.
    		_ejbs.put(beanInterface, beanName);
    	}
    	
    	return bean;
    }
    
    public String getBeanNameFromInterface(String beanInterface) {
    	return _ejbs.get(beanInterface);
    }

}
