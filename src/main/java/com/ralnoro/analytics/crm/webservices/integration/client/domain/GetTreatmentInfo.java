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
@XmlType(name = "", propOrder = { "getTreatmentInfoInput" })
@XmlRootElement(name = "getTreatmentInfo")
public class GetTreatmentInfo implements Serializable
{

    // Anonymous type for the getTreatmentInfo root, wrapping a single input element.
    private static final long serialVersionUID = 1L;
    // No name is given, so the element is named after the field, getTreatmentInfoInput; renaming
    // the field changes the XML.
    @XmlElement(required = true)
    protected GetTreatmentInfoInputType getTreatmentInfoInput;

    /**
     * Gets the value of the getTreatmentInfoInput property.
     * 
     * @return possible object is {@link GetTreatmentInfoInputType }
     * 
     */
    public GetTreatmentInfoInputType getGetTreatmentInfoInput()
    {
        return getTreatmentInfoInput;
    }

    /**
     * Sets the value of the getTreatmentInfoInput property.
     * 
     * @param value
     *            allowed object is {@link GetTreatmentInfoInputType }
     * 
     */
    public void setGetTreatmentInfoInput(GetTreatmentInfoInputType value)
    {
        this.getTreatmentInfoInput = value;
    }

}
