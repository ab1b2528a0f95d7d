package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EMPreferences complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EMPreferences">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EMPreference" type="nameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EMPreferences", propOrder = {"emPreference"})
public class EMPreferences implements Serializable
{
	// The Java serialization id; JAXB does not read it.
	private static final long serialVersionUID = 1L;

	// Each preference is written as its own EMPreference element. The getter name getEMPreference
	// follows that element name, not the field.
	@XmlElement(name = "EMPreference")
	protected List<NameValuePair> emPreference;

	/**
	 * Gets the value of the emPreference property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the emPreference property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getEMPreference().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NameValuePair }
	 * 
	 * 
	 */
	public List<NameValuePair> getEMPreference()
	{
		// Created on first call so callers never see null; an empty list marshals to nothing.
		if(emPreference == null)
		{
			emPreference = new ArrayList<NameValuePair>();
		}
		return this.emPreference;
	}
}
