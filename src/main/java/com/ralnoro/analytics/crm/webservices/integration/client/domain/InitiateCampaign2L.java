package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "campaign" })
@XmlRootElement(name = "initiateCampaign2L")
public class InitiateCampaign2L implements Serializable
{

    // The root initiateCampaign2L holds Campaign directly, without the initiateCampaignInput
    // wrapper used by InitiateCampaign. The two request shapes are not interchangeable.
    private static final long serialVersionUID = 1L;
    // Named explicitly as Campaign, so the field can be renamed without changing the XML.
    @XmlElement(name = "Campaign", required = true)
    protected CampaignInputType campaign;

    /**
     * Gets the value of the campaign property.
     * 
     * @return possible object is {@link CampaignInputType }
     * 
     */
    public CampaignInputType getCampaign()
    {
        return campaign;
    }

    /**
     * Sets the value of the campaign property.
     * 
     * @param value
     *            allowed object is {@link CampaignInputType }
     * 
     */
    public void setCampaign(CampaignInputType value)
    {
        this.campaign = value;
    }

}
