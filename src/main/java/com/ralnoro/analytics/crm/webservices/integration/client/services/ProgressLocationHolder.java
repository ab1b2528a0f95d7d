/*
 * Holds a single progress location string, which the overloads either set directly or build by
 * formatting a resource with a numeric or text parameter.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.services;

import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

/*
 * This is the holder for the progress location 
 */

public class ProgressLocationHolder {
	String _location = null;
	/**
	 * A null key leaves the stored location unchanged; the int becomes text and is passed on as
	 * the resource parameter.
	 */
	public void setProgressLocation( String location, int param) {
		if ( null != location ) {
			String value = String.valueOf( param );
			setProgressLocation(location, value);
		}
	}
	
	public void setProgressLocation( String resource, String param) {
		if ( null != resource) {
			String location = MarketingIntegrationResources.getResource( resource, param);
			setProgressLocation(location);
		}
	}
	
	public void setProgressLocation( String location) {
		_location = location;
	}
	
	public String getProgressLocation() {
		return _location;
	}
}
