package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root request with two children, the campaign reference and the cells to append, written in that
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"campaignRL", "addToCampaignInputData"})
@XmlRootElement(name = "addToCampaign")
public class AddToCampaign implements Serializable {

    private static final long serialVersionUID = 1L;
    // Both children are plain fields read directly by JAXB, so the getters and setters play no
    // part in binding.
    @XmlElement(name = "CampaignRL", required = true)
    protected CampaignRLInputType campaignRL;
    // The element name differs from the field name only by case. propOrder must use the field
    // name, and the XML uses the element name.
    @XmlElement(name = "AddToCampaignInputData", required = true)
    protected AddToCampaignInputDataType addToCampaignInputData;

    /**
     * Gets the value of the campaignRL property.
     * 
     * @return
     *     possible object is
     *     {@link CampaignRLInputType }
     *     
     */
    public CampaignRLInputType getCampaignRL() {
        return campaignRL;
    }

    /**
     * Sets the value of the campaignRL property.
     * 
     * @param value
     *     allowed object is
     *     {@link CampaignRLInputType }
     *     
     */
    public void setCampaignRL(CampaignRLInputType value) {
        this.campaignRL = value;
    }

    /**
     * Gets the value of the addToCampaignInputData property.
     * 
     * @return
     *     possible object is
     *     {@link AddToCampaignInputDataType }
     *     
     */
    public AddToCampaignInputDataType getAddToCampaignInputData() {
        return addToCampaignInputData;
    }

    /**
     * Sets the value of the addToCampaignInputData property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddToCampaignInputDataType }
     *     
     */
    public void setAddToCampaignInputData(AddToCampaignInputDataType value) {
        this.addToCampaignInputData = value;
    }

}
