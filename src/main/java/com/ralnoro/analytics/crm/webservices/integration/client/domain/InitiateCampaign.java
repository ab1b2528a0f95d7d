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
@XmlType(name = "", propOrder = { "initiateCampaignInput" })
@XmlRootElement(name = "initiateCampaign")
public class InitiateCampaign implements Serializable
{

    // Wraps the campaign one level deeper than InitiateCampaign2L: root initiateCampaign, then
    // initiateCampaignInput, then Campaign.
    private static final long serialVersionUID = 1L;
    // Unnamed, so the element takes the field name initiateCampaignInput; renaming the field
    // renames the element.
    @XmlElement(required = true)
    protected InitiateCampaignInputType initiateCampaignInput;

    /**
     * Gets the value of the initiateCampaignInput property.
     * 
     * @return possible object is {@link InitiateCampaignInputType }
     * 
     */
    public InitiateCampaignInputType getInitiateCampaignInput()
    {
        return initiateCampaignInput;
    }

    /**
     * Sets the value of the initiateCampaignInput property.
     * 
     * @param value
     *            allowed object is {@link InitiateCampaignInputType }
     * 
     */
    public void setInitiateCampaignInput(InitiateCampaignInputType value)
    {
        this.initiateCampaignInput = value;
    }

}
