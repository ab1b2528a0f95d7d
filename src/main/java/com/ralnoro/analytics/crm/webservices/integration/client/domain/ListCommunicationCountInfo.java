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
 *         &lt;element name="listCommunicationCountInfoInput" type="listCommunicationCountInfoInputType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "listCommunicationCountInfoInput" })
@XmlRootElement(name = "listCommunicationCountInfo")
public class ListCommunicationCountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// No name is given, so the element name comes from the field, lowercase
	// listCommunicationCountInfoInput, as in the schema. Renaming the field changes the XML and
	// must be matched in propOrder, which names fields.
	@XmlElement(required = true)
	protected ListCommunicationCountInfoInputType listCommunicationCountInfoInput;

	/**
	 * Gets the value of the listCommunicationCountInfoInput property.
	 * 
	 * @return possible object is {@link ListCommunicationCountInfoInputType }
	 * 
	 */
	public ListCommunicationCountInfoInputType getListCommunicationCountInfoInput() {
		return listCommunicationCountInfoInput;
	}

	/**
	 * Sets the value of the listCommunicationCountInfoInput property.
	 * 
	 * @param value
	 *            allowed object is {@link ListCommunicationCountInfoInputType }
	 * 
	 */
	public void setListCommunicationCountInfoInput(
			ListCommunicationCountInfoInputType value) {
		this.listCommunicationCountInfoInput = value;
	}

}
