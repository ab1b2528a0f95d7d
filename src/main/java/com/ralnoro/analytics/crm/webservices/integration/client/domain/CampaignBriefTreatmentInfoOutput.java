package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response root carrying one treatment-info list wrapper. It is matched by the name in
 * XmlRootElement, not by the class name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"campaignBriefTreatmentInfo"})
@XmlRootElement(name = "CampaignBriefTreatmentInfoOutput")
public class CampaignBriefTreatmentInfoOutput implements Serializable {

    private static final long serialVersionUID = 1L;
    // Marked required, but JAXB does not enforce this when unmarshalling without a schema, so
    // callers may still get null.
    @XmlElement(name = "CampaignBriefTreatmentInfo", required = true)
    protected ListCampaignBriefTreatmentInfoOutputType campaignBriefTreatmentInfo;

    /**
     * Gets the value of the campaignBriefTreatmentInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ListCampaignBriefTreatmentInfoOutputType }
     *     
     */
    public ListCampaignBriefTreatmentInfoOutputType getCampaignBriefTreatmentInfo() {
        return campaignBriefTreatmentInfo;
    }

    /**
     * Sets the value of the campaignBriefTreatmentInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListCampaignBriefTreatmentInfoOutputType }
     *     
     */
    public void setCampaignBriefTreatmentInfo(ListCampaignBriefTreatmentInfoOutputType value) {
        this.campaignBriefTreatmentInfo = value;
    }

}
