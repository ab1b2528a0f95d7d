package com.ralnoro.analytics.mfg.warranty.core.util.spring;

import com.ralnoro.analytics.mfg.queue.misc.PropertyConfigProvider;
import com.ralnoro.analytics.mfg.queue.misc.PropertyUtil;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.config.UrlGeneratorInterface;

import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

/**
 * The platform has a configuration component whereby you store property
 * name/value pairs in a service.   This class acquires those properties rather
 * than reading them from a properties file.  <br>
 * <br>
 * This class expects there to be a context init parameter "application-name". 
 * We invoke servletContext.getInitParameter("application-name").
 */
public class WIPConfigurationPropertiesProvider
	extends PropertyConfigProvider implements ServletContextAware
{
	/**
	 * Supplied by Spring through setServletContext; getApplicationName reads the
	 * "application-name" init parameter from it.
	 */
	private ServletContext servletContext;
	private ConfigurationServiceInterface configService;
	private UrlGeneratorInterface urlGenerator;
	  
	  private Properties systemProperties;
	  
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}
	  
	 /**
	  * Spring property of type ConfigurationServiceInterface.
	  * @param configService
	  */
	 public void setConfigurationService(ConfigurationServiceInterface configService) {
		 this.configService = configService;
	 }  
	 
	 /**
	  * Spring property of type UrlGeneratorInterface.
	  * @param urlGenerator
	  */
	 public void setUrlGenerator(UrlGeneratorInterface urlGenerator){
		 this.urlGenerator = urlGenerator;
	 }
	 
	 /**
	  * Set the spring property of type Properties for any system level properties
	  * that you want automatically added to the metadata defined properties.
	  */
	 public void setSystemProperties(Properties properties){
		 this.systemProperties = properties;
	 }
	
	/**
	 * Returns the currently configured PropertyUtil, instantiating the PropertyUtil
	 * if necessary from the settings of the configuration service<br>
	 *
	 * @return the propUtil instance
	 */
	@Override
	protected PropertyUtil getPropUtil(){
		// Properties are built on the first call only and reused afterwards, so later changes in
		// the configuration service are not picked up.
		if(propUtil == null){
			if(configService == null ){				
				// Thrown before the try block, so it reaches the caller as is rather than wrapped.
				throw new IllegalArgumentException("configService was not set in " + this.getClass().getName());
			}
			try{
				String appName = this.getApplicationName();
				Properties localProps = configService.getSettings(appName);
				
				if(localProps == null){
					// Thrown inside the try, so the caller sees it wrapped in the RuntimeException
					// below.
					throw new IllegalStateException("Failed to find configuration properties for application [" + appName + "]");
				}
				// setSystemProperties must have been called first, because putAll of null throws
				// NullPointerException. System properties replace configured ones with the same
				// key.
				localProps.putAll(systemProperties);				
				propUtil = new PropertyUtil(localProps);
			}catch (Exception e) {
				throw new RuntimeException("Failed to find properties file for queuing configuration", e);
			}
		}
		return propUtil;
	}
	
	/**
	 * Obtain the application name from the context param.
	 *  
	 * @return the application name
	 */
	public String getApplicationName(){
		// Returns null if the context has no "application-name" parameter.
		String appName = servletContext.getInitParameter("application-name");	
		return appName;
	}
	 /**
	  * Obtain the base url of the application from the URL generator.
	  * 
	  * @return the root URL of the application
	  */
	public String getApplicationBaseUrl(){
		// Requires setUrlGenerator and setServletContext to have been called first.
		String baseUrl = urlGenerator.getRootUrl(this.getApplicationName());		
	 	return baseUrl;
	}	
}
