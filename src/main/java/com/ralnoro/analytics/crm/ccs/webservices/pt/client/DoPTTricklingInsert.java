package com.ralnoro.analytics.crm.ccs.webservices.pt.client;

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
 * <p>
 * Java class for doPTTricklingInsert complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="doPTTricklingInsert">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}subjectids" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}responseTrackingCode"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}subjectIdCode"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}presentedDateTime"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}treatments" maxOccurs="unbounded"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}recordHistory"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}externalPresentedInfoId1"/>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}externalPresentedInfoId2"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "subjectids", "responseTrackingCode", "subjectIdCode", "presentedDateTime",
        "treatments", "recordHistory", "externalPresentedInfoId1", "externalPresentedInfoId2" })
@XmlRootElement(name = "doPTTricklingInsert")
public class DoPTTricklingInsert implements Serializable {

    /**
     * Serial Version Id
     */
    private static final long serialVersionUID = 1L;

    // With FIELD access JAXB binds these fields directly, so field names must match the propOrder
    // entries. Each subject ID is written as a repeated subjectids element.
    @XmlElement(required = true)
    protected List<String> subjectids;

    @XmlElement(required = true)
    protected String responseTrackingCode;

    @XmlElement(required = true)
    protected String subjectIdCode;

    // The date is marshalled as a string through JaxbDateTimeXmlAdapter and declared as
    // xsd:dateTime in the schema.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Date presentedDateTime;

    @XmlElement(required = true)
    protected List<String> treatments;

    // This is a primitive with no required flag, so a missing element leaves false, which means
    // validate only.
    protected boolean recordHistory;

    @XmlElement(required = true)
    protected String externalPresentedInfoId1;

    @XmlElement(required = true)
    protected String externalPresentedInfoId2;

    /**
     * Gets the value of the subjectids property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSubjectids().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getSubjectids() {
        // The list is created lazily, so this getter never returns null. A null set through
        // setSubjectids is replaced by an empty list on the next get.
        if (subjectids == null) {
            subjectids = new ArrayList<String>();
        }
        return this.subjectids;
    }

    /**
     * Gets the value of the responseTrackingCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getResponseTrackingCode() {
        return responseTrackingCode;
    }

    /**
     * Sets the value of the responseTrackingCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setResponseTrackingCode(String value) {
        this.responseTrackingCode = value;
    }

    /**
     * Gets the value of the subjectIdCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSubjectIdCode() {
        return subjectIdCode;
    }

    /**
     * Sets the value of the subjectIdCode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSubjectIdCode(String value) {
        this.subjectIdCode = value;
    }

    /**
     * Gets the value of the presentedDateTime property.
     * 
     * @return possible object is {@link Date }
     * 
     */
    public Date getPresentedDateTime() {
        return presentedDateTime;
    }

    /**
     * Sets the value of the presentedDateTime property.
     * 
     * @param value
     *            allowed object is {@link Date }
     * 
     */
    public void setPresentedDateTime(Date value) {
        this.presentedDateTime = value;
    }

    /**
     * Gets the value of the treatments property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTreatments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getTreatments() {
        // Same lazy creation as getSubjectids; callers may add to the returned list directly.
        if (treatments == null) {
            treatments = new ArrayList<String>();
        }
        return this.treatments;
    }

    /**
     * Gets the value of the recordHistory property.
     * 
     */
    public boolean isRecordHistory() {
        return recordHistory;
    }

    /**
     * Sets the value of the recordHistory property.
     * 
     */
    public void setRecordHistory(boolean value) {
        this.recordHistory = value;
    }

    /**
     * Gets the value of the externalPresentedInfoId1 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExternalPresentedInfoId1() {
        return externalPresentedInfoId1;
    }

    /**
     * Sets the value of the externalPresentedInfoId1 property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setExternalPresentedInfoId1(String value) {
        this.externalPresentedInfoId1 = value;
    }

    /**
     * Gets the value of the externalPresentedInfoId2 property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExternalPresentedInfoId2() {
        return externalPresentedInfoId2;
    }

    /**
     * Sets the value of the externalPresentedInfoId2 property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setExternalPresentedInfoId2(String value) {
        this.externalPresentedInfoId2 = value;
    }

	// This stores the caller's list itself, so later changes to that list show up in this object.
	public void setSubjectids(List<String> subjectids) {
		this.subjectids = subjectids;
	}

	// Stores the caller's list by reference, as setSubjectids does.
	public void setTreatments(List<String> treatments) {
		this.treatments = treatments;
	}

}
