/*
 * Carries the payload of the updateCommunicationNodes request: the campaign reference and the
 * existing nodes to update, each as an UpdateCommunicationNodeType. JAXB binds the fields directly
 * and writes CampaignRL before all ExistingCommunicationNode elements, following propOrder.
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
 * Type for the input element of updateCommunicationNodes, used to update a set
 * of communication nodes for a specific campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCommunicationNodesType", propOrder = { "campaignRL", "existingCommunicationNode" })
public class UpdateCommunicationNodesType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;

	// Each item is written as its own ExistingCommunicationNode element in list order, and an
	// empty list writes none.
	@XmlElement(name = "ExistingCommunicationNode", required = true)
	protected List<UpdateCommunicationNodeType> existingCommunicationNode;

	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	public void setCampaignRL(CampaignRLInputType campaignRL) {
		this.campaignRL = campaignRL;
	}

	// With no setter, callers fill the request by adding to the returned live list. It is created
	// on first access, so the result is never null.
	public List<UpdateCommunicationNodeType> getExistingCommunicationNode() {
		if (existingCommunicationNode == null) {
			existingCommunicationNode = new ArrayList<UpdateCommunicationNodeType>();
		}
		return this.existingCommunicationNode;
	}

}
