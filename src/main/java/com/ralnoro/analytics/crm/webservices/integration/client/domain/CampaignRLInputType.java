package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class has the same shape as CampaignGroupRLInputType, except the middle element is
 * CampaignName. All three elements are required but not nillable, so a null field is omitted
 * instead of sent as nil, and marshalling does not reject it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignRLInputType", propOrder = {
    "businessContextName",
    "campaignName",
    "folder"
})
public class CampaignRLInputType implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    // propOrder lists this field by its Java name, campaignName, so renaming the field means
    // updating propOrder too.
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
     * @param value allowed object is {@link String }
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
     * @param value allowed object is {@link String }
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
     * @param value allowed object is {@link String }
     *
     */
    public void setFolder(String value) {
        this.folder = value;
    }
}
