package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both elements are required and not nillable. A null name or folder is dropped from the output
 * instead of being sent as nil, and nothing here checks for it before marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignGroupType", propOrder = {
    "campaignGroupName",
    "campaignGroupFolder"
})
public class CampaignGroupType implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(name = "CampaignGroupName", required = true)
    protected String campaignGroupName;
    // This element is named CampaignGroupFolder, not Folder as in CampaignGroupRLInputType.
    @XmlElement(name = "CampaignGroupFolder", required = true)
    protected String campaignGroupFolder;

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
     * Gets the value of the campaignGroupFolder property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCampaignGroupFolder() {
        return campaignGroupFolder;
    }

    /**
     * Sets the value of the campaignGroupFolder property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCampaignGroupFolder(String value) {
        this.campaignGroupFolder = value;
    }
}
