package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCommunicationNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCommunicationNodeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ExistingCommunicationNodeName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CommunicationNode" type="CommunicationNodeType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCommunicationNodeType", propOrder = {
		"existingCommunicationNodeName", "communicationNode" })
public class UpdateCommunicationNodeType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	// propOrder writes ExistingCommunicationNodeName before CommunicationNode. Both are required
	// by the schema, but the setters accept null.
	@XmlElement(name = "ExistingCommunicationNodeName", required = true)
	protected String existingCommunicationNodeName;
	// The setter stores the given CommunicationNodeType reference without copying it.
	@XmlElement(name = "CommunicationNode", required = true)
	protected CommunicationNodeType communicationNode;

	/**
	 * Gets the value of the existingCommunicationNodeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExistingCommunicationNodeName() {
		return existingCommunicationNodeName;
	}

	/**
	 * Sets the value of the existingCommunicationNodeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExistingCommunicationNodeName(String value) {
		this.existingCommunicationNodeName = value;
	}

	/**
	 * Gets the value of the communicationNode property.
	 * 
	 * @return possible object is {@link CommunicationNodeType }
	 * 
	 */
	public CommunicationNodeType getCommunicationNode() {
		return communicationNode;
	}

	/**
	 * Sets the value of the communicationNode property.
	 * 
	 * @param value
	 *            allowed object is {@link CommunicationNodeType }
	 * 
	 */
	public void setCommunicationNode(CommunicationNodeType value) {
		this.communicationNode = value;
	}
}
