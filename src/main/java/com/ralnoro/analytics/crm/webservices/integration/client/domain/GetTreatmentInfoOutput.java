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
@XmlType(name = "", propOrder = { "getTreatmentInfoOutputType" })
@XmlRootElement(name = "GetTreatmentInfoOutput")
public class GetTreatmentInfoOutput implements Serializable
{

    // Anonymous type for the GetTreatmentInfoOutput root.
    private static final long serialVersionUID = 1L;
    // The child element is literally named GetTreatmentInfoOutputType, with a capital G, unlike
    // the schema type name getTreatmentInfoOutputType. This element name is what must match the
    // response.
    @XmlElement(name = "GetTreatmentInfoOutputType", required = true)
    protected GetTreatmentInfoOutputType getTreatmentInfoOutputType;

    /**
     * Gets the value of the getTreatmentInfoOutputType property.
     * 
     * @return possible object is {@link GetTreatmentInfoOutputType }
     * 
     */
    public GetTreatmentInfoOutputType getGetTreatmentInfoOutputType()
    {
        return getTreatmentInfoOutputType;
    }

    /**
     * Sets the value of the getTreatmentInfoOutputType property.
     * 
     * @param value
     *            allowed object is {@link GetTreatmentInfoOutputType }
     * 
     */
    public void setGetTreatmentInfoOutputType(GetTreatmentInfoOutputType value)
    {
        this.getTreatmentInfoOutputType = value;
    }

}
