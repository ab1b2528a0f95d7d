package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * CampaignRL is always written before the Communication entries, following propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddExportDefinitionsToCommunicationNodesType", propOrder = {"campaignRL", "communication"})
public class AddExportDefinitionsToCommunicationNodesType implements Serializable {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;
	// Each list item becomes its own repeated Communication element, with no wrapping list
	// element.
	@XmlElement(name = "Communication", required = true)
	protected List<CommunicationType> communication;

	/**
	 * Gets the value of the campaignRL property.
	 * 
	 * @return
	 * possible object is
	 * {@link CampaignRLInputType }
	 * 
	 */
	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	/**
	 * Sets the value of the campaignRL property.
	 * 
	 * @param value
	 * allowed object is
	 * {@link CampaignRLInputType }
	 * 
	 */
	public void setCampaignRL(CampaignRLInputType value) {
		this.campaignRL = value;
	}

	/**
	 * Gets the value of the communication property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the communication property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCommunication().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CommunicationType }
	 * 
	 * 
	 */
	public List<CommunicationType> getCommunication() {
		// Created on first access so the getter never returns null. An empty list marshals as no
		// Communication elements at all.
		if (communication == null) {
			communication = new ArrayList<CommunicationType>();
		}
		return this.communication;
	}

}
