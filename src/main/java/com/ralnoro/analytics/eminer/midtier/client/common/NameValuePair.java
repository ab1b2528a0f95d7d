/*
 * JAXB-bound name and value pair; with field access the marshaller reads and writes the two String
 * fields directly, name before value, and either may be null.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the nameValuePair complex type: a name and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValuePair", propOrder = {"name", "value"})
public class NameValuePair implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String value;

	public String getName()
	{
		return name;
	}

	// As in every setter in these types, the parameter is called value, but here it is stored in
	// name.
	public void setName(String value)
	{
		this.name = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
