/*
 * Holds the fallback properties that ConfigFactory consults last; an unknown key yields the
 * caller's default value.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import java.util.Properties;

public class DefaultsConfigFactory {
	Properties defaultProperties;

	public DefaultsConfigFactory(Properties defaultProperties){

		this.defaultProperties = defaultProperties;
	}

	public String getDefaultProperty(String key, String defaultValue) {
		return defaultProperties.getProperty(key, defaultValue);
	}
}
