/*
 * Represents a role value; the no-arg constructor, which JAXB also calls when unmarshalling, sets
 * the inherited context to "roles" on every instance.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "role")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Role   extends com.ralnoro.analytics.factoryminer.services.domain.BaseEnum<com.ralnoro.analytics.factoryminer.services.domain.Role> {
	protected String context;
	
	public Role() {
		setContext("roles");
	}
	
	

}
