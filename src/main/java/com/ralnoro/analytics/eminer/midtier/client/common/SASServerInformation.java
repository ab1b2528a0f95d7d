package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SASServerInformation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="SASServerInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ralnoro.com/xml/schema/sas-em/common}serverInformation" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SASServerInformation", propOrder = { "serverInformation" })
public class SASServerInformation implements Serializable {
	// The value 1 keeps Java serialization compatible; changing it rejects instances serialized
	// earlier.
	private final static long serialVersionUID = 1L;
	// This is the same serverInformation content as in ProjectServerInformation, but without an
	// existProject flag.
	protected List<NameValueKey> serverInformation;

	/**
	 * Gets the value of the serverInformation property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the serverInformation property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getServerInformation().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NameValueKey }
	 * 
	 * 
	 */
	public List<NameValueKey> getServerInformation() {
		// The list is created on the first call and never returned as null. An instance whose list
		// was never touched marshals with no serverInformation elements.
		if (serverInformation == null) {
			serverInformation = new ArrayList<NameValueKey>();
		}
		return this.serverInformation;
	}

}
