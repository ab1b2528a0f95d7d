/*
 * Wraps one UpdateCommunicationNodesDefinitionType as the body of the
 * updateCommunicationNodesDefinition request for JAXB. Field access means JAXB reads and writes
 * the field directly, so the getter and setter serve only code that builds or inspects the
 * request.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update the definition of a set of communication nodes in a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateCommunicationNodesDefinitionInput" })
@XmlRootElement(name = "updateCommunicationNodesDefinition")
public class UpdateCommunicationNodesDefinition implements Serializable{

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;
	
	// Marshalled as UpdateCommunicationNodesDefinitionInput. The required flag only shapes a
	// generated schema, so a null value is simply left out of the XML.
	@XmlElement(name = "UpdateCommunicationNodesDefinitionInput", required = true)
    protected UpdateCommunicationNodesDefinitionType updateCommunicationNodesDefinitionInput;

	public UpdateCommunicationNodesDefinitionType getUpdateCommunicationNodesDefinitionInput() {
		return updateCommunicationNodesDefinitionInput;
	}

	public void setUpdateCommunicationNodesDefinitionInput(
			UpdateCommunicationNodesDefinitionType updateCommunicationNodesDefinitionInput) {
		this.updateCommunicationNodesDefinitionInput = updateCommunicationNodesDefinitionInput;
	}

}
