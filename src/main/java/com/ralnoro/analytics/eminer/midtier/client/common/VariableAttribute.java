/*
 * JAXB-bound description of one variable as three Strings, written in the order name, type,
 * length; the fields are bound directly, so the accessors only serve Java callers.
 */
package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the VariableAttribute complex type: a variable's name, type and length.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableAttribute", propOrder = {"name", "type", "length"})
public class VariableAttribute implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String type;
	// The length is kept as text, so nothing here parses it or checks its range; a value such as
	// "" or "-1" passes through unchanged.
	protected String length;

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String value)
	{
		this.type = value;
	}

	public String getLength()
	{
		return length;
	}

	public void setLength(String value)
	{
		this.length = value;
	}
}
