/*
 * Wraps an UpdatePrioritizeNodesInputType as the updatePrioritizeNodes request root for JAXB. The
 * wrapped object holds the campaign and the priority updates, and this class supplies only the
 * outer elements.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update the priority for prioritize nodes.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updatePrioritizeNodesInput" })
@XmlRootElement(name = "updatePrioritizeNodes")
public class UpdatePrioritizeNodes implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// No name is given, so JAXB uses the field name and the element is written as
	// updatePrioritizeNodesInput, with a lower-case first letter.
	@XmlElement(required = true)
    protected UpdatePrioritizeNodesInputType updatePrioritizeNodesInput;

	public UpdatePrioritizeNodesInputType getUpdatePrioritizeNodesInput() {
		return updatePrioritizeNodesInput;
	}

	public void setUpdatePrioritizeNodesInput(UpdatePrioritizeNodesInputType updatePrioritizeNodesInput) {
		this.updatePrioritizeNodesInput = updatePrioritizeNodesInput;
	}

}
