/*
 * JAXB-bound text store of five Strings: id, name, role, type and value. The fields are bound
 * directly and the getters and setters only copy references, so nothing is checked or trimmed.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * No propOrder is set on this type, so element order comes from JAXB's default and not from the
 * field order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eMTextStore")
public class EMTextStore implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected String role;
	protected String type;
	protected String value;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String value) {
		this.role = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
