package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ListCommunicationCountInfoOutputInstance" type="ListCommunicationCountInfoOutputType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "listCommunicationCountInfoOutputInstance" })
@XmlRootElement(name = "ListCommunicationCountInfoOutput")
public class ListCommunicationCountInfoOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	// The element name is given explicitly and starts with a capital L, unlike the lowercase
	// field. Required in the schema, but a null field is simply written as no element.
	@XmlElement(name = "ListCommunicationCountInfoOutputInstance", required = true)
	protected ListCommunicationCountInfoOutputType listCommunicationCountInfoOutputInstance;

	/**
	 * Gets the value of the listCommunicationCountInfoOutputInstance property.
	 * 
	 * @return possible object is {@link ListCommunicationCountInfoOutputType }
	 * 
	 */
	public ListCommunicationCountInfoOutputType getListCommunicationCountInfoOutputInstance() {
		// May return null if the instance was never set or the element was missing from input.
		return listCommunicationCountInfoOutputInstance;
	}

	/**
	 * Sets the value of the listCommunicationCountInfoOutputInstance property.
	 * 
	 * @param value
	 *            allowed object is {@link ListCommunicationCountInfoOutputType }
	 * 
	 */
	public void setListCommunicationCountInfoOutputInstance(
			ListCommunicationCountInfoOutputType value) {
		this.listCommunicationCountInfoOutputInstance = value;
	}

}
