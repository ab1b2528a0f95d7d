package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="getCampaignInfoInput" type="{http://www.ralnoro.com/xml/schema/mamomintegration}getCampaignInfoInputType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getCampaignInfoInput"
})
@XmlRootElement(name = "getCampaignInfo")
public class GetCampaignInfo
    implements Serializable
{

    // Kept at 1L for serialization compatibility with existing streams.
    private final static long serialVersionUID = 1L;
    // No name is given, so the element name is taken from the field name, getCampaignInfoInput.
    // Renaming the field changes the XML element name.
    @XmlElement(required = true)
    protected GetCampaignInfoInputType getCampaignInfoInput;

    /**
     * Gets the value of the getCampaignInfoInput property.
     * 
     * @return
     *     possible object is
     *     {@link GetCampaignInfoInputType }
     *     
     */
    public GetCampaignInfoInputType getGetCampaignInfoInput() {
        // Returns null until a caller sets the input. It is required, but this getter does not
        // enforce it.
        return getCampaignInfoInput;
    }

    /**
     * Sets the value of the getCampaignInfoInput property.
     * 
     * @param value
     *     allowed object is
     *     {@link GetCampaignInfoInputType }
     *     
     */
    public void setGetCampaignInfoInput(GetCampaignInfoInputType value) {
        // Null is accepted here even though the schema makes this element mandatory.
        this.getCampaignInfoInput = value;
    }

}
