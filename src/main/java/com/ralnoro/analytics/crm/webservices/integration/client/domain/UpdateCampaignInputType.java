package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCampaignInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCampaignInputType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CampaignRL" type="CampaignRLInputType"/&gt;
 *         &lt;element name="CampaignProperties" type="CampaignPropertiesType"/&gt;
 *         &lt;element name="CustomDetails" type="CustomDetails" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCampaignInputType", propOrder = { "campaignRL",
		"campaignProperties", "customDetails" })
public class UpdateCampaignInputType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	// CampaignRL and CampaignProperties are required and come first in propOrder. The setters
	// store the given references without checking for null.
	@XmlElement(name = "CampaignRL", required = true)
	protected CampaignRLInputType campaignRL;
	@XmlElement(name = "CampaignProperties", required = true)
	protected CampaignPropertiesType campaignProperties;
	// With minOccurs 0 and no wrapper element, each entry becomes a sibling CustomDetails element
	// after CampaignProperties. An empty list writes none.
	@XmlElement(name = "CustomDetails")
	protected List<CustomDetails> customDetails;

	/**
	 * Gets the value of the campaignRL property.
	 * 
	 * @return possible object is {@link CampaignRLInputType }
	 * 
	 */
	public CampaignRLInputType getCampaignRL() {
		return campaignRL;
	}

	/**
	 * Sets the value of the campaignRL property.
	 * 
	 * @param value
	 *            allowed object is {@link CampaignRLInputType }
	 * 
	 */
	public void setCampaignRL(CampaignRLInputType value) {
		this.campaignRL = value;
	}

	/**
	 * Gets the value of the campaignProperties property.
	 * 
	 * @return possible object is {@link CampaignPropertiesType }
	 * 
	 */
	public CampaignPropertiesType getCampaignProperties() {
		return campaignProperties;
	}

	/**
	 * Sets the value of the campaignProperties property.
	 * 
	 * @param value
	 *            allowed object is {@link CampaignPropertiesType }
	 * 
	 */
	public void setCampaignProperties(CampaignPropertiesType value) {
		this.campaignProperties = value;
	}

	/**
	 * Gets the value of the customDetails property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the customDetails property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCustomDetails().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CustomDetails }
	 * 
	 * 
	 */
	public List<CustomDetails> getCustomDetails() {
		// Lazy creation means this never returns null. Items added to the returned list are the
		// ones marshalled.
		if (customDetails == null) {
			customDetails = new ArrayList<CustomDetails>();
		}
		return this.customDetails;
	}
}
