package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCampaignGroupType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCampaignGroupType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CampaignGroupRL" type="CampaignGroupRLInputType"/&gt;
 *         &lt;element name="CampaignGroupCustomDetails" type="CampaignGroupCustomDetailAndAttributesType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCampaignGroupType", propOrder = { "campaignGroupRL",
		"campaignGroupCustomDetails" })
public class UpdateCampaignGroupType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	// The field name campaignGroupRL must equal its propOrder entry. It is written before
	// CampaignGroupCustomDetails, matching the schema sequence.
	@XmlElement(name = "CampaignGroupRL", required = true)
	protected CampaignGroupRLInputType campaignGroupRL;
	// Both elements are required by the schema, but the setters accept null. Callers must set both
	// before marshalling.
	@XmlElement(name = "CampaignGroupCustomDetails", required = true)
	protected CampaignGroupCustomDetailAndAttributesType campaignGroupCustomDetails;

	/**
	 * Gets the value of the campaignGroupRL property.
	 * 
	 * @return possible object is {@link CampaignGroupRLInputType }
	 * 
	 */
	public CampaignGroupRLInputType getCampaignGroupRL() {
		return campaignGroupRL;
	}

	/**
	 * Sets the value of the campaignGroupRL property.
	 * 
	 * @param value
	 *            allowed object is {@link CampaignGroupRLInputType }
	 * 
	 */
	public void setCampaignGroupRL(CampaignGroupRLInputType value) {
		this.campaignGroupRL = value;
	}

	/**
	 * Gets the value of the campaignGroupCustomDetails property.
	 * 
	 * @return possible object is {@link CampaignGroupCustomDetailAndAttributesType
	 *         }
	 * 
	 */
	public CampaignGroupCustomDetailAndAttributesType getCampaignGroupCustomDetails() {
		return campaignGroupCustomDetails;
	}

	/**
	 * Sets the value of the campaignGroupCustomDetails property.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link CampaignGroupCustomDetailAndAttributesType }
	 * 
	 */
	public void setCampaignGroupCustomDetails(
			CampaignGroupCustomDetailAndAttributesType value) {
		this.campaignGroupCustomDetails = value;
	}
}
