package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response to the remove operation, carrying only the Treatments element. JAXB does not check
 * required on its own, so treatments can be null after reading a reply that omits it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "treatments"
})
@XmlRootElement(name = "RemoveTreatmentsResponse")
public class RemoveTreatmentsResponse
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    @XmlElement(name = "Treatments", required = true)
    protected Treatments treatments;

    /**
     * Gets the value of the treatments property.
     * 
     * @return
     *     possible object is
     *     {@link Treatments }
     *     
     */
    public Treatments getTreatments() {
        return treatments;
    }

    /**
     * Sets the value of the treatments property.
     * 
     * @param value
     *     allowed object is
     *     {@link Treatments }
     *     
     */
    public void setTreatments(Treatments value) {
        this.treatments = value;
    }

}
