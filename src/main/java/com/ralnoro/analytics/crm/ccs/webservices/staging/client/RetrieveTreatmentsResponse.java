package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response to the retrieve operation. propOrder puts StagingData before Treatments. With FIELD
 * access it is this list, not the getter order, that governs the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "stagingData",
    "treatments"
})
@XmlRootElement(name = "RetrieveTreatmentsResponse")
public class RetrieveTreatmentsResponse
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // Element names are given explicitly in capitalised form, so renaming the Java fields leaves
    // the XML unchanged. The propOrder entries must still follow the field names.
    @XmlElement(name = "StagingData", required = true)
    protected StagingData stagingData;
    @XmlElement(name = "Treatments", required = true)
    protected Treatments treatments;

    /**
     * Gets the value of the stagingData property.
     * 
     * @return
     *     possible object is
     *     {@link StagingData }
     *     
     */
    public StagingData getStagingData() {
        return stagingData;
    }

    /**
     * Sets the value of the stagingData property.
     * 
     * @param value
     *     allowed object is
     *     {@link StagingData }
     *     
     */
    public void setStagingData(StagingData value) {
        this.stagingData = value;
    }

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
