package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * All three fields are required but not nillable, so a null value is left out of the XML rather
 * than written as nil. The marshaller does not check required elements, so the receiver simply
 * sees the element missing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignGroupRLInputType", propOrder = {
    "businessContextName",
    "campaignGroupName",
    "folder"
})
public class CampaignGroupRLInputType implements Serializable {

    private final static long serialVersionUID = 1L;

    // The element names are capitalized explicitly. The field names matter only for propOrder.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "CampaignGroupName", required = true)
    protected String campaignGroupName;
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
     * @param value allowed object is {@link String }
     *
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the campaignGroupName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignGroupName() {
        return campaignGroupName;
    }

    /**
     * Sets the value of the campaignGroupName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignGroupName(String value) {
        this.campaignGroupName = value;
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
     * @param value allowed object is {@link String }
     *
     */
    public void setFolder(String value) {
        this.folder = value;
    }
}
