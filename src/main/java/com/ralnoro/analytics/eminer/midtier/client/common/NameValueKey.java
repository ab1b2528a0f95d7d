package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for nameValueKey complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="nameValueKey">
 *   &lt;complexContent>
 *     &lt;extension base="nameValuePair">
 *       &lt;sequence>
 *         &lt;element name="key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValueKey", propOrder = {"key"})
public class NameValueKey extends NameValuePair implements Serializable
{
	// Schemas refer to this type by its lowercase name nameValueKey. The key element is written
	// after the content inherited from NameValuePair.
	private static final long serialVersionUID = 1L;

	// required = true only affects the schema; a null key is simply omitted on marshal.
	@XmlElement(required = true)
	protected String key;

	/**
	 * Gets the value of the key property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * Sets the value of the key property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setKey(String value)
	{
		this.key = value;
	}
}
