package com.ralnoro.analytics.crm.services.deployment;

/**
 * The configuration data of a service; Service stores its text form (toString) as the StoredText.
 */
public abstract class ServiceConfigurationData {

	/**
	 * Returns the configuration data in text form.
	 */
	public abstract String toString();
}
