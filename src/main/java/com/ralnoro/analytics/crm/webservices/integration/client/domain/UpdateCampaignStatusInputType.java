package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpdateCampaignStatusInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="UpdateCampaignStatusInputType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CampaignStatus" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCampaignStatusInputType", propOrder = {
		"businessContextName", "campaignName", "folder", "campaignStatus" })
public class UpdateCampaignStatusInputType implements Serializable {

	// Changing this value breaks deserialization of instances serialized with 1L.
	private static final long serialVersionUID = 1L;

	// propOrder writes the four strings in the order BusinessContextName, CampaignName, Folder,
	// CampaignStatus. All four are required by the schema, yet the setters accept null.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	@XmlElement(name = "CampaignName", required = true)
	protected String campaignName;
	@XmlElement(name = "Folder", required = true)
	protected String folder;
	// CampaignStatus is a plain xs:string. Nothing in this class limits its values, so acceptance
	// is decided by the receiving service.
	@XmlElement(name = "CampaignStatus", required = true)
	protected String campaignStatus;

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
	 * Gets the value of the campaignStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCampaignStatus() {
		return campaignStatus;
	}

	/**
	 * Sets the value of the campaignStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCampaignStatus(String value) {
		this.campaignStatus = value;
	}
}
