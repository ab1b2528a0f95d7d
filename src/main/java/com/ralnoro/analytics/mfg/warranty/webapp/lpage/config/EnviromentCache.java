/*
 * Holds two process-wide `Properties` sets in static fields, each set from outside. `getProperty`
 * resolves a key from the environment set first, then the JPS set, then the caller's default,
 * skipping any set still null.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.config;

import java.util.Properties;

public class EnviromentCache {

	private static Properties environmentProperties = null; 
	private static Properties jpsProperties = null ;

	
	public static Properties getJpsProperties() {
		return jpsProperties;
	}

	public static void setJpsProperties(Properties jpsProperties) {
		EnviromentCache.jpsProperties = jpsProperties;
	}

	public static Properties getEnvironmentProperties() {
		return environmentProperties;
	}

	public static void setEnvironmentProperties(
			Properties environmentProperties) {
		EnviromentCache.environmentProperties = environmentProperties;
	}

	/**
	 * For example, a key missing from the environment set but present in the JPS set gives the JPS
	 * value, and a key missing from both gives `aDefaultValue`.
	 */
	public static String getProperty( String aPropertyName, String aDefaultValue ) {
		String result = null;
		if ( environmentProperties != null) {
			result = environmentProperties.getProperty( aPropertyName );
		}
		
		if ( (result == null) && (jpsProperties != null) ) {
			result =  jpsProperties.getProperty( aPropertyName );
		}
		if ( result == null ) {
			result = aDefaultValue;
		}
		return result;
	}

}
