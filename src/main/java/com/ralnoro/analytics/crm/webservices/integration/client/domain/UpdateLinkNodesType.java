/*
 * Carries the campaign reference and the UpdateLinkNodeType entries for an updateLinkNodes
 * request. JAXB binds the fields directly and writes CampaignRL before any ExistingLinkNode
 * elements.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for input element for updating link nodes in a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateLinkNodesType", propOrder = { "campaignRL", "existingLinkNode" })
public class UpdateLinkNodesType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;

	// Unlike the other lists here, this one is not marked required, so a request with zero
	// link-node entries fits the schema.
	@XmlElement(name = "ExistingLinkNode")
	protected List<UpdateLinkNodeType> existingLinkNode;

	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	public void setCampaignRL(CampaignRLInputType campaignRL) {
		this.campaignRL = campaignRL;
	}

	// Callers add entries to the live list returned here, because no setter exists. The list is
	// created on first call, so the result is never null.
	public List<UpdateLinkNodeType> getExistingLinkNode() {
		if (existingLinkNode == null) {
			existingLinkNode = new ArrayList<UpdateLinkNodeType>();
		}
		return this.existingLinkNode;
	}
}
