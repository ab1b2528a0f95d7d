/*
 * Carries the payload of the updatePrioritizeNodes request: a campaign reference and a list of
 * PrioritizeNodeUpdate entries. JAXB binds the fields directly and writes CampaignRL first, then
 * each PrioritizeNodeUpdates element in list order.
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
 * Type for the input element for updatePrioritizeNodes.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdatePrioritizeNodesInputType", propOrder = { "campaignRL", "prioritizeNodeUpdates" })
public class UpdatePrioritizeNodesInputType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;

	// Each list item is written as its own PrioritizeNodeUpdates element, so the plural name
	// repeats once per entry.
	@XmlElement(name = "PrioritizeNodeUpdates", required = true)
	protected List<PrioritizeNodeUpdate> prioritizeNodeUpdates;

	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	public void setCampaignRL(CampaignRLInputType campaignRL) {
		this.campaignRL = campaignRL;
	}

	// With no setter, callers add updates to the returned list. It is created lazily, so it is
	// never null, and edits go straight into the request.
	public List<PrioritizeNodeUpdate> getPrioritizeNodeUpdates() {
		if (prioritizeNodeUpdates == null) {
			prioritizeNodeUpdates = new ArrayList<PrioritizeNodeUpdate>();
		}
		return this.prioritizeNodeUpdates;
	}
}
