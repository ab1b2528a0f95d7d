package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for the remove operation. With FIELD access JAXB reads and writes the fields
 * directly and never calls these getters or setters. propOrder fixes the element order in the XML,
 * so a renamed or added field must be listed there too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "retrieveTreatmentData",
    "treatmentLookupKey",
    "channelCode",
    "guid",
    "trackingCode"
})
@XmlRootElement(name = "RemoveTreatments")
public class RemoveTreatments
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // A primitive, so it is always written and reads as false when the element is absent.
    protected boolean retrieveTreatmentData;
    @XmlElement(name = "TreatmentLookupKey", required = true)
    protected TreatmentLookupKey treatmentLookupKey;
    // Each list entry becomes its own repeated element named after the field. A null or empty list
    // writes none.
    @XmlElement(required = true)
    protected List<String> channelCode;
    @XmlElement(required = true)
    protected List<String> guid;
    @XmlElement(required = true)
    protected List<String> trackingCode;

    /**
     * Gets the value of the retrieveTreatmentData property.
     * 
     */
    public boolean isRetrieveTreatmentData() {
        return retrieveTreatmentData;
    }

    /**
     * Sets the value of the retrieveTreatmentData property.
     * 
     */
    public void setRetrieveTreatmentData(boolean value) {
        this.retrieveTreatmentData = value;
    }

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
     * Gets the value of the channelCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChannelCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getChannelCode() {
        // Lazy creation means this getter never returns null, even after a setter was given null.
        if (channelCode == null) {
            channelCode = new ArrayList<String>();
        }
        return this.channelCode;
    }

    /**
     * Gets the value of the guid property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGuid().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getGuid() {
        if (guid == null) {
            guid = new ArrayList<String>();
        }
        return this.guid;
    }

    /**
     * Gets the value of the trackingCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTrackingCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTrackingCode() {
        if (trackingCode == null) {
            trackingCode = new ArrayList<String>();
        }
        return this.trackingCode;
    }
    
    // Stores the caller's list itself, not a copy, so later changes by the caller show up here.
    // Null is accepted, and the next getter call replaces it with an empty list.
    public void setChannelCode(List<String> channelCode) {
    	this.channelCode = channelCode;
    }
    
    public void setGuid(List<String> guid) {
    	this.guid = guid;
    }
    
   public void setTrackingCode(List<String> trackingCode) {
	   this.trackingCode = trackingCode;
   }    

}
