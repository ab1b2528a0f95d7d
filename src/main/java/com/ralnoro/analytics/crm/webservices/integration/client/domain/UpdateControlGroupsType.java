/*
 * Carries the payload of the updateControlGroups request: a campaign reference followed by the
 * control groups to set for it. JAXB binds the fields directly and writes CampaignRL first, then
 * one CommunicationControlGroup element per list item, in list order.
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
 * Type for the input element for updateControlGroups. Updates the list of
 * control groups associated with a campaign.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateControlGroupsType", propOrder = { "campaignRL", "communicationControlGroup" })
public class UpdateControlGroupsType implements Serializable {

	/**
	 * Default Serial ID
	 */
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;

	// Each list entry becomes one repeated CommunicationControlGroup element, and an empty list
	// writes none.
	@XmlElement(name = "CommunicationControlGroup", required = true)
	protected List<CommunicationControlGroupType> communicationControlGroup;

	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	public void setCampaignRL(CampaignRLInputType campaignRL) {
		this.campaignRL = campaignRL;
	}

	// There is no setter, so callers add control groups to the list this returns. The list is made
	// on first call, so the getter never returns null, and changes apply directly to this request.
	public List<CommunicationControlGroupType> getCommunicationControlGroup() {
		if (communicationControlGroup == null) {
			communicationControlGroup = new ArrayList<CommunicationControlGroupType>();
		}
		return this.communicationControlGroup;
	}
}
