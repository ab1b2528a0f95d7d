/*
 * JAXB-bound property description of four Strings: a name, a display name, a description and a
 * resource name, bound by field and each settable to null.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * No propOrder is given here, unlike the types with fixed order, so the order of the four elements
 * is left to JAXB's default rather than set in this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propertyInfoDTO")
public class PropertyInfoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String name;
	protected String displayName;
	protected String description;
	/** The bundle the display name and description are keys of. */
	protected String resourceName;

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String value)
	{
		this.displayName = value;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String value)
	{
		this.description = value;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public void setResourceName(String value)
	{
		this.resourceName = value;
	}
}
