package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response root whose element name starts with a capital, unlike the other output roots.
 * Unmarshalling matches the name in XmlRootElement, not the class name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"campaignBriefCustomDetails"})
@XmlRootElement(name = "CampaignBriefCustomDetailsOutput")
public class CampaignBriefCustomDetailsOutput implements Serializable {

    private static final long serialVersionUID = 1L;
    // The whole list arrives in one ListCampaignBriefCustomDetailsOutputType child, which stays
    // null if the response omits it.
    @XmlElement(name = "CampaignBriefCustomDetails", required = true)
    protected ListCampaignBriefCustomDetailsOutputType campaignBriefCustomDetails;

    /**
     * Gets the value of the campaignBriefCustomDetails property.
     * 
     * @return
     *     possible object is
     *     {@link ListCampaignBriefCustomDetailsOutputType }
     *     
     */
    public ListCampaignBriefCustomDetailsOutputType getCampaignBriefCustomDetails() {
        return campaignBriefCustomDetails;
    }

    /**
     * Sets the value of the campaignBriefCustomDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListCampaignBriefCustomDetailsOutputType }
     *     
     */
    public void setCampaignBriefCustomDetails(ListCampaignBriefCustomDetailsOutputType value) {
        this.campaignBriefCustomDetails = value;
    }

}
