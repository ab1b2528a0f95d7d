/*
 * Holds the data for a request that creates a campaign group. JAXB maps it to XML through field
 * access, so the annotations on the fields, not the getters and setters, drive marshalling.
 * Callers fill it through the setters, and JAXB writes the four elements in the order propOrder
 * gives.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must name every mapped field; a new field left out of this list makes creating the
 * JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateCampaignGroupType", propOrder = { "campaignGroupRL",
		"campaignGroupDefinition", "campaignGroupDefinitionFolder",
		"campaignGroupCode" })
public class CreateCampaignGroupType implements Serializable {
    
    private static final long serialVersionUID = 1L;
    // The required flags on the first three elements only shape the generated schema; the
    // marshaller does not reject a null value.
    @XmlElement(name = "CampaignGroupRL", required = true)
    protected CampaignGroupRLInputType campaignGroupRL;
    @XmlElement(name = "CampaignGroupDefinition", required = true)
    protected String campaignGroupDefinition;
    @XmlElement(name = "CampaignGroupDefinitionFolder", required = true)
    protected String campaignGroupDefinitionFolder;
    // This is the only optional element; when it is null it is left out of the XML.
    @XmlElement(name = "CampaignGroupCode")
    protected String campaignGroupCode;

    public CampaignGroupRLInputType getCampaignGroupRL() {
        return campaignGroupRL;
    }

    public void setCampaignGroupRL(CampaignGroupRLInputType value) {
        this.campaignGroupRL = value;
    }

    public String getCampaignGroupDefinition() {
        return campaignGroupDefinition;
    }

    public void setCampaignGroupDefinition(String value) {
        this.campaignGroupDefinition = value;
    }

    public String getCampaignGroupDefinitionFolder() {
        return campaignGroupDefinitionFolder;
    }

    public void setCampaignGroupDefinitionFolder(String value) {
        this.campaignGroupDefinitionFolder = value;
    }

    public String getCampaignGroupCode() {
        return campaignGroupCode;
    }

    public void setCampaignGroupCode(String value) {
        this.campaignGroupCode = value;
    }
}
