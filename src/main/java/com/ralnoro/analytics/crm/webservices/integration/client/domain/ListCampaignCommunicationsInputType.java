package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ListCampaignCommunicationsInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ListCampaignCommunicationsInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CampaignName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListCampaignCommunicationsInputType", propOrder = {
		"businessContextName", "campaignName", "folder" })
public class ListCampaignCommunicationsInputType implements Serializable {

	private static final long serialVersionUID = 1L;

	// All three fields are required plain Strings with no JAXBElement wrapper, so there is no nil
	// state, and null simply drops the element. On the wire they appear in propOrder order:
	// BusinessContextName, CampaignName, Folder.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	@XmlElement(name = "CampaignName", required = true)
	protected String campaignName;
	@XmlElement(name = "Folder", required = true)
	protected String folder;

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

}
