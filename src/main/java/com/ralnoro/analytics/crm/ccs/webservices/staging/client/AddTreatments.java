package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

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
 *         &lt;element ref="{staging.webservices.ccs.crm.analytics.ralnoro.com}TreatmentLookupKey"/>
 *         &lt;element ref="{staging.webservices.ccs.crm.analytics.ralnoro.com}StagingData"/>
 *         &lt;element ref="{staging.webservices.ccs.crm.analytics.ralnoro.com}Treatments"/>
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
    "treatmentLookupKey",
    "stagingData",
    "treatments"
})
@XmlRootElement(name = "AddTreatments")
public class AddTreatments implements Serializable{
	
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "TreatmentLookupKey", required = true)
    protected TreatmentLookupKey treatmentLookupKey;
    @XmlElement(name = "StagingData", required = true)
    protected StagingData stagingData;
    @XmlElement(name = "Treatments", required = true)
    protected Treatments treatments;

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
