/*
 * Carries the payload of the updateCommunicationNodesDefinition request: a campaign reference and
 * a list of existing communication nodes whose definitions change. JAXB binds both fields directly
 * and writes CampaignRL first, then every ExistingCommunicationNode in list order, as propOrder
 * fixes.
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
 * Type for the input element of updateCommunicationNodesDefinition, used to
 * update the definition of a set of communication nodes in a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCommunicationNodesDefinitionType", propOrder = { "campaignRL", "existingCommunicationNode" })
public class UpdateCommunicationNodesDefinitionType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;

	// Each list item becomes one repeated ExistingCommunicationNode element, and an empty list
	// writes none.
	@XmlElement(name = "ExistingCommunicationNode", required = true)
	protected List<UpdateCommunicationNodeDefinitionType> existingCommunicationNode;

	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	public void setCampaignRL(CampaignRLInputType campaignRL) {
		this.campaignRL = campaignRL;
	}

	// There is no setter, so callers add nodes to the list this returns. It creates the list on
	// first call, so it never returns null, and each change lands straight in the request.
	public List<UpdateCommunicationNodeDefinitionType> getExistingCommunicationNode() {
		if (existingCommunicationNode == null) {
			existingCommunicationNode = new ArrayList<UpdateCommunicationNodeDefinitionType>();
		}
		return this.existingCommunicationNode;
	}

}
