/*
 * Bean wrapping one list of MMProperty values with a plain getter and setter; the field is
 * package-private.
 */
package com.ralnoro.analytics.crm.modelmgr.model;

import java.util.List;

public class MMProperties {

	List<MMProperty>properties;

	public List<MMProperty> getProperties() {
		return properties;
	}

	public void setProperties(List<MMProperty> properties) {
		this.properties = properties;
	}

}
