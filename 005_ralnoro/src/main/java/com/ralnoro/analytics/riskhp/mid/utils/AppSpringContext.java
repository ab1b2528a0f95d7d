/*
 * Exposes the Spring application context and an injected configuration service through static
 * getters, so code outside Spring can reach them once Spring has created this bean. Spring fills
 * the static fields through the instance setters. After injection, the post-construct step asks
 * the service for the settings of the application named in the servlet context, or of a fixed
 * default name.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;

/**
 * Utility class for getting handle on Spring application context to allow
 * non-Spring classes to call methods and access properties on Spring managed classes.
 */
public class AppSpringContext implements ApplicationContextAware, ServletContextAware {
	
	private static final Log log = LogFactory.getLog(AppSpringContext.class);

	public static final String DEFAULT_CONFIGURATION_NAME = "High-Performance Risk";
	
	/**
	 * Static, so every caller shares the context from the most recent call to
	 * setApplicationContext or SetAppContext; it is null until one of them runs.
	 */
	private static ApplicationContext appCtxt;
	private static ConfigurationServiceInterface configService;
	
	private ServletContext servletCtxt;

	@Override
	public void setApplicationContext(ApplicationContext ctxt) throws BeansException {
		appCtxt = ctxt;
	}

	@Override
	public void setServletContext(ServletContext ctxt) {
		servletCtxt = ctxt;
	}
	
	@Autowired
	public void setConfigurationService(ConfigurationServiceInterface c) {
		configService = c;
	}
	
	public static ConfigurationServiceInterface getConfigurationService() {
		return configService;
	}
	
	public static ApplicationContext getApplicationContext() {
		return appCtxt;
	}
	
	public static void SetAppContext(ApplicationContext ac) {
		appCtxt = ac;
	}
	
	@PostConstruct
	public void configureSystemProperties() {
		// Without an injected service there is nothing to query, so the method logs and returns
		// instead of failing bean creation.
		if (configService == null) {
			log.error("Couldn't get a valid configService to read data from metadata server.  " +
					"Spring application configuration issue.  Using default values for some config properties.");
			return;
		}
		
		String appName = "";
		if (servletCtxt != null) {
			appName = servletCtxt.getInitParameter("application-name");
		}
		
		// getInitParameter gives null when the parameter is absent, and appName stays empty when
		// no servlet context was set; isEmpty covers both, so either case falls back to
		// DEFAULT_CONFIGURATION_NAME.
		if (StringUtils.isEmpty(appName)) appName = DEFAULT_CONFIGURATION_NAME;
		
		try {
			configService.getSettings(appName);
		}
		catch (ApplicationNotFoundException e) {
			log.error("Couldn't read configuration data from metadata server.  " +
					"Using default values for some configuration properties.", e);
		}
	}
}
