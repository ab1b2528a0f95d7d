package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contains campaign group data.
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
 *         &lt;element name="CreateCampaignGroupInput" type="{http://www.ralnoro.com/xml/schema/mamomintegration}CreateCampaignGroupType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createCampaignGroupInput" })
@XmlRootElement(name = "createCampaignGroup")
public class CreateCampaignGroup implements Serializable {

    // Keep this value fixed so that serialized instances stay readable.
    private static final long serialVersionUID = 1L;
    // The explicit name CreateCampaignGroupInput decouples the XML from the field name. The field
    // can be renamed without changing the XML, as long as propOrder is updated too.
    @XmlElement(name = "CreateCampaignGroupInput", required = true)
    protected CreateCampaignGroupType createCampaignGroupInput;

    /**
     * Gets the value of the createCampaignGroupInput property.
     * 
     * @return possible object is {@link CreateCampaignGroupType }
     * 
     */
    public CreateCampaignGroupType getCreateCampaignGroupInput() {
        return createCampaignGroupInput;
    }

    /**
     * Sets the value of the createCampaignGroupInput property.
     * 
     * @param value
     *            allowed object is {@link CreateCampaignGroupType }
     * 
     */
    public void setCreateCampaignGroupInput(CreateCampaignGroupType value) {
        createCampaignGroupInput = value;
    }

}
