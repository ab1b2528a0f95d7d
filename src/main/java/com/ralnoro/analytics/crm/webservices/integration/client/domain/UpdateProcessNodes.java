/*
 * Wraps an UpdateProcessNodesInputType as the updateProcessNodes request root for JAXB. The
 * wrapped object holds the campaign and the parameter settings, and this class adds only the root
 * and input elements.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update the process node parameters.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateProcessNodesInput" })
@XmlRootElement(name = "updateProcessNodes")
public class UpdateProcessNodes implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// No element name is set, so JAXB names it after the field, updateProcessNodesInput, starting
	// with a lower-case letter.
	@XmlElement(required = true)
    protected UpdateProcessNodesInputType updateProcessNodesInput;

	public UpdateProcessNodesInputType getUpdateProcessNodesInput() {
		return updateProcessNodesInput;
	}

	public void setUpdateProcessNodesInput(UpdateProcessNodesInputType updateProcessNodesInput) {
		this.updateProcessNodesInput = updateProcessNodesInput;
	}

}
