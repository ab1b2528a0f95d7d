/*
 * Holds constant strings shared by the integration services; it cannot be instantiated.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

public class Constants {
	private Constants() {
		// to prevent instantiation
	} 

	public static final String SOFTWARE_COMPONENT_NAME="Marketing Automation Integration Services";

}
