package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Data structure to create a campaign.
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.ralnoro.com/xml/schema/mamomintegration}CreateCampaignInput"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createCampaignInput" })
@XmlRootElement(name = "createCampaign")
public class CreateCampaign implements Serializable {

    // Keep this value fixed so that serialized instances stay readable.
    private static final long serialVersionUID = 1L;
    // No name is set, so the element is named after the field, createCampaignInput. A field rename
    // changes the XML and must be matched in propOrder.
    @XmlElement(required = true)
    protected CreateCampaignInputType createCampaignInput;

    /**
     * Gets the value of the createCampaignInput property.
     * 
     * @return possible object is {@link CreateCampaignInputType }
     * 
     */
    public CreateCampaignInputType getCreateCampaignInput() {
        return createCampaignInput;
    }

    /**
     * Sets the value of the createCampaignInput property.
     * 
     * @param value
     *            allowed object is {@link CreateCampaignInputType }
     * 
     */
    public void setCreateCampaignInput(CreateCampaignInputType value) {
        createCampaignInput = value;
    }

}
