package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * There are 13 ordered elements, all required. Every one except ScheduleNowDelayMinutes is
 * nillable, so a null reference is still written, marked xsi:nil. An unused setting therefore
 * still appears in the output. propOrder must keep naming each field exactly once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CampaignScheduleSettingType", propOrder = {
    "recurrenceType",
    "startDate",
    "scheduleNowDelayMinutes",
    "endDate",
    "recurrenceEvery",
    "recurOnDayOfWeek",
    "recurOnDayOfMonth",
    "recurIndefinitely",
    "endAfter",
    "endAfterUnits",
    "endByDate",
    "executionLeadTime",
    "executionLeadTimeUnits"
})
public class CampaignScheduleSettingType implements Serializable {

    // This value is fixed at 1, so Java serialization accepts streams written before fields
    // changed. Fields missing from such a stream read as null.
    private final static long serialVersionUID = 1L;

    @XmlElement(name = "RecurrenceType", required = true, nillable = true)
    protected String recurrenceType;
    // The date fields keep the caller's XMLGregorianCalendar without copying it, so later changes
    // to that instance change what is sent. Each one is written as an xsd:dateTime.
    @XmlElement(name = "StartDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startDate;
    // This element is not nillable, so a null value drops it from the output altogether. The
    // default of 60 is not placed in the field. It applies only when an empty element is
    // unmarshalled, so a new instance holds null here.
    @XmlElement(name = "ScheduleNowDelayMinutes", required = true, defaultValue = "60")
    protected BigInteger scheduleNowDelayMinutes;
    @XmlElement(name = "EndDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    // The counts and day numbers are BigInteger, so they have no fixed range. This class does not
    // check that they are positive or fall within a month.
    @XmlElement(name = "RecurrenceEvery", required = true, nillable = true)
    protected BigInteger recurrenceEvery;
    // The day of week is free text, while the day of month is numeric. Neither value is checked
    // here.
    @XmlElement(name = "RecurOnDayOfWeek", required = true, nillable = true)
    protected String recurOnDayOfWeek;
    @XmlElement(name = "RecurOnDayOfMonth", required = true, nillable = true)
    protected BigInteger recurOnDayOfMonth;
    // The Boolean wrapper is used so that null stays distinct from false. A null value is sent as
    // nil.
    @XmlElement(name = "RecurIndefinitely", required = true, type = Boolean.class, nillable = true)
    protected Boolean recurIndefinitely;
    // EndAfter and EndAfterUnits are set independently, as are ExecutionLeadTime and
    // ExecutionLeadTimeUnits. This class does not require either pair to be set together.
    @XmlElement(name = "EndAfter", required = true, nillable = true)
    protected BigInteger endAfter;
    @XmlElement(name = "EndAfterUnits", required = true, nillable = true)
    protected String endAfterUnits;
    @XmlElement(name = "EndByDate", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endByDate;
    @XmlElement(name = "ExecutionLeadTime", required = true, nillable = true)
    protected BigInteger executionLeadTime;
    @XmlElement(name = "ExecutionLeadTimeUnits", required = true, nillable = true)
    protected String executionLeadTimeUnits;

    /**
     * Gets the value of the recurrenceType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRecurrenceType() {
        return recurrenceType;
    }

    /**
     * Sets the value of the recurrenceType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRecurrenceType(String value) {
        this.recurrenceType = value;
    }

    /**
     * Gets the value of the startDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setStartDate(XMLGregorianCalendar value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the scheduleNowDelayMinutes property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getScheduleNowDelayMinutes() {
        return scheduleNowDelayMinutes;
    }

    /**
     * Sets the value of the scheduleNowDelayMinutes property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setScheduleNowDelayMinutes(BigInteger value) {
        this.scheduleNowDelayMinutes = value;
    }

    /**
     * Gets the value of the endDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the recurrenceEvery property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getRecurrenceEvery() {
        return recurrenceEvery;
    }

    /**
     * Sets the value of the recurrenceEvery property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setRecurrenceEvery(BigInteger value) {
        this.recurrenceEvery = value;
    }

    /**
     * Gets the value of the recurOnDayOfWeek property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRecurOnDayOfWeek() {
        return recurOnDayOfWeek;
    }

    /**
     * Sets the value of the recurOnDayOfWeek property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRecurOnDayOfWeek(String value) {
        this.recurOnDayOfWeek = value;
    }

    /**
     * Gets the value of the recurOnDayOfMonth property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getRecurOnDayOfMonth() {
        return recurOnDayOfMonth;
    }

    /**
     * Sets the value of the recurOnDayOfMonth property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setRecurOnDayOfMonth(BigInteger value) {
        this.recurOnDayOfMonth = value;
    }

    /**
     * Gets the value of the recurIndefinitely property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean getRecurIndefinitely() {
        return recurIndefinitely;
    }

    /**
     * Sets the value of the recurIndefinitely property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setRecurIndefinitely(Boolean value) {
        this.recurIndefinitely = value;
    }

    /**
     * Gets the value of the endAfter property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getEndAfter() {
        return endAfter;
    }

    /**
     * Sets the value of the endAfter property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setEndAfter(BigInteger value) {
        this.endAfter = value;
    }

    /**
     * Gets the value of the endAfterUnits property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEndAfterUnits() {
        return endAfterUnits;
    }

    /**
     * Sets the value of the endAfterUnits property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEndAfterUnits(String value) {
        this.endAfterUnits = value;
    }

    /**
     * Gets the value of the endByDate property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEndByDate() {
        return endByDate;
    }

    /**
     * Sets the value of the endByDate property.
     *
     * @param value allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setEndByDate(XMLGregorianCalendar value) {
        this.endByDate = value;
    }

    /**
     * Gets the value of the executionLeadTime property.
     *
     * @return possible object is {@link BigInteger }
     *
     */
    public BigInteger getExecutionLeadTime() {
        return executionLeadTime;
    }

    /**
     * Sets the value of the executionLeadTime property.
     *
     * @param value allowed object is {@link BigInteger }
     *
     */
    public void setExecutionLeadTime(BigInteger value) {
        this.executionLeadTime = value;
    }

    /**
     * Gets the value of the executionLeadTimeUnits property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getExecutionLeadTimeUnits() {
        return executionLeadTimeUnits;
    }

    /**
     * Sets the value of the executionLeadTimeUnits property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setExecutionLeadTimeUnits(String value) {
        this.executionLeadTimeUnits = value;
    }
}
