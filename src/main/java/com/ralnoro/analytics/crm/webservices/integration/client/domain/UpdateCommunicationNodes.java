package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="UpdateCommunicationNodesInput" type="UpdateCommunicationNodesType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateCommunicationNodesInput" })
@XmlRootElement(name = "updateCommunicationNodes")
public class UpdateCommunicationNodes implements Serializable {

	// This is a request root with an anonymous type, so only the updateCommunicationNodes element
	// exists in the schema.
	private static final long serialVersionUID = 1L;

	// The child element name starts with an upper-case U while the root starts lower case. Both
	// are wire names, and the element's type is UpdateCommunicationNodesType.
	@XmlElement(name = "UpdateCommunicationNodesInput", required = true)
	protected UpdateCommunicationNodesType updateCommunicationNodesInput;

	/**
	 * Gets the value of the updateCommunicationNodesInput property.
	 * 
	 * @return possible object is {@link UpdateCommunicationNodesType }
	 * 
	 */
	public UpdateCommunicationNodesType getUpdateCommunicationNodesInput() {
		return updateCommunicationNodesInput;
	}

	/**
	 * Sets the value of the updateCommunicationNodesInput property.
	 * 
	 * @param value
	 *            allowed object is {@link UpdateCommunicationNodesType }
	 * 
	 */
	public void setUpdateCommunicationNodesInput(
			UpdateCommunicationNodesType value) {
		this.updateCommunicationNodesInput = value;
	}
}
