package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for initiateCampaignInputType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "initiateCampaignInputType", propOrder = { "campaign" })
public class InitiateCampaignInputType implements Serializable
{

    // Named type whose only element is Campaign. It carries no root annotation and appears only
    // nested, as initiateCampaignInput inside InitiateCampaign.
    private static final long serialVersionUID = 1L;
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
