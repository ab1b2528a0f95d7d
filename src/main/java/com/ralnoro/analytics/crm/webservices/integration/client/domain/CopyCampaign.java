package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains the parameters to copy a campaign to a new one.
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
 *         &lt;element ref="{http://www.ralnoro.com/xml/schema/mamomintegration}CopyCampaignInput"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "copyCampaignInput" })
@XmlRootElement(name = "copyCampaign")
public class CopyCampaign implements Serializable {

    // Keep this value fixed so that serialized instances stay readable.
    private static final long serialVersionUID = 1L;
    // The element is named CopyCampaignInput, as the schema has it; a field rename must be matched in
    // propOrder.
    @XmlElement(name = "CopyCampaignInput", required = true)
    protected CopyCampaingInputDataType copyCampaignInput;

    /**
     * Gets the value of the copyCampaignInput property.
     * 
     * @return possible object is {@link CopyCampaingInputDataType }
     * 
     */
    public CopyCampaingInputDataType getCopyCampaignInput() {
        return copyCampaignInput;
    }

    /**
     * Sets the value of the copyCampaignInput property.
     * 
     * @param value
     *            allowed object is {@link CopyCampaingInputDataType }
     * 
     */
    public void setCopyCampaignInput(CopyCampaingInputDataType value) {
        copyCampaignInput = value;
    }

}
