package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import com.ralnoro.svcs.commons.webservice.jaxb.JaxbDateTimeXmlAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Key passed to every StagingServiceInterface operation. propOrder fixes the element order, so a
 * new field must be listed there as well as declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessContextCode",
    "channelCode",
    "subjectIdCode",
    "subjectIds",
    "subjectHashSalt",
    "date"
})
@XmlRootElement(name = "TreatmentLookupKey")
public class TreatmentLookupKey
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // No element names are given, so the XML tags match these field names exactly. Renaming a
    // field changes the wire format.
    @XmlElement(required = true)
    protected String businessContextCode;
    // A single code here, whereas RemoveTreatments carries a list of channel codes alongside the
    // key.
    @XmlElement(required = true)
    protected String channelCode;
    @XmlElement(required = true)
    protected String subjectIdCode;
    // Written as one subjectIds element per entry. required=true only describes the schema and is
    // not checked during marshalling, so an empty list writes nothing.
    @XmlElement(required = true)
    protected List<String> subjectIds;
    @XmlElement(required = true)
    protected String subjectHashSalt;
    // The adapter converts between Date and the text form declared by type=String.class, with
    // dateTime as the schema type. A null date writes no element.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Date date;

    /**
     * Gets the value of the businessContextCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessContextCode() {
        return businessContextCode;
    }

    /**
     * Sets the value of the businessContextCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessContextCode(String value) {
        this.businessContextCode = value;
    }

    /**
     * Gets the value of the channelCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * Sets the value of the channelCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChannelCode(String value) {
        this.channelCode = value;
    }

    /**
     * Gets the value of the subjectIdCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubjectIdCode() {
        return subjectIdCode;
    }

    /**
     * Sets the value of the subjectIdCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubjectIdCode(String value) {
        this.subjectIdCode = value;
    }

    /**
     * Gets the value of the subjectIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubjectIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSubjectIds() {
        if (subjectIds == null) {
            subjectIds = new ArrayList<String>();
        }
        return this.subjectIds;
    }

    /**
     * Gets the value of the subjectHashSalt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubjectHashSalt() {
        return subjectHashSalt;
    }

    /**
     * Sets the value of the subjectHashSalt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubjectHashSalt(String value) {
        this.subjectHashSalt = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setDate(Date value) {
        this.date = value;
    }

    // Stores the caller's list by reference, so changes made through either side are shared. Null
    // is replaced with an empty list on the next getSubjectIds call.
    public void setSubjectIds(List<String> subjectIds) {
    	this.subjectIds = subjectIds;
    }
}
