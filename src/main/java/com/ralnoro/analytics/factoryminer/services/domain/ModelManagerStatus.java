/*
 * Carries a model manager status report: a status string, a description, a key/value pair and a
 * RegistrationStatus. It is serialized as an mmStatus element with status, description and key as
 * XML attributes.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@XmlRootElement(name="mmStatus")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ModelManagerStatus extends BaseDomain<ModelManagerStatus>
{
	// Members
	private String status = null;
	private String description = null;
	private String key = null;
	private String value = null;
	
	/**
	 * Has no annotation, so under PROPERTY access JAXB maps it, like value, as a child element.
	 */
	private RegistrationStatus registrationStatus;
	
	// Constants
	private final static String TO_STRING ="mmStatus: { %s, status=%s, version=%s, description=%s, key=%s, value=%s}";
	
	public ModelManagerStatus()
	{
	}
	
	@Override
	public String toString()
	{
		// The version slot is filled from the inherited version field, not from any member of this
		// class.
		String out = String.format(TO_STRING, super.toString(), this.status, this.version, this.description, key, value);
		return out;
	}
	
	/**
	 * Left out of JSON when null.
	 */
	@XmlAttribute
	@JsonSerialize(include=Inclusion.NON_NULL)
	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(final String status)
	{
		this.status = status;
	}

	@XmlAttribute
	public String getDescription()
	{
		return this.description;
	}


	public void setDescription(final String description)
	{
		this.description = description;
	}

	@XmlAttribute
	public String getKey()
	{
		return this.key;
	}


	public void setKey(final String key)
	{
		this.key = key;
	}

	public RegistrationStatus getRegistrationStatus()
	{
		return this.registrationStatus;
	}

	public void setRegistrationStatus(RegistrationStatus registrationStatus)
	{
		this.registrationStatus = registrationStatus;
	}

	/**
	 * Paired with key; neither is checked or defaulted here, so either may be null.
	 */
	public String getValue()
	{
		return this.value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
