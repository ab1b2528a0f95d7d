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
 * Holds the application context, servlet context and configuration service injected
 * by Spring in static fields, so that code invoked outside the container can still
 * reach the application context.
 */
public class AppSpringContext implements ApplicationContextAware, ServletContextAware   {
  private static final Log log = LogFactory.getLog(AppSpringContext.class);
  public static final String DEFAULT_CONFIGURATION_NAME = "High-Performance Risk";
  
  /**
   * Static so that code without injection can reach these. Each new instance overwrites the shared
   * values.
   */
  private static ApplicationContext appCtxt;
  private static ConfigurationServiceInterface configService;
  private static ServletContext servletCtxt;

  @Autowired
  public void setApplicationContext(ApplicationContext ctxt) throws BeansException {
    AppSpringContext.appCtxt = ctxt;
  }

  @Autowired
  public void setServletContext(ServletContext ctxt) {
    AppSpringContext.servletCtxt = ctxt;
  }
  
  @Autowired
  public void setConfigurationService(ConfigurationServiceInterface c) {
    AppSpringContext.configService = c;
  }
  
  /**
   * Runs after injection. A missing configuration service is only logged, so startup continues
   * with defaults.
   */
  @PostConstruct
  public void configureSystemProperties() {
    if(configService == null) {
      log.error("Couldn't get a valid configService to read data from metadata server.  Spring application configuration issue.  Using default values for some config properties.");
    }
    else {
      String appName = "";
      if(servletCtxt != null) {
        appName = servletCtxt.getInitParameter("application-name");
      }
      // A missing or empty application-name init parameter falls back to the default configuration
      // name.
      if(StringUtils.isEmpty(appName)) {
        // fall back to the default configuration name
        appName = DEFAULT_CONFIGURATION_NAME;
      }
      
      try {
        // The returned settings are not used. Only ApplicationNotFoundException is handled; any
        // other runtime exception propagates and fails bean initialization.
        configService.getSettings(appName);
      }
      catch(ApplicationNotFoundException anfe) {
        log.error("Couldn't read configuration data from metadata server.  Using default values for some configuration properties.", anfe);
      }
    }
  }

  /**
   * Returns the application context injected by Spring. Injection is preferred
   * over this static access.
   * 
   * @return an instance of ApplicationContext
   */
  public static ApplicationContext getApplicationContext() {
    // Null until Spring has created this bean.
    return AppSpringContext.appCtxt;
  }

}
