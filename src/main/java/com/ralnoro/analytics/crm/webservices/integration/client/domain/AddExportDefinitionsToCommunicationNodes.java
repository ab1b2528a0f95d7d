/*
 * Request wrapper for JAXB: it marshals to the root element
 * addExportDefinitionsToCommunicationNodes, holding one child element,
 * AddExportDefinitionsToCommunicationNodesInput, whose content is bound to
 * AddExportDefinitionsToCommunicationNodesType.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB read and write the field directly, bypassing the getter and setter, and
 * the empty type name makes the type anonymous.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addExportDefinitionsToCommunicationNodesInput"})
@XmlRootElement(name = "addExportDefinitionsToCommunicationNodes")
public class AddExportDefinitionsToCommunicationNodes implements Serializable {

	private static final long serialVersionUID = 1L;
	// Although marked required for the schema, the field stays null until the setter or
	// unmarshalling fills it.
	@XmlElement(name = "AddExportDefinitionsToCommunicationNodesInput", required = true)
	protected AddExportDefinitionsToCommunicationNodesType addExportDefinitionsToCommunicationNodesInput;

	/**
	 * Gets the value of the addExportDefinitionsToCommunicationNodesInput property.
	 * 
	 * @return
	 * possible object is
	 * {@link AddExportDefinitionsToCommunicationNodesType }
	 * 
	 */
	public AddExportDefinitionsToCommunicationNodesType getAddExportDefinitionsToCommunicationNodesInput() {
		// Returns null if nothing was set or the element was absent.
		return addExportDefinitionsToCommunicationNodesInput;
	}

	/**
	 * Sets the value of the addExportDefinitionsToCommunicationNodesInput property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link AddExportDefinitionsToCommunicationNodesType }
	 * 
	 */
	public void setAddExportDefinitionsToCommunicationNodesInput(AddExportDefinitionsToCommunicationNodesType value) {
		// Stores the reference as given, without copying it.
		this.addExportDefinitionsToCommunicationNodesInput = value;
	}

}
