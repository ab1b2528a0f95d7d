package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCommunicationNodeDefinitionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCommunicationNodeDefinitionType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ExistingCommunicationNodeName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CommunicationDefinition" type="CommunicationDefinitionNodeType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCommunicationNodeDefinitionType", propOrder = {
		"existingCommunicationNodeName", "communicationDefinition" })
public class UpdateCommunicationNodeDefinitionType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	// propOrder writes ExistingCommunicationNodeName before CommunicationDefinition. Both are
	// required by the schema, and neither setter rejects null.
	@XmlElement(name = "ExistingCommunicationNodeName", required = true)
	protected String existingCommunicationNodeName;
	// The setter keeps the passed CommunicationDefinitionNodeType reference as is. Later changes
	// to that object appear in the marshalled output.
	@XmlElement(name = "CommunicationDefinition", required = true)
	protected CommunicationDefinitionNodeType communicationDefinition;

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
	 * Gets the value of the communicationDefinition property.
	 * 
	 * @return possible object is {@link CommunicationDefinitionNodeType }
	 * 
	 */
	public CommunicationDefinitionNodeType getCommunicationDefinition() {
		return communicationDefinition;
	}

	/**
	 * Sets the value of the communicationDefinition property.
	 * 
	 * @param value
	 *            allowed object is {@link CommunicationDefinitionNodeType }
	 * 
	 */
	public void setCommunicationDefinition(
			CommunicationDefinitionNodeType value) {
		this.communicationDefinition = value;
	}
}
