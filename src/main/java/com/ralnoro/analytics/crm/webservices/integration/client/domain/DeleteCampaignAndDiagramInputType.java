package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DeleteCampaignAndDiagramInputType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DeleteCampaignAndDiagramInputType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CampaignDiagramPairName" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "DeleteCampaignAndDiagramInputType", propOrder = { "businessContextName", "campaignDiagramPairName", "folder" })
public class DeleteCampaignAndDiagramInputType implements Serializable {

	// This named type has no root element annotation. Marshalling it on its own needs a
	// JAXBElement wrapper or an enclosing element.
	private static final long serialVersionUID = 1L;

	// Field names must match propOrder. Required only shapes the generated schema; a null value is
	// omitted on marshalling, not rejected.
	@XmlElement(name = "BusinessContextName", required = true)
	protected String businessContextName;
	// Elements are written in propOrder sequence, and renaming this field without updating
	// propOrder breaks JAXB context creation.
	@XmlElement(name = "CampaignDiagramPairName", required = true)
	protected String campaignDiagramPairName;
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
	 * Gets the value of the campaignDiagramPairName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCampaignDiagramPairName() {
		return campaignDiagramPairName;
	}

	/**
	 * Sets the value of the campaignDiagramPairName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCampaignDiagramPairName(String value) {
		this.campaignDiagramPairName = value;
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
