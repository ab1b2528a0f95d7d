/*
 * Pairs the name of an existing link node with a LinkNodeType holding its replacement definition.
 * UpdateLinkNodesType holds a list of these. JAXB binds both fields directly and writes
 * ExistingLinkNodeName before LinkNode, per propOrder.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Update an existing link node in a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateLinkNodeType", propOrder = { "existingLinkNodeName", "linkNode" })
public class UpdateLinkNodeType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	// Names the link node this entry applies to. It is a plain string, and nothing here checks it
	// for null or emptiness.
	@XmlElement(name = "ExistingLinkNodeName", required = true)
	protected String existingLinkNodeName;

	// Holds the new definition that goes with the name above.
	@XmlElement(name = "LinkNode", required = true)
	protected LinkNodeType linkNode;

	public String getExistingLinkNodeName() {
		return existingLinkNodeName;
	}

	public void setExistingLinkNodeName(String existingLinkNodeName) {
		this.existingLinkNodeName = existingLinkNodeName;
	}

	public LinkNodeType getLinkNode() {
		return linkNode;
	}

	public void setLinkNode(LinkNodeType linkNode) {
		this.linkNode = linkNode;
	}

}
