package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CloseCampaignAndDiagramInputType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloseCampaignAndDiagramInputType", propOrder = {
    "businessContextName",
    "campaignDiagramPairName",
    "folder"
})
public class CloseCampaignAndDiagramInputType implements Serializable{

	// This is the named-type twin of CloseCampaignAndDiagramInput, with identical elements and
	// order. Without a root element, it can be marshalled only nested in another element or
	// wrapped in a JAXBElement.
	private static final long serialVersionUID = 1L;
	// required affects the generated schema only. Null strings here are dropped from the output
	// rather than raising an error.
	@XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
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
