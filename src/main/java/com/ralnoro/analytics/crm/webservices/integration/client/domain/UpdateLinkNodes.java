/*
 * Wraps an UpdateLinkNodesType as the updateLinkNodes request root for JAXB. This class adds only
 * the root and the input element, and the wrapped object carries the campaign and its link-node
 * updates.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update link nodes in a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "updateLinkNodesInput" })
@XmlRootElement(name = "updateLinkNodes")
public class UpdateLinkNodes implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// Written as UpdateLinkNodesInput. A null value is dropped from the XML, since the required
	// flag affects only a generated schema.
	@XmlElement(name = "UpdateLinkNodesInput", required = true)
	protected UpdateLinkNodesType updateLinkNodesInput;

	public UpdateLinkNodesType getUpdateLinkNodesInput() {
		return updateLinkNodesInput;
	}

	public void setUpdateLinkNodesInput(UpdateLinkNodesType updateLinkNodesInput) {
		this.updateLinkNodesInput = updateLinkNodesInput;
	}
}
