package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/***
 *  JAXB object for the application request
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packageSK", "responseTrackingCode", "treatmentSK", "treatmentTrackingCode", "contributingCellPackageSK", "sequenceNumber", "charUDFNameValue", "numUDFNameValue", "dateUDFNameValue", "udfSeparator", "recordHistory"})
@XmlRootElement(name = "getCHTreatmentHashValuesForOfferArbitration")
public class GetCHTreatmentHashValuesForOfferArbitration implements Serializable
{
    /*** Serial version UUID */
    private static final long serialVersionUID = 1L;

    // This request has the same treatment and user-defined fields as the trickling insert, minus
    // subjectIds, statusCode, contactDateTime and the external contact ids. propOrder fixes the
    // element order and must list every mapped field.
    @XmlElement(required = true)
    protected String packageSK;
    @XmlElement(required = true)
    protected String responseTrackingCode;
    // Each list becomes one repeated element per entry. An empty or unset list writes no elements,
    // even though the schema marks them required.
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
    // This boolean has no annotation but is still mapped by FIELD access. Being primitive, it
    // defaults to false and is always written.
    protected boolean recordHistory;

    /***
     * Gets the Value of the pakageSK property
     *
     * @return String packageSK
     */
    public String getPackageSK()
    {
        return packageSK;
    }

    /***
     * Sets the value of the PackageSK property
     *
     * @param value allowed Object is String
     */
    public void setPackageSK(String value)
    {
        this.packageSK = value;
    }

    /***
     * Gets the value of the responseTrackingCode property
     *
     * @return String  ResponseTrackingCode
     */
    public String getResponseTrackingCode()
    {
        return responseTrackingCode;
    }

    /*** Sets the Value of the Response Tracking code
     * @param value
     */
    public void setResponseTrackingCode(String value)
    {
        this.responseTrackingCode = value;
    }

    /***
     * Gets the value of the Treatment SK
     *
     * @return List<String> treatmentSK
     */
    public List<String> getTreatmentSK()
    {
        // The list getters never return null. They create an empty list on first use and return
        // the live list, so callers add entries directly.
        if (treatmentSK == null)
        {
            treatmentSK = new ArrayList<String>();
        }
        return this.treatmentSK;
    }

    /***
     * Gets the value of the Treatment Tracking code
     *
     * @return List<String> TreatmentTrackingCode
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
     * Gets the value of the contributingCellPackageSK
     *
     * @return List<String> Contributing Cell Package SK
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
     * Gets the value of the seqence number
     *
     * @return List<String> sequence number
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
     * Gets the value of the CharUDFNameValue
     *
     * @return List<String> CharUDFNameValue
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
     * Gets the value of the NumUDFNameValue
     *
     * @return List<String> NumUDFNameValue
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
     * Gets the value of the DateUDFNameValue
     *
     * @return List<String> DateUDFNameValue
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
     * Gets the value of the UdfSeparator
     *
     * @return String UdfSeparator
     */
    public String getUdfSeparator()
    {
        return udfSeparator;
    }

    /**
     * Sets the value for the UDF Seperator
     *
     * @param value allowed Object is String
     */
    public void setUdfSeparator(String value)
    {
        this.udfSeparator = value;
    }

    /**
     * Gets the Value of the Record History boolean
     *
     * @return Boolean
     */
    public boolean isRecordHistory()
    {
        return recordHistory;
    }

    /**
     * Sets the Value of the Record History boolean
     *
     * @param value Boolean
     */
    public void setRecordHistory(boolean value)
    {
        this.recordHistory = value;
    }

    // The caller's list is stored by reference, not copied. Setting null is allowed, and the
    // getter will then create a new empty list.
    public void setTreatmentSK(List<String> treatmentSK)
    {
        this.treatmentSK = treatmentSK;
    }

    public void setTreatmentTrackingCode(List<String> treatmentTrackingCode)
    {
        this.treatmentTrackingCode = treatmentTrackingCode;
    }

    public void setContributingCellPackageSK(List<String> contributingCellPackageSK)
    {
        this.contributingCellPackageSK = contributingCellPackageSK;
    }

    public void setSequenceNumber(List<String> sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }

    // The user-defined lists are kept apart from udfSeparator. This class never joins or splits
    // their entries.
    public void setCharUDFNameValue(List<String> charUDFNameValue)
    {
        this.charUDFNameValue = charUDFNameValue;
    }

    public void setNumUDFNameValue(List<String> numUDFNameValue)
    {
        this.numUDFNameValue = numUDFNameValue;
    }

    public void setDateUDFNameValue(List<String> dateUDFNameValue)
    {
        this.dateUDFNameValue = dateUDFNameValue;
    }

}
