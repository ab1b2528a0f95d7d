package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessContextName",
    "campaignDiagramPairName",
    "folder"
})
@XmlRootElement(name = "CloseCampaignAndDiagramInput")
public class CloseCampaignAndDiagramInput implements Serializable{

	// This root element names the campaign and diagram pair by a single name, plus its business
	// context and folder. All three are required and are sent in that order.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    // FIELD access binds these fields directly, so any validation placed in the setters is skipped
    // for unmarshalled input.
    @XmlElement(name = "CampaignDiagramPairName", required = true)
    protected String campaignDiagramPairName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;

    /**
     * Gets the value of the businessContextName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessContextName() {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the campaignDiagramPairName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCampaignDiagramPairName() {
        return campaignDiagramPairName;
    }

    /**
     * Sets the value of the campaignDiagramPairName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCampaignDiagramPairName(String value) {
        this.campaignDiagramPairName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFolder(String value) {
        this.folder = value;
    }

}
