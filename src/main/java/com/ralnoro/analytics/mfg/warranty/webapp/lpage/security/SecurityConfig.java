package com.ralnoro.analytics.mfg.warranty.webapp.lpage.security;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.Log;

import java.util.HashMap;

import javax.servlet.ServletConfig;

/**
 * Class to load security configuration. This is a singleton class.
 * To get reference to SecurityConfig instance, each consumer should use getInstance()
 * method. Property set into SecurityConfig can be accesses using getParamValue() method.
 */
final class SecurityConfig {
	/**
	 * Singleton instance of SecurityConfig.
	 */
	private static volatile SecurityConfig _instance;
	
	/**
	 * Map to hold security configuration parameters.
	 */
	private HashMap _landingPageSecurityConfig;
	
	/**
	 * Private constructor to prevent from object creation.
	 */
	private SecurityConfig() {
		_landingPageSecurityConfig = new HashMap();
	}

	/**
	 * Private method to create new SecurityConfig object. This is the method used internally 
	 * by getInstance() method.
	 */
	private static void createInstance() {
		synchronized (SecurityConfig.class) {
			if(_instance == null) {
				_instance = new SecurityConfig();
			}
		}
	}

	/**
	 * To get reference to SecurityConfig object, use this method. 
	 * @return
	 */
	protected static SecurityConfig getInstance() {
		if(_instance==null) {
			createInstance();
		}
		return _instance;
	}

	/**
	 * Setter method to set configuration parameter. This should be called from DefaultServlet class.
	 * @param key
	 * @param value
	 */
	protected void setConfigParam(String key, Object value) {
		_landingPageSecurityConfig.put(key, value);
		Log logger = Log.getInstance(SecurityConfig.class);
		logger.debug("Security config set "+key);
	}
	
	/**
	 * Getter method to retrieve configuration parameters. 
	 * @param key
	 * @return
	 */
	protected Object getParamValue(String key) {
		return _landingPageSecurityConfig.get(key);
	}
}
