/*
 * Stores the Spring application context in a static field when Spring calls setApplicationContext,
 * so static code can then fetch beans by name through getBean.
 */
package com.ralnoro.analytics.risk.erm;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContextHolder implements ApplicationContextAware {

	private static ApplicationContext APPLICATION_CONTEXT;

    public void init() {}

	/**
	 * Until setApplicationContext has run, the static field is null and this call throws.
	 */
	public static Object getBean(String serviceName) throws Exception {
		return APPLICATION_CONTEXT.getBean(serviceName);
	}
	
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		APPLICATION_CONTEXT = context;
    }
}
