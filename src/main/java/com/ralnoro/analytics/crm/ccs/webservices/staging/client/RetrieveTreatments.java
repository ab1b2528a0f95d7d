package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for the retrieve operation, holding one lookup key written as the
 * TreatmentLookupKey element. required=true shapes the schema but is not checked when marshalling,
 * so a null key simply writes no element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "treatmentLookupKey"
})
@XmlRootElement(name = "RetrieveTreatments")
public class RetrieveTreatments
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "TreatmentLookupKey", required = true)
    protected TreatmentLookupKey treatmentLookupKey;

    /**
     * Gets the value of the treatmentLookupKey property.
     * 
     * @return
     *     possible object is
     *     {@link TreatmentLookupKey }
     *     
     */
    public TreatmentLookupKey getTreatmentLookupKey() {
        return treatmentLookupKey;
    }

    /**
     * Sets the value of the treatmentLookupKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link TreatmentLookupKey }
     *     
     */
    public void setTreatmentLookupKey(TreatmentLookupKey value) {
        this.treatmentLookupKey = value;
    }

}
