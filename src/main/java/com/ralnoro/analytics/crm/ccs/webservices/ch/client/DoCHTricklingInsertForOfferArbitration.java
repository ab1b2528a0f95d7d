package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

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

/***
 *  JAXB object for the input request
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packageSK", "subjectIds", "responseTrackingCode", "statusCode", "contactDateTime", "treatmentSK", "treatmentTrackingCode", "contributingCellPackageSK", "sequenceNumber", "charUDFNameValue", "numUDFNameValue", "dateUDFNameValue", "udfSeparator", "recordHistory", "externalContactInfoId1", "externalContactInfoId2"})
@XmlRootElement(name = "doCHTricklingInsertForOfferArbitration")
public class DoCHTricklingInsertForOfferArbitration implements Serializable
{
    /*** Serial version UUID */
    private static final long serialVersionUID = 1L;

    // Elements are written in propOrder order, so any new mapped field must be added there too.
    // required = true is a schema rule only. No setter here rejects null, and a null single value
    // is simply left out when marshalled.
    @XmlElement(required = true)
    protected String packageSK;
    // Each list is written as one repeated element per entry, in list order. An empty list writes
    // no elements, even though the element is marked required.
    @XmlElement(required = true)
    protected List<String> subjectIds;
    @XmlElement(required = true)
    protected String responseTrackingCode;
    @XmlElement(required = true)
    protected String statusCode;
    // The Date is turned into element text by JaxbDateTimeXmlAdapter, which is why the declared
    // element type is String. The schema type is dateTime. A null date writes no element.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(JaxbDateTimeXmlAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Date contactDateTime;
    @XmlElement(required = true)
    protected List<String> treatmentSK;
    @XmlElement(required = true)
    protected List<String> treatmentTrackingCode;
    @XmlElement(required = true)
    protected List<String> contributingCellPackageSK;
    @XmlElement(required = true)
    protected List<String> sequenceNumber;
    @XmlElement(required = true)
    protected List<String> charUDFNameValue;
    @XmlElement(required = true)
    protected List<String> numUDFNameValue;
    @XmlElement(required = true)
    protected List<String> dateUDFNameValue;
    @XmlElement(required = true)
    protected String udfSeparator;
    // This boolean has no @XmlElement, but FIELD access still maps it to an element named
    // recordHistory. Being primitive, it defaults to false and is always written.
    protected boolean recordHistory;
    @XmlElement(required = true)
    protected String externalContactInfoId1;
    @XmlElement(required = true)
    protected String externalContactInfoId2;

    /***
     * Gets the value of the packageSK property
     *
     * @return String packageSK
     */
    public String getPackageSK()
    {
        return packageSK;
    }

    /***
     * Sets the value of the packageSK property
     *
     * @param value allowed Object is String
     */
    public void setPackageSK(String value)
    {
        this.packageSK = value;
    }

    /***
     * Gets the value of the SubjectIds
     *
     * @return allowed object is List<String>
     */
    public List<String> getSubjectIds()
    {
        // The list getters never return null. They create an empty list on first call and hand
        // back the live list, so callers fill the request by adding to it.
        if (subjectIds == null)
        {
            subjectIds = new ArrayList<String>();
        }
        return this.subjectIds;
    }

    /***
     * Returns the Response Tracking code
     *
     * @return String Response Tracking code
     */
    public String getResponseTrackingCode()
    {
        return responseTrackingCode;
    }

    /***
     * Sets the Response Tracking Code
     *
     * @param value allowed Object is String
     */
    public void setResponseTrackingCode(String value)
    {
        this.responseTrackingCode = value;
    }

    /***
     * Gets the Status code
     *
     * @return String statuscode
     */
    public String getStatusCode()
    {
        return statusCode;
    }

    /***
     * Sets the Status Code
     *
     * @param value allowed Object is String
     */
    public void setStatusCode(String value)
    {
        this.statusCode = value;
    }

    /***
     * Gets the value of the Contact Date Time
     *
     * @return allowed object is Date
     */
    public Date getContactDateTime()
    {
        return contactDateTime;
    }

    /***
     * Sets the Value of the Contact Date Time
     *
     * @param value allowed Object is Date
     */
    public void setContactDateTime(Date value)
    {
        this.contactDateTime = value;
    }

    /***
     * Gets the Value of the Treatment SK
     *
     * @return List<String> treatmentSK
     */
    public List<String> getTreatmentSK()
    {
        // This follows the same lazy rule as getSubjectIds: the live list is returned and created
        // empty when unset.
        if (treatmentSK == null)
        {
            treatmentSK = new ArrayList<String>();
        }
        return this.treatmentSK;
    }

    /***
     * Gets the Value of the Treatment Tracking Code
     *
     * @return List<String> tracking code
     */
    public List<String> getTreatmentTrackingCode()
    {
        if (treatmentTrackingCode == null)
        {
            treatmentTrackingCode = new ArrayList<String>();
        }
        return this.treatmentTrackingCode;
    }

    /***
     * Gets the Value of the Contributing cell package SK
     *
     * @return List<String> Contributing cell Package SK
     */
    public List<String> getContributingCellPackageSK()
    {
        if (contributingCellPackageSK == null)
        {
            contributingCellPackageSK = new ArrayList<String>();
        }
        return this.contributingCellPackageSK;
    }

    /***
     * Gets the Value of the sequence Number
     *
     * @return List<String> sequence Number
     */
    public List<String> getSequenceNumber()
    {
        if (sequenceNumber == null)
        {
            sequenceNumber = new ArrayList<String>();
        }
        return this.sequenceNumber;
    }

    /***
     * Gets the Value of the char UDF Name Value
     *
     * @return List<String> charUDFNameVAlue
     */
    public List<String> getCharUDFNameValue()
    {
        if (charUDFNameValue == null)
        {
            charUDFNameValue = new ArrayList<String>();
        }
        return this.charUDFNameValue;
    }

    /***
     * Gets the Value of the num UDF Name Value
     *
     * @return List<String> NumUDFNameVAlue
     */
    public List<String> getNumUDFNameValue()
    {
        if (numUDFNameValue == null)
        {
            numUDFNameValue = new ArrayList<String>();
        }
        return this.numUDFNameValue;
    }

    /***
     * Gets the Value of the date UDF Name Value
     *
     * @return List<String> DateUDFNameVAlue
     */
    public List<String> getDateUDFNameValue()
    {
        if (dateUDFNameValue == null)
        {
            dateUDFNameValue = new ArrayList<String>();
        }
        return this.dateUDFNameValue;
    }

    /***
     * Gets the Value of the UDF Seperator
     *
     * @return String UDF Seperator
     */
    public String getUdfSeparator()
    {
        return udfSeparator;
    }

    /***
     * Sets the value of the UDF Seperator
     *
     * @param value allowed Object is String
     */
    public void setUdfSeparator(String value)
    {
        this.udfSeparator = value;
    }

    /**
     * Returns true if history has to be recorded
     *
     * @return boolean
     */
    public boolean isRecordHistory()
    {
        return recordHistory;
    }

    /**
     * Sets the boolean for RecordHistory
     *
     * @param value boolean
     */
    public void setRecordHistory(boolean value)
    {
        this.recordHistory = value;
    }

    /**
     * Gets the value for External ContactInfoID1
     *
     * @return String External Contact InfoId1
     */
    public String getExternalContactInfoId1()
    {
        return externalContactInfoId1;
    }

    /**
     * Sets the value for External ContactInfoID1
     *
     * @param value allowed Object is string
     */
    public void setExternalContactInfoId1(String value)
    {
        this.externalContactInfoId1 = value;
    }

    /**
     * Gets the value for External ContactInfoID2
     *
     * @return String External Contact InfoId2
     */
    public String getExternalContactInfoId2()
    {
        return externalContactInfoId2;
    }

    /**
     * Sets the value for External ContactInfoID2
     *
     * @param value allowed Object is string
     */
    public void setExternalContactInfoId2(String value)
    {
        this.externalContactInfoId2 = value;
    }

    /*** Set the Values for the subject Ids listed */
    public void setSubjectIds(List<String> subjectIds)
    {
        this.subjectIds = subjectIds;
    }

    /*** Set the value for the Treatment SK */
    public void setTreatmentSK(List<String> treatmentSK)
    {
        this.treatmentSK = treatmentSK;
    }

    /*** Sets the value for the Treatment Tracking Code */
    public void setTreatmentTrackingCode(List<String> treatmentTrackingCode)
    {
        this.treatmentTrackingCode = treatmentTrackingCode;
    }

    /*** Sets the Value for the contribution cell package SK */
    public void setContributingCellPackageSK(List<String> contributingCellPackageSK)
    {
        this.contributingCellPackageSK = contributingCellPackageSK;
    }

    /*** Sets the value for Sequence number */
    public void setSequenceNumber(List<String> sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }

    /*** Sets the value for the char UDF Name Value */
    public void setCharUDFNameValue(List<String> charUDFNameValue)
    {
        this.charUDFNameValue = charUDFNameValue;
    }

    /***  Sets the value for the num UDF Name Value*/
    public void setNumUDFNameValue(List<String> numUDFNameValue)
    {
        this.numUDFNameValue = numUDFNameValue;
    }

    /*** Sets the value for the date UDF Name VAlue */
    public void setDateUDFNameValue(List<String> dateUDFNameValue)
    {
        this.dateUDFNameValue = dateUDFNameValue;
    }

}
