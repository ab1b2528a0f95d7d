package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCampaignBriefInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCampaignBriefInputType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CampaignBrief" type="CampaignBriefType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCampaignBriefInputType", propOrder = {
		"businessContextName", "campaignName", "folder", "campaignBrief" })
public class UpdateCampaignBriefInputType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	// propOrder writes BusinessContextName, CampaignName and Folder before CampaignBrief. All four
	// are required by the schema, but none is checked for null here.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	@XmlElement(name = "CampaignName", required = true)
	protected String campaignName;
	@XmlElement(name = "Folder", required = true)
	protected String folder;
	// The setter stores the given CampaignBriefType reference without copying it. Later changes to
	// that object appear in what is marshalled.
	@XmlElement(name = "CampaignBrief", required = true)
	protected CampaignBriefType campaignBrief;

	/**
	 * Gets the value of the businessContextName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBusinessContextName() {
		return businessContextName;
	}

	/**
	 * Sets the value of the businessContextName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBusinessContextName(String value) {
		this.businessContextName = value;
	}

	/**
	 * Gets the value of the campaignName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCampaignName() {
		return campaignName;
	}

	/**
	 * Sets the value of the campaignName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCampaignName(String value) {
		this.campaignName = value;
	}

	/**
	 * Gets the value of the folder property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFolder() {
		return folder;
	}

	/**
	 * Sets the value of the folder property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFolder(String value) {
		this.folder = value;
	}

	/**
	 * Gets the value of the campaignBrief property.
	 * 
	 * @return possible object is {@link CampaignBriefType }
	 * 
	 */
	public CampaignBriefType getCampaignBrief() {
		return campaignBrief;
	}

	/**
	 * Sets the value of the campaignBrief property.
	 * 
	 * @param value
	 *            allowed object is {@link CampaignBriefType }
	 * 
	 */
	public void setCampaignBrief(CampaignBriefType value) {
		this.campaignBrief = value;
	}
}
